// Stand-in for the second ad SDK's full-screen video (plain stand-in of an ad service).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String scene);
}
