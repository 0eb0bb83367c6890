/*
 * Holds app settings persisted in the "XXCONFIG" preferences: the saved login type, two flags that
 * only ever get set, two counters and a note id. The singleton loads every key once on first use.
 * Each setter changes the in-memory field and then calls Save, which rewrites all seven keys from
 * the singleton in one commit.
 */
package com.ralmedor.calculatorandroid.token;

import android.content.Context;
import android.content.SharedPreferences;

public class XXConfig {

    private static XXConfig instance;

    public String logintype;
    public boolean mobup;
    public boolean islimit;
    public int pingfencount;
    public int noticecount;
    public String noteid;
    public boolean isnotice;//否允许接收信息

    private XXConfig(Context context) {
        SharedPreferences p = context
                .getSharedPreferences("XXCONFIG",
                        Context.MODE_PRIVATE);
        logintype = p.getString("logintype", "");
        mobup = p.getBoolean("mobup",false);
        islimit = p.getBoolean("islimit",false);
        pingfencount = p.getInt("pingfencount",0);
        noticecount = p.getInt("noticecount",0);
        // The note id defaults to "1" when the key is missing.
        noteid = p.getString("noteid","1");
        isnotice = p.getBoolean("isnotice",true);

    }

    public static synchronized XXConfig getInstance(Context context) {
        if (instance == null) {
            instance = new XXConfig(context);
        }
        return instance;
    }

    /**
     * Writes every field, not only the changed one, so a field assigned directly on the instance
     * is also persisted by the next setter call; commit blocks until the write finishes.
     */
    public static void Save(Context context) {
        try {
            SharedPreferences p = context.getSharedPreferences(
                    "XXCONFIG", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.putString("logintype", instance.logintype);
            editor.putBoolean("mobup", instance.mobup);
            editor.putBoolean("islimit", instance.islimit);
            editor.putInt("pingfencount", instance.pingfencount);
            editor.putInt("noticecount", instance.noticecount);
            editor.putString("noteid", instance.noteid);
            editor.putBoolean("isnotice",instance.isnotice);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    public static int getNoticecount(Context context) {
        return getInstance(context).noticecount;
    }
    public static void setNoticecount(Context context,int noticecount) {
        getInstance(context).noticecount = noticecount;
        Save(context);
    }


    public static String getLoginType(Context context) {
        return getInstance(context).logintype;
    }

    public static void setLoginType(Context context, String type) {
        getInstance(context).logintype = type;
        Save(context);
    }

    public static boolean getmob(Context context) {
        return getInstance(context).mobup;
    }

    /**
     * Nothing here clears this flag; once set it stays true in preferences.
     */
    public static void setmob(Context context) {
        getInstance(context).mobup = true;
        Save(context);
    }

    public static boolean getLimit(Context context) {
        return getInstance(context).islimit;
    }

    /**
     * Like setmob, this only ever sets the flag to true.
     */
    public static void setLimit(Context context) {
        getInstance(context).islimit = true;
        Save(context);
    }

    /**
     * Falls back to "1" for an empty stored value too, matching the default used when the key is
     * missing.
     */
    public static String getNoteID(Context context) {
        String noteid = getInstance(context).noteid;
        if(noteid.equals("")){
            noteid = "1";
        }
        return noteid;
    }

    public static void setNoteid(String noteid,Context context) {
        getInstance(context).noteid = noteid;
        Save(context);
    }
}
