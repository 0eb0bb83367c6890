/*
 * Process-wide static ad placement IDs, plus mutable flags and counters shared across the app.
 * shipinCode chooses between the two video IDs from the huawei flag at call time.
 */
package com.ralmedor.calculatorandroid;

public class AdConfig {
    public static String tengxun_youlianghui_appid = "YOUR_TENGXUN_APP_ID";
    // 下拉列表
    public static String tengxun_xinxiliu = "YOUR_TENGXUN_FEED_POS_ID";
    // 底部banner
    public static String tengxun_bottom_line = "YOUR_TENGXUN_BANNER_POS_ID";
    // 插屏
    public static String tengxun_chapin = "YOUR_TENGXUN_INTERSTITIAL_POS_ID";
    // 激励视频
    public static String tx_jh_Video_posid = "YOUR_TENGXUN_VIDEO_POS_ID";
    //头条APPID
    public static String zijie_chanshanjia_appid = "YOUR_PANGLE_APP_ID";
    //头条插屏广告
    public static String zijie_chapin = "YOUR_PANGLE_INTERSTITIAL_ID";
    //头条激励视频
    public static String zijie_shipin = "YOUR_PANGLE_VIDEO_ID";
    //华为激励视频 代码
    public static String zijie_shipin_huawei = "YOUR_PANGLE_HUAWEI_VIDEO_ID";

    /**
     * Returns zijie_shipin_huawei when huawei is true and zijie_shipin otherwise, so set the flag
     * before asking for the ID.
     */
    public static String shipinCode(){
        if (huawei){
            return zijie_shipin_huawei;
        }else {
            return zijie_shipin;
        }
    }
    public static boolean is_vivo = false;

    public static boolean huawei = false;

    /**
     * This value and the next two start at zero and nothing in this class changes them.
     */
    public static long adChapingshowtime = 0;

    public static long closedate = 0;

    public static int openAdCount = 0;
}
