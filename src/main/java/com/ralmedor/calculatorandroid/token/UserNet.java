/*
 * Changes the account nickname on the server, authenticating with the stored login token in a
 * header. The request goes to a main host and, on network failure, once to a backup host with the
 * same parameters. A response with status true updates the nickname in the XXToken singleton and
 * persists it.
 */
package com.ralmedor.calculatorandroid.token;

import android.content.Context;

import com.ralmedor.baselib.net.XXBaseNet;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.net.request.RequestParams;

import org.json.JSONObject;

public class UserNet {

    /**
     * Always answers through listener.onSuccess with a Boolean. It is true once the server
     * accepted the name and it was saved locally, and false for a false status, an unreadable body
     * or both hosts failing.
     */
    public static void EditNickName(final String nickname,
                             final Context context,
                             final DisposeDataListener listener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("nickname", nickname);

        RequestParams headerParams = new RequestParams();
        headerParams.put("LoginToken", XXToken.getToken(context));
        XXBaseNet.postRequest("https://api.calc-main.example/jiancalcandroid/nickname",requestParams,headerParams, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                JSONObject json = (JSONObject) o;
                try {
                    boolean b= json.getBoolean("status");
                    if(b){
                        // The local copy changes only after the server confirms, so a rejected
                        // name never overwrites the stored one.
                        XXToken.getInstance(context).nickname=nickname;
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
                XXBaseNet.postRequest("https://api.calc-backup.example/jiancalcandroid/nickname",requestParams,headerParams, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object o) {
                        JSONObject json = (JSONObject) o;
                        try {
                            boolean b= json.getBoolean("status");
                            if(b){
                                XXToken.getInstance(context).nickname=nickname;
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
                        // A second network failure is still delivered as onSuccess(false), never
                        // as onFailure.
                        listener.onSuccess(false);
                    }
                });
            }
        });
    }

}
