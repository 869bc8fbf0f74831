// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;

public interface ATInterstitialListener {
    void onInterstitialAdClose(ATAdInfo entity);
}
