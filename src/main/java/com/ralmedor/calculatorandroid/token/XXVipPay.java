/*
 * Creates and looks up payment orders, authenticating with the stored login token in a header.
 * Each call posts to a main host and, on network failure, once to a backup host with the same
 * parameters. The raw response goes to listener.onSuccess, and onFailure(false) is reported only
 * when both hosts fail.
 */
package com.ralmedor.calculatorandroid.token;

import android.content.Context;

import com.ralmedor.baselib.net.XXBaseNet;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.net.request.RequestParams;

public class XXVipPay {

    /**
     * Nothing is parsed here; the caller receives the server response as is and must check its
     * status.
     */
    public static void WechatOrder(final int ordertype,
                             final Context context, final DisposeDataListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("ordertype", String.valueOf(ordertype));
        // An empty member id, as when no account is stored, is replaced by a fixed placeholder so
        // the parameter is never empty.
        requestParams.put("memberid", XXToken.getMemberid(context).equals("") ? "DefaultMemberValue"
                : XXToken.getMemberid(context));
        requestParams.put("device", "android");

        RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", XXToken.getToken(context));
        XXBaseNet.postRequest("https://api.calc-main.example/jiancalcandroid/wechatorder",requestParams,headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                listener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest("https://api.calc-backup.example/jiancalcandroid/wechatorder",requestParams,headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        listener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        listener.onFailure(false);
                    }
                });
            }
        });
    }

    /**
     * Looks up an order by the id the caller passes, sent as "orderid"; like WechatOrder it leaves
     * the response unparsed.
     */
    public static void WechatOrderSearch(String tradeid,
                                   final Context context, final DisposeDataListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderid", tradeid);
        RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", XXToken.getToken(context));
        XXBaseNet.postRequest("https://api.calc-main.example/jiancalcandroid/wechatsearchorder",requestParams,headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                listener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest("https://api.calc-backup.example/jiancalcandroid/wechatsearchorder",requestParams,headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        listener.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Object o) {
                        // Only this second failure reaches onFailure; the first is absorbed by the
                        // retry.
                        listener.onFailure(false);
                    }
                });
            }
        });
    }



}
