/*
 * A calculator screen that builds an expression string from key presses, evaluates it with
 * CalculatorTools when "=" is pressed, and keeps each successful calculation as a row in the
 * tempinfodetail table, shown in a RecyclerView anchored to the bottom. Two fields are shared by
 * every key handler: formulastring, the raw expression, and flagclear, which marks a reset or
 * finished value so certain keys start over. Each handler redraws inputlabel with thousand
 * separators and then scrolls it to the last line. Tapping a history row opens a bottom sheet that
 * can delete, copy, reuse or convert that row, and the clear tool moves the whole history into the
 * lajiinfo tables. onResume reloads the history, restarts the screen after a theme change, asks
 * for consent until it is accepted, and, when ads are enabled, shows a VIP dialog and loads an
 * interstitial that falls back to a full-screen video.
 */
package com.ralmedor.calculatorandroid.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.jaeger.library.StatusBarUtil;
import com.littlexiu.lib_shop.view.ShopActivity;
import com.mob.MobSDK;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.calculatorandroid.AdConfig;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.ajaxrequest.XXConfig;
import com.ralmedor.calculatorandroid.data.Database_laji_Helper;
import com.ralmedor.calculatorandroid.data.Database_laji_data_Helper;
import com.ralmedor.calculatorandroid.data.Database_temp_data_Helper;
import com.ralmedor.calculatorandroid.data.ThemeHelper;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.event.AdEvent;
import com.ralmedor.calculatorandroid.page.Adapter.ListInfoMainAdapter;
import com.ralmedor.calculatorandroid.page.login.LoginActivity;
import com.ralmedor.calculatorandroid.page.mine.MineSetActivity;
import com.ralmedor.calculatorandroid.page.mine.MineThemeActivity;
import com.ralmedor.calculatorandroid.page.mine.vip.VipDialog;
import com.ralmedor.calculatorandroid.page.modules.FileInfoModel;
import com.ralmedor.calculatorandroid.page.vip.VipActivity;
import com.ralmedor.calculatorandroid.token.LXSaveVip;
import com.ralmedor.calculatorandroid.token.XXToken;
import com.ralmedor.calculatorandroid.utils.CalculatorTools;
import com.ralmedor.calculatorandroid.utils.amountUtils;
import com.ralmedor.calculatorandroid.utils.stringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements View.OnClickListener so a single onClick handles every key and most tools, and
 * UnifiedInterstitialADListener so the interstitial's load, render and click callbacks arrive on
 * this activity.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, UnifiedInterstitialADListener {
    /**
     * Keypad buttons, all routed to onClick. Digits 1-9 share numclick, while 0, the dot,
     * brackets, percent and each operator have their own handlers.
     */
    private Button btnC, btnKuo, btnChu, btnChen, btn7, btn8, btn9, btn4, btn5, btn6, btn1, btn2, btn3, btn0, btnDian, btnPer, btnJian, btnJia, btnDeng;
    private RelativeLayout btndel;
    private LinearLayout toolcar,tooltheme;
    private LinearLayout toolsum;
    private LinearLayout toolclear;
    private LinearLayout toolset,toolvip;
    private TextView inputlabel;
    private LinearLayoutManager linearLayoutManager;
    /**
     * History rows in ascending id order, shared with adapter. After initData, onResume, goClear
     * and the delete action clear and refill this same list in place. gobtnDeng relies on its last
     * element holding the largest id.
     */
    private ArrayList<FileInfoModel> filelist;
    private RecyclerView recyclerview;
    private ListInfoMainAdapter adapter;
    /**
     * Opens this screen from any Context with a plain intent; this class reads no extras.
     */
    public static void start(Context activity){
        Intent intent=new Intent(activity,MainActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Bottom sheet built by BottomDialog for one history row. A new sheet is built on every tap,
     * and the sheet actions dismiss it and set this field to null.
     */
    private Dialog dialog;
    private View inflate;
    private TextView btnCancel, txtcopyall, txtdelete,txttoup,txtresult,txtcopy;
    private Context context;
    private Activity activity;
    private VipDialog vipdialog;
    private UnifiedInterstitialAD iad;
    /**
     * Theme name applied in onCreate. onResume compares it with the stored theme name and restarts
     * the activity when they differ, which is how a theme chosen elsewhere takes effect.
     */
    private String theme="";
    /**
     * Unregistering lets EventBus drop its reference to this activity, so no event reaches a
     * destroyed screen. The interstitial and the VIP dialog with its countdown end with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑
        if (iad != null) iad.destroy();
        if (vipdialog != null) vipdialog.dismiss();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);//订阅
        theme=ThemeHelper.getInstance(this).themename;
        // Must run before setContentView, because setTheme only affects views inflated after it.
        loadtheme();
        StatusBarUtil.setTransparent(this);//设置状态栏透明
        StatusBarUtil.setLightMode(this);
        context=MainActivity.this;
        activity=MainActivity.this;
        setContentView(R.layout.activity_main);
        // Looked up before initView and initData, because initData attaches the layout manager and
        // adapter to it.
        recyclerview=findViewById(R.id.recyclerview);
        initView();
        initData();
    }
    /**
     * Maps the stored theme name to the style of the same name. A name that matches no case leaves
     * the current theme unchanged. It also refreshes the theme field that onResume compares
     * against.
     */
    public void loadtheme(){
        theme=ThemeHelper.getInstance(this).themename;
        switch(theme){
            case "themedefaultsquare":
                this.setTheme(R.style.themedefaultsquare);
                break;
            case "themedefaultradius":
                this.setTheme(R.style.themedefaultradius);
                break;
            case "themeblacksquare":
                this.setTheme(R.style.themeblacksquare);
                break;
            case "themeblackradius":
                this.setTheme(R.style.themeblackradius);
                break;
            case "themeorangesquare":
                this.setTheme(R.style.themeorangesquare);
                break;
            case "themeorangeradius":
                this.setTheme(R.style.themeorangeradius);
                break;
            case "themeredsquare":
                this.setTheme(R.style.themeredsquare);
                break;
            case "themeredradius":
                this.setTheme(R.style.themeredradius);
                break;
            case "themevioletsquare":
                this.setTheme(R.style.themevioletsquare);
                break;
            case "themevioletradius":
                this.setTheme(R.style.themevioletradius);
                break;
            case "themeblueradius":
                this.setTheme(R.style.themeblueradius);
                break;
            case "themebluesquare":
                this.setTheme(R.style.themebluesquare);
                break;
            case "themepinkradius":
                this.setTheme(R.style.themepinkradius);
                break;
            case "themepinksquare":
                this.setTheme(R.style.themepinksquare);
                break;
            case "themelightradius":
                this.setTheme(R.style.themelightradius);
                break;
            case "themelightsquare":
                this.setTheme(R.style.themelightsquare);
                break;
            case "themecyanradius":
                this.setTheme(R.style.themecyanradius);
                break;
            case "themecyansquare":
                this.setTheme(R.style.themecyansquare);
                break;
            case "themegrayradius":
                this.setTheme(R.style.themegrayradius);
                break;
            case "themegraysquare":
                this.setTheme(R.style.themegraysquare);
                break;
            case "themegreenradius":
                this.setTheme(R.style.themegreenradius);
                break;
            case "themegreensquare":
                this.setTheme(R.style.themegreensquare);
                break;
            case "themeyellowradius":
                this.setTheme(R.style.themeyellowradius);
                break;
            case "themeyellowsquare":
                this.setTheme(R.style.themeyellowsquare);
                break;
            case "themegoldradius":
                this.setTheme(R.style.themegoldradius);
                break;
            case "themegoldsquare":
                this.setTheme(R.style.themegoldsquare);
                break;
            case "themeblackgoldradius":
                this.setTheme(R.style.themeblackgoldradius);
                break;
            case "themeblackgoldsquare":
                this.setTheme(R.style.themeblackgoldsquare);
                break;
        }
    }
    /**
     * Builds the history list from tempinfodetail and wires the RecyclerView. This runs once, from
     * onCreate; onResume later refills the same list, so the adapter built here stays in use.
     */
    private void initData() {
        SQLiteDatabase db_temp=new Database_temp_data_Helper(this).getReadableDatabase();
        // Rows come back in ascending id order, so the newest calculation ends up last, which is
        // where gobtnDeng appends new rows.
        Cursor cursor_temp=db_temp.query("tempinfodetail",new String[]{"id","info","formula","result"},null,null,null,null,"id asc",null);
        ArrayList<FileInfoModel> listnews=new ArrayList<>();
        while(cursor_temp.moveToNext()){
            int id=cursor_temp.getInt(cursor_temp.getColumnIndex("id"));
            String info=cursor_temp.getString(cursor_temp.getColumnIndex("info"));
            String formula=cursor_temp.getString(cursor_temp.getColumnIndex("formula"));
            String result=cursor_temp.getString(cursor_temp.getColumnIndex("result"));

            FileInfoModel fileInfoModel=new FileInfoModel();
            fileInfoModel.id=id;
            fileInfoModel.info=info;
            fileInfoModel.formula=formula;
            fileInfoModel.result=result;
            listnews.add(fileInfoModel);
        }

        cursor_temp.close();
        filelist=listnews;
        linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end keeps the last, newest rows in view when the list is first shown.
        linearLayoutManager.setStackFromEnd(true);
        adapter=new ListInfoMainAdapter(context,filelist);
        // Tap and long press both open the same action sheet for the row at that adapter position.
        adapter.setOnItemClickListener(new ListInfoMainAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {

                    BottomDialog(pos);
            }
        });
        adapter.setOnItemLongClickListener(new ListInfoMainAdapter.OnItemLongClickListener() {
            @Override
            public void onClick(int pos) {
                BottomDialog(pos);
            }
        });
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Binds the display and every key and tool to this activity's onClick; only the shop tool uses
     * its own lambda.
     */
    private void initView() {
        inputlabel = findViewById(R.id.inputlabel);
        // Lets the display scroll when a long formula wraps past its height. The runnables posted
        // by the key handlers rely on this to scroll to the last line.
        inputlabel.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Shows "0", the initial value of the formulastring field, which is set before onCreate
        // runs.
        inputlabel.setText(formulastring);
        btnC = findViewById(R.id.btnC);
        btnC.setOnClickListener(this);
        btnKuo = findViewById(R.id.btnKuo);
        btnKuo.setOnClickListener(this);
        btnChu = findViewById(R.id.btnChu);
        btnChu.setOnClickListener(this);
        btnChen = findViewById(R.id.btnChen);
        btnChen.setOnClickListener(this);
        btn7 = findViewById(R.id.btn7);
        btn7.setOnClickListener(this);
        btn8 = findViewById(R.id.btn8);
        btn8.setOnClickListener(this);
        btn9 = findViewById(R.id.btn9);
        btn9.setOnClickListener(this);
        btn4 = findViewById(R.id.btn4);
        btn4.setOnClickListener(this);
        btn5 = findViewById(R.id.btn5);
        btn5.setOnClickListener(this);
        btn6 = findViewById(R.id.btn6);
        btn6.setOnClickListener(this);
        btn1 = findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        btn2 = findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        btn3 = findViewById(R.id.btn3);
        btn3.setOnClickListener(this);
        btn0 = findViewById(R.id.btn0);
        btn0.setOnClickListener(this);
        btnDian = findViewById(R.id.btnDian);
        btnDian.setOnClickListener(this);
        btnPer = findViewById(R.id.btnPer);
        btnPer.setOnClickListener(this);
        btnJian = findViewById(R.id.btnJian);
        btnJian.setOnClickListener(this);
        btnJia = findViewById(R.id.btnJia);
        btnJia.setOnClickListener(this);
        btnDeng = findViewById(R.id.btnDeng);
        btnDeng.setOnClickListener(this);
        btndel=findViewById(R.id.btndel);
        btndel.setOnClickListener(this);

        toolvip = findViewById(R.id.toolvip);
        toolvip.setOnClickListener(this);
        toolcar = findViewById(R.id.toolcar);
        toolcar.setOnClickListener(v -> {
            ShopActivity.start(context);
        });
        tooltheme = findViewById(R.id.tooltheme);
        tooltheme.setOnClickListener(this);
        toolsum = findViewById(R.id.toolsum);
        toolsum.setOnClickListener(this);
        toolclear = findViewById(R.id.toolclear);
        toolclear.setOnClickListener(this);
        toolset = findViewById(R.id.toolset);
        toolset.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Hides the VIP tool for paying VIP users. Repeating the check on each resume lets a
        // purchase take effect when the user returns.
        if(UserinfoHelper.ispayvip(context)){
            toolvip.setVisibility(View.GONE);
        }else{
            toolvip.setVisibility(View.VISIBLE);
        }
        // A mismatch means the stored theme no longer matches the one applied. freshView starts a
        // new instance, which applies the stored theme in onCreate.
        if(!theme.equals(ThemeHelper.getInstance(this).themename)){
            freshView();
        }
        // Reloads history from the table on every resume, so the list matches the table whenever
        // the screen returns.
        SQLiteDatabase db_temp=new Database_temp_data_Helper(this).getReadableDatabase();
        Cursor cursor_temp=db_temp.query("tempinfodetail",new String[]{"id","info","formula","result"},null,null,null,null,"id asc",null);
       ArrayList<FileInfoModel> listnews=new ArrayList<>();
        while(cursor_temp.moveToNext()){
            int id=cursor_temp.getInt(cursor_temp.getColumnIndex("id"));
            String info=cursor_temp.getString(cursor_temp.getColumnIndex("info"));
            String formula=cursor_temp.getString(cursor_temp.getColumnIndex("formula"));
            String result=cursor_temp.getString(cursor_temp.getColumnIndex("result"));
            FileInfoModel fileInfoModel=new FileInfoModel();
            fileInfoModel.id=id;
            fileInfoModel.info=info;
            fileInfoModel.formula=formula;
            fileInfoModel.result=result;
            listnews.add(fileInfoModel);
        }
        cursor_temp.close();
        db_temp.close();
        // Clearing and refilling the existing list, rather than assigning a new one, keeps
        // filelist the same object the adapter was built with.
        filelist.clear();
        filelist.addAll(listnews);
        adapter.SetData(filelist);
        adapter.notifyDataSetChanged();

        // The consent dialog returns on every resume until it is accepted. openLimitDialog's own
        // null check stops a second copy from stacking while one is open.
        if(!XXConfig.getInstance(context).islimit){
            //弹出隐私协议
            openLimitDialog();
        }

        // The VIP promotion only runs when ads are enabled for this user.
        if(XXToken.isshowad(context)){
            String vipDateStr=LXSaveVip.getVipTime(context);
            Boolean isadvip=false;
            // An empty saved time means no showing has been recorded, so the dialog is due at
            // once.
            if(vipDateStr.equals("")){
                isadvip=true;
            }else{
                long timenow = System.currentTimeMillis() / 1000;
                // Times are in seconds, and 604800 is seven days. Example: saved 1000000, now
                // 1604801 gives 604801, which is over the limit, so the dialog shows; a difference
                // of exactly 604800 does not.
                if(timenow-Long.parseLong(vipDateStr)>604800){
                    isadvip=true;
                }
            }
            // isloadvip allows one showing per activity instance, so resuming the same instance
            // never shows the dialog again, even when the time check still passes.
            if(isadvip&&(!isloadvip)){
                isloadvip=true;
                // The old dialog's timer is cancelled before it is dismissed, so its countdown
                // stops when a replacement appears.
                if(this.vipdialog!=null){
                    this.vipdialog.timer.cancel();
                    this.vipdialog.dismiss();
                    this.vipdialog=null;
                }
                this.vipdialog=new VipDialog(context);
                this.vipdialog.show();
                // Saving the time right after showing starts the next seven-day window from this
                // showing, whatever the user then does.
                LXSaveVip.setVipTime(context);
                this.vipdialog.setOnItemClickListener(new VipDialog.onClickListener() {
                    @Override
                    public void onCancel() {
                        if(vipdialog!=null){
                            vipdialog.timer.cancel();
                            vipdialog.dismiss();
                            vipdialog=null;
                        }
                    }
                });
            }
        }

        // isloadad makes resume-driven ad loading happen once per instance. Later loads come only
        // from AdEvent, through onEventMainThread.
        if(!isloadad){
            isloadad=true;
            if(XXToken.isshowad(context)){
                load_ad();
            }
        }
    }

    /**
     * Restarts the screen in a fresh task. CLEAR_TASK together with NEW_TASK removes the task's
     * existing activities, this one included, and the new instance reapplies the theme in
     * onCreate.
     */
    private void freshView(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }
    /**
     * True when the display holds a reset or finished value: at startup, after C, after a result
     * from "=", or after deleting down to one character. While it is true, the next digit, 0 or
     * bracket replaces the formula, and dot, percent and minus append to the shown value. Most
     * editing keys set it back to false.
     */
    boolean flagclear = true;
    /**
     * Raw expression being typed, with × and ÷ as the operator symbols. The display shows it
     * through stringUtils.Thousand, but all editing works on this unformatted string.
     */
    String formulastring="0";
    /**
     * Dispatches by view id: keys go to their handlers, and tools open other screens or act on the
     * history.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnPer:
                gobtnPercent();
                break;
            case R.id.btn9:
                numclick("9");
                break;
            case R.id.btn8:
                numclick("8");
                break;
            case R.id.btn7:
                numclick("7");
                break;
            case R.id.btnChen:
                gobtnChen();
                break;
            case R.id.btn6:
                numclick("6");
                break;
            case R.id.btn5:
                numclick("5");
                break;
            case R.id.btn4:
                numclick("4");
                break;
            case R.id.btnJian:
                gobtnJian();
                break;
            case R.id.btn3:
                numclick("3");
                break;
            case R.id.btn2:
                numclick("2");
                break;
            case R.id.btn1:
                numclick("1");
                break;
            case R.id.btnJia:
                gobtnJia();
                break;
            case R.id.btn0:
                gobtn0();
                break;
            case R.id.btnDian:
                gobtnDian();
                break;
            case R.id.btndel:
                gobtnDel();
                break;
            case R.id.btnDeng:
                gobtnDeng();
                break;
            case R.id.btnC:
                gobtnC();
                break;
            case R.id.btnChu:
                gobtnChu();
                break;
            case R.id.btnKuo:
                    gobtnKuo();
                break;
            case R.id.tooltheme:
                MineThemeActivity.start(this);
                break;
            case R.id.toolsum:
                gosum();
                break;
            case R.id.toolvip:
                // When this AdConfig flag is set, a user who is not logged in goes to
                // LoginActivity first. Otherwise VipActivity opens directly.
                if(AdConfig.is_vivo){
                    if(!XXToken.isLogin(context)){
                        LoginActivity.start(context);
                    }else{
                        VipActivity.start(context);
                    }
                }else{
                    VipActivity.start(context);
                }

                break;
            case R.id.toolclear:
                goClear();
                break;
            case R.id.toolset:
                MineSetActivity.start(this);
                break;
            default:

                break;
        }
    }

    /**
     * Sums the whole history. Each result is formatted by decimalString with the decimal setting
     * and joined with "+", so three rows give r1+r2+r3. The sum is shown and evaluated by
     * gobtnDeng, which stores it as a new history row.
     */
    public void gosum(){
        if(filelist.size()>0){
            String str="";
            for(int i=0;i<filelist.size();i++){
                String result=stringUtils.decimalString(filelist.get(i).result, UserinfoHelper.getInstance(context).decmial);
                str+=result;
                if(i!=filelist.size()-1){
                    str+="+";
                }
            }
            if(str.equals("")){
                inputlabel.setText("0");
                flagclear=true;
            }else{
                formulastring=str;
                // flagclear must be false before gobtnDeng is called, because gobtnDeng does
                // nothing while it is set.
                flagclear=false;
                inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
                gobtnDeng();
            }
        }else{
            // An empty history only shows a short toast and leaves the formula untouched.
            Toast.makeText(context,"无数据",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Appends a digit 1-9 while keeping numbers well formed. With flagclear set, or when the
     * formula is just "0", the digit replaces the formula, so "0" then 5 gives "5". After "%" or
     * ")" the key is ignored, so no digit directly follows them.
     */
    public void numclick(String str){
        showmusic(str);
        if(flagclear){
            formulastring=str;
        }else{
            if(formulastring.equals("0")){
                formulastring=str;
            }else{
                String lastchar=stringUtils.lastChar(formulastring);
                switch(lastchar){
                    case "%":
                    case ")":
                        break;
                    default:
                        // When tempstr has no dot and parses to zero, the trailing "0" is replaced
                        // by the digit rather than followed by it. A zero in a decimal, where
                        // tempstr contains a dot, is kept.
                        if(lastchar.equals("0")){

                            // tempstr is formulastring after lastindexOfstr is applied for each
                            // operator and bracket in turn. Because the last character here is
                            // "0", it is never empty when parsed.
                            String tempstr=stringUtils.lastindexOfstr(formulastring,"+");
                            tempstr=stringUtils.lastindexOfstr(tempstr,"-");
                            tempstr=stringUtils.lastindexOfstr(tempstr,"×");
                            tempstr=stringUtils.lastindexOfstr(tempstr,"÷");
                            tempstr=stringUtils.lastindexOfstr(tempstr,"(");
                            tempstr=stringUtils.lastindexOfstr(tempstr,")");
                            // drop a leading zero of the current number before appending a digit
                            if(stringUtils.charcount(tempstr,".")==0&&Double.parseDouble(tempstr)==0){
                                formulastring=formulastring.substring(0,formulastring.length()-1);
                            }
                            formulastring+=(str);
                        }else{
                            formulastring+=(str);
                        }
                        break;
                }
            }
        }
        // Redraws with thousand separators according to the showthousandth setting; formulastring
        // itself stays unformatted.
        inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
        // Posted so the scroll is worked out after the view has taken in the new text.
        inputlabel.post(new Runnable() {
            @Override
            public void run() {
                // y is how far the bottom of the last line lies below the visible height. With
                // text 300 px tall in a 200 px view, y is 100 and the view scrolls to show the
                // last line. When the text fits, y is zero or negative and the view goes back to
                // the top.
                int y=inputlabel.getLayout().getLineTop(inputlabel.getLineCount())-inputlabel.getHeight();
                if(y>0){
                    inputlabel.scrollTo(0, y);
                }else{
                    inputlabel.scrollTo(0, 0);
                }
            }
        });
        flagclear=false;
    }

    /**
     * Returns false for "%" or ")", the two endings after which numclick ignores digits, and true
     * for any other string.
     */
    public boolean NumFlag(String str){
        boolean returnflag=true;
       switch(str){
           case "%":
           case ")":
                returnflag=false;
               break;
       }
       return returnflag;
    }

    /**
     * Returns false for an operator, "(" or ".". The operator keys append only when this returns
     * true, so an operator can follow a digit, "%" or ")" but never replaces or stacks on another
     * one: "3+" then × stays "3+".
     */
    public boolean SymbolFlag(String str){
        boolean returnflag=true;
        switch(str){
            case "+":
            case "-":
            case "×":
            case "÷":
            case "(":
            case ".":
                returnflag=false;
                break;
        }
        return returnflag;
    }

    /**
     * Resets only the expression and flagclear; the history list and its table are untouched.
     */
    public void gobtnC() {
        showmusic("c");
        flagclear = true;
        formulastring = "0";
        inputlabel.setText(formulastring);
    }

    /**
     * Appends ÷ when SymbolFlag allows it. flagclear is cleared even when nothing is appended, and
     * after "=" a result such as "12" continues as "12÷".
     */
    public void gobtnChu() {
        showmusic("chu");
        if(formulastring.equals("")){
            formulastring="0";
        }

        String lastchar=stringUtils.lastChar(formulastring);
        if(SymbolFlag(lastchar)){
            formulastring+="÷";
            inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
            inputlabel.post(new Runnable() {
                @Override
                public void run() {
                    int y=inputlabel.getLayout().getLineTop(inputlabel.getLineCount())-inputlabel.getHeight();
                    if(y>0){
                        inputlabel.scrollTo(0, y);
                    }else{
                        inputlabel.scrollTo(0, 0);
                    }
                }
            });
        }

        flagclear = false;
    }

    /**
     * Follows the same rules as gobtnChu, but appends ×.
     */
    public void gobtnChen() {
        showmusic("chen");
        if(formulastring.equals("")){
            formulastring="0";
        }
        String lastchar=stringUtils.lastChar(formulastring);
        if(SymbolFlag(lastchar)){
            formulastring+="×";
            inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
            inputlabel.post(new Runnable() {
                @Override
                public void run() {
                    int y=inputlabel.getLayout().getLineTop(inputlabel.getLineCount())-inputlabel.getHeight();
                    if(y>0){
                        inputlabel.scrollTo(0, y);
                    }else{
                        inputlabel.scrollTo(0, 0);
                    }
                }
            });
        }
        flagclear = false;
    }

    /**
     * Deletes the last character of the raw formula. When only one character remains, the formula
     * becomes "0" with flagclear set, so "7" then delete shows "0" and the next digit replaces it.
     */
    public void gobtnDel() {
        showmusic("c");
        if (formulastring.length() > 1) {
            formulastring = formulastring.substring(0, formulastring.length() - 1);
            flagclear = false;
        } else {
            formulastring = "0";
            flagclear = true;
        }
        inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
        inputlabel.post(new Runnable() {
            @Override
            public void run() {
                int y = inputlabel.getLayout().getLineTop(inputlabel.getLineCount()) - inputlabel.getHeight();
                if (y > 0) {
                    inputlabel.scrollTo(0, y);
                } else {
                    inputlabel.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Minus can also start a negative number. With flagclear set it always appends, turning "0"
     * into "0-" or a result "12" into "12-". Otherwise it appends as an operator after a digit,
     * "%" or ")", or as a sign after "(", giving "(-". After another operator or "." nothing
     * changes.
     */
    public void gobtnJian() {
        showmusic("jian");
        if(formulastring.equals("")){
            formulastring="0";
        }
        if(flagclear){
            if(formulastring.equals("")){
                formulastring+="-";
            }else{
                formulastring+="-";
            }
            inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
            inputlabel.post(new Runnable() {
                @Override
                public void run() {
                    int y=inputlabel.getLayout().getLineTop(inputlabel.getLineCount())-inputlabel.getHeight();
                    if(y>0){
                        inputlabel.scrollTo(0, y);
                    }else{
                        inputlabel.scrollTo(0, 0);
                    }
                }
            });
        }else{
            String lastchar=stringUtils.lastChar(formulastring);
            if(SymbolFlag(lastchar)){
                formulastring+="-";
                inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
            }else if(lastchar.equals("(")){
                formulastring+="-";
                inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
            }
            inputlabel.post(new Runnable() {
                @Override
                public void run() {
                    int y=inputlabel.getLayout().getLineTop(inputlabel.getLineCount())-inputlabel.getHeight();
                    if(y>0){
                        inputlabel.scrollTo(0, y);
                    }else{
                        inputlabel.scrollTo(0, 0);
                    }
                }
            });
        }
        flagclear = false;
    }

    /**
     * Follows the same rules as gobtnChu, but appends +.
     */
    public void gobtnJia() {
        showmusic("jia");
        if(formulastring.equals("")){
            formulastring="0";
        }
        String lastchar=stringUtils.lastChar(formulastring);
        if(SymbolFlag(lastchar)){
            formulastring+="+";
            inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
            inputlabel.post(new Runnable() {
                @Override
                public void run() {
                    int y=inputlabel.getLayout().getLineTop(inputlabel.getLineCount())-inputlabel.getHeight();
                    if(y>0){
                        inputlabel.scrollTo(0, y);
                    }else{
                        inputlabel.scrollTo(0, 0);
                    }
                }
            });

        }

        flagclear = false;
    }

    /**
     * Evaluates the formula and records it. It runs only while flagclear is false, so pressing "="
     * again right after a result does nothing.
     */
    public void gobtnDeng() {
        if (!flagclear) {
            showmusic("deng");
            // The string returned by Mathematical_perfection, not formulastring, is evaluated and
            // stored as the row's formula. When that string is empty, nothing is recorded and
            // flagclear stays false.
            String str = CalculatorTools.Mathematical_perfection(formulastring);
            if (!str.equals("")) {
                FileInfoModel fileInfoModel = new FileInfoModel();
                // The new id is one past the last row's id, which relies on filelist staying in
                // ascending id order. A last id of 7 gives 8; an empty list gives 1.
                int fileIdMax = 0;
                if(filelist.size()>0){
                    fileIdMax = filelist.get(filelist.size() - 1).id;
                }
                fileInfoModel.id = fileIdMax + 1;
                fileInfoModel.info = "";
                fileInfoModel.pid = 0;
                fileInfoModel.formula = str;
                // Mathematical returns the result as text, or the string "error", which is checked
                // below.
                str = CalculatorTools.Mathematical(str);
                fileInfoModel.result = str;

                // On "error" the display shows "Error", the formula is reset to "0" and nothing is
                // saved. flagclear is still set below, so the next digit starts fresh.
                if (fileInfoModel.result.equals("error")) {
                    formulastring = "0";
                    inputlabel.setText("Error");
                } else {
                    // The result, formatted by decimalString with the decimal setting, becomes the
                    // new formula, so the next operator continues from the shown value. The string
                    // returned by Mathematical is what gets saved.
                    formulastring = stringUtils.decimalString(fileInfoModel.result,UserinfoHelper.getInstance(context).decmial);
                    inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
                    ContentValues contentValues_temp=new ContentValues();//用ContentValues存放要更改的值
                    // The same id is written to the table and kept in memory, so the delete action
                    // can later find the table row by it.
                    contentValues_temp.put("id", "" + fileInfoModel.id);
                    contentValues_temp.put("info", fileInfoModel.info);
                    contentValues_temp.put("formula", fileInfoModel.formula);
                    contentValues_temp.put("result", fileInfoModel.result);
                    SQLiteDatabase db_temp=new Database_temp_data_Helper(context).getWritableDatabase();
                    db_temp.insert("tempinfodetail", null,contentValues_temp);
                    db_temp.close();

                    // notifyItemInserted on the new last index updates only that row, then the
                    // list scrolls to it.
                    filelist.add(fileInfoModel);
                    adapter.SetData(filelist);
                    adapter.notifyItemInserted(filelist.size() - 1);
                    recyclerview.smoothScrollToPosition(filelist.size() - 1);
                }
                flagclear = true;
            }
        }

    }

    /**
     * Handles 0 on its own to avoid leading zeros. With flagclear set the formula becomes "0".
     * Otherwise it appends after ".", an operator, "(" or a digit 1-9, and does nothing after "%"
     * or ")".
     */
    public void gobtn0() {
        showmusic("0");
        if (flagclear) {
            formulastring = "0";
        } else {

            String lastchar = stringUtils.lastChar(formulastring);
             switch (lastchar) {
                case ".":
                case "+":
                case "-":
                case "×":
                case "÷":
                case "(":
                    formulastring+=("0");
                    break;
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                    formulastring+=("0");
                    break;
                case "0":
                     String tempstr=stringUtils.lastindexOfstr(formulastring,"+");
                     tempstr=stringUtils.lastindexOfstr(tempstr,"-");
                     tempstr=stringUtils.lastindexOfstr(tempstr,"×");
                     tempstr=stringUtils.lastindexOfstr(tempstr,"÷");
                     tempstr=stringUtils.lastindexOfstr(tempstr,"(");
                     tempstr=stringUtils.lastindexOfstr(tempstr,")");
                     // After a trailing 0, another 0 is appended only when tempstr has a dot or a
                     // value above zero. So "10" becomes "100" and "0.0" becomes "0.00", while a
                     // bare zero stays a single 0.
                     if(stringUtils.charcount(tempstr,".")>0){
                        formulastring+=("0");
                     }else if(Double.parseDouble(tempstr)>0){
                        formulastring+=("0");
                     }
                     break;
             }
        }
        inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
        flagclear = false;
        inputlabel.post(new Runnable() {
            @Override
            public void run() {
                int y = inputlabel.getLayout().getLineTop(inputlabel.getLineCount()) - inputlabel.getHeight();
                if (y > 0) {
                    inputlabel.scrollTo(0, y);
                } else {
                    inputlabel.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Adds a decimal point. With flagclear set, it appends to the shown value only when the whole
     * formula has no dot: "0" gives "0.", and a result "1.5" is left alone.
     */
    public void gobtnDian() {
        showmusic("dian");
        if (flagclear) {
            if (stringUtils.charcount(formulastring, ".") == 0) {
                formulastring += (".");
            }
        } else {
            String lastchar = stringUtils.lastChar(formulastring);
             switch (lastchar) {
                case "(":
                case "+":
                case "-":
                case "×":
                case "÷":
                    // A dot right after an operator or "(" gets a leading zero, so "3+" becomes
                    // "3+0.".
                    formulastring += ("0.");
                    break;
                case "0":
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                     // Here tempstr is cut on the four operators only, while numclick and gobtn0
                     // also cut on brackets. The dot is added only when tempstr has none. After
                     // "%", ")" or "." nothing happens.
                     String tempstr=stringUtils.lastindexOfstr(formulastring,"+");
                     tempstr=stringUtils.lastindexOfstr(tempstr,"-");
                     tempstr=stringUtils.lastindexOfstr(tempstr,"×");
                     tempstr=stringUtils.lastindexOfstr(tempstr,"÷");
                     if(stringUtils.charcount(tempstr,".")==0){
                        formulastring+=(".");
                     }
                     break;

             }
        }
        inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
        flagclear = false;
        inputlabel.post(new Runnable() {
            @Override
            public void run() {
                int y = inputlabel.getLayout().getLineTop(inputlabel.getLineCount()) - inputlabel.getHeight();
                if (y > 0) {
                    inputlabel.scrollTo(0, y);
                } else {
                    inputlabel.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * One key for both brackets. With flagclear set it starts a new formula "(". After "(" it
     * nests another; after an operator it opens one; after a digit, "%" or ")" it closes one if a
     * bracket is still open.
     */
    public void gobtnKuo() {
        showmusic("kuo");
        if (flagclear) {
            formulastring = "(";
        } else {

            String lastchar = stringUtils.lastChar(formulastring);
             switch (lastchar) {
                case "(":
                    formulastring += ("(");
                    break;
                case "+":
                case "-":
                case "×":
                case "÷":
                         // After "-", a bracket opens only when the formula is longer than one
                         // character and does not end in "(-". So "5-" becomes "5-(", while "(-"
                         // and a lone "-" stay as they are.
                         if(lastchar.equals("-")){
                             if(formulastring.length()>1){

                                 String lastcharmay=""+formulastring.charAt(formulastring.length()-2)+formulastring.charAt(formulastring.length()-1);
                                 if(!lastcharmay.equals("(-")){
                                     formulastring+=("(");
                                 }
                             }
                         }else{

                             formulastring+=("(");
                         }

                    break;
                case "0":
                case "1":
                case "2":
                case "3":
                case "4":
                case "5":
                case "6":
                case "7":
                case "8":
                case "9":
                case "%":
                case ")":
                     // The counts over the whole formula decide whether to close. "(2+3" has one
                     // "(" and no ")", so it becomes "(2+3)"; "4" with no open bracket is left
                     // unchanged.
                     int leftcount=stringUtils.charcount(formulastring,"(");
                     int rightcount=stringUtils.charcount(formulastring,")");
                     if(leftcount>rightcount){
                     formulastring+=(")");
                     }

                    break;
            }
        }
        inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
        inputlabel.post(new Runnable() {
            @Override
            public void run() {
                int y = inputlabel.getLayout().getLineTop(inputlabel.getLineCount()) - inputlabel.getHeight();
                if (y > 0) {
                    inputlabel.scrollTo(0, y);
                } else {
                    inputlabel.scrollTo(0, 0);
                }
            }
        });
        flagclear = false;
    }

    /**
     * Appends "%" after a digit, "%" or ")". With flagclear set it appends to the shown value
     * unless that value is "0", so a result "50" becomes "50%" and a fresh "0" stays.
     */
    public void gobtnPercent() {
        showmusic("baifen");
        if (flagclear) {
            if(!formulastring.equals("0")){
                formulastring += ("%");
            }
        } else {

            String lastchar = stringUtils.lastChar(formulastring);
             switch (lastchar) {
                 case "0":
                 case "1":
                 case "2":
                 case "3":
                 case "4":
                 case "5":
                 case "6":
                 case "7":
                 case "8":
                 case "9":
                 case "%":
                 case ")":
                    formulastring+=("%");
                    break;
            }
        }
        inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
        flagclear = false;
        inputlabel.post(new Runnable() {
            @Override
            public void run() {
                int y = inputlabel.getLayout().getLineTop(inputlabel.getLineCount()) - inputlabel.getHeight();
                if (y > 0) {
                    inputlabel.scrollTo(0, y);
                } else {
                    inputlabel.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Archives the history before clearing it. A header row goes into lajiinfo with the next id,
     * the row count and the current time. Each history row is copied into lajiinfodetail with pid
     * set to that header id, and then the tempinfodetail rows are deleted. The list and display
     * are reset even when the history is empty.
     */
    public void goClear() {
        if(filelist.size()>0){
            //入库
            SQLiteDatabase db_temp=new Database_laji_Helper(context).getReadableDatabase();
            // Ordered by id descending and limited to one row, so the loop reads at most the
            // highest existing id. An empty table leaves maxid at 0, and the new header gets id 1.
            Cursor cursor_temp=db_temp.query("lajiinfo",new String[]{"id","filename","num","time"},null,null,null,null,"id desc","0,1");
            int maxid=0;
            while(cursor_temp.moveToNext()){
                maxid=cursor_temp.getInt(cursor_temp.getColumnIndex("id"));
            }
            cursor_temp.close();
            maxid+=1;
            ContentValues contentValues_temp=new ContentValues();//用ContentValues存放要更改的值
            contentValues_temp.put("id", maxid);
            contentValues_temp.put("filename", "");
            contentValues_temp.put("num", filelist.size());
            long timestamp=System.currentTimeMillis();
            // The time is stored as text in the yyyy-MM-dd HH:mm:ss pattern, in the device's
            // default time zone.
            SimpleDateFormat sdf=new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
            String timestr=sdf.format(new Date(timestamp));
            contentValues_temp.put("time", timestr);
            SQLiteDatabase db_temp2=new Database_laji_Helper(context).getWritableDatabase();
            db_temp2.insert("lajiinfo", null,contentValues_temp);

            // Detail ids restart at 1 for each archive and follow list order, so three rows get
            // ids 1, 2 and 3 under the same pid.
            int pos=0;
            for( int i=0;i<filelist.size();i++){
                pos+=1;
                ContentValues contentValues_temp1=new ContentValues();//用ContentValues存放要更改的值
                contentValues_temp1.put("id", pos);
                contentValues_temp1.put("pid", maxid);
                contentValues_temp1.put("info", filelist.get(i).info);
                contentValues_temp1.put("formula", filelist.get(i).formula);
                contentValues_temp1.put("result", filelist.get(i).result);
                SQLiteDatabase db_temp1=new Database_laji_data_Helper(context).getWritableDatabase();
                db_temp1.insert("lajiinfodetail", null,contentValues_temp1);
            }
            SQLiteDatabase dbdelete=new Database_temp_data_Helper(context).getReadableDatabase();
            // The id >= 0 condition covers every row gobtnDeng writes, since those ids start at 1.
            dbdelete.delete("tempinfodetail", "id >= ?" , new String[] { "0" });
        }

        // The list, formula and flagclear end up as they are after gobtnC, with an empty history.
        filelist.clear();
        adapter.SetData(filelist);
        adapter.notifyDataSetChanged();
        formulastring = "0";
        inputlabel.setText(formulastring);
        flagclear = true;
    }

    /**
     * The open consent dialog, or null. It is kept so that repeated onResume calls do not open a
     * second one.
     */
    LimitDialog myMainDialog;
    private void openLimitDialog() {
        if(myMainDialog==null){
            myMainDialog = new LimitDialog(this);
            myMainDialog.show();
            myMainDialog.setClickLinstener(new LimitDialog.ClickListenerInterface() {
                @Override
                public void doNo() {
                    // Declining closes the dialog and ends the process with System.exit.
                    myMainDialog.dismiss();
                    myMainDialog=null;
                    System.exit(0);
                }

                @Override
                public void doYes() {
                    // Accepting stores islimit so the dialog stops appearing. Only then are MobSDK
                    // told the consent result and StatService and the two ad SDKs started.
                    XXConfig.getInstance(context).islimit=true;
                    XXConfig.Save(context);
                    myMainDialog.dismiss();
                    myMainDialog=null;
                    MobSDK.submitPolicyGrantResult(true);
                    StatService.start(context);
                    GDTAdSdk.initWithoutStart(context, AdConfig.tengxun_youlianghui_appid);
                    GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                        @Override
                        public void onStartFailed(Exception e) {
                           // A start failure is only logged; nothing else on this screen depends
                           // on this callback.
                           Log.e("gdt onStartFailed:",e.toString());
                        }

                        @Override
                        public void onStartSuccess() {
                        }
                    });
                    TTAdSdk.init(context,
                            new TTAdConfig.Builder()
                                    .appId(AdConfig.zijie_chanshanjia_appid)
                                    .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                                    .appName("极简计算器")
                                    .titleBarTheme(1)
                                    .allowShowNotify(true) //是否允许sdk展示通知栏提示
                                    .debug(true) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                                    .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                                    .supportMultiProcess(false)//是否支持多进程
                                    .asyncInit(true)//异步启动
                                    .build(),null);
                }

                @Override
                public void doUserLimit() {
                    // Both agreement actions open WebViewActivity with a title under the "name"
                    // extra and a page address under "url".
                    Intent intent=new Intent(context, WebViewActivity.class);
                    intent.putExtra("name",context.getString(R.string.xieyi));
                    intent.putExtra("url","http://simpleapp.example/jiancalcandroid/yinsixieyi.html");
                    activity.startActivity(intent);
                }

                @Override
                public void doYinsiLimit() {
                    Intent intent=new Intent(context, WebViewActivity.class);
                    intent.putExtra("name",context.getString(R.string.userxieyi));
                    intent.putExtra("url","http://simpleapp.example/jiancalcandroid/yonghuxieyi.html");
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * Opens the action sheet for history row pos. pos is kept in a field because the shared
     * onClickListener reads it, and each action resets it to -1 when done.
     */
    private void BottomDialog(int pos) {
        this.pos = pos;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(context).inflate(R.layout.sheet_main, null);
        btnCancel = inflate.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(onClickListener);
        txtdelete = inflate.findViewById(R.id.txtdelete);
        txtdelete.setOnClickListener(onClickListener);
        txtcopy = inflate.findViewById(R.id.txtcopy);
        txtcopy.setOnClickListener(onClickListener);
        txtcopyall = inflate.findViewById(R.id.txtcopyall);
        txtcopyall.setOnClickListener(onClickListener);
        txtresult = inflate.findViewById(R.id.txtresult);
        txtresult.setOnClickListener(onClickListener);
        txttoup = inflate.findViewById(R.id.txttoup);
        txttoup.setOnClickListener(onClickListener);

        dialog.setContentView(inflate);
        // Pins the sheet to the bottom of the screen and stretches it to full width.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }
    /**
     * Handles the sheet's actions on the row at pos; every action dismisses the sheet first.
     */
    private  View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtdelete:
                    // pos -1 means no row is selected, so deletion only proceeds for a selected
                    // row.
                    if(pos>-1){
                        dialog.dismiss();
                        dialog=null;
                        SQLiteDatabase dbdelete=new Database_temp_data_Helper(context).getReadableDatabase();
                        // The row's id is read before remove, since removing shifts the list. The
                        // table row is matched by that id, not by position.
                        dbdelete.delete("tempinfodetail", "id=?" , new String[] { ""+filelist.get(pos).id });
                        filelist.remove(pos);
                        adapter.SetData(filelist);
                        adapter.notifyDataSetChanged();
                        pos=-1;
                    }
                    break;
                case R.id.txtcopy:
                {
                    dialog.dismiss();
                    dialog=null;
                    String formulastr=filelist.get(pos).formula;
                    String resultstr = stringUtils.decimalString(filelist.get(pos).result, UserinfoHelper.getInstance(context).decmial);

                    // Copies one line in the form formula=result, with the result formatted by the
                    // decimal setting.
                    String copystr=formulastr+"="+resultstr;
                    ClipboardManager manager=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData=ClipData.newPlainText(null,copystr);
                    manager.setPrimaryClip(clipData);
                    if(manager.hasPrimaryClip()) {
                        manager.getPrimaryClip().getItemAt(0).getText();
                    }
                    Toast.makeText(context,activity.getString(R.string.copysuccess),Toast.LENGTH_SHORT).show();
                    pos=-1;
                }
                    break;
                case R.id.txtcopyall: {
                    dialog.dismiss();
                    dialog=null;
                    String copystr="";
                    // Every history row becomes one formula=result line, and each line ends in a
                    // newline.
                    for(int i=0;i<filelist.size();i++){
                        String formulastr=filelist.get(i).formula;
                        String resultstr = stringUtils.decimalString(filelist.get(i).result, UserinfoHelper.getInstance(context).decmial);

                        copystr+=(formulastr+"="+resultstr);
                        copystr+="\n";
                    }
                    ClipboardManager manager=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData=ClipData.newPlainText(null,copystr);
                    manager.setPrimaryClip(clipData);
                    if(manager.hasPrimaryClip()) {
                        manager.getPrimaryClip().getItemAt(0).getText();
                    }
                    Toast.makeText(context,activity.getString(R.string.copysuccess),Toast.LENGTH_SHORT).show();
                    pos=-1;
                }
                    break;
                case R.id.txtresult:
                {
                    dialog.dismiss();
                    dialog=null;
                    String resultstr=stringUtils.decimalString(filelist.get(pos).result, UserinfoHelper.getInstance(context).decmial);
                    // The row's result becomes the formula with flagclear false, so keys continue
                    // from it: "12" then + gives "12+", and the digit 3 gives "123".
                    formulastring=resultstr;
                    flagclear = false;
                    inputlabel.setText(stringUtils.Thousand(formulastring,UserinfoHelper.getInstance(context).showthousandth));
                    pos=-1;
                }
                    break;
                case R.id.txttoup: {
                    dialog.dismiss();
                    dialog=null;
                    String resultstr = stringUtils.decimalString(filelist.get(pos).result, UserinfoHelper.getInstance(context).decmial);

                    // Parses the formatted result back to a double and converts it with
                    // amountUtils.convert. The text is shown in a dialog whose positive button
                    // copies it.
                    String daxieres = amountUtils.convert(Double.parseDouble(resultstr));

                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("");
                    dialog.setMessage(daxieres);
                    dialog.setPositiveButton(activity.getString(R.string.copy), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cbm.setText(daxieres);
                            Toast.makeText(context,activity.getString(R.string.copysuccess),Toast.LENGTH_SHORT).show();
                        }
                    });
                    dialog.setNegativeButton(activity.getString(R.string.confirmcancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.show();
                    pos=-1;
                }
                break;
                // Cancel only closes the sheet; pos keeps its value until the next BottomDialog
                // call overwrites it.
                case R.id.btnCancel:
                    dialog.dismiss();
                    dialog=null;
                    break;
            }
        }
    };

    /**
     * The row selected for the action sheet, or -1 when none is selected.
     */
    int pos=-1;

    /**
     * Set when the VIP dialog is shown, so onResume shows it at most once per activity instance.
     */
    private boolean isloadvip=false;
    /**
     * Each AdEvent restarts the whole ad chain through load_ad when ads are enabled, regardless of
     * isloadad.
     */
    @Subscribe
    public void onEventMainThread(AdEvent event){
        if(XXToken.isshowad(context)){
            load_ad();

        }
    }

    /**
     * Stops onResume from loading ads more than once per instance.
     */
    boolean isloadad=false;
    /**
     * Resets both retry counters to 1 and starts with the interstitial. Failures then pass through
     * onNoAD or onRenderFail to AdCsjShow.
     */
    public void load_ad(){
        isloaderr=true;
        gdtadCount=1;
        csjadCount=1;
        AdGdtShow();
    }

    /**
     * Attempt counts for the interstitial and the full-screen video. Each allows two attempts: a
     * failure raises the count, and a retry happens only while the count is still 2 or less.
     */
    private int gdtadCount=1;
    private int csjadCount=1;
    /**
     * onNoAD retries only while this flag is true; load_ad sets it.
     */
    private boolean isloaderr=true;
    /**
     * Loads a full-screen video in PRELOAD mode and shows it in onFullScreenVideoCached once the
     * ad object arrives. The other load callbacks do nothing.
     */
    public void AdCsjShow(){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        mTTAdNative.loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(AdConfig.zijie_chapin)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The first error raises csjadCount from 1 to 2 and retries. A second error raises
                // it to 3, which ends the chain.
                csjadCount+=1;
                if(csjadCount<=2){
                    AdCsjShow();
                }
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，playFullScreenVideoAd可以快速播放
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if(ad!=null){
                    ad.showFullScreenVideoAd(activity,TTAdConstant.RitScenes.GAME_GIFT_BONUS,null);
                }

            }
            //视频广告素材加载到，如TTFullScreenVideoAd 的cacheReady 方法返回值为true。此时再调用showFullScreenVideoAd可以更快地展示广告
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }
    /**
     * Any previous interstitial is closed and destroyed before a new one is created with this
     * activity as its listener, so only one instance exists. loadAD then reports back through
     * onNoAD or the render callbacks.
     */
    public void AdGdtShow(){

        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            iad = new UnifiedInterstitialAD(this, AdConfig.tengxun_chapin, this);
        }
        iad.loadAD();

    }
    /**
     * Traced from load_ad: the first failure raises gdtadCount to 2 and retries. The second raises
     * it to 3, so control passes to AdCsjShow while csjadCount is still 2 or less.
     */
    @Override
    public void onNoAD(AdError adError) {
        if(isloaderr){
            gdtadCount+=1;
            if(gdtadCount<=2){
                AdGdtShow();
            }else{
              if(csjadCount<=2){
                  AdCsjShow();
              }

            }
        }

    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADExposure() {

    }

    /**
     * A click at least two seconds after the ad was shown closes and destroys it; an earlier click
     * leaves it open. For an ad shown at 100, a click at 101 gives 1 and the ad is kept; a click
     * at 102 closes it.
     */
    @Override
    public void onADClicked() {
        long clicktime = System.currentTimeMillis() / 1000;
        long result=clicktime-AdConfig.adChapingshowtime;
        if(result>=2){
            iad.close();
            iad.destroy();
            iad = null;
        }
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onADClosed() {

    }

    /**
     * The interstitial is shown only once it has rendered and is still valid. The show time in
     * seconds goes into AdConfig's static fields, and onADClicked measures from adChapingshowtime.
     */
    @Override
    public void onRenderSuccess() {

            if(iad!=null&&iad.isValid()){
                iad.show();
                AdConfig.adChapingshowtime=System.currentTimeMillis() / 1000;
                AdConfig.closedate=System.currentTimeMillis() / 1000;
                AdConfig.openAdCount=1;
            }

    }

    /**
     * Same fallback as onNoAD, but without the isloaderr check.
     */
    @Override
    public void onRenderFail() {
        gdtadCount+=1;
        if(gdtadCount<=2){
            AdGdtShow();
        }else{
            if(csjadCount<=2){
                AdCsjShow();
            }

        }
    }

    /**
     * Called with a key name on every key press. Vibrates for 30 ms when the shock setting is on.
     */
    public void showmusic(String str){
        if (UserinfoHelper.getInstance(context).shock) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(30);
        }
    }
}
