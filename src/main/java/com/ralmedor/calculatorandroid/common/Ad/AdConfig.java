/*
 * Holds fallback app ids and ad codes for each channel, which AdService uses as defaults when
 * nothing is stored yet.
 */
package com.ralmedor.calculatorandroid.common.Ad;

public class AdConfig {

    public static String tx_appid="TX_APP_ID";
    public static String tx_open_code="TX_OPEN_CODE";
    public static String tx_banner_code="TX_BANNER_CODE";
    public static String tx_video_code="";

    public static String zj_appid="ZJ_APP_ID";
    public static String zj_open_code="ZJ_OPEN_CODE";
    public static String zj_banner_code="ZJ_BANNER_CODE";
    public static String zj_video_code="ZJ_VIDEO_CODE";
}
