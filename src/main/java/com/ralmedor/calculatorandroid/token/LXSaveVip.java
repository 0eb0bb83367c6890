/*
 * Keeps one persisted timestamp string in the "XXDataVipConfig" preferences behind a lazily
 * created singleton. setVipTime stamps the current time in whole seconds and writes it back at
 * once, while getVipTime returns the copy cached in memory since the singleton was first built.
 */
package com.ralmedor.calculatorandroid.token;

import android.content.Context;
import android.content.SharedPreferences;

public class LXSaveVip {

    private static LXSaveVip instance;
    public String vipdialogtime;

    private LXSaveVip(Context context) {
        SharedPreferences p = context
                .getSharedPreferences("XXDataVipConfig",
                        Context.MODE_PRIVATE);
        vipdialogtime = p.getString("vipdialogtime", "");
    }

    public static synchronized LXSaveVip getInstance(Context context) {
        if (instance == null) {
            instance = new LXSaveVip(context);
        }
        return instance;
    }

    /**
     * Reads the singleton directly, so getInstance must have run first; otherwise the exception is
     * caught and nothing is written.
     */
    public static void Save(Context context) {
        try {
            SharedPreferences p = context.getSharedPreferences(
                    "XXDataVipConfig", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.putString("vipdialogtime", instance.vipdialogtime);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    public static String getVipTime(Context context) {
        return getInstance(context).vipdialogtime;
    }

    public static void setVipTime(Context context) {
        long time = System.currentTimeMillis()/1000;
        getInstance(context).vipdialogtime = String.valueOf(time);
        Save(context);
    }
}
