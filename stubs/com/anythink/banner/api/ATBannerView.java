// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdStub;

public class ATBannerView extends FrameLayout {
    private String placementId;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        final ATAdStub ad = new ATAdStub(placementId);
        ad.load(() -> ad.show(this), error -> { });
    }
}
