/*
 * Ties TopOn's banner, interstitial and rewarded-video ads to one BaseActivity, reading each
 * placement id from the activity's meta-data by key. InitAdSdk has to run before any other method:
 * it stores the activity and creates the two full-screen ads that the other methods use, then
 * starts the SDK and the first loads. The proxy listens to its own full-screen ads, so every close
 * starts the next load, and a reward goes back to the game with the tag its show was given.
 */
package com.jalbenor.ads;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.jalbenor.BaseActivity;

public class AdProxy implements ATInterstitialListener, ATRewardVideoListener {
    private BaseActivity activity;
    private ATBannerView banner;
    private ATInterstitial interstitial;
    private ATRewardVideoAd rewardVideoAd;
    private String rewardTag;

    public void InitAdSdk(BaseActivity activity) {
        this.activity = activity;
        ATSDK.init(activity, activity.GetMetaString("TOPON_APP_ID"), activity.GetMetaString("TOPON_APP_KEY"));

        interstitial = new ATInterstitial(activity, activity.GetMetaString("TOPON_INTERSTITIAL"));
        interstitial.setAdListener(this);
        interstitial.load();

        rewardVideoAd = new ATRewardVideoAd(activity, activity.GetMetaString("TOPON_REWARD"));
        rewardVideoAd.setAdListener(this);
        rewardVideoAd.load();
    }

    public void ShowBanner() {
        // The banner is built, placed at the bottom of the content frame and loaded only on the
        // first call; later calls just make the same view visible again.
        if (banner == null) {
            banner = new ATBannerView(activity);
            banner.setPlacementId(activity.GetMetaString("TOPON_BANNER"));
            activity.addContentView(banner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            banner.loadAd();
        }
        banner.setVisibility(View.VISIBLE);
    }

    public void HideBanner() {
        if (banner != null) {
            // GONE rather than INVISIBLE, so the hidden banner takes no layout space; a HideBanner
            // before any ShowBanner does nothing.
            banner.setVisibility(View.GONE);
        }
    }

    public void ShowInterstitialAdForTag(String tag) {
        // When no ad is ready, nothing is shown and no load starts; only the availability check
        // reloads.
        if (interstitial.isAdReady()) {
            interstitial.show(activity);
        }
    }

    // an ad that failed to load is loaded again when asked for
    public boolean IsInterstitialAdAvailableForTag(String tag) {
        boolean ready = interstitial.isAdReady();
        if (!ready) {
            interstitial.load();
        }
        return ready;
    }

    public void ShowIncentivizedAdForTag(String tag) {
        if (rewardVideoAd.isAdReady()) {
            // The tag is stored only when an ad is really shown, so onReward reports the tag of
            // the ad that is playing.
            rewardTag = tag;
            rewardVideoAd.show(activity);
        }
    }

    public boolean IsIncentivizedAdAvailableForTag(String tag) {
        boolean ready = rewardVideoAd.isAdReady();
        if (!ready) {
            rewardVideoAd.load();
        }
        return ready;
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo entity) {
        // Loads the next interstitial, so one is ready again once the load completes.
        interstitial.load();
    }

    @Override
    public void onReward(ATAdInfo entity) {
        // Passes the tag from the last shown reward ad, e.g. ShowIncentivizedAdForTag("r") later
        // sends callback_incentivizedAdReward with r.
        BaseActivity.SendMessageToUnity("callback_incentivizedAdReward", rewardTag);
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        // Closing starts the next load; onReward has already used rewardTag.
        rewardVideoAd.load();
    }
}
