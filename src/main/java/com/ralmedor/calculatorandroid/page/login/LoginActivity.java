/*
 * Runs a sign-in screen that logs the user in through WeChat or QQ via ShareSDK, but only once a
 * consent checkbox is ticked. Clicks reach onClick, which either toggles the checkbox or calls
 * wechatlogin/qqlogin. Those check the flag and the network before dowechatlogin/doqqlogin ask the
 * platform for the user's info. The platform callback passes nickname, user id and icon to
 * LoginNet.Login. Every outcome is reported by posting a numbered Message to mHandler, which shows
 * or dismisses the loading toast, shows a text toast, or finishes the activity.
 */
package com.ralmedor.calculatorandroid.page.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.baselib.toast.XXToast;
import com.ralmedor.baselib.toast.XXToastLoading;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.Tools.netUtil;
import com.ralmedor.calculatorandroid.token.LoginNet;
import com.ralmedor.calculatorandroid.token.XXConfig;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtqq, txtwechat;
    private ImageView imgqq, imgwechat, imgcheck;
    private RelativeLayout btnlimitcheck;
    private TextView txtyonghuxieyi, txtyinsixieyi;
    private TextView txtqqtip, txtwechattip;
    /**
     * Consent flag toggled by btnlimitcheck; both login paths refuse to start while it is false,
     * and it starts false to match the unchecked icon that onCreate sets.
     */
    private boolean limitcheck = false;

    /**
     * Both this field and activity hold this activity, set in onCreate, so the anonymous listeners
     * and mHandler can reach it; they are null until onCreate runs.
     */
    private Context context;
    private Activity activity;
    /**
     * Current loading toast, or null; code 1 replaces it and codes 2 and 3 dismiss and clear it,
     * so this handler keeps at most one on screen.
     */
    XXToastLoading xxtoastloading;
    /**
     * Built during activity construction on the main thread, so the no-argument Handler binds to
     * that thread's looper and every UI change requested by the login callbacks runs there. Codes:
     * 1 shows the loading toast, 2 shows msg.obj as a text toast, 3 closes the screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Dismissing an existing toast first keeps a repeated code 1 from leaving an
                    // earlier toast on screen.
                    if (null != xxtoastloading) {
                        xxtoastloading.dismiss();
                    }
                    xxtoastloading = new XXToastLoading(context, "正在登录...");
                    xxtoastloading.show();
                    break;
                case 2:
                    // The null check is needed because onError and onCancel send code 2 without
                    // any code 1 having shown a toast first.
                    if (null != xxtoastloading) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // Every code-2 message sent in this class sets obj to a string, so toString is
                    // always called on a value.
                    XXToast.showText(context, msg.obj.toString());
                    break;
                case 3:
                    if (null != xxtoastloading) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // Code 3 is sent only after LoginNet.Login reports true, so the screen closes
                    // only on a successful login.
                    activity.finish();
                    break;
            }
        }
    };

    /**
     * Launches this screen from any context, with no extras attached.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setDarkMode(this);

        context = this;
        activity = this;

        txtqq = findViewById(R.id.txtqq);
        txtqq.setOnClickListener(this);
        imgqq = findViewById(R.id.imgqq);
        imgqq.setOnClickListener(this);
        txtqqtip = findViewById(R.id.txtqqtip);
        txtqqtip.setOnClickListener(this);

        txtwechat = findViewById(R.id.txtwechat);
        txtwechat.setOnClickListener(this);
        imgwechat = findViewById(R.id.imgwechat);
        imgwechat.setOnClickListener(this);
        txtwechattip = findViewById(R.id.txtwechattip);
        txtwechattip.setOnClickListener(this);


        btnlimitcheck = findViewById(R.id.btnlimitcheck);
        btnlimitcheck.setOnClickListener(this);
        imgcheck = findViewById(R.id.imgcheck);
        imgcheck.setImageResource(R.mipmap.icon_check_no);

        txtyonghuxieyi = findViewById(R.id.txtyonghuxieyi);
        txtyonghuxieyi.setOnClickListener(this);
        txtyinsixieyi = findViewById(R.id.txtyinsixieyi);
        txtyinsixieyi.setOnClickListener(this);

        // A stored login type of "wechat" or "qq" reveals the matching tip view; any other value
        // leaves both tips as the layout defines them. The tips are also clickable login targets.
        String loginType = XXConfig.getLoginType(context);
        if (loginType.equals("wechat")) {
            txtwechattip.setVisibility(View.VISIBLE);
        } else if (loginType.equals("qq")) {
            txtqqtip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnlimitcheck:
                // Toggles the flag and swaps the icon in the same branch, so the image always
                // matches limitcheck.
                if (limitcheck) {
                    limitcheck = false;
                    imgcheck.setImageResource(R.mipmap.icon_check_no);
                } else if (!limitcheck) {
                    limitcheck = true;
                    imgcheck.setImageResource(R.mipmap.icon_check_yes_blue);
                }
                break;

            case R.id.txtyonghuxieyi:
                goYonghuxieyiPage();
                break;
            case R.id.txtyinsixieyi:
                goYinsixieyiPage();
                break;
            // The icon, label and tip of a platform all start the same login.
            case R.id.imgqq:
            case R.id.txtqq:
            case R.id.txtqqtip:
                qqlogin();
                break;
            case R.id.imgwechat:
            case R.id.txtwechat:
            case R.id.txtwechattip:
                wechatlogin();
                break;
        }
    }


    private void wechatlogin() {
        // Consent is checked before connectivity, so an unticked box shows the consent toast even
        // when offline.
        if (limitcheck) {
            if (netUtil.isNetwork(context)) {
                dowechatlogin();
            } else {
                XXToast.showText(context, "网络异常,请检查网络");
            }
        } else {
            XXToast.showText(context, "请同意底部的协议,需要打上勾引");
        }
    }

    private void qqlogin() {
        if (limitcheck) {
            if (netUtil.isNetwork(context)) {
                doqqlogin();
            } else {
                XXToast.showText(context, "网络异常,请检查网络");
            }
        } else {
            XXToast.showText(context, "请同意底部的协议,需要打上勾");
        }
    }

    /**
     * Order matters: the stored account is removed and the listener attached before showUser.
     * showUser starts the authorization, and its results arrive only through that listener.
     */
    private void dowechatlogin() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setEnableAuthTag(true);
        wechat.removeAccount(true);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                // Only the user-info action proceeds; for any other action nothing is sent to
                // mHandler, so no toast appears.
                if (action == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();//获取平台数据DB
                    //获取各种信息
                    String userName = hashMap.get("nickname").toString();
                    String openid = platDB.getUserId();//获取用户账号
                    String pic = platDB.getUserIcon();//获取用户图像
                    //通知界面显示
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    // Passes 2 as the first argument where the QQ path passes 3, plus an empty
                    // final string. onSuccess casts the result to boolean, so a successful
                    // response must be a Boolean.
                    LoginNet.Login(2, openid, userName, pic, "", context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            boolean isloginok = (boolean) responseObj;
                            if (isloginok) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 2;
                                msg.obj = "登录失败";
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 2;
                            msg.obj = "登录失败";
                            mHandler.sendMessage(msg);
                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = "登录失败";
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = "您取消了登录";
                mHandler.sendMessage(msg);
            }
        });
        wechat.showUser(null);//授权并获取用户信息
    }

    /**
     * Same sequence as dowechatlogin, but with the QQ platform and 3 passed to LoginNet.Login.
     */
    private void doqqlogin() {
        //弹出QQ登录，获取到用户信息
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        ShareSDK.setEnableAuthTag(true);
        qq.removeAccount(true);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                if (action == Platform.ACTION_USER_INFOR) {
                    PlatformDb platDB = platform.getDb();//获取平台数据DB
                    //获取各种信息
                    String userName = hashMap.get("nickname").toString();
                    String openid = platDB.getUserId();//获取用户账号
                    String pic = platDB.getUserIcon();//获取用户图像
                    //通知界面显示
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                    LoginNet.Login(3, openid, userName, pic, "", context, new DisposeDataListener() {
                        @Override
                        public void onSuccess(Object responseObj) {
                            boolean isloginok = (boolean) responseObj;
                            if (isloginok) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            } else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 2;
                                msg.obj = "登录失败";
                                mHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onFailure(Object reasonObj) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 2;
                            msg.obj = "登录失败";
                            mHandler.sendMessage(msg);
                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = "登录失败";
                mHandler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Message msg = mHandler.obtainMessage();
                msg.what = 2;
                msg.obj = "您取消了登录";
                mHandler.sendMessage(msg);
            }
        });
        qq.showUser(null);//授权并获取用户信息
    }

    /**
     * Opens a fixed page in WebViewActivity with a title; both pages open whether or not the
     * consent box is ticked.
     */
    private void goYonghuxieyiPage() {
        WebViewActivity.start(context, "用户协议", "http://app.example/jiancalcandroid/yonghuxieyi.html");
    }

    private void goYinsixieyiPage() {
        WebViewActivity.start(context, "隐私协议", "http://app.example/jiancalcandroid/yinsixieyi.html");
    }
}
