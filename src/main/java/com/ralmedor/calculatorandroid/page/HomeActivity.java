/*
 * Runs the calculator's main screen. Key presses edit the shared expression formulastring, and
 * flagclear decides whether the next key starts a new entry or extends the current one. The equals
 * key evaluates the expression with CalculatorTools, writes the result as a row in the
 * tempinfodetail table and appends it to filelist, which backs a bottom-anchored RecyclerView.
 * Tapping a history row records its index in pos and opens a bottom sheet whose actions read that
 * index. onCreate must apply the theme before inflating the layout; onResume reloads the history
 * and keeps showing the consent dialog until the user agrees, which is the only path that starts
 * the ad SDKs.
 */
package com.ralmedor.calculatorandroid.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTADManager;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.baselib.toast.XXToast;
import com.jaeger.library.StatusBarUtil;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.ajaxrequest.XXConfig;
import com.ralmedor.calculatorandroid.common.Ad.AdService;
import com.ralmedor.calculatorandroid.data.Database_laji_Helper;
import com.ralmedor.calculatorandroid.data.Database_laji_data_Helper;
import com.ralmedor.calculatorandroid.data.Database_temp_data_Helper;
import com.ralmedor.calculatorandroid.data.ThemeHelper;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.page.Adapter.ListInfoMainAdapter;
import com.ralmedor.calculatorandroid.page.mine.MineSetActivity;
import com.ralmedor.calculatorandroid.page.mine.MineThemeActivity;
import com.ralmedor.calculatorandroid.page.modules.FileInfoModel;
import com.ralmedor.calculatorandroid.page.vip.VipActivity;
import com.ralmedor.baselib.page.WebViewActivity;
import com.ralmedor.calculatorandroid.utils.CalculatorTools;
import com.ralmedor.calculatorandroid.utils.ShadowTextView;
import com.ralmedor.calculatorandroid.utils.amountUtils;
import com.ralmedor.calculatorandroid.utils.stringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * @description 主界面
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Keypad buttons. initView registers the activity itself as the listener for each one, and
     * onClick dispatches on the view id.
     */
    private Button btnC,btnKuo,btnChu,btnChen,btn7,btn8,btn9,btnJian,btn4,btn5,btn6,btnJia,btn1,btn2,btn3,btnPer,btn0,btnDian,btnDeng;
    private RelativeLayout btndel;
    private RecyclerView recyclerview;
    private Context context;
    private Activity activity;
    private ListInfoMainAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Shows formulastring after stringUtils.Thousand formatting. Grouping separators appear only
     * here, never in formulastring, so the expression stays evaluable.
     */
    private ShadowTextView inputlabel;
    private LinearLayout  toolvip,tooltheme, toolsum, toolclear,toolset;

    /**
     * In-memory copy of tempinfodetail, in ascending id order. The adapter holds this same
     * instance, so reloads clear and refill it instead of replacing it, and gobtnDeng takes the
     * next id from its last element.
     */
    private ArrayList<FileInfoModel> filelist;

    /**
     * Theme name in effect when the activity was created; onResume compares it with the stored
     * name to detect a change made on another screen.
     */
    private String theme = "";

    /**
     * Non-null while the consent dialog is open, so that repeated onResume calls do not stack a
     * second dialog.
     */
    LimitDialog myMainDialog;

    /**
     * Expression in display symbols (× ÷ % and parentheses). It starts as "0", and after equals it
     * holds the rounded result so the next operator continues from it.
     */
    String formulastring="0";//计算的公式 算式
    /**
     * True after C, after equals, after Del empties the expression, or when a sum has no formula.
     * While true, digits replace the expression and gobtnDeng does nothing.
     */
    boolean flagclear=true; //按过等号之后 下次计算就清空data数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is read and set through loadtheme before setContentView, because a theme set
        // after inflation does not restyle views that already exist.
        super.onCreate(savedInstanceState);
        theme = ThemeHelper.getInstance(HomeActivity.this).themename;
        loadtheme();
        StatusBarUtil.setLightMode(HomeActivity.this);
        context = HomeActivity.this;
        activity = HomeActivity.this;
        setContentView(R.layout.activity_home);

        //recyclerview表格
        recyclerview = findViewById(R.id.recyclerview);

        initView();

        // initData creates filelist and the adapter that onResume later refills; onResume runs
        // right after onCreate, so the history is queried twice on first start.
        initData();
    }

    private void initData() {
        // Reads every history row, oldest first. The ascending order matters because gobtnDeng
        // treats the last list entry as the highest id.
        Cursor cursor = new Database_temp_data_Helper(HomeActivity.this).getReadableDatabase().query("tempinfodetail", new String[]{"id", "info", "formula", "result"}, null, null, null, null, "id asc", null);
        ArrayList<FileInfoModel> list = new ArrayList<FileInfoModel>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String info = cursor.getString(cursor.getColumnIndex("info"));
            String formula = cursor.getString(cursor.getColumnIndex("formula"));
            String result = cursor.getString(cursor.getColumnIndex("result"));

            FileInfoModel m=new FileInfoModel();
            m.id=id;
            m.info=info;
            m.formula=formula;
            m.result=result;

            list.add(m);
        }
        cursor.close();
        // The adapter receives this same list object, so later clear/addAll/add calls on filelist
        // change what the adapter shows.
        filelist = list;
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Stacking from the end fills the list from the bottom, so the newest result stays in view
        // as rows accumulate.
        linearLayoutManager.setStackFromEnd(true);
        adapter=new ListInfoMainAdapter(context,filelist);

        //点击数据
        adapter.setOnItemClickListener(new ListInfoMainAdapter.OnItemClickListener() {
            @Override
            public void onClick(int pos) {
                // Stores the tapped index for onClickListener, then builds a new bottom sheet each
                // time, re-binding all six actions to the shared listener.
                HomeActivity.this.pos=pos;
                dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
                //填充对话框的布局
                inflate = LayoutInflater.from(context).inflate(R.layout.sheet_main, null);
                //初始化控件
                btnCancel=inflate.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(onClickListener);
                txtdelete=inflate.findViewById(R.id.txtdelete);
                txtdelete.setOnClickListener(onClickListener);

                txtcopy=inflate.findViewById(R.id.txtcopy);
                txtcopy.setOnClickListener(onClickListener);
                txtcopyall=inflate.findViewById(R.id.txtcopyall);
                txtcopyall.setOnClickListener(onClickListener);
                txtresult=inflate.findViewById(R.id.txtresult);
                txtresult.setOnClickListener(onClickListener);
                txttoup=inflate.findViewById(R.id.txttoup);
                txttoup.setOnClickListener(onClickListener);

                //将布局设置给Dialog
                dialog.setContentView(inflate);
                //获取对话框所在的窗体
                Window dialogWindow = dialog.getWindow();
                //设置Dialog从窗体底部弹出
                dialogWindow.setGravity(Gravity.BOTTOM);
                getWindowManager();
                // Widening the window to MATCH_PARENT makes the bottom sheet span the full screen
                // width.
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(p);
                //显示对话框
                dialog.show();

            }
        });
        //长按点击数据
        adapter.setOnItemLongClickListener(new ListInfoMainAdapter.OnItemLongClickListener() {
            @Override
            public void onClick(int pos) {
                // A long press opens the same bottom sheet as a tap and sets pos the same way.
                HomeActivity.this.pos=pos;
                dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
                //填充对话框的布局
                inflate = LayoutInflater.from(context).inflate(R.layout.sheet_main, null);
                //初始化控件
                btnCancel=inflate.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(onClickListener);
                txtdelete=inflate.findViewById(R.id.txtdelete);
                txtdelete.setOnClickListener(onClickListener);

                txtcopy=inflate.findViewById(R.id.txtcopy);
                txtcopy.setOnClickListener(onClickListener);
                txtcopyall=inflate.findViewById(R.id.txtcopyall);
                txtcopyall.setOnClickListener(onClickListener);
                txtresult=inflate.findViewById(R.id.txtresult);
                txtresult.setOnClickListener(onClickListener);
                txttoup=inflate.findViewById(R.id.txttoup);
                txttoup.setOnClickListener(onClickListener);

                //将布局设置给Dialog
                dialog.setContentView(inflate);
                //获取对话框所在的窗体
                Window dialogWindow = dialog.getWindow();
                //设置Dialog从窗体底部弹出
                dialogWindow.setGravity(Gravity.BOTTOM);
                getWindowManager();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(p);
                //显示对话框
                dialog.show();


            }
        });


        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);

    }

    private void initView() {
        // Shows the initial "0" before any key is pressed.
        inputlabel = findViewById(R.id.inputlabel);
        inputlabel.setText(formulastring);


        // Every key uses the activity as its listener; onClick tells the keys apart by id.
        btnC = findViewById(R.id.btnC);btnC.setOnClickListener(this);
        btnKuo =findViewById(R.id.btnKuo); btnKuo.setOnClickListener(this);
        btnChu = findViewById(R.id.btnChu); btnChu.setOnClickListener(this);
        btnChen = findViewById(R.id.btnChen); btnChen.setOnClickListener(this);
        btn7 = findViewById(R.id.btn7); btn7.setOnClickListener(this);
        btn8 = findViewById(R.id.btn8); btn8.setOnClickListener(this);
        btn9 = findViewById(R.id.btn9); btn9.setOnClickListener(this);
        btn4 = findViewById(R.id.btn4); btn4.setOnClickListener(this);
        btn5 = findViewById(R.id.btn5); btn5.setOnClickListener(this);
        btn6 = findViewById(R.id.btn6); btn6.setOnClickListener(this);
        btn1 = findViewById(R.id.btn1); btn1.setOnClickListener(this);
        btn2 = findViewById(R.id.btn2); btn2.setOnClickListener(this);
        btn3 = findViewById(R.id.btn3); btn3.setOnClickListener(this);
        btn0 = findViewById(R.id.btn0); btn0.setOnClickListener(this);
        btnDian = findViewById(R.id.btnDian); btnDian.setOnClickListener(this);
        btnPer = findViewById(R.id.btnPer); btnPer.setOnClickListener(this);
        btnJian = findViewById(R.id.btnJian); btnJian.setOnClickListener(this);
        btnJia = findViewById(R.id.btnJia); btnJia.setOnClickListener(this);
        btnDeng = findViewById(R.id.btnDeng); btnDeng.setOnClickListener(this);
        btndel = findViewById(R.id.btndel); btndel.setOnClickListener(this);

        //vip 入口
        toolvip= findViewById(R.id.toolvip); toolvip.setOnClickListener(this);

        tooltheme= findViewById(R.id.tooltheme); tooltheme.setOnClickListener(this);
        toolsum = findViewById(R.id.toolsum); toolsum.setOnClickListener(this);
        toolclear = findViewById(R.id.toolclear); toolclear.setOnClickListener(this);
        toolset = findViewById(R.id.toolset); toolset.setOnClickListener(this);

    }


    /**
     * 刷新vip入口、主题和历史数据，未授权时弹出协议对话框
     */
    @Override
    protected void onResume() {
        super.onResume();
        //vip 显示判断
        if (UserinfoHelper.ispayvip(context) == true) {
            toolvip.setVisibility(View.GONE);
        } else {
            toolvip.setVisibility(View.VISIBLE);
        }

        //刷新主题
        if(!theme.equals(ThemeHelper.getInstance(HomeActivity.this).themename)){
            freshView();
        }

        //刷新数据
        Cursor cursor = new Database_temp_data_Helper(context).getReadableDatabase().query("tempinfodetail", new String[]{"id", "info", "formula", "result"}, null, null, null, null, "id asc", null);
        ArrayList<FileInfoModel> list = new ArrayList<FileInfoModel>();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String info = cursor.getString(cursor.getColumnIndex("info"));
            String formula = cursor.getString(cursor.getColumnIndex("formula"));
            String result = cursor.getString(cursor.getColumnIndex("result"));

            FileInfoModel m=new FileInfoModel();
            m.id=id;
            m.info=info;
            m.formula=formula;
            m.result=result;

            list.add(m);
        }
        cursor.close();
        // Refills in place rather than assigning a new list, because the adapter and the other
        // handlers all share the filelist instance.
        filelist.clear();
        filelist.addAll(list);
        adapter.SetData(filelist);
        adapter.notifyDataSetChanged();

        // Shown on every resume until the user agrees, which saves islimit as true.
        if(!XXConfig.getInstance(context).islimit){
            openLimitDialog();
        }
    }

    /**
     * 刷新界面
     */
    private void freshView(){
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TASK clears the current task and starts a fresh HomeActivity, whose
        // onCreate calls loadtheme with the new name.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Digits 1–9 share numclick; 0 has its own handler because of its leading-zero rules.
        switch (view.getId()) {
            // 数字键
            case R.id.btn0:
                // The 0 key has separate rules: a lone zero in an operand is never repeated.
                gobtn0();
                break;
            case R.id.btn1:
                numclick("1");
                break;
            case R.id.btn2:
                numclick("2");
                break;
            case R.id.btn3:
                numclick("3");
                break;
            case R.id.btn4:
                numclick("4");
                break;
            case R.id.btn5:
                numclick("5");
                break;
            case R.id.btn6:
                numclick("6");
                break;
            case R.id.btn7:
                numclick("7");
                break;
            case R.id.btn8:
                numclick("8");
                break;
            case R.id.btn9:
                numclick("9");
                break;
            //清除
            case R.id.btnC :
                gobtnC();
                break;
            //除号
            case R.id.btnChu :
                gobtnChu();
                break;
            //乘号
            case R.id.btnChen :
                gobtnChen();
                break;
            case R.id.btnDeng :
                //计算
                gobtnDeng();
                break;
            case R.id.btnDian :
                gobtnDian();
                break;
            case R.id.btnJia :
                gobtnJia();
                break;
            case R.id.btnJian :
                gobtnJian();
                break;
            //括号
            case R.id.btnKuo :
                gobtnKuo();
                break;
            //百分号
            case R.id.btnPer :
                gobtnPercent();
                break;
            //左删除按钮
            case R.id.btndel:
                gobtnDel();
                break;

            case R.id.toolvip:
                // Opens the VIP screen; onResume re-checks VIP status when the user comes back.
                VipActivity.start(HomeActivity.this);
                break;

            case R.id.tooltheme:
                MineThemeActivity.start(HomeActivity.this);
                break;
            //sum 求和
            case R.id.toolsum :
                // Joins all history results into one sum and evaluates it as a new entry.
                gosum();
                break;
            //del清空
            case R.id.toolclear :
                // Moves the whole history into the two archive tables and empties it.
                goClear();
                break;
            case R.id.toolset:
                MineSetActivity.start(HomeActivity.this);
                break;
        }
    }

    /**
     * 内存求和
     */
    public void gosum(){
        // Builds a "+"-joined expression from every stored result, each rounded to the user's
        // decimal setting. For example, results 2 and 3.5 give "2+3.5", which gobtnDeng evaluates
        // and stores as a new entry of 5.5.
        if(filelist.size() >0 ){
            //标准算式
            String formulastr="";
            //将历史数据转换成公式
            for(int i=0;i<filelist.size();i++){
                formulastr += stringUtils.decimalString(filelist.get(i).result, UserinfoHelper.getInstance(context).decmial);
                if(i!=filelist.size()-1){
                    formulastr +="+";
                }
            }
            //算式为空 直接显示0
            if(formulastr.equals("")){
                inputlabel.setText("0");
                flagclear=true;
            }else{
                formulastring=formulastr;
                //计算当前数据 不输入数据
                flagclear=false;
                inputlabel.setText(stringUtils.Thousand(formulastr, UserinfoHelper.getInstance(context).showthousandth)); // 有逗号不能用表达式直接运算
                //计算当前数据 不输入数据
                gobtnDeng();
            }
        }else{
            // No history, so nothing is summed; the user sees a toast instead.
            XXToast.showText(context,getString(R.string.nodata));
        }
    }
    /**
     * 按键震动反馈
     */
    public void showmusic(String music){
        //震动
        if (UserinfoHelper.getInstance(context).shock) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(30);
        }
    }

    /**
     * 0到9字符显示
     *
     * @param num
     */
    public void numclick(String num) {
        // Appends a digit under these rules: a cleared state or a lone "0" is replaced by the
        // digit; after % or ) the digit is ignored; otherwise it is appended.
        showmusic(num);
        //检查前个算式有没有
        if(flagclear){
            formulastring=num;
        }else{
            //算式只有0 重新赋值
            if(formulastring=="0"){
                formulastring=num;
            }else{
                String lchar = stringUtils.lastChar(formulastring);
                //数字判断
                if(NumFlag(lchar)){
                    //重复输入的数字并且为0的情况检测
                    if("0".equals(lchar)){
                        // The chain of cuts at + - × ÷ ( ) narrows the text to the trailing
                        // operand, so only the current number is tested.
                        String temp = stringUtils.lastindexOfstr(formulastring,"+");
                        String temp1= stringUtils.lastindexOfstr(temp,"-");
                        String temp2= stringUtils.lastindexOfstr(temp1,"×");
                        String temp3= stringUtils.lastindexOfstr(temp2,"÷");
                        String temp4= stringUtils.lastindexOfstr(temp3,"(");
                        String temp5= stringUtils.lastindexOfstr(temp4,")");
                        //没有小数点 并且数字为0 重置
                        if(stringUtils.charcount(temp5,".")==0 && Double.parseDouble(temp5)==0){
                            formulastring=formulastring.substring(0,formulastring.length()-1);
                        }
                        formulastring+=num;
                    }else{
                        formulastring+=num;
                    }
                }
            }
        }
        //刷新labledis界面
        inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));
        //转变
        flagclear=false;
    }

    /**
     * 最后一位为 % 或 ) 时不能直接输入数字
     */
    public boolean NumFlag(String stringflag){
        // Returns false only for "%" and ")"; digits, operators, "(", "." and anything else return
        // true.
        boolean flag=true;
        switch (stringflag){
            case "%":
                flag=false;
                break;
            case ")":
                flag=false;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * 最后一位为 + - × ÷ ( . 时不能再输入运算符
     */
    public boolean SymbolFlag(String stringflag){
        // Returns false for + - × ÷ ( and ".", so the binary operators (and, in gobtnJian, the
        // first check for minus) are refused right after another operator, an open parenthesis or
        // a dot. For example, "5+" followed by × stays "5+".
        boolean flag=true;
        switch (stringflag){
            case "+":
                flag=false;
                break;
            case "-":
                flag=false;
                break;
            case "×":
                flag=false;
                break;
            case "÷":
                flag=false;
                break;
            case "(":
                flag=false;
                break;
            case ".":
                flag=false;
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * 清除功能 不是 报废记录
     * Clear
     */
    public void gobtnC() {
        // Resets only the expression and the display; the stored history is kept (goClear empties
        // it).
        showmusic("c");
        flagclear=true;
        formulastring="0";
        //显示算式
        inputlabel.setText("0");
    }

    /**
     * 除号
     * ÷
     */
    public void gobtnChu() {
        showmusic("chu");
        // Guarantees a non-empty expression before its last character is read.
        if(formulastring.equals("")){
            formulastring="0";
        }
        String lastchar = stringUtils.lastChar(formulastring);
        //最后一位为符号时不允许再输入
        if(SymbolFlag(lastchar)){
            formulastring+="÷";
            inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));
        }
        // Later digits now append to the expression instead of replacing it.
        flagclear =false;
    }

    /**
     * 乘号
     * ×
     */
    public void gobtnChen() {
        showmusic("chen");
        if(formulastring.equals("")){
            formulastring="0";
        }
        String lastchar = stringUtils.lastChar(formulastring);
        //最后一位为符号时不允许再输入
        if(SymbolFlag(lastchar)){
            formulastring+="×";
            inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));
        }
        flagclear =false;
    }

    /**
     * 删除按钮
     */
    public void gobtnDel(){
        showmusic("c");
        //删除最后一个字符，只剩一个字符时重置为0
        if(formulastring.length()>1){

            formulastring=formulastring.substring(0,formulastring.length()-1);
            flagclear =false;
        }else{
            formulastring="0";
            // Back to the cleared state, so the next digit replaces the "0".
            flagclear = true;
        }
        //显示算式
        inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));
    }

    /**
     * 加号
     * +
     */
    public void gobtnJia() {
        showmusic("jia");
        if(formulastring.equals("")){
            formulastring="0";
        }
        String lastchar = stringUtils.lastChar(formulastring);
        //最后一位为符号时不允许再输入
        if(SymbolFlag(lastchar)){
            // Appended only when the last character is a digit, "%" or ")".
            formulastring+="+";
            inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));
        }
        flagclear =false;
    }

    /**
     * 减号
     * -
     */
    public void gobtnJian() {
        showmusic("jian");
        if(formulastring.equals("")){
            formulastring="0";
        }
        // In the cleared state the minus is appended to whatever the expression holds without the
        // operator check: "0" becomes "0-" and a result "7" becomes "7-".
        if(flagclear){
            if(formulastring.equals("")){
                formulastring="-";
            }else{
                formulastring+="-";
            }
            inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));
        }else{
            String lastchar = stringUtils.lastChar(formulastring);
            //最后一位为符号时不允许再输入
            if(SymbolFlag(lastchar)){
                formulastring+="-";
                inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));
            }else{
                //左括号后允许输入负号
                if(lastchar.equals("(")){
                    formulastring+="-";
                    inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));
                }
            }
        }
        flagclear =false;
    }

    /**
     * 数字0
     */
    public void gobtn0() {
        showmusic("0");
        //清除数据 直接赋值
        if(flagclear){
            formulastring = "0";

        }else{
            //前个字符
            String lchar = stringUtils.lastChar(formulastring);
            //输入字符限制
            //如果为。+-×÷ （ 等符号 直接输入0 显示等
            if(lchar.equals(".") || lchar.equals("+") ||lchar.equals("-") ||lchar.equals("×") ||lchar.equals("÷") ||lchar.equals("(")){
                formulastring+="0";
            }else if(lchar.equals("1") || lchar.equals("2") ||lchar.equals("3") ||lchar.equals("4") ||
                    lchar.equals("5") || lchar.equals("6") ||lchar.equals("7") ||lchar.equals("8") ||lchar.equals("9")){
                //为数字 直接输入
                formulastring+="0";
            }else if(lchar.equals("0")){//为0时  检查当前数字
                //重复输入0的情况检测
                String temp = stringUtils.lastindexOfstr(formulastring,"+");
                String temp1= stringUtils.lastindexOfstr(temp,"-");
                String temp2= stringUtils.lastindexOfstr(temp1,"×");
                String temp3= stringUtils.lastindexOfstr(temp2,"÷");
                String temp4= stringUtils.lastindexOfstr(temp3,"(");
                String temp5= stringUtils.lastindexOfstr(temp4,")");
                //有小数点或数字大于0
                if(stringUtils.charcount(temp5,".")>0){
                    formulastring+="0";
                }else if(Double.parseDouble(temp5)>0){
                    formulastring+="0";
                }
            }
        }
        //刷新labledis界面
        inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));
        // Leaves append mode on, even when no zero was added.
        flagclear=false;

    }

    /**
     * 小数点
     */
    public void gobtnDian() {

        showmusic("dian");
        // In the cleared state a dot is added only if the whole expression has none: a result "12"
        // becomes "12.", while "12.5" is left as it is.
        if(flagclear ){
            //没有小数点时才添加
            if( stringUtils.charcount(formulastring,".")==0){
                formulastring+=".";
            }
        }else{
            String lchar = stringUtils.lastChar(formulastring);
            //输入字符限制
            //如果为 +-×÷ （ 等符号 直接输入 0.
            if(lchar.equals("(") ||lchar.equals("+") ||lchar.equals("-") ||lchar.equals("×") ||lchar.equals("÷")){
                formulastring+="0.";
            }else if(lchar.equals("0") ||lchar.equals("1") || lchar.equals("2") ||lchar.equals("3") ||lchar.equals("4") ||
                    lchar.equals("5") || lchar.equals("6") ||lchar.equals("7") ||lchar.equals("8") ||lchar.equals("9")){
                //为数字 取出最后一个数字
                String temp = stringUtils.lastindexOfstr(formulastring,"+");
                String temp1= stringUtils.lastindexOfstr(temp,"-");
                String temp2= stringUtils.lastindexOfstr(temp1,"×");
                String temp3= stringUtils.lastindexOfstr(temp2,"÷");
                //没有小数点 才能添加点
                if(stringUtils.charcount(temp3,".")==0){
                    formulastring+=".";
                }
            }
        }
        //刷新labledis界面
        inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));

        flagclear=false;
    }

    /**
     * 等号 计算结果并保存到历史记录
     */
    public void gobtnDeng() {
        //清空标记的时候不会触发计算
        if(!flagclear ){
            showmusic("deng");
            // The text returned here is both stored as the entry's formula and evaluated. An empty
            // return skips evaluation and storage and leaves flagclear unchanged.
            String formula = CalculatorTools.Mathematical_perfection(formulastring);
            if(!formula.equals("")){
                FileInfoModel m = new FileInfoModel();
                //自动递增id
                int ids =0;
                // The next id is the last entry's id plus 1, or 1 when the history is empty. The
                // last entry holds the highest id because the list is loaded in ascending id order
                // and new entries are appended.
                if(filelist.size()>0){
                    ids =filelist.get(filelist.size()-1).id;
                }
                m.id = ids+1;
                m.info = "";
                m.pid = 0;
                m.formula = formula;
                m.result = CalculatorTools.Mathematical(formula);

                //判断数据是否有错
                if(m.result.equals("error")){
                    // An "error" result shows Error, resets the expression to "0" and stores
                    // nothing; flagclear is still set below, so the next digit starts fresh.
                    formulastring="0";
                    inputlabel.setText("Error");
                }else{

                    //运行结果是整数就显示整数formulastring
                    formulastring=stringUtils.decimalString(m.result, UserinfoHelper.getInstance(context).decmial);
                    //刷新labledis界面 显示结果
                    inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));

                    //主数据库增加数据
                    ContentValues values = new ContentValues();
                    // The row is written to the database first and then appended to filelist,
                    // keeping the list in the same id order as the table.
                    values.put("id", ""+m.id);
                    values.put("info", m.info);
                    values.put("formula", m.formula);
                    values.put("result", m.result);
                    SQLiteDatabase db = new Database_temp_data_Helper(context).getWritableDatabase();
                    db.insert("tempinfodetail", null, values);
                    db.close();

                    filelist.add(m);
                    adapter.SetData(filelist);
                    // Announces only the one appended row, then scrolls so the new result is
                    // visible.
                    adapter.notifyItemInserted(filelist.size() - 1);
                    recyclerview.smoothScrollToPosition(filelist.size() - 1);
                }
                //下次输入 直接输入值
                flagclear =  true;
            }
        }

    }

    /**
     * 百分号
     * %
     */
    public void gobtnPercent() {
        showmusic("baifen");
        // In the cleared state "%" is appended to the result unless it is exactly "0": "50"
        // becomes "50%".
        if(flagclear ){
            //结果不为0时才能添加%
            if(!formulastring.equals("0")){
                formulastring+="%";
            }
        }else{
            String lchar = stringUtils.lastChar(formulastring);
            //数字、百分号或右括号后才能输入%
            if(lchar.equals("0") || lchar.equals("1") ||lchar.equals("2") ||lchar.equals("3") ||lchar.equals("4") ||
                    lchar.equals("5") || lchar.equals("6") ||lchar.equals("7") ||lchar.equals("8") ||lchar.equals("9") ||
                    lchar.equals("%") || lchar.equals(")")){
                formulastring+="%";
            }
        }
        //刷新labledis界面
        inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));

        flagclear=false;
    }

    /**
     * 括号
     */
    public void gobtnKuo() {
        showmusic("kuo");
        // In the cleared state the previous result is discarded and the expression becomes "(".
        if(flagclear ){
            formulastring="(";
        }else{
            //前个字符
            String lchar = stringUtils.lastChar(formulastring);
            //左括号或运算符后输入左括号
            if(lchar.equals("(")){
                formulastring+="(";
            }else if(lchar.equals("+") ||lchar.equals("-") ||lchar.equals("×") ||lchar.equals("÷")){
                // After a minus, "(" is added only if the minus is not itself the start of a
                // negative number: "3-" becomes "3-(", while "(-" and a lone "-" stay unchanged.
                if(lchar.equals("-")){
                    //判断最后一个功能是否是(-
                    if(formulastring.length()>1){
                        String temp = formulastring.charAt(formulastring.length()-2)+""+formulastring.charAt(formulastring.length()-1);
                        if(!temp.equals("(-")){
                            formulastring+="(";
                        }
                    }
                }else{
                    formulastring+="(";
                }
            }else if(lchar.equals("0") ||lchar.equals("1") || lchar.equals("2") ||lchar.equals("3") ||lchar.equals("4") ||
                    lchar.equals("5") || lchar.equals("6") ||lchar.equals("7") ||lchar.equals("8") ||lchar.equals("9") ||
                    lchar.equals("%") || lchar.equals(")")){
                // After a digit, "%" or ")" the key can only close a group, and only while there
                // are more "(" than ")": "(3+4" becomes "(3+4)" but "3" stays unchanged. After "."
                // the key does nothing.
                int start =stringUtils.charcount(formulastring,"(");
                int end =stringUtils.charcount(formulastring,")");

                //左括号多于右括号时才能输入右括号
                if(start > end){
                    formulastring+=")";
                }
            }
        }

        //刷新labledis界面
        inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));

        flagclear=false;
    }

    /**
     * 清除数据 将历史记录移入回收表
     */
    public void goClear(){
        if (filelist.size() > 0) {

            // Reads only the highest existing batch id (descending order, limit "0,1"). With an
            // empty table id stays 0, so the first batch gets id 1.
            Cursor cursor = new Database_laji_Helper(context).getReadableDatabase().query("lajiinfo", new String[]{"id", "filename", "num", "time"}, null, null, null, null, "id desc", "0,1");
            int id = 0;
            while (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            cursor.close();


            //主数据库增加数据
            int newid = id+1;
            // One header row per clear records the batch id, the entry count and the local time
            // formatted as yyyy-MM-dd HH:mm:ss.
            ContentValues values = new ContentValues();
            values.put("id",newid);
            values.put("filename", "");
            values.put("num",filelist.size() );

            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(currentTimeMillis);
            String format = sdf.format(date);
            values.put("time", format);
            SQLiteDatabase db = new Database_laji_Helper(context).getWritableDatabase();
            db.insert("lajiinfo", null, values);

            int detailid=0;
            // Each history entry is copied into lajiinfodetail with pid set to the batch id.
            // Detail ids restart at 1 for every batch, so pid is what links details to their
            // header.
            for (int p = 0; p < filelist.size(); p++) {
                detailid++;
                //副数据库增加数据
                ContentValues values2 = new ContentValues();
                values2.put("id", detailid);
                values2.put("pid", newid);
                values2.put("info", filelist.get(p).info);
                values2.put("formula", filelist.get(p).formula);
                values2.put("result", filelist.get(p).result);

                SQLiteDatabase db2 = new Database_laji_data_Helper(context).getWritableDatabase();
                db2.insert("lajiinfodetail", null, values2);
            }

            //删除历史表
            SQLiteDatabase db3 = new Database_temp_data_Helper(context).getReadableDatabase();
            // The "id >= 0" condition matches every row gobtnDeng writes, since its ids start at
            // 1, so this empties the history table.
            db3.delete("tempinfodetail", "id >= ?", new String[]{"0"});
        }

        // Runs even when the history was already empty, so the key always resets the list, the
        // expression and the display.
        filelist.clear();
        adapter.SetData(filelist);
        adapter.notifyDataSetChanged();

        formulastring="0";
        //显示算式
        inputlabel.setText("0");
        flagclear=true;
    }

    /**
     * Configures and starts the first ad SDK with the app id held by AdService; it is called only
     * from the consent dialog's agree action.
     */
    private void TTAdConfig() {
        //ttad 声明权限
        TTAdSdk.getAdManager().requestPermissionIfNecessary(HomeActivity.this);
        TTAdSdk.init(HomeActivity.this,
                new TTAdConfig.Builder()
                        .appId(AdService.getInstance(context).zj_appid) //TTSDK Android app ID
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName("jjjsqSDK")
                        .titleBarTheme(1) //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .debug(true) //可以通过日志排查问题
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络类型
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .build());
    }
    /**
     * 打开协议授权对话框
     */
    private void openLimitDialog() {
        // The null check keeps one dialog at a time even though onResume calls this on every
        // resume until consent is saved.
        if(myMainDialog==null){
            myMainDialog = new LimitDialog(HomeActivity.this);
            myMainDialog.show();
            // The listener is attached after show(); none of its callbacks can run before the user
            // taps a button.
            myMainDialog.setClickLinstener(new LimitDialog.ClickListenerInterface() {
                @Override
                public void doNo() {
                    // A refusal starts no ad SDK and stores nothing, so the dialog returns on the
                    // next resume. This class starts the ad SDKs only from doYes.
                    myMainDialog.dismiss();
                    myMainDialog = null;

                }
                @Override
                public void doYes() {
                    // Agreement starts both ad SDKs, then saves islimit as true so onResume stops
                    // showing the dialog.
                    TTAdConfig();
                    GDTADManager.getInstance().initWith(context, AdService.getInstance(context).tx_appid);
                    XXConfig.getInstance(context).islimit = true;
                    XXConfig.Save(context);
                    myMainDialog.dismiss();
                    myMainDialog = null;
                }

                @Override
                public void doUserLimit() {
                    // Opens an agreement page in WebViewActivity, passing the page title as "name"
                    // and the page address as "url"; the consent dialog stays open.
                    Intent xieyi=new Intent(context, WebViewActivity.class);
                    xieyi.putExtra("name",context.getString(R.string.xieyi));
                    xieyi.putExtra("url","http://www.app.example/calculator/yinsi.html");
                    activity.startActivity(xieyi);
                }

                @Override
                public void doYinsiLimit() {
                    // Same as above for the second agreement page, with its own title string and
                    // address.
                    Intent xieyi=new Intent(context, WebViewActivity.class);
                    xieyi.putExtra("name",context.getString(R.string.userxieyi));
                    xieyi.putExtra("url","http://simpleapp.example/jiancalcandroid/yonghuxieyi.html");
                    activity.startActivity(xieyi);
                }
            });
        }
    }

    /**
     * 加载主题色 onCreate 加载视图之前加载
     */
    public void loadtheme(){
        //加载颜色
        theme = ThemeHelper.getInstance(this).themename;
        // Maps the stored theme name to its style. An unknown name matches no case, so no style is
        // set here and the activity keeps its default theme.
        switch (theme){
            case "themedefaultsquare":
                setTheme(R.style.themedefaultsquare);
                break;
            case "themeblacksquare":
                setTheme(R.style.themeblacksquare);
                break;
            case "themeredsquare":
                setTheme(R.style.themeredsquare);
                break;
            case "themevioletsquare":
                setTheme(R.style.themevioletsquare);
                break;
            case "themevioletradius":
                setTheme(R.style.themevioletradius);
                break;
            case "themeblueradius":
                setTheme(R.style.themeblueradius);
                break;
            case "themebluesquare":
                setTheme(R.style.themebluesquare);
                break;
            case "themepinkradius":
                setTheme(R.style.themepinkradius);
                break;
            case "themepinksquare":
                setTheme(R.style.themepinksquare);
                break;
            case "themecyanradius":
                setTheme(R.style.themecyanradius);
                break;
            case "themecyansquare":
                setTheme(R.style.themecyansquare);
                break;
            case "themelightradius":
                setTheme(R.style.themelightradius);
                break;
            case "themelightsquare":
                setTheme(R.style.themelightsquare);
                break;
            case "themegrayradius":
                setTheme(R.style.themegrayradius);
                break;
            case "themegraysquare":
                setTheme(R.style.themegraysquare);
                break;
            case "themegreenradius":
                setTheme(R.style.themegreenradius);
                break;
            case "themegreensquare":
                setTheme(R.style.themegreensquare);
                break;
            case "themeorangeradius":
                setTheme(R.style.themeorangeradius);
                break;
            case "themeorangesquare":
                setTheme(R.style.themeorangesquare);
                break;
            case "themeyellowradius":
                setTheme(R.style.themeyellowradius);
                break;
            case "themeyellowsquare":
                setTheme(R.style.themeyellowsquare);
                break;
            case "themegoldradius":
                setTheme(R.style.themegoldradius);
                break;
            case "themegoldsquare":
                setTheme(R.style.themegoldsquare);
                break;
            case "themeredradius":
                setTheme(R.style.themeredradius);
                break;
            case "themeblackradius":
                setTheme(R.style.themeblackradius);
                break;
            case "themedefaultradius":
                setTheme(R.style.themedefaultradius);
                break;
            case "themeblackgoldradius":
                setTheme(R.style.themeblackgoldradius);
                break;
            case "themeblackgoldsquare":
                setTheme(R.style.themeblackgoldsquare);
                break;

        }
    }

    /**
     * Index in filelist of the row whose bottom sheet is open, or -1 after an action has used it.
     */
    int pos = -1;
    /**
     * A new dialog is built on every row tap and set to null after each action dismisses it.
     */
    private Dialog dialog;//对话框Dialog
    private View inflate;//对话框的布局View
    private TextView btnCancel;
    /**
     * Bottom-sheet actions; each one is bound to onClickListener every time the sheet is built.
     */
    private TextView txtcopy,txtcopyall,txtresult,txttoup;
    private TextView txtdelete;

    //底部弹出菜单的点击监听
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every action closes the bottom sheet first and then works on filelist.get(pos).
            switch (v.getId()) {
                //取出结果继续计算
                case R.id.txtresult:
                    dialog.dismiss();
                    dialog = null;

                    //运行结果是整数就显示整数
                    String decstr = "";
                    // Loads the chosen result, rounded, as the expression and sets append mode, so
                    // keys continue from it: "12.5" followed by + gives "12.5+", and followed by 3
                    // gives "12.53".
                    decstr = stringUtils.decimalString(filelist.get(pos).result, UserinfoHelper.getInstance(context).decmial);
                    formulastring=decstr;
                    flagclear=false;
                    inputlabel.setText(stringUtils.Thousand(formulastring, UserinfoHelper.getInstance(context).showthousandth));

                    pos = -1;
                    break;

                case R.id.txtdelete:
                    // The row is deleted by its stored id, not by its list position, so gaps in
                    // the ids do not matter.
                    if(pos>-1){
                        dialog.dismiss();
                        dialog = null;
                        //删除数据库中的记录
                        SQLiteDatabase db=new Database_temp_data_Helper(context).getReadableDatabase();
                        String where = "id=?";
                        db.delete("tempinfodetail", where, new String[]{filelist.get(pos).id+""});

                        // The list entry is removed after the row, and every row is redrawn so
                        // that the rows below it take their new positions.
                        filelist.remove(pos);
                        adapter.SetData(filelist);
                        adapter.notifyDataSetChanged();
                        pos = -1;
                    }
                    break;
                case R.id.txtcopy:
                    dialog.dismiss();
                    dialog = null;
                    //运行结果是整数就显示整数
                    String decstr1 = "";
                    // Copies a single line of the form formula=result, with the result rounded to
                    // the decimal setting.
                    decstr1 = stringUtils.decimalString(filelist.get(pos).result, UserinfoHelper.getInstance(context).decmial);
                    ClipboardManager clipboard1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard1.setText(filelist.get(pos).formula+"="+decstr1);
                    XXToast.showText(context,activity.getString(R.string.copysuccess));
                    pos = -1;
                    break;
                case R.id.txtcopyall:
                    dialog.dismiss();
                    dialog = null;
                    ClipboardManager clipboard2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    //运行结果是整数就显示整数
                    String decstr2 = "";
                    //所有数据复制
                    String copystr="";
                    // Every entry goes on its own line in list order; a newline follows each line,
                    // including the last.
                    for(int i=0;i<filelist.size();i++){
                        decstr2 = stringUtils.decimalString(filelist.get(i).result, UserinfoHelper.getInstance(context).decmial);

                        copystr+=filelist.get(i).formula+"="+decstr2;
                        copystr+="\n";
                    }
                    clipboard2.setText(copystr);
                    XXToast.showText(context,activity.getString(R.string.copysuccess));
                    pos = -1;
                    break;
                case R.id.txttoup:
                    dialog.dismiss();
                    dialog = null;

                    //结果转换为大写金额
                    final String daxieres = amountUtils.convert(Double.parseDouble(stringUtils.decimalString(filelist.get(pos).result, UserinfoHelper.getInstance(context).decmial)));

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    //    设置Title的内容
                    builder.setTitle("");
                    //    设置Content来显示一个信息
                    builder.setMessage(daxieres);
                    //    设置一个PositiveButton
                    builder.setPositiveButton(activity.getString(R.string.copy), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ClipboardManager clipboard3 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the converted text, not the numeric result.
                            clipboard3.setText(daxieres);
                            XXToast.showText(context,activity.getString(R.string.copysuccess));
                        }
                    });
                    //    设置一个NegativeButton
                    builder.setNegativeButton(activity.getString(R.string.confirmcancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    //    显示出该对话框
                    builder.show();

                    pos = -1;
                    break;

                case R.id.btnCancel:
                    // Closes the sheet without resetting pos; the next row tap overwrites it.
                    dialog.dismiss();
                    dialog = null;
                    break;
            }
        }
    };

    int a = 1;
}
