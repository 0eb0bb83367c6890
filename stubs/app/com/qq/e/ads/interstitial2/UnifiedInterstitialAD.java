// Stand-in for the ad SDK's interstitial (plain stand-in of an ad service): a load succeeds on the
// main thread with no network, and showing it shows nothing but reports the usual callbacks.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public void show() {
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (loaded) {
            loaded = false;
            listener.onADClosed();
        }
    }

    public void destroy() {
        loaded = false;
    }
}
