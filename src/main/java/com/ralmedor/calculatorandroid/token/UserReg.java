/*
 * Remembers the first time, in seconds, that the registration time was asked for, persisted as a
 * long in the "XXUSERREG" preferences behind a lazily created singleton.
 */
package com.ralmedor.calculatorandroid.token;

import android.content.Context;
import android.content.SharedPreferences;

public class UserReg {
    private static UserReg instance;

    public long usertime;

    private UserReg(Context context) {
        SharedPreferences p = context
                .getSharedPreferences("XXUSERREG",
                        Context.MODE_PRIVATE);
        usertime = p.getLong("usertime", 0);
    }

    public static synchronized UserReg getInstance(Context context) {
        if (instance == null) {
            instance = new UserReg(context);
        }
        return instance;
    }

    public static void Save(Context context) {
        try {
            SharedPreferences p = context.getSharedPreferences(
                    "XXUSERREG", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = p.edit();
            editor.putLong("usertime", instance.usertime);
            editor.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Zero is the unset marker. The first call stores the current time, and later calls return
     * that same value, so elapsed time can be measured from it.
     */
    public static long gettime(Context context) {
        if(getInstance(context).usertime==0){
            getInstance(context).usertime = System.currentTimeMillis()/1000;
            Save(context);
        }
        return getInstance(context).usertime;
    }
}
