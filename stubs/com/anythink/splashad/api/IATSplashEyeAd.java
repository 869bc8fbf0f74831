// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.splashad.api;

/** An eye ad that a splash hands over to be shown zoomed out; the stand-in hands none. */
public interface IATSplashEyeAd {
}
