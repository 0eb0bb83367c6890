// Stand-in for the second ad SDK (plain stand-in of an ad service): start-up does nothing and its
// ads load with no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig config) {
    }

    public static void init(Context context, TTAdConfig config, Object callback) {
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
