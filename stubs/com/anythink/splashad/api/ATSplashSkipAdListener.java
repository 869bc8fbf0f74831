// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.splashad.api;

public interface ATSplashSkipAdListener {
    void onAdTick(long duration, long millisUntilFinished);

    void isSupportCustomSkipView(boolean support);
}
