/*
 * Caches the signed-in account in memory and in the "XXTOKEN" preferences: member id, profile,
 * login token and the linked third-party accounts. setInfo copies a server account object into the
 * singleton and updates the VIP flag kept by UserinfoHelper, after which Save persists the token
 * fields. Login state is simply whether the token is non-empty. The VIP flag and the first-use
 * time from UserReg decide whether ads show, and id strings are built from the member id, the time
 * and a random number.
 */
package com.ralmedor.calculatorandroid.token;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralmedor.calculatorandroid.data.UserinfoHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

public class XXToken {
    private static XXToken instance;

    public String id;
    public String mobile;
    public String nickname;
    public String headimg;
    public String token;
    public int iswechat;
    public String wechatnickname;
    public String wechatheadimg;
    public int isqq;
    public String qqnickname;
    public String qqheadimg;

    private XXToken(Context context) {
        SharedPreferences p = context
                .getSharedPreferences("XXTOKEN",
                        Context.MODE_PRIVATE);
        id = p.getString("id", "");
        mobile = p.getString("mobile", "");
        nickname = p.getString("nickname", "");
        headimg = p.getString("headimg", "");
        token = p.getString("token", "");
        iswechat = p.getInt("iswechat",0);
        wechatnickname = p.getString("wechatnickname", "");
        wechatheadimg = p.getString("wechatheadimg", "");
        isqq = p.getInt("isqq",0);
        qqnickname = p.getString("qqnickname", "");
        qqheadimg = p.getString("qqheadimg", "");
    }

    public static synchronized XXToken getInstance(Context context) {
        if (instance == null) {
            instance = new XXToken(context);
        }
        return instance;
    }

    /**
     * Reads the singleton directly and writes all eleven keys in one commit.
     */
    public static void Save(Context context) {
        try {
            SharedPreferences p = context.getSharedPreferences(
                    "XXTOKEN", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.putString("id", instance.id);
            editor.putString("mobile", instance.mobile);
            editor.putString("nickname", instance.nickname);
            editor.putString("headimg", instance.headimg);
            editor.putString("token",instance.token);
            editor.putInt("iswechat", instance.iswechat);
            editor.putString("wechatnickname", instance.wechatnickname);
            editor.putString("wechatheadimg", instance.wechatheadimg);
            editor.putInt("isqq", instance.isqq);
            editor.putString("qqnickname", instance.qqnickname);
            editor.putString("qqheadimg", instance.qqheadimg);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Ads show only for a non-VIP user more than a day after the first recorded use. With first
     * use at second 1000, second 87400 gives a gap of 86400, which is not greater, so no ad, while
     * second 87401 gives 86401 and an ad. Calling it also records the first-use time if none was
     * stored yet.
     */
    public static boolean isshowad(Context context){
        if(!isVip(context)){
            long regtime = UserReg.gettime(context);
            long currenttime = System.currentTimeMillis()/1000;
            if(currenttime-regtime>86400){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    public static String getNickname(Context context){
        return getInstance(context).nickname;
    }
    public static void setNickname(Context context,String nickname) {
        getInstance(context).nickname = nickname;
        Save(context);
    }

    public static String getHeadimg(Context context){
        return getInstance(context).headimg;
    }
    public static void setHeadimg(Context context,String headimg) {
        getInstance(context).headimg = headimg;
        Save(context);
    }

    public static boolean isVip(Context context) {
        return UserinfoHelper.getInstance(context).vip;
    }

    /**
     * A token cleared by setInfo because the server sent null counts as logged out.
     */
    public static boolean isLogin(Context context) {
        return !getInstance(context).token.equals("");
    }

    public static String getToken(Context context){
        return getInstance(context).token;
    }

    public static String getMemberid(Context context) {
        return getInstance(context).id;
    }

    /**
     * Concatenates the member id, the current time down to milliseconds, and a random number from
     * 0 to 99998. The six S letters zero-pad the milliseconds, so 123 ms appears as "000123". With
     * member id "42" the result is "42", then 20 time digits, then the unpadded random part.
     */
    public static String getGuid(Context context) {
        return getMemberid(context)
                + new SimpleDateFormat("yyyyMMddHHmmssSSSSSS")
                .format(new Date(System.currentTimeMillis()))
                + new Random().nextInt(99999);
    }

    /**
     * org.json returns the text "null" for a JSON null, so each string field is checked
     * case-insensitively and cleared to empty. A missing key throws and is swallowed: fields
     * already assigned keep their new values, while later ones and the VIP flag stay as they were.
     * The token fields are not persisted here, so callers follow it with Save.
     */
    public static void setInfo(JSONObject jso,Context context){
        try{
            instance.id = jso.getString("memberid");
            instance.nickname = jso.getString("nickname");
            if(instance.nickname.toLowerCase().equals("null")){
                instance.nickname="";
            }
            instance.mobile = jso.getString("mobile");
            if(instance.mobile.toLowerCase().equals("null")){
                instance.mobile="";
            }
            instance.headimg = jso.getString("headimg");
            if(instance.headimg.toLowerCase().equals("null")){
                instance.headimg="";
            }
            instance.token = jso.getString("token");
            if(instance.token.toLowerCase().equals("null")){
                instance.token="";
            }
            instance.iswechat = jso.getInt("iswechat");
            instance.wechatnickname = jso.getString("wechatnickname");
            if(instance.wechatnickname.toLowerCase().equals("null")){
                instance.wechatnickname="";
            }
            instance.wechatheadimg = jso.getString("wechatheadimg");
            if(instance.wechatheadimg.toLowerCase().equals("null")){
                instance.wechatheadimg="";
            }
            instance.isqq = jso.getInt("isqq");
            instance.qqnickname = jso.getString("qqnickname");
            if(instance.qqnickname.toLowerCase().equals("null")){
                instance.qqnickname="";
            }
            instance.qqheadimg = jso.getString("qqheadimg");
            if(instance.qqheadimg.toLowerCase().equals("null")){
                instance.qqheadimg="";
            }
            UserinfoHelper.getInstance(context).vip=(jso.getInt("vip")==1);
            UserinfoHelper.Save(context);
        }catch(Exception e){

        }

    }

    public static void setInfo(JSONObject jso){

    }

}
