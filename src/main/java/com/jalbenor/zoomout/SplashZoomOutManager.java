/*
 * setSplashInfo takes the splash's view out of its parent and keeps it. A later showZoomOut puts
 * that view into the game's activity at the bottom-right, scaled to 0.3, then drops both the view
 * and the held eye ad, so each view is shown only once. The single instance is built the first
 * time it is asked for.
 */
package com.jalbenor.zoomout;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Carries the splash's ad view into the game's window, zoomed out. */
public class SplashZoomOutManager {
    private static final float ZOOM_OUT_SCALE = 0.3f;
    private static SplashZoomOutManager instance;

    private View splashView;

    public static SplashZoomOutManager getInstance(Context context) {
        if (instance == null) {
            instance = new SplashZoomOutManager();
        }
        return instance;
    }

    public void setSplashInfo(View splashView, View decorView) {
        // The view is kept and then removed from its parent, because a view that still has a
        // parent can't be added to the game's window.
        this.splashView = splashView;
        ((ViewGroup) splashView.getParent()).removeView(splashView);
    }

    public void showZoomOut(Activity activity) {
        // A call with no view waiting, such as a second call, does nothing.
        if (splashView == null) {
            return;
        }
        // its size on the splash, shrunk towards the bottom-right corner
        int width = splashView.getWidth();
        int height = splashView.getHeight();
        // With the pivot at the view's far corner, scaling keeps the bottom-right corner fixed.
        splashView.setPivotX(width);
        splashView.setPivotY(height);
        // At 0.3, a 1000 by 2000 view draws 300 by 600 in the window's bottom-right corner, while
        // its layout box stays 1000 by 2000.
        splashView.setScaleX(ZOOM_OUT_SCALE);
        splashView.setScaleY(ZOOM_OUT_SCALE);
        activity.addContentView(splashView, new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.END));
        splashView = null;
        SplashEyeAdHolder.splashEyeAd = null;
    }
}
