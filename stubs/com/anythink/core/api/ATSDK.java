// Stand-in for the TopOn ad SDK, which no registry serves.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    static String appId;

    /**
     * Only the app id is kept here; TopOn also sets itself up with the context and key.
     */
    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
    }
}
