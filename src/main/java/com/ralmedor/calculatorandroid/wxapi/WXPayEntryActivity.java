/*
 * Receives a WeChat payment result and posts it on the default EventBus as a PayVipEvent. A fresh
 * launch and a reused instance both send their intent through handle, which lets the SDK call back
 * onResp. onResp closes the activity whatever the outcome.
 */
package com.ralmedor.calculatorandroid.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralmedor.calculatorandroid.event.PayVipEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this activity with the result of a payment. The result goes to VipActivity and
 * VipDialog as a PayVipEvent, and the activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No app id is passed here; this SDK object is only used to decode the incoming intent.
        api = WXAPIFactory.createWXAPI(this, null);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this result, not the first one.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // When the SDK cannot read the intent, no callback will come, so the activity closes
        // itself.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types post nothing but still close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new PayVipEvent("wx_paysuccess", "支付成功"));
            } else {
                EventBus.getDefault().post(new PayVipEvent("wx_payerror", resp.errStr));
            }
        }
        finish();
    }
}
