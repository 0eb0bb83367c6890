/*
 * Settings screen that shows the signed-in user's name, avatar and VIP state, and turns five
 * switches into saved UserinfoHelper flags. Every switch writes its flag to the shared
 * UserinfoHelper instance and calls UserinfoHelper.Save at once, so each toggle is persisted on
 * its own. onResume re-reads login, VIP, switch and decimal state from XXToken and UserinfoHelper,
 * so edits made on the screens this one opens show up on return. Users who are not paying VIPs get
 * a banner ad whose single UnifiedBannerView is created lazily by getBanner and destroyed in
 * onDestroy or doCloseBanner.
 */
package com.ralmedor.calculatorandroid.page.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_shop.view.ShopActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.baselib.glide.GlideRoundTransform;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.calculatorandroid.AdConfig;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.page.login.LoginActivity;
import com.ralmedor.calculatorandroid.page.mine.question.QuestionAskActivity;
import com.ralmedor.calculatorandroid.page.vip.VipActivity;
import com.ralmedor.calculatorandroid.token.XXToken;

public class MineSetActivity extends BaseActivity implements View.OnClickListener, UnifiedBannerADListener {
    /**
     * Set to this activity in onCreate; the switch listeners, Glide calls and navigation helpers
     * all use it, so it must be set before any of them run.
     */
    Context context;
    private LinearLayout viewmyinfo,view_shop;
    private TextView txtnickname, txtinfo,viptip;
    ViewGroup bannerContainer;
    private RelativeLayout leftRelativeLayout;
    private ImageView headimg;
    private Switch switchkuohao, switchbaifenhao, switchmagnitude, switchthousandth, switchshock;
    private TextView txtrdecimalinfo;
    private LinearLayout linetheme, linedecimalinfo, linerecovery, linehelp, linexieyi, linelianxi;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineSetActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_mine_set);
        context = this;
        viewmyinfo = findViewById(R.id.viewmyinfo);
        viewmyinfo.setOnClickListener(this);
        headimg = findViewById(R.id.headimg);
        txtnickname = findViewById(R.id.txtnickname);
        txtinfo = findViewById(R.id.txtinfo);
        view_shop = findViewById(R.id.view_shop);
        // The shop entry opens ShopActivity directly, with no login or VIP check.
        view_shop.setOnClickListener(v -> {
            ShopActivity.start(context);
        });
        viptip = findViewById(R.id.viptip);
        viptip.setOnClickListener(this);
        // btnvipbox shares onClick with viptip, so both views lead to goVipPage.
        btnvipbox = findViewById(R.id.btnvipbox);
        btnvipbox.setOnClickListener(this);

        leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        bannerContainer = findViewById(R.id.bannerContainer);

        switchkuohao = findViewById(R.id.switchkuohao);
        // Each listener writes one flag and saves right away; the same pattern repeats for the
        // four switches below.
        switchkuohao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserinfoHelper.getInstance(context).kuohao = isChecked;
                UserinfoHelper.Save(context);
            }
        });

        switchbaifenhao = findViewById(R.id.switchbaifenhao);
        switchbaifenhao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserinfoHelper.getInstance(context).baifenhao = isChecked;
                UserinfoHelper.Save(context);
            }
        });
        switchmagnitude = findViewById(R.id.switchmagnitude);
        switchmagnitude.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserinfoHelper.getInstance(context).showmagnitude = isChecked;
                UserinfoHelper.Save(context);
            }
        });
        switchthousandth = findViewById(R.id.switchthousandth);
        switchthousandth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserinfoHelper.getInstance(context).showthousandth = isChecked;
                UserinfoHelper.Save(context);
            }
        });
        switchshock = findViewById(R.id.switchshock);
        switchshock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserinfoHelper.getInstance(context).shock = isChecked;
                UserinfoHelper.Save(context);
            }
        });

        linetheme = findViewById(R.id.linetheme);
        linetheme.setOnClickListener(this);
        linedecimalinfo = findViewById(R.id.linedecimalinfo);
        linedecimalinfo.setOnClickListener(this);
        linerecovery = findViewById(R.id.linerecovery);
        linerecovery.setOnClickListener(this);
        linehelp = findViewById(R.id.linehelp);
        linehelp.setOnClickListener(this);
        linexieyi = findViewById(R.id.linexieyi);
        linexieyi.setOnClickListener(this);
        linelianxi = findViewById(R.id.linelianxi);
        linelianxi.setOnClickListener(this);

        txtrdecimalinfo = findViewById(R.id.txtrdecimalinfo);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bv is null if no ad was ever requested or doCloseBanner already released it.
        if (bv != null) {
            bv.destroy();
        }
    }

    private static final String TAG = MineSetActivity.class.getSimpleName();

    @Override
    protected void onResume() {
        super.onResume();
        // Header views are refreshed before the switches, so a login or VIP change made elsewhere
        // shows on return.
        loadAllData();
        // setChecked only notifies the listener when the state actually changes; in that case the
        // listener writes back the value just read and saves it again.
        switchkuohao.setChecked(UserinfoHelper.getInstance(this).kuohao);
        switchbaifenhao.setChecked(UserinfoHelper.getInstance(this).baifenhao);
        switchmagnitude.setChecked(UserinfoHelper.getInstance(this).showmagnitude);
        switchthousandth.setChecked(UserinfoHelper.getInstance(this).showthousandth);
        switchshock.setChecked(UserinfoHelper.getInstance(this).shock);
        txtrdecimalinfo = findViewById(R.id.txtrdecimalinfo);
        // Maps the stored decimal setting to a label: -1 gives de_0 and 1 to 11 give de_1 to
        // de_11; any other value matches no case and leaves the text as it was.
        switch (UserinfoHelper.getInstance(this).decmial) {
            case -1:
                txtrdecimalinfo.setText(R.string.de_0);
                break;
            case 1:
                txtrdecimalinfo.setText(R.string.de_1);
                break;
            case 2:
                txtrdecimalinfo.setText(R.string.de_2);
                break;
            case 3:
                txtrdecimalinfo.setText(R.string.de_3);
                break;
            case 4:
                txtrdecimalinfo.setText(R.string.de_4);
                break;
            case 5:
                txtrdecimalinfo.setText(R.string.de_5);
                break;
            case 6:
                txtrdecimalinfo.setText(R.string.de_6);
                break;
            case 7:
                txtrdecimalinfo.setText(R.string.de_7);
                break;
            case 8:
                txtrdecimalinfo.setText(R.string.de_8);
                break;
            case 9:
                txtrdecimalinfo.setText(R.string.de_9);
                break;
            case 10:
                txtrdecimalinfo.setText(R.string.de_10);
                break;
            case 11:
                txtrdecimalinfo.setText(R.string.de_11);
                break;
        }
        // The ad is requested on every resume for non-paying users; getBanner reuses the existing
        // view, so repeated resumes reload one banner instead of stacking new ones.
        if (!UserinfoHelper.ispayvip(context)) {
            getBanner().loadAD();
        }
    }

    /**
     * Fills the header from XXToken: a logged-in user gets the nickname and a VIP badge, and
     * anyone else gets a fixed sign-in prompt and the info line.
     */
    public void loadAllData() {
        boolean isLogin = XXToken.isLogin(context);
        boolean issubvip = XXToken.isVip(context);
        if (isLogin) {
            txtnickname.setText(XXToken.getInstance(context).nickname);
            txtinfo.setVisibility(View.GONE);
            viptip.setVisibility(View.VISIBLE);
            // Both VIP branches show the same text and differ only in badge background; the VIP
            // button is hidden only for a logged-in VIP.
            if (issubvip) {
                viptip.setText("VIP");
                viptip.setBackgroundResource(R.drawable.bg_act_4);
                btnvipbox.setVisibility(View.GONE);

            } else {
                viptip.setText("VIP");
                viptip.setBackgroundResource(R.drawable.bg_vip_normal);
                btnvipbox.setVisibility(View.VISIBLE);
            }
        } else {
            txtnickname.setText("登入/注册");
            txtinfo.setVisibility(View.VISIBLE);
            viptip.setVisibility(View.GONE);
            btnvipbox.setVisibility(View.VISIBLE);
        }
        String headimgpath = XXToken.getInstance(context).headimg;
        // Not being logged in overrides any stored path, and an empty path falls back to the
        // bundled default avatar.
        if (!isLogin || headimgpath.equals("")) {
            // Both branches load with the same cache strategy, no animation and a
            // GlideRoundTransform built with 8, so only the image source differs.
            Glide.with(context).load(R.mipmap.icon_def_headimg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().apply(new RequestOptions().transform(new GlideRoundTransform(context, 8))).into(headimg);
        } else {
            Glide.with(context).load(headimgpath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate().apply(new RequestOptions().transform(new GlideRoundTransform(context, 8))).into(headimg);
        }
    }

    private LinearLayout btnvipbox;

    @Override
    public void onClick(View v) {
        // Dispatches clicks for every view registered with this in onCreate; btnvipbox and viptip
        // share one case.
        switch (v.getId()) {
            case R.id.viewmyinfo:
                goLoginPage();
                break;
            case R.id.btnvipbox:
            case R.id.viptip:
                goVipPage();
                break;
            case R.id.linetheme:
                MineThemeActivity.start(this);
                break;
            case R.id.linedecimalinfo:
                MineDecimalActivity.start(this);
                break;
            case R.id.linerecovery:
                MineLajiActivity.start(this);
                break;
            case R.id.linehelp:
                gohelp();
                break;
            case R.id.linexieyi:
                goxieyi();
                break;
            case R.id.linelianxi:
                AboutActivity.start(context);
                break;
            case R.id.leftRelativeLayout:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Tapping the profile row opens the login page when logged out and the profile page otherwise.
     */
    private void goLoginPage() {
        if (!XXToken.isLogin(context)) {
            LoginActivity.start(context);
        } else {
            MineinfoActivity.start(context);
        }
    }

    /**
     * When the AdConfig flag checked here is set, the VIP page needs a login first; otherwise it
     * opens for anyone.
     */
    private void goVipPage() {
        if (AdConfig.is_vivo) {
            if (XXToken.isLogin(context)) {
                VipActivity.start(context);
            } else {
                LoginActivity.start(context);
            }
        } else {
            VipActivity.start(context);
        }
    }

    /**
     * The help and question page is only reachable when logged in; other users are sent to login
     * instead.
     */
    public void gohelp() {
        if (XXToken.isLogin(context)) {
            QuestionAskActivity.start(context);
        } else {
            LoginActivity.start(context);
        }
    }

    /**
     * WebViewActivity gets the page title under the "name" extra and the address under "url".
     */
    public void goxieyi() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("name", getString(R.string.xieyi));
        intent.putExtra("url", "http://docs.example/jiancalcandroid/yinsixieyi.html");
        startActivity(intent);
    }

    /**
     * The one banner view this activity owns; posId records the ad slot id it was built with.
     */
    UnifiedBannerView bv;
    String posId;

    /**
     * Reuses the current banner when its slot id matches AdConfig.tengxun_bottom_line; if the id
     * differs, it removes and destroys the old view before building a new one. Because the id is a
     * constant, the first call creates the view and later calls return it until doCloseBanner
     * clears bv.
     */
    private UnifiedBannerView getBanner() {
        String id = AdConfig.tengxun_bottom_line;
        if (this.bv != null && this.posId.equals(id)) {
            return this.bv;
        }
        if (this.bv != null) {
            bannerContainer.removeView(this.bv);
            this.bv.destroy();
        }
        // posId is set together with bv, so the equals check above never sees a null posId while
        // bv is non-null.
        this.posId = id;
        // 注意：如果开发者的banner不是始终展示在屏幕中的话，请开发者自己去控制刷新逻辑
        this.bv = new UnifiedBannerView(this, id, this);
        // 注意：请开发者控制广告数据拉取时机，以及banner展示尺寸
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return this.bv;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);

        // Width is the full display width and height is width divided by 6.4, rounded; for
        // example, 1080 px gives Math.round(168.75) = 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Hides the soft keyboard of any focused view before asking for a new ad.
     */
    private void doRefreshBanner() {
        InputMethodManager imm = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (null != currentFocus) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        getBanner().loadAD();
    }

    /**
     * Clears the container and sets bv to null, so the next getBanner call skips reuse and builds
     * a fresh view.
     */
    private void doCloseBanner() {
        bannerContainer.removeAllViews();
        if (this.bv != null) {
            bv.destroy();
            this.bv = null;
        }
    }

    /**
     * Ad SDK callbacks only log under TAG and do not change the layout or state.
     */
    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }
}
