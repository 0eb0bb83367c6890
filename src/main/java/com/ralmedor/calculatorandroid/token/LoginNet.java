/*
 * Sends the two login requests, each tried first on a main host and then, on network failure, once
 * on a backup host with the same parameters. LoginToken authenticates with the stored token in a
 * header and hands the raw response to the caller. It reports onFailure(false) only when both
 * hosts fail. Login posts the third-party profile as form parameters. When the response status is
 * true, it stores the returned account data through XXToken.setInfo and XXToken.Save.
 */
package com.ralmedor.calculatorandroid.token;

import android.content.Context;

import com.ralmedor.baselib.net.XXBaseNet;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.net.request.RequestParams;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;

import org.json.JSONObject;

public class LoginNet {

    /**
     * The token comes from XXToken, so an empty string is sent if none was stored; the response is
     * passed on unparsed, leaving the caller to check it.
     */
    public static void LoginToken(final Context context,
                             final DisposeDataListener listener) {

        RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", XXToken.getToken(context));
        XXBaseNet.postRequest("https://api.calc-main.example/jiancalcandroid/loginauto",null,headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                listener.onSuccess(o);
            }

            @Override
            public void onFailure(Object o) {
                // Retried once with the same header; a second failure ends the chain.
                XXBaseNet.postRequest("https://api.calc-backup.example/jiancalcandroid/loginauto",null,headerParams, new DisposeDataListener() {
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
     * Reports every outcome through listener.onSuccess with a Boolean. It is true only when a host
     * answers with status true and the account data was stored, and false for a false status, an
     * unreadable body or both hosts failing; onFailure is never called.
     */
    public static void Login(int Type, String openid, String nickname,
                             String iconurl, String sex, final Context context,
                             final DisposeDataListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", "");
        requestParams.put("openid", openid);
        requestParams.put("nickname", nickname);
        requestParams.put("headimg", iconurl);
        requestParams.put("sex", "2");
        requestParams.put("logintype", String.valueOf(Type));
        requestParams.put("regdevice", "android");
        requestParams.put("shareios", "0");
        requestParams.put("commitflag", "0");
        // Sends the locally cached VIP flag as "1" or "0".
        requestParams.put("vip", UserinfoHelper.getInstance(context).vip?"1":"0");

        // The login type is saved before the request, so it stays stored even if the login then
        // fails; types other than 2 and 3 leave the saved value unchanged.
        if(Type==2){//微信
            XXConfig.setLoginType(context,"wechat");
        }else if(Type==3){//qq
            XXConfig.setLoginType(context,"qq");
        }

        XXBaseNet.postRequest("https://api.calc-main.example/jiancalcandroid/login",requestParams,null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject json = (JSONObject) o;
                try {
                    boolean b= json.getBoolean("status");
                    if(b){
                        JSONObject data = json
                                .getJSONObject("data");
                        // setInfo only changes the in-memory fields and Save is what persists
                        // them, so both calls are needed.
                        XXToken.setInfo(data,context);
                        XXToken.Save(context);
                        listener.onSuccess(true);
                    }else{
                        listener.onSuccess(false);
                    }
                } catch (Exception e) {
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onFailure(Object o) {
                XXBaseNet.postRequest("https://api.calc-backup.example/jiancalcandroid/login",requestParams,null, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        JSONObject json = (JSONObject) o;
                        try {
                            boolean b= json.getBoolean("status");
                            if(b){
                                JSONObject data = json
                                        .getJSONObject("data");
                                XXToken.setInfo(data,context);
                                XXToken.Save(context);
                                listener.onSuccess(true);
                            }else{
                                listener.onSuccess(false);
                            }
                        } catch (Exception e) {
                            listener.onSuccess(false);
                        }
                    }

                    @Override
                    public void onFailure(Object o) {
                        // Network failure on both hosts is reported as a false result, the same as
                        // a rejected login.
                        listener.onSuccess(false);
                    }
                });
            }
        });
    }



}
