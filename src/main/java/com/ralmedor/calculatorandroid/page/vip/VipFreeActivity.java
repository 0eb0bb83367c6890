/*
 * Page where the user earns trial membership by watching rewarded video ads. Each tap on btnDo
 * shows a loading indicator if none is open and loads a fresh RewardVideoAD with this activity as
 * listener. onADLoad closes the indicator and shows the ad; onError closes it and logs. onReward
 * grants membership through UserinfoHelper.setadvip, at once when AdConfig.is_vivo is set and
 * otherwise on the third reward in this activity instance, and updates the adval text. The
 * remaining ad callbacks only log.
 */
package com.ralmedor.calculatorandroid.page.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.baselib.toast.XXToastLoading;
import com.ralmedor.calculatorandroid.AdConfig;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;

import java.util.Locale;
import java.util.Map;

public class VipFreeActivity extends BaseActivity implements View.OnClickListener, RewardVideoADListener {
    private Context context;

    public static void start(Context mcontext) {
        Intent intent = new Intent(mcontext, VipFreeActivity.class);
        mcontext.startActivity(intent);
    }

    private RelativeLayout leftRelativeLayout;
    private RelativeLayout btnDo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);

        context = this;
        setContentView(R.layout.activity_vip_free);
        adval = findViewById(R.id.adval);
        leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        btnDo = findViewById(R.id.btnDo);
        btnDo.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftRelativeLayout:
                finish();
                break;
            case R.id.btnDo:
                // Reuses an open loading indicator, so repeated taps do not stack indicators while
                // an ad is loading.
                if (xxtoastloading == null) {
                    xxtoastloading = new XXToastLoading(context, "正在加载...");
                    xxtoastloading.show();
                }
                loadAd();
                break;
            default:
                break;
        }
    }

    private TextView adval;
    XXToastLoading xxtoastloading;


    private boolean mIsLoaded = false;

    protected void loadAd() {

        // Each call builds a new ad object that replaces the field, so later callbacks check the
        // most recent ad.
        rewardVideoAD = new RewardVideoAD(this, AdConfig.tx_jh_Video_posid, this, false);
        rewardVideoAD.loadAD();

    }

    private RewardVideoAD rewardVideoAD;
    private static final String TAG = VipFreeActivity.class.getSimpleName();

    @Override
    public void onADLoad() {
        if (xxtoastloading != null) {
            xxtoastloading.dismiss();
            xxtoastloading = null;
        }
        // isAdValid returns its middle argument, so the ad is shown only when it exists and
        // reports isValid.
        if (isAdValid(true, rewardVideoAD != null && rewardVideoAD.isValid(), true)) {
            rewardVideoAD.showAD();
        }


    }

    @Override
    public void onVideoCached() {
        Log.i(TAG, "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i(TAG, "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i(TAG, "onADExpose");
    }

    /**
     * Rewards counted in this activity instance only; it starts at 0 again whenever the activity
     * is recreated.
     */
    int adcount = 0;

    @Override
    public void onReward(Map<String, Object> map) {
        Log.i(TAG, "onReward " + map.get("transId"));
        if (AdConfig.is_vivo) {
            UserinfoHelper.setadvip(context);
            adval.setText("恭喜,获得3天会员资格");
        } else {
            adcount++;
            // Trace: the first reward sets adcount to 1 and shows "watched 1, watch 2 more", the
            // second shows 2 and 1, and the third calls setadvip.
            if (adcount == 3) {
                UserinfoHelper.setadvip(context);
                adval.setText("恭喜,获得3天会员资格");
            } else {
                adval.setText("已看" + adcount + "次,再看" + (3 - adcount) + "次100%会员资格");
            }
        }

    }

    @Override
    public void onADClick() {
        Log.i(TAG, "onADClick");
    }

    @Override
    public void onVideoComplete() {
        Log.i(TAG, "onVideoComplete");
    }

    @Override
    public void onADClose() {
        Log.i(TAG, "onADClose");
    }

    @Override
    public void onError(AdError adError) {
        // Clears the loading indicator on failure too, so it never stays open after a failed load.
        if (xxtoastloading != null) {
            xxtoastloading.dismiss();
            xxtoastloading = null;
        }
        String error = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Log.i(TAG, "onError, adError=" + error);
    }

    private void reportBiddingResult(RewardVideoAD ad) {
    }

    /**
     * Returns isValid as given; acceptNullObj and isCheckingAgain do not affect the result.
     */
    public boolean isAdValid(boolean acceptNullObj, boolean isValid, boolean isCheckingAgain) {
        return isValid;
    }

}
