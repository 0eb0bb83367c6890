/*
 * Singleton that caches the theme name from the "UserTheme" preferences, with "themedefaultradius"
 * as the default when nothing is saved. Callers change themename on the instance and then call
 * Save to persist it. Save reads the static instance, so getInstance must come first. Its errors
 * are swallowed and nothing is returned, so a failed write is silent.
 */
package com.ralmedor.calculatorandroid.data;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemeHelper {

    private static ThemeHelper instance;

    private ThemeHelper(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserTheme", Context.MODE_PRIVATE);
        themename = preferences.getString("themename", "themedefaultradius");

    }

    /**
     * Synchronized to build one instance. Later calls ignore their context and return the cached
     * object, even if the preferences changed on disk.
     */
    public synchronized static ThemeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeHelper(context);

        }
        return instance;

    }

    public static void Save(Context context) {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("UserTheme", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Writes whatever the instance holds at call time, so any change to themename must be
            // made before Save is called.
            editor.putString("themename", instance.themename);

            editor.commit();
        } catch (Exception ex) {
        }

    }

    //主题名称
    public String themename;


}
