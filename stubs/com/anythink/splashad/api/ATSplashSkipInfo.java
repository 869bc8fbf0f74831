// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.splashad.api;

import android.view.View;

public class ATSplashSkipInfo {
    final long duration;
    final long interval;
    final ATSplashSkipAdListener listener;

    public ATSplashSkipInfo(View skipView, long duration, long interval, ATSplashSkipAdListener listener) {
        this.duration = duration;
        this.interval = interval;
        this.listener = listener;
    }
}
