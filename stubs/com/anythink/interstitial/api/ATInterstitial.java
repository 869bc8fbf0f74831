// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdStub;

public class ATInterstitial extends ATAdStub {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        showFullScreen(activity, listener::onInterstitialAdClose);
    }
}
