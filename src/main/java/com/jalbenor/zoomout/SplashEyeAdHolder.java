/*
 * Static, so the eye ad outlives the splash activity; SplashZoomOutManager.showZoomOut sets it
 * back to null.
 */
package com.jalbenor.zoomout;

import com.anythink.splashad.api.IATSplashEyeAd;

/** The eye ad that the splash hands over to the game, until the game shows it. */
public class SplashEyeAdHolder {
    public static IATSplashEyeAd splashEyeAd;
}
