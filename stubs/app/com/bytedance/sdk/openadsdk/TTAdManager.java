// Stand-in for the second ad SDK's manager (plain stand-in of an ad service).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {

    public void requestPermissionIfNecessary(Context context) {
    }

    /**
     * Full-screen videos load on the main thread with no network; showing one shows nothing.
     */
    public TTAdNative createAdNative(Context context) {
        return (adSlot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            TTFullScreenVideoAd ad = (Activity activity, TTAdConstant.RitScenes scenes, String scene) -> {
            };
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }
}
