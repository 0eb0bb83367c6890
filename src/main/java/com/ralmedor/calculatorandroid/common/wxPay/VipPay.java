/*
 * Two POST requests about membership. WXpay asks the server for an order for this app, member and
 * android device, and PayVaild asks for the member's status. Both hand back the caller's listener,
 * so all handling of the response is left to the caller.
 */
package com.ralmedor.calculatorandroid.common.wxPay;

import android.content.Context;

import com.ralmedor.baselib.net.XXBaseNet;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.net.request.RequestParams;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;

public class VipPay {
    public static void WXpay(Context context,DisposeDataListener disposeDataListener){
        RequestParams params = new RequestParams();
        params.put("apptype","calculator");
        params.put("memberid", UserinfoHelper.GetUUid(context));
        params.put("device","android");
        XXBaseNet.postRequest("https://www.calc-service.example/Pay/WechatOrder", params, null, disposeDataListener);
    }
    /**
     * Sends only memberid, with no app type or device fields.
     */
    public static void PayVaild(Context context,DisposeDataListener disposeDataListener){
        RequestParams params = new RequestParams();
        params.put("memberid", UserinfoHelper.GetUUid(context));
        XXBaseNet.postRequest("https://www.calc-service.example/Pay/SearchMember", params, null, disposeDataListener);
    }
}
