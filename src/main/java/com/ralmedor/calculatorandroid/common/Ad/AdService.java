/*
 * Picks which ad channel serves each ad type, keeps the channel settings in a lazily created
 * singleton, and reports ad events. The singleton starts from SharedPreferences, with AdConfig
 * values and 50 as defaults. LoadAdNet replaces its fields from a server reply, and Save writes
 * them back. getAdType reads the open and banner percentages from the singleton and draws one of
 * ten slots at random, with static state throttling the open ad. AddLog posts one event per call
 * and ignores the reply.
 */
package com.ralmedor.calculatorandroid.common.Ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralmedor.baselib.net.XXBaseNet;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.net.request.RequestParams;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class AdService {

    /**
     * Event states, sent as the adstate number by AddLog.
     */
    public static final  int AdState_show=1;
    public static final  int AdState_click=2;
    public static final  int AdState_error=3;

    /**
     * Ad types accepted by getAdType and AddLog.
     */
    public static final  int AdType_open=1;
    public static final  int AdType_banner=2;
    public static final  int AdType_video=3;

    /**
     * Channel results of getAdType; AdChannel_none means show no open ad, and AddLog sends an
     * empty channel name for it.
     */
    public  static  final  int AdChannel_none=0;
    public static  final  int AdChannel_tengxun_youlianghui=1;
    public static final  int AdChannel_zijie_chuanshanjia=2;

    /**
     * This static state is shared by every getAdType call in the process, not held per instance,
     * and it is not saved to SharedPreferences, so it starts over on each launch.
     */
    static  int tempnum=1;//开屏广告自增属性
    static boolean isopen=false;//开屏广告是否出现过
    static long closedate;//开屏广告关闭时间
    static  boolean preOpenAdIsSuccess=false;//优惠会是否预加载广告成功。
    static boolean TancentAdFlag;//腾讯优惠会广告flag

    /**
     * These fields mirror the SharedPreferences keys of the same names; tx_open_point and
     * tx_banner_point are the percent of draws that go to AdChannel_tengxun_youlianghui, and
     * servicedate is the millisecond time of the last accepted server reply, or 0 if there is
     * none.
     */
    public String tx_appid;
    public String zj_appid;
    public String tx_open_code;
    public String zj_open_code;
    public int tx_open_point;
    public String tx_banner_code;
    public String zj_banner_code;
    public int tx_banner_point;
    public String tx_video_code;
    public String zj_video_code;
    public int tx_video_point;
    public long servicedate;

    //获取广告渠道，p_ad_type为广告类型
    public static  int  getAdType(int p_ad_type,Context context){

        // Open and banner ads are drawn from a ten-slot table weighted by the stored point, video
        // always gets AdChannel_zijie_chuanshanjia, and any other type gets
        // AdChannel_tengxun_youlianghui.
        if(p_ad_type==AdService.AdType_open){
            //优惠会点位。穿山甲点位=1-优惠会点位
            boolean ispreOpenAd=isopen&&preOpenAdIsSuccess;
            // ispreOpenAd needs both an earlier open-ad choice in this process and a successful
            // preload; istimeto holds when closedate is 0 or at least 30000 ms have passed since
            // it.
            boolean istimeto=(closedate==0||System.currentTimeMillis()-closedate>=30*1000);
            boolean iShowOpenAd = ispreOpenAd&&istimeto;

            // No ad is returned only when ispreOpenAd holds, the 30-second gap is not over, and
            // tempnum is not a multiple of 6; for example, with tempnum 1, 1 % 6 = 1, so a close
            // 10 s ago yields AdChannel_none. Every other case resets tempnum to 1 and goes on to
            // the draw.
            if(ispreOpenAd&&(tempnum%6!=0)&&!iShowOpenAd){
                return AdChannel_none;
            }else {
                tempnum=1;
            }

            //列表中为加入的渠道，1为优惠会，0为穿山甲
            ArrayList<Integer> adlist=new ArrayList<>();
            // The default table alternates 0 and 1 for five ones out of ten, and a point value
            // that matches no switch case keeps it.
            adlist.add(0);
            adlist.add(1);
            adlist.add(0);
            adlist.add(1);
            adlist.add(0);
            adlist.add(1);
            adlist.add(0);
            adlist.add(1);
            adlist.add(0);
            adlist.add(1);
            // Each case from 0 to 100 in steps of 10 sets exactly point / 10 slots to 1, so the
            // point is the percent chance of channel 1; for example, 30 marks slots 3, 5 and 7 for
            // a 3-in-10 chance. Any other value, such as 25, leaves the default five ones and
            // behaves like 50.
            switch (AdService.getInstance(context).tx_open_point){
                case 0:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,0);
                    adlist.set(4,0);
                    adlist.set(5,0);
                    adlist.set(6,0);
                    adlist.set(7,0);
                    adlist.set(8,0);
                    adlist.set(9,0);
                    break;
                case 10:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,0);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,0);
                    adlist.set(8,0);
                    adlist.set(9,0);
                    break;
                case 20:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,0);
                    adlist.set(8,0);
                    adlist.set(9,0);
                    break;
                case 30:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,0);
                    adlist.set(9,0);
                    break;
                case 40:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,0);
                    adlist.set(9,1);
                    break;

                case 50:
                    adlist.set(0,0);
                    adlist.set(1,1);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,0);
                    adlist.set(9,1);
                    break;

                case 60:
                    adlist.set(0,0);
                    adlist.set(1,1);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
                case 70:
                    adlist.set(0,1);
                    adlist.set(1,1);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
                case 80:
                    adlist.set(0,1);
                    adlist.set(1,1);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,1);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
                case 90:
                    adlist.set(0,1);
                    adlist.set(1,1);
                    adlist.set(2,1);
                    adlist.set(3,1);
                    adlist.set(4,1);
                    adlist.set(5,0);
                    adlist.set(6,1);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
                case 100:
                    adlist.set(0,1);
                    adlist.set(1,1);
                    adlist.set(2,1);
                    adlist.set(3,1);
                    adlist.set(4,1);
                    adlist.set(5,1);
                    adlist.set(6,1);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
            }

            //重置预加载结果
            preOpenAdIsSuccess=false;

            //腾讯优惠会随机数
            int index=(int)(Math.random() * 10);
            // preOpenAdIsSuccess is cleared just before the draw, so the throttle needs a fresh
            // successful preload each time; Math.random() is below 1, so index runs from 0 to 9
            // and each slot is equally likely.
            if(adlist.get(index)==1) {
                TancentAdFlag=true;
                // Both outcomes of the draw set isopen, and it stays true for the rest of the
                // process, so every later open-ad call checks the throttle; TancentAdFlag records
                // whether channel 1 won.
                if(isopen){
                    return AdChannel_tengxun_youlianghui;
                }
                isopen=true;
                return AdChannel_tengxun_youlianghui;
            }else {
                // Setting TancentAdFlag to false here keeps it matching the latest open-ad draw.
                isopen=true;
                TancentAdFlag=false;
                return AdChannel_zijie_chuanshanjia;
            }
        }

        else if(p_ad_type==AdType_banner){
            //腾讯优惠会点位。穿山甲点位=1-优惠会点位
            ArrayList<Integer> adlist=new ArrayList<>();
            // Banner ads use the same ten-slot table, driven by tx_banner_point, without the
            // throttle and without touching any static state.
            adlist.add(0);
            adlist.add(1);
            adlist.add(0);
            adlist.add(1);
            adlist.add(0);
            adlist.add(1);
            adlist.add(0);
            adlist.add(1);
            adlist.add(0);
            adlist.add(1);
            switch (AdService.getInstance(context).tx_banner_point){
                case 0:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,0);
                    adlist.set(4,0);
                    adlist.set(5,0);
                    adlist.set(6,0);
                    adlist.set(7,0);
                    adlist.set(8,0);
                    adlist.set(9,0);
                    break;
                case 10:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,0);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,0);
                    adlist.set(8,0);
                    adlist.set(9,0);
                    break;
                case 20:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,0);
                    adlist.set(8,0);
                    adlist.set(9,0);
                    break;
                case 30:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,0);
                    adlist.set(9,0);
                    break;
                case 40:
                    adlist.set(0,0);
                    adlist.set(1,0);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,0);
                    adlist.set(9,1);
                    break;

                case 50:
                    adlist.set(0,0);
                    adlist.set(1,1);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,0);
                    adlist.set(9,1);
                    break;

                case 60:
                    adlist.set(0,0);
                    adlist.set(1,1);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
                case 70:
                    adlist.set(0,1);
                    adlist.set(1,1);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,0);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
                case 80:
                    adlist.set(0,1);
                    adlist.set(1,1);
                    adlist.set(2,0);
                    adlist.set(3,1);
                    adlist.set(4,1);
                    adlist.set(5,1);
                    adlist.set(6,0);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
                case 90:
                    adlist.set(0,1);
                    adlist.set(1,1);
                    adlist.set(2,1);
                    adlist.set(3,1);
                    adlist.set(4,1);
                    adlist.set(5,0);
                    adlist.set(6,1);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
                case 100:
                    adlist.set(0,1);
                    adlist.set(1,1);
                    adlist.set(2,1);
                    adlist.set(3,1);
                    adlist.set(4,1);
                    adlist.set(5,1);
                    adlist.set(6,1);
                    adlist.set(7,1);
                    adlist.set(8,1);
                    adlist.set(9,1);
                    break;
            }

            //优惠惠随机数
            int index=(int)(Math.random() * 10);
            // The draw works as for open ads: index runs from 0 to 9, and a slot holding 1 picks
            // channel 1.
            if(adlist.get(index)==1){
                return AdChannel_tengxun_youlianghui;
            }else {
                return AdChannel_zijie_chuanshanjia;
            }
        }
        //视频广告，采用穿山甲
        else if(p_ad_type==AdType_video){
            // Video always goes to this channel; tx_video_point is not read here.
            return  AdChannel_zijie_chuanshanjia;
        }
        // Any unknown type number falls through to channel 1.
        return  AdChannel_tengxun_youlianghui;
    }

    //从服务器加载广告配置
    public static  void  LoadAdNet(final  Context context){
        // timesub is the seconds since the last accepted reply, or 1 when servicedate is 0, so a
        // fresh install always fetches. Integer division means a reply stored 500 ms ago gives 0
        // and skips the request, while one stored 1.2 s ago gives 1 and fetches again.
        long servicedate=AdService.getInstance(context).servicedate;
        long timesub= (servicedate!=0?(System.currentTimeMillis() - servicedate) / 1000:1);
        if(timesub>=1) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("apptype", "calculator");
            requestParams.put("appdevice", "android");
            XXBaseNet.postRequest("https://www.ad-service.example/Ad/AdInfo", requestParams, null, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    // The reply is cast to a JSONObject that is expected to carry a boolean Status
                    // and a Data object.
                    JSONObject jsonObject = (JSONObject) responseObj;
                    try {
                        // Only a true Status updates anything. If a key is missing, the JSON
                        // getter throws; fields set before it keep their new values in memory, but
                        // servicedate and Save are skipped, so the stored copy stays unchanged.
                        if (jsonObject.getBoolean("Status")) {
                            JSONObject dataobj = jsonObject.getJSONObject("Data");
                            // getInstance is called for each field but returns the same object,
                            // since the singleton already exists by now.
                            AdService.getInstance(context).tx_appid = dataobj.getString("tx_appid");
                            AdService.getInstance(context).zj_appid = dataobj.getString("zj_appid");
                            AdService.getInstance(context).tx_open_code = dataobj.getString("tx_open_code");
                            AdService.getInstance(context).zj_open_code = dataobj.getString("zj_open_code");
                            AdService.getInstance(context).tx_open_point = dataobj.getInt("tx_open_point");
                            AdService.getInstance(context).tx_banner_code = dataobj.getString("tx_banner_code");
                            AdService.getInstance(context).zj_banner_code = dataobj.getString("zj_banner_code");
                            AdService.getInstance(context).tx_banner_point = dataobj.getInt("tx_banner_point");
                            AdService.getInstance(context).tx_video_code = dataobj.getString("tx_video_code");
                            AdService.getInstance(context).zj_video_code = dataobj.getString("zj_video_code");
                            AdService.getInstance(context).tx_video_point = dataobj.getInt("tx_video_point");
                            // This stamp is the local receive time that the next LoadAdNet
                            // compares against.
                            AdService.getInstance(context).servicedate = System.currentTimeMillis();
                            AdService.Save(context);
                        }
                    } catch (Exception e) {

                    }
                }

                // A failed request changes nothing, so the previous settings or the defaults stay
                // in use.
                @Override
                public void onFailure(Object reasonObj) {

                }
            });
        }
    }

    /**
     * Formats a millisecond epoch time as yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    public static  String stampToDate(long time){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdService instance;

    private AdService(Context context) {
        // Reads the same private preferences file that Save writes; missing keys fall back to
        // AdConfig, 50 for each point and 0 for servicedate, so a first run splits open and banner
        // draws evenly.
        SharedPreferences sharedPrefs = context.getSharedPreferences("AdService", Context.MODE_PRIVATE);
        this.tx_appid=sharedPrefs.getString("tx_appid", AdConfig.tx_appid);
        this.zj_appid=sharedPrefs.getString("zj_appid", AdConfig.zj_appid);
        this.tx_open_code=sharedPrefs.getString("tx_open_code", AdConfig.tx_open_code);
        this.zj_open_code=sharedPrefs.getString("zj_open_code", AdConfig.zj_open_code);
        this.tx_open_point=sharedPrefs.getInt("tx_open_point", 50);
        this.tx_banner_code=sharedPrefs.getString("tx_banner_code", AdConfig.tx_banner_code);
        this.zj_banner_code=sharedPrefs.getString("zj_banner_code", AdConfig.zj_banner_code);
        this.tx_banner_point=sharedPrefs.getInt("tx_banner_point", 50);
        this.tx_video_code=sharedPrefs.getString("tx_video_code", AdConfig.tx_video_code);
        this.zj_video_code=sharedPrefs.getString("zj_video_code",AdConfig.zj_video_code);
        this.tx_video_point=sharedPrefs.getInt("tx_video_point", 50);
        this.servicedate=sharedPrefs.getLong("servicedate", 0);
    }

    /**
     * synchronized so two threads cannot both build the instance; the context is used only on the
     * first call, and later calls ignore it.
     */
    public static synchronized AdService getInstance(Context context){
        if (instance == null) {
            instance = new AdService(context);
        }
        return instance;
    }

    //保存
    public static  void Save(Context context){
        // Save reads instance directly, so getInstance must have run first; otherwise the
        // resulting NullPointerException is caught and nothing is saved.
        try {
            SharedPreferences sharedPrefs = context.getSharedPreferences("AdService", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("tx_appid",instance.tx_appid);
            editor.putString("zj_appid",instance.zj_appid);
            editor.putString("tx_open_code",instance.tx_open_code);
            editor.putString("zj_open_code", instance.zj_open_code);
            editor.putInt("tx_open_point",instance.tx_open_point);
            editor.putString("tx_banner_code", instance.tx_banner_code);
            editor.putString("zj_banner_code", instance.zj_banner_code);
            editor.putInt("tx_banner_point",instance.tx_banner_point);
            editor.putString("tx_video_code", instance.tx_video_code);
            editor.putString("zj_video_code", instance.zj_video_code);
            editor.putInt("tx_video_point",instance.tx_video_point);
            editor.putLong("servicedate",instance.servicedate);
            // commit writes to storage synchronously on the calling thread.
            editor.commit();
        } catch (Exception e) {

        }
    }

    /**
     * Reports one ad event: the channel and type constants become names, unknown values become
     * empty strings, and the state is sent as its decimal number.
     */
    public static  void AddLog(String p_adcode,int p_adchannel,int p_ad_type,int p_ad_state,final Context context){
        String p_cannel="";
        if (p_adchannel==AdChannel_tengxun_youlianghui){
            p_cannel="tengxun";
        }
        else if (p_adchannel==AdChannel_zijie_chuanshanjia){
            p_cannel="zijie";
        }

        String p_adtype="";
        if(p_ad_type==AdType_open){
            p_adtype="open";
        }
        else if(p_ad_type==AdType_banner){
            p_adtype="banner";
        }
        else if(p_ad_type==AdType_video){
            p_adtype="video";
        }
        RequestParams requestParams=new RequestParams();
        requestParams.put("cannel",p_cannel);
        requestParams.put("apptype","calculator");
        requestParams.put("device","android");
        requestParams.put("adtype",p_adtype);
        requestParams.put("adstate",p_ad_state+"");
        // The same device id fills both memberid and appuid.
        String _uuid= UserinfoHelper.GetUUid(context);
        requestParams.put("memberid",_uuid);
        requestParams.put("appuid",_uuid);
        requestParams.put("adcode",p_adcode);
        // The reply and any failure are ignored, so logging never affects the caller's flow.
        XXBaseNet.postRequest("https://www.ad-service.example/Ad/AddLog", requestParams, null, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }
}
