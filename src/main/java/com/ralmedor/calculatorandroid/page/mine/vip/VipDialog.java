/*
 * Shows a centred membership offer dialog with a 15-minute countdown and a pay button that starts
 * a WeChat payment. PayDo asks XXVipPay for an order, keeps its orderid and hands the order's
 * fields to the WeChat SDK. The result comes back later as a PayVipEvent on EventBus, and Event
 * then confirms that orderid with the server and saves the membership. The close image, the end of
 * the countdown and a confirmed payment each only call the listener's onCancel, so the owner
 * decides when to close. Loading-indicator changes go through mHandler via showToast, and dismiss
 * stops the timer and leaves EventBus.
 */
package com.ralmedor.calculatorandroid.page.mine.vip;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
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

public class VipDialog extends Dialog {

    Context context;
    /**
     * Every use checks for null, so the dialog works without a listener. It is read at click or
     * tick time, so setting it after the constructor still takes effect.
     */
    private onClickListener listener;
    /**
     * Created in initViews from the constructor and cancelled in dismiss.
     */
    public CountDownTimer timer;
    TextView txt_time;


    public void setOnItemClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public VipDialog(Context context) {
        super(context, R.style.DialogStyleCenter);
        this.context = context;
        // Clears the window background so only the inflated layout draws.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside do not close the dialog; the close image, the countdown end and a
        // confirmed payment all report through the listener instead.
        setCanceledOnTouchOutside(false);
        // Pairs with the unregister in dismiss; Event only receives PayVipEvent between the two
        // calls.
        EventBus.getDefault().register(this);
        initViews(context);

        // Window gravity and full width are applied after the content is set in initViews.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Inflates the layout, wires both buttons and starts the countdown. It runs inside the
     * constructor, before any listener can be set.
     */
    public void initViews(Context context) {
        View view = View.inflate(context, R.layout.vip_dialog, null);


        ImageView img_close = view.findViewById(R.id.img_close);
        img_close.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });

        txt_time = view.findViewById(R.id.txt_time);

        TextView btnpay = view.findViewById(R.id.btnpay);
        btnpay.setOnClickListener(v -> {
            PayDo();
        });


        // Initial text matches what the first tick shows for 899 seconds: 14 minutes 59 seconds
        // until expiry.
        txt_time.setText("14分钟59秒后过期");
        // Stops an earlier countdown if initViews runs again, so two timers never update the same
        // label.
        if (timer != null) timer.cancel();
        // One-element array so the anonymous timer can decrement the seconds count it captures.
        final int[] allsection = {899};
        // Duration is 899 * 1000 - 1 = 898999 ms with 1-second ticks. The label follows the
        // allsection counter, not millisUntilFinished.
        timer = new CountDownTimer((allsection[0] * 1000) - 1, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole minutes: allsection / 60 is already integer division, Math.floor turns it
                // into a double such as 14.0, and splitting its text on the dot keeps "14". With
                // 899 left this gives 14 minutes and 59 seconds.
                int fen = Integer.parseInt(String.valueOf(Math.floor(allsection[0] / 60)).split("[.]")[0]);
                int miao = allsection[0] % 60;
                allsection[0]--;

                // Both parts are zero-padded to two digits; 65 seconds left shows 01 minutes 05
                // seconds.
                txt_time.setText((fen < 10 ? "0" : "") + fen + "分钟" + (miao < 10 ? "0" : "") + miao
                        + "秒后过期");
            }

            @Override
            public void onFinish() {
                // The countdown end does not dismiss the dialog itself; only the listener reacts.
                if (listener != null) listener.onCancel();
            }
        }.start();


        setContentView(view);


    }


    /**
     * However the dialog closes, its countdown stops and it leaves the pay events.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        timer.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Single callback used for every exit path of the dialog.
     */
    public interface onClickListener {
        void onCancel();
    }

    /**
     * Requests an order from the server and, if the server accepts, launches the WeChat payment
     * screen. The payment result arrives later through Event, not here.
     */
    private void PayDo() {
        // what 1 replaces any open loading indicator with one labelled "paying".
        showToast(1, "正在支付");

        XXVipPay.WechatOrder(1, context, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                JSONObject data = (JSONObject) responseObj;
                try {
                    // A false status gives a generic retry toast. A missing key or wrong type
                    // throws a JSONException, which the catch below answers with the same toast.
                    boolean status = data.getBoolean("status");
                    if (status) {
                        // Empty text only hides the loading indicator; handleMessage shows no
                        // toast for "".
                        showToast(2, "");

                        JSONObject obj = data.getJSONObject("data");
                        // Kept on the field so Event can confirm this exact order after WeChat
                        // reports back. A second PayDo overwrites it.
                        orderid = obj.getString("orderid");

                        String appid = obj.getString("appid");


                        //数据放入对象，拉起微信支付
                        IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
                        // Every PayReq field is copied directly from the order response, so the
                        // response must carry all seven keys: appid, partnerid, prepayid, package,
                        // noncestr, timestamp and sign.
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
     * Holds the orderid from the last accepted PayDo; Event sends it to WechatOrderSearch.
     */
    private String orderid = "";

    /**
     * MAIN thread mode lets this method touch views and toasts whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(PayVipEvent event) {
        String msg = event.getMessagecode();
        // Only the codes wx_paysuccess and wx_payerror are acted on; any other code is ignored.
        if (msg.equals("wx_paysuccess")) {
            // WeChat's success report is checked with the server by orderid before any membership
            // is stored.
            XXVipPay.WechatOrderSearch(orderid, context, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    JSONObject data = (JSONObject) responseObj;
                    try {
                        boolean status = data.getBoolean("status");
                        if (status) {

                            // Logged-in users get their token info replaced from the response data
                            // and saved. Otherwise only the local vip flag in UserinfoHelper is
                            // set and saved.
                            if (XXToken.isLogin(context)) {
                                XXToken.setInfo(data.getJSONObject("data"), context);
                                XXToken.Save(context);
                                XXToast.showText(context, "开通会员成功");
                            } else {
                                XXToast.showText(context, "开通会员成功");
                                UserinfoHelper.getInstance(context).vip = true;
                                UserinfoHelper.Save(context);
                            }


                            // Tells the owner to close the dialog once membership is stored.
                            if (listener != null) listener.onCancel();

                        } else {
                            showToast(2, "支付失败,请重试");
                        }
                    } catch (Exception e) {
                        // Covers a missing or mistyped field in the confirmation response, after
                        // payment has already been made.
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


    /**
     * At most one loading indicator is tracked; what 1 replaces it and what 2 clears it.
     */
    XXToastLoading xxtoastloading;
    /**
     * The Handler is built without an explicit Looper, so it handles messages on the looper of the
     * thread that created the dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int what = msg.what;
            switch (what) {
                case 1://loading
                    if (xxtoastloading != null) xxtoastloading.dismiss();
                    // For what 1, msg.obj must be non-null because toString is called on it
                    // directly.
                    xxtoastloading = new XXToastLoading(context, msg.obj.toString());
                    xxtoastloading.show();
                    break;
                case 2://提示消息
                    if (xxtoastloading != null) {
                        xxtoastloading.dismiss();
                        xxtoastloading = null;
                    }
                    // Empty text closes the loading indicator without showing a toast.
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
     * Posts instead of acting directly, so callers on any thread get their UI change on the
     * handler's looper.
     */
    private void showToast(int what, String txt) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = txt;

        mHandler.sendMessage(msg);
    }

}
