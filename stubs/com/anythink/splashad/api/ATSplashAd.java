// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStub;

import java.util.Map;

public class ATSplashAd extends ATAdStub {
    private final ATSplashExListenerWithConfirmInfo listener;

    /**
     * fetchTimeout is ignored here, so no load ever times out; TopOn stops waiting once it has
     * passed.
     */
    public ATSplashAd(Context context, String placementId, Object requestInfo, ATSplashExListenerWithConfirmInfo listener, int fetchTimeout) {
        super(placementId);
        this.listener = listener;
    }

    /**
     * Does nothing here; TopOn sends these extras with the load request.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        load(listener::onAdLoaded, listener::onNoAdError);
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity, container, null);
    }

    public void show(Activity activity, ViewGroup container, ATSplashSkipInfo skipInfo) {
        ATAdInfo info = show(container);
        if (info == null) {
            return;
        }
        listener.onAdShow(info);
        long duration = skipInfo == null ? SHOW_MILLIS : skipInfo.duration;
        if (skipInfo != null) {
            skipInfo.listener.isSupportCustomSkipView(true);
            for (long t = skipInfo.interval; t < duration; t += skipInfo.interval) {
                long left = duration - t;
                later(t, () -> skipInfo.listener.onAdTick(duration, left));
            }
        }
        later(duration, () -> listener.onAdDismiss(info, null));
    }

    public void onDestory() {
        cancel();
    }
}
