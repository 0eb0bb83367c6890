/*
 * Keeps one in-memory copy of the user's membership state and calculator settings, loaded from
 * private preferences the first time getInstance runs and written back whole by Save. The static
 * helpers go through that shared instance: GetUUid creates and stores an id once, isvip combines
 * the paid flag with an expiry stored in seconds, and setadvip moves that expiry three days ahead.
 * Callers change the public fields directly and must call Save for a change to outlast the
 * process.
 */
package com.ralmedor.calculatorandroid.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Lazily created singleton holding the user's settings and membership from the "UserInfo"
 * preferences.
 */
public class UserinfoHelper {

    private static UserinfoHelper instance;

    /**
     * When a key is absent, the defaults are an empty uuid, no membership, expiry 0, decmial -1,
     * every switch off and sound 0.
     */
    private UserinfoHelper(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        uuid = preferences.getString("uuid", "");
        vip = preferences.getBoolean("vip", false);
        advipdate = preferences.getLong("advipdate", 0);
        decmial = preferences.getInt("decmial", -1);
        showthousandth = preferences.getBoolean("showthousandth", false);
        showmagnitude = preferences.getBoolean("showmagnitude", false);
        kuohao = preferences.getBoolean("kuohao", false);
        baifenhao = preferences.getBoolean("baifenhao", false);
        shock = preferences.getBoolean("shock", false);
        sound = preferences.getInt("sound", 0);
    }

    /**
     * Synchronized so that two threads cannot both see null and build separate copies; the
     * preferences are read only with the first context passed.
     */
    public synchronized static UserinfoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new UserinfoHelper(context);
        }
        return instance;
    }

    /**
     * Writes every field at once with commit, which finishes the write before returning.
     */
    public static void Save(Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit();
            editor.putString("uuid", instance.uuid);
            editor.putBoolean("vip", instance.vip);
            editor.putLong("advipdate", instance.advipdate);
            editor.putInt("decmial", instance.decmial);
            editor.putBoolean("showthousandth", instance.showthousandth);
            editor.putBoolean("showmagnitude", instance.showmagnitude);
            editor.putBoolean("kuohao", instance.kuohao);
            editor.putBoolean("baifenhao", instance.baifenhao);
            editor.putBoolean("shock", instance.shock);
            editor.putInt("sound", instance.sound);
            editor.commit();
        } catch (Exception ex) {
        }
    }

    /**
     * A random id made on first use and kept from then on.
     */
    public static String GetUUid(Context context) {
        if (getInstance(context).uuid.equals("")) {
            getInstance(context).uuid = UUID.randomUUID().toString();
            Save(context);
        }
        return getInstance(context).uuid;
    }

    //付费会员
    public static boolean ispayvip(Context context) {
        return getInstance(context).vip;
    }

    //付费会员，或看广告获得、尚未过期的会员
    public static boolean isvip(Context context) {
        // The comparison is in seconds: with advipdate 1000, a clock at 999 s still counts as a
        // member and a clock at 1000 s does not, so the default 0 never counts.
        return ispayvip(context) || System.currentTimeMillis() / 1000 < getInstance(context).advipdate;
    }

    //获得3天会员资格
    public static void setadvip(Context context) {
        // 3 × 86400 = 259200 seconds, so the expiry is set to three days from now, replacing
        // whatever expiry was stored before.
        getInstance(context).advipdate = System.currentTimeMillis() / 1000 + 3 * 86400;
        Save(context);
    }

    public String uuid;
    //付费会员
    public boolean vip;
    //看广告获得的会员到期时间，秒
    public long advipdate;
    //小数位数，-1 不限制
    public int decmial;
    //千分位
    public boolean showthousandth;
    //数量级
    public boolean showmagnitude;
    public boolean kuohao;
    public boolean baifenhao;
    //按键震动
    public boolean shock;
    //按键声音 0 1 2
    public int sound;
}
