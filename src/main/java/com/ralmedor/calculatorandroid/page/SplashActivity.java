/*
 * Shows a splash screen for about one second and then opens MainActivity. onCreate sets a
 * transparent, light status bar, reports policy consent to MobSDK, inflates the layout and closes
 * a duplicate launch. It then posts a delayed message, and the handler for that message starts the
 * main screen and finishes the splash.
 */
package com.ralmedor.calculatorandroid.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.mob.MobSDK;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.ajaxrequest.XXConfig;

public class SplashActivity extends BaseActivity {

    private RelativeLayout mSplashContainer;
    private boolean mForceGoMain;
    Context context = null;

    /**
     * The Handler is created on the main thread while the activity is constructed, so it uses the
     * main looper and goHomePage runs on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what is never inspected, so any message posted to mHandler opens the main
            // screen.
            goHomePage();
        }
    };

    private void goHomePage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // The new screen fades in with no exit animation for the splash, and finish removes the
        // splash so that back from the main screen does not return to it.
        overridePendingTransition(android.R.anim.fade_in, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        //透明状态栏
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        // Reports policy consent to MobSDK only when the consent dialog's answer is stored;
        // otherwise nothing is submitted.
        if (XXConfig.getInstance(context).islimit){
            MobSDK.submitPolicyGrantResult(true,null);
        }
        setContentView(R.layout.activity_splash);
        avoidLauncherAgain();

        mSplashContainer = findViewById(R.id.adview);

        // 延迟一秒后进入首页
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }
    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * A splash that is destroyed before the delay ends, e.g. one that avoidLauncherAgain closed,
     * opens no main screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 防止用户返回键退出打断流程
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so back does not leave the splash before the delay
        // fires.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 不是任务根时又从桌面启动，则直接关闭，避免重复进入开屏页
     */
    private void avoidLauncherAgain() {
        // A launcher start with ACTION_MAIN and CATEGORY_LAUNCHER in a task that already has a
        // root puts a new splash above the running app; closing it shows the task underneath.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

}
