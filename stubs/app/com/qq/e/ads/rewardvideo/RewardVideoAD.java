// Stand-in for the ad SDK's rewarded video (plain stand-in of an ad service): a load succeeds on
// the main thread with no network; a video that is shown plays nothing and runs its callbacks
// through onReward to onADClose.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAD() {
        loaded = false;
        listener.onADShow();
        listener.onADExpose();
        Map<String, Object> map = new HashMap<>();
        map.put("transId", UUID.randomUUID().toString());
        listener.onReward(map);
        listener.onVideoComplete();
        listener.onADClose();
    }
}
