/*
 * Shows an about page with a back button, a tappable contact row and a bottom banner ad. onCreate
 * wires up the views. onResume rebuilds the banner each time the page comes to the front, so the
 * ad follows the current XXToken.isshowad answer, and onDestroy releases whatever banner bv still
 * holds. The empty listener methods at the end only satisfy the banner SDK's callback interface.
 */
package com.ralmedor.calculatorandroid.page.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.toast.XXToast;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.calculatorandroid.AdConfig;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.token.XXToken;

public class AboutActivity extends BaseActivity implements View.OnClickListener, UnifiedBannerADListener {

    public static void start(Context context) {
        Intent addIntent = new Intent(context, AboutActivity.class);
        context.startActivity(addIntent);
    }


    private RelativeLayout leftRelativeLayout;
    private Context context;
    private Activity activity;
    private LinearLayout btnqq;
    private TextView txtqq;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_activity);
        //设置沉浸式状态栏
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);

        // Looked up in onCreate because loadBannerAd, called from onResume after onCreate, adds
        // the banner to this container or hides it.
        bannerContainer = super.findViewById(R.id.bannerContainer);


        // Kept as fields so the click lambda and the banner code can reach the Activity and its
        // Context.
        activity=this;
        context = this;

        leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        btnqq=findViewById(R.id.btnqq);
        btnqq.setOnClickListener((view)->{
            // If no installed app handles this URI, startActivity throws
            // ActivityNotFoundException. The catch turns that into a toast instead of a crash.
            try{
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=123456789")));//跳转到聊天界面
            }catch(Exception e){
                e.printStackTrace();
                XXToast.showText(context, "您还没有安装QQ，请先安装软件");//否则提示用户没有安装QQ
            }
        });
        txtqq=findViewById(R.id.txtqq);
        txtqq.setText("123456789");

    }

    ViewGroup bannerContainer;

    @Override
    protected void onResume() {
        super.onResume();
        loadBannerAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bv != null) bv.destroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftRelativeLayout:
                finish();
                break;
        }
    }


    UnifiedBannerView bv;

    /**
     * Runs on every resume. Any earlier banner is detached and destroyed first, so repeated
     * resumes do not leave a second banner in the container. When ads are off, the old banner is
     * removed as well and the container is hidden.
     */
    public void loadBannerAd() {


        if (XXToken.isshowad(context)) {
            String posId = AdConfig.tengxun_bottom_line;
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bv = new UnifiedBannerView(activity, posId, this);
            bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
            bannerContainer.setVisibility(View.VISIBLE);
            bv.loadAD();
        } else {
            if (bv != null) {
                bannerContainer.removeView(bv);
                bv.destroy();
            }
            bannerContainer.setVisibility(View.GONE);
        }

    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Takes the full screen width with a 16:2.5 aspect ratio, so height = width / 6.4. On a
        // 1080-pixel-wide display that is round(168.75) = 169 pixels.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / (16.0f / 2.5f)));
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

}
