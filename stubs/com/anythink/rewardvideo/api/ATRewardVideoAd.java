// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdStub;

public class ATRewardVideoAd extends ATAdStub {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        showFullScreen(activity, info -> {
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
