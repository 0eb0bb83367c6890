/*
 * Shows the rows of one archived sheet, chosen by the integer "id" extra, and lets the user
 * restore or delete it. onCreate reads the id, fills the title from the matching lajiinfo row's
 * time, and loads the lajiinfodetail rows whose pid equals that id into a RecyclerView. onResume
 * reloads the same rows into the existing adapter. Restoring first archives any rows already in
 * tempinfodetail as a new lajiinfo entry, then copies the shown rows into tempinfodetail and
 * relaunches MainActivity as a fresh task. Deleting asks for confirmation in a bottom dialog, then
 * removes the lajiinfo row and its detail rows and closes the screen.
 */
package com.ralmedor.calculatorandroid.page.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.data.Database_laji_Helper;
import com.ralmedor.calculatorandroid.data.Database_laji_data_Helper;
import com.ralmedor.calculatorandroid.data.Database_temp_data_Helper;
import com.ralmedor.calculatorandroid.page.Adapter.ListInfoAdapter;
import com.ralmedor.calculatorandroid.page.MainActivity;
import com.ralmedor.calculatorandroid.page.modules.FileInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MineLajiDetailActivity extends BaseActivity implements View.OnClickListener {


    Context context;
    Activity activity;
    private ListInfoAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The rows currently shown, replaced on every load; the restore button copies from this list,
     * so it always reflects the last query.
     */
    private ArrayList<FileInfoModel> filelist;
    private TextView lbltitle;
    private RelativeLayout leftRelativeLayout;
    private RecyclerView recyclerview;


    /**
     * The lajiinfo id of the shown archive, also used as the pid that links its lajiinfodetail
     * rows; it is set once in onCreate from the launching Intent.
     */
    int id = 0;
    private View inflate;
    private TextView btnCancel;
    private TextView btnLoginout;
    /**
     * Built anew on each delete tap and shared with onClickListener, which dismisses it; cancel
     * also clears it to null.
     */
    private Dialog dialog;
    private TextView btnhuifu;
    private TextView btndel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_mine_laji_detail);
        context = this;
        activity = this;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when the bundle has no "id" key, so the screen then queries for archive
        // 0.
        id = bundle.getInt("id");

        // The title view must be found before loadtitle runs, since loadtitle writes into it.
        lbltitle = findViewById(R.id.lbltitle);
        loadtitle();
        btnhuifu = findViewById(R.id.btnhuifu);
        btnhuifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //先把数据读取一下，然后放入temp
                Cursor cursorx = new Database_temp_data_Helper(context).getReadableDatabase().query("tempinfodetail",
                        new String[]{"id", "info", "formula", "result"},
                        null, null, null, null, "id asc", null);
                ArrayList<FileInfoModel> tempfilelist = new ArrayList<>();
                while (cursorx.moveToNext()) {
                    int id = cursorx.getInt(cursorx.getColumnIndex("id"));
                    String info = cursorx.getString(cursorx.getColumnIndex("info"));
                    String formula = cursorx.getString(cursorx.getColumnIndex("formula"));
                    String result = cursorx.getString(cursorx.getColumnIndex("result"));
                    FileInfoModel obj = new FileInfoModel();
                    obj.id = id;
                    obj.info = info;
                    obj.formula = formula;
                    obj.result = result;
                    tempfilelist.add(obj);
                }
                cursorx.close();
                //如果这些数据不为空

                if (tempfilelist.size() > 0) {
                    //先查询最大id+1
                    Cursor cursor = new Database_laji_Helper(context).getReadableDatabase().query("lajiinfo",
                            new String[]{"id", "filename", "num", "time"},
                            null, null, null, null, "id desc", "0,1");

                    int tempfileid = 0;
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        tempfileid = id;
                    }
                    cursor.close();
                    // The new archive id is one more than the highest, e.g. highest 5 gives 6, and
                    // an empty table gives 1.
                    tempfileid = tempfileid + 1;

                    ContentValues values = new ContentValues();
                    values.put("id", tempfileid);
                    values.put("filename", "");
                    // num records how many rows the archive holds, matching the detail rows
                    // written below.
                    values.put("num", tempfilelist.size());
                    //获取时间写入到数据库
                    long currentTimeMillis = System.currentTimeMillis();
                    SimpleDateFormat sdf_current = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String date_current = sdf_current.format(new Date(currentTimeMillis));
                    values.put("time", date_current);

                    Database_laji_Helper dbHelper = new Database_laji_Helper(context);
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.insert("lajiinfo", null, values);
                    db.close();

                    //把分段数据写入到数据库

                    int idd = 0;
                    // Detail ids restart at 1 for each archive and are tied to it only through
                    // pid, so they are unique within one archive, not across the table.
                    for (int i = 0; i < tempfilelist.size(); i++) {
                        idd = idd + 1;
                        ContentValues buffervalues = new ContentValues();
                        buffervalues.put("id", idd);
                        buffervalues.put("pid", tempfileid);
                        buffervalues.put("info", tempfilelist.get(i).info);
                        buffervalues.put("formula", tempfilelist.get(i).formula);
                        buffervalues.put("result", tempfilelist.get(i).result);
                        Database_laji_data_Helper buffer_dbHelper = new Database_laji_data_Helper(context);
                        SQLiteDatabase buffer_db = buffer_dbHelper.getWritableDatabase();
                        buffer_db.insert("lajiinfodetail", null, buffervalues);
                        buffer_db.close();
                    }
                    //写完后把文件表清空

                    SQLiteDatabase db1 = new Database_temp_data_Helper(context).getReadableDatabase();
                    // The condition removes every row whose id is at least 0, which covers the ids
                    // 1..n that this screen writes.
                    db1.delete("tempinfodetail", "id >= ?", new String[]{"0"});
                    db1.close();

                }

                //先把数据读取一下，然后放入temp
                int idd = 0;
                for (int i = 0; i < filelist.size(); i++) {
                    idd = idd + 1;
                    ContentValues buffervalues = new ContentValues();
                    buffervalues.put("id", "" + idd);
                    buffervalues.put("info", filelist.get(i).info);
                    buffervalues.put("formula", filelist.get(i).formula);
                    buffervalues.put("result", filelist.get(i).result);
                    Database_temp_data_Helper buffer_dbHelper = new Database_temp_data_Helper(context);
                    SQLiteDatabase buffer_db = buffer_dbHelper.getWritableDatabase();
                    buffer_db.insert("tempinfodetail", null, buffervalues);
                    buffer_db.close();
                }

                // Runs after all inserts so that the relaunched main screen starts with the
                // restored rows already stored.
                freshView();
            }
        });

        btndel = findViewById(R.id.btndel);
        btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built in the delete handler, so its buttons and layout exist only
                // after the first tap; the shared onClickListener handles both buttons.
                dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
                inflate = LayoutInflater.from(context).inflate(R.layout.sheet_delete, null);
                btnCancel = inflate.findViewById(R.id.btnCancel);
                btnLoginout = inflate.findViewById(R.id.btnLoginout);
                btnCancel.setOnClickListener(onClickListener);
                btnLoginout.setOnClickListener(onClickListener);
                //将布局设置给Dialog
                dialog.setContentView(inflate);
                //获取Dialog所在的窗体
                Window dialogWindow = dialog.getWindow();
                //设置Dialog从窗体底部弹出
                dialogWindow.setGravity(Gravity.BOTTOM);
                getWindowManager();
                //获得窗体的属性
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // Full width lets the sheet span the screen at the bottom; the attributes must be
                // set back on the window to take effect.
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                //将属性设置给窗体
                dialog.getWindow().setAttributes(lp);
                dialog.show();//显示对话框


            }
        });

        leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        // The list view must be found before initData, which attaches the layout manager and
        // adapter to it.
        recyclerview = findViewById(R.id.recyclerview);

        initData();
    }

    /**
     * Handles the two buttons of the delete sheet, telling them apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btnLoginout:
                    //删除
                    Database_laji_Helper dbHelper = new Database_laji_Helper(context);
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    String[] arrayOfString = new String[1];
                    // The archive id as a string serves as the argument for both deletes: the
                    // lajiinfo row by id and its detail rows by pid.
                    arrayOfString[0] = (MineLajiDetailActivity.this.id + "");
                    db.delete("lajiinfo", "id=?", arrayOfString);
                    db.close();

                    Database_laji_data_Helper dbHelper1 = new Database_laji_data_Helper(context);
                    SQLiteDatabase db1 = dbHelper1.getReadableDatabase();
                    db1.delete("lajiinfodetail", "pid=?", arrayOfString);
                    db1.close();
                    dialog.dismiss();
                    // Closing the screen after the deletes returns to the previous screen, since
                    // this archive no longer exists.
                    activity.finish();


                    break;
                case R.id.btnCancel:
                    dialog.dismiss();
                    dialog = null;
                    break;
            }
        }
    };

    private void freshView() {
        Intent intent = new Intent(MineLajiDetailActivity.this, MainActivity.class);
        // Clearing the task removes this screen and the rest of the back stack, so back does not
        // return here, and MainActivity becomes the only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The title is the time the sheet was archived; it stays empty if no lajiinfo row matches.
     */
    private void loadtitle() {
        Cursor cursor = new Database_laji_Helper(this).getReadableDatabase().query("lajiinfo",
                new String[]{"time"}, "id=?", new String[]{id + ""}, null, null, null, null);
        String time = "";
        // Each matching row overwrites time; with no match the title stays empty.
        while (cursor.moveToNext()) {
            time = cursor.getString(cursor.getColumnIndex("time"));
        }
        cursor.close();
        lbltitle.setText(time);
    }

    /**
     * Loads the archive's rows ordered by id and creates the layout manager and adapter; it runs
     * once from onCreate, before onResume.
     */
    private void initData() {

        Cursor cursor = new Database_laji_data_Helper(this).getReadableDatabase().query("lajiinfodetail",
                new String[]{"id", "pid", "info", "formula", "result"},
                "pid=?", new String[]{id + ""}, null, null, "id asc", null);
        ArrayList<FileInfoModel> filelist1 = new ArrayList<>();
        while (cursor.moveToNext()) {
            int idx = cursor.getInt(cursor.getColumnIndex("id"));
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            String info = cursor.getString(cursor.getColumnIndex("info"));
            String formula = cursor.getString(cursor.getColumnIndex("formula"));
            String result = cursor.getString(cursor.getColumnIndex("result"));

            FileInfoModel obj = new FileInfoModel();
            obj.id = idx;
            obj.pid = pid;
            obj.info = info;
            obj.formula = formula;
            obj.result = result;
            filelist1.add(obj);

        }
        //这里还要关闭连接
        cursor.close();
        // The list is assigned only after the cursor is closed, so a failed read leaves the field
        // unchanged.
        filelist = filelist1;

        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new ListInfoAdapter(context, filelist);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //获取数据
        //这里需要重新获取一次

        Cursor cursor = new Database_laji_data_Helper(this).getReadableDatabase().query("lajiinfodetail",
                new String[]{"id", "pid", "info", "formula", "result"},
                "pid=?", new String[]{id + ""}, null, null, "id asc", null);
        ArrayList<FileInfoModel> filelist1 = new ArrayList<>();
        while (cursor.moveToNext()) {
            int idx = cursor.getInt(cursor.getColumnIndex("id"));
            int pid = cursor.getInt(cursor.getColumnIndex("pid"));
            String info = cursor.getString(cursor.getColumnIndex("info"));
            String formula = cursor.getString(cursor.getColumnIndex("formula"));
            String result = cursor.getString(cursor.getColumnIndex("result"));

            FileInfoModel obj = new FileInfoModel();
            obj.id = idx;
            obj.pid = pid;
            obj.info = info;
            obj.formula = formula;
            obj.result = result;
            filelist1.add(obj);

        }
        //这里还要关闭连接
        cursor.close();

        filelist = filelist1;

        // Reuses the adapter from initData, which must already exist; onCreate always runs before
        // onResume.
        adapter.SetData(filelist);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so any other view id is ignored.
        if (v.getId() == R.id.leftRelativeLayout){
            finish();
        }
    }
}
