/*
 * Activity for buying membership through WeChat Pay, with a back button and an entry to
 * VipFreeActivity. PayDo fetches an order from XXVipPay, remembers its orderid and passes the
 * order's fields to the WeChat SDK. The outcome arrives as a PayVipEvent on EventBus; Event then
 * re-checks the order with the server, stores the membership and finishes the page. The activity
 * stays subscribed from onCreate to onDestroy, and loading and toast changes in the pay flow go
 * through mHandler.
 */
package com.ralmedor.calculatorandroid.page.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.baselib.toast.XXToast;
import com.ralmedor.baselib.toast.XXToastLoading;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.event.PayVipEvent;
import com.ralmedor.calculatorandroid.token.XXToken;
import com.ralmedor.calculatorandroid.token.XXVipPay;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class VipActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private Activity activity;

    /**
     * Convenience launcher; it adds no extras, so the page needs no input.
     */
    public static void start(Context mcontext) {
        Intent intent = new Intent(mcontext, VipActivity.class);
        mcontext.startActivity(intent);
    }

    private RelativeLayout leftRelativeLayout;
    private RelativeLayout btnfree;
    private RelativeLayout btnDo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the transparent status bar before the content view is set.
        StatusBarUtil.setTransparent(this);


        activity = this;
        context = this;
        // Subscribes for PayVipEvent until onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Registers the app with the WeChat SDK under the id given to registerApp. Each pay
        // request later builds its own API object from the order's appid.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_vip);
        leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        btnfree = findViewById(R.id.btnfree);
        btnfree.setOnClickListener(this);
        btnDo = findViewById(R.id.btnDo);
        btnDo.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Routes the three clickable areas by view id; other ids do nothing.
        switch (v.getId()) {
            case R.id.leftRelativeLayout:
                finish();
                break;
            case R.id.btnfree://免费get
                // Opens the ad-reward page on top of this one without finishing it.
                VipFreeActivity.start(this);
                break;
            case R.id.btnDo:
                PayDo();
                break;
            default:
                break;
        }
    }

    /**
     * Same order flow as the pay button elsewhere: show loading, request an order, then hand the
     * returned fields to WeChat. Completion is handled asynchronously in Event.
     */
    private void PayDo() {
        showToast(1, "正在支付");

        XXVipPay.WechatOrder(1, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject data = (JSONObject) responseObj;
                try {
                    // False status, a missing key or a wrong type all end in the same retry toast.
                    boolean status = data.getBoolean("status");
                    if (status) {
                        // Hides the loading indicator with no toast before WeChat opens.
                        showToast(2, "");

                        JSONObject obj = data.getJSONObject("data");
                        // Saved so Event can query this order once WeChat reports success.
                        orderid = obj.getString("orderid");

                        String appid = obj.getString("appid");


                        //数据放入对象，拉起微信支付
                        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
                        // The seven PayReq fields are taken directly from the response's data
                        // object; nothing is computed locally.
                        PayReq request = new PayReq();
                        request.appId = appid;
                        request.partnerId = obj.getString("partnerid");
                        request.prepayId = obj.getString("prepayid");
                        request.packageValue = obj.getString("package");
                        request.nonceStr = obj.getString("noncestr");
                        request.timeStamp = obj.getString("timestamp");
                        request.sign = obj.getString("sign");
                        api.sendReq(request);

                    } else {
                        showToast(2, "出错了,请重试");
                    }
                } catch (Exception e) {
                    showToast(2, "出错了,请重试");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast(2, "出错了,请重试");
            }
        });
    }

    /**
     * Last orderid accepted by the server, read by Event's confirmation query.
     */
    private String orderid = "";

    /**
     * Delivered on the main thread, so the toasts and finish below are UI-safe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayVipEvent event) {
        String msg = event.getMessagecode();
        if (msg.equals("wx_paysuccess")) {
            // Membership is saved only after the server confirms the order, not on WeChat's word
            // alone.
            XXVipPay.WechatOrderSearch(orderid, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject data = (JSONObject) responseObj;
                    try {
                        boolean status = data.getBoolean("status");
                        if (status) {

                            // Logged-in users store the server's returned user data in XXToken.
                            // Guests only get the local vip flag set in UserinfoHelper.
                            if (XXToken.isLogin(context)) {
                                XXToken.setInfo(data.getJSONObject("data"), context);
                                XXToken.Save(context);
                                XXToast.showText(context, "开通会员成功");
                            } else {
                                XXToast.showText(context, "开通会员成功");
                                UserinfoHelper.getInstance(context).vip = true;
                                UserinfoHelper.Save(context);
                            }


                            // On confirmed payment the page closes itself; failures keep it open
                            // for retry.
                            activity.finish();

                        } else {
                            showToast(2, "支付失败,请重试");
                        }
                    } catch (Exception e) {
                        // Reached when the confirmation response lacks an expected field.
                        showToast(2, "发生错误，关闭重启应用即可");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    showToast(2, "发生错误,请重试");
                }
            });
        } else if (msg.equals("wx_payerror")) {
            showToast(2, "支付失败,请重试");
        }
    }


    XXToastLoading xxtoastloading;
    /**
     * Created during construction on the main thread, so handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case 1://loading
                    if (xxtoastloading != null) xxtoastloading.dismiss();
                    // Any earlier loading indicator is dismissed first, so only one is visible.
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2://提示消息
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // An empty string only closes the loading indicator.
                    if (msg.obj != null && !msg.obj.equals(""))
                        XXToast.showText(context, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Wraps the type and text in a Message so network callbacks can change the UI through
     * mHandler.
     */
    private void showToast(int what, String txt) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = txt;

        mHandler.sendMessage(msg);
    }

}
