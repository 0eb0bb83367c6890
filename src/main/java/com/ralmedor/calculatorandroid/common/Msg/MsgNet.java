/*
 * Posts a feedback text and contact details to the server, tagged with the app type and the
 * device's member ID. Both callbacks are empty, so the caller never learns whether the message
 * arrived.
 */
package com.ralmedor.calculatorandroid.common.Msg;

import android.content.Context;

import com.ralmedor.baselib.net.XXBaseNet;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.net.request.RequestParams;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;

public class MsgNet {

    public static void AddMsg(String infotext, String contactus,Context context) {
        RequestParams params = new RequestParams();
        params.put("infotext", infotext);
        params.put("contactus", contactus);
        params.put("apptype","calculator");
        // The same member ID that VipPay sends, so the server can tie feedback to payment records.
        params.put("memberid", UserinfoHelper.GetUUid(context));
        XXBaseNet.postRequest("https://www.calc-service.example/Msg/AddMsg", params, null, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) {

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

}
