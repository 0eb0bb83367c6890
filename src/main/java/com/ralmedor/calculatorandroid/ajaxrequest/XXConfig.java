/*
 * Lazily created singleton that holds the islimit flag, loaded from the "ConfigInfo" preferences
 * with false as the default. Save writes the static instance's value back. It needs getInstance to
 * have run first: with no instance, the exception is swallowed and Save returns false.
 */
package com.ralmedor.calculatorandroid.ajaxrequest;

import android.content.Context;
import android.content.SharedPreferences;

public class XXConfig {

    private static XXConfig instance;

    private XXConfig(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ConfigInfo", Context.MODE_PRIVATE);
        islimit = preferences.getBoolean("islimit", false);

    }

    /**
     * Synchronized so that concurrent first calls build just one instance. The context is used
     * only on that first call.
     */
    public synchronized static XXConfig getInstance(Context context) {
        if (instance == null) {
            instance = new XXConfig(context);

        }
        return instance;

    }

    public static boolean Save(Context context) {
        boolean result = false;

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ConfigInfo", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putBoolean("islimit", instance.islimit);

            // commit writes synchronously and returns whether the write succeeded. Any exception
            // leaves result false.
            result = editor.commit();
        } catch (Exception ex) {
        }
        return result;
    }

    //是否是被限制的用户
    public boolean islimit = false;


}
