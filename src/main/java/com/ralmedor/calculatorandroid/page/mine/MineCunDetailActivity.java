/*
 * Shows one saved calculation record: its time as the title, and its lines from infodetail whose
 * pid equals the id passed in by the list page. Two actions change stored data. Delete asks for
 * confirmation in a bottom sheet, then removes the info row and its infodetail lines and closes
 * the page. Restore first moves any lines already in the tempinfodetail working table into the
 * trash tables lajiinfo and lajiinfodetail, then copies this record's lines into tempinfodetail
 * and restarts MainActivity as a new task. The field id, set in onCreate, ties every query and
 * delete together.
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
import com.ralmedor.calculatorandroid.data.Database_history_Helper;
import com.ralmedor.calculatorandroid.data.Database_history_data_Helper;
import com.ralmedor.calculatorandroid.data.Database_laji_Helper;
import com.ralmedor.calculatorandroid.data.Database_laji_data_Helper;
import com.ralmedor.calculatorandroid.data.Database_temp_data_Helper;
import com.ralmedor.calculatorandroid.page.Adapter.ListInfoAdapter;
import com.ralmedor.calculatorandroid.page.MainActivity;
import com.ralmedor.calculatorandroid.page.modules.FileInfoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 已保存的计算记录详情
 */
public class MineCunDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView lbltitle;
    private RelativeLayout leftRelativeLayout;

    private RecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private ListInfoAdapter adapter;

    private TextView btndel;
    private TextView btnhuifu;
    private TextView btnCancel, btnLoginout;
    /**
     * Row id of the info record on display, and also the pid that selects its lines in infodetail.
     * Stays 0 until onCreate reads the extra.
     */
    int id = 0;
    /**
     * Recreated on every delete click; btnCancel dismisses it and drops the reference.
     */
    private Dialog dialog;
    private View inflate;

    //创建OnclickListener接口
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This local id is the clicked view's id and shadows the field, which is why the
            // deletes below write MineCunDetailActivity.this.id.
            int id = v.getId();
            switch (id) {
                case R.id.btnCancel:
                    dialog.dismiss();
                    dialog = null;
                    break;
                case R.id.btnLoginout:

                    // Deletes the header row, then every line whose pid matches, so the record
                    // leaves both tables. After finish, a list page underneath such as
                    // MineCunActivity reloads in its onResume and no longer shows it.
                    SQLiteDatabase db1 = new Database_history_Helper(context).getReadableDatabase();
                    db1.delete("info", "id=?", new String[]{MineCunDetailActivity.this.id + ""});

                    SQLiteDatabase db = new Database_history_data_Helper(context).getReadableDatabase();
                    db.delete("infodetail",
                            "pid=?",
                            new String[]{MineCunDetailActivity.this.id + ""});

                    dialog.dismiss();
                    activity.finish();
                    break;
            }
        }
    };

    Context context;
    Activity activity;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_mine_cun_detail);

        context = this;
        activity=this;

        // Requires the launching Intent to carry extras. getInt returns 0 when the "id" key is
        // absent.
        Bundle extras = getIntent().getExtras();
        id = extras.getInt("id");

        lbltitle = findViewById(R.id.lbltitle);
        // lbltitle must be assigned just above, because loadtitle writes into it.
        loadtitle();

        btnhuifu = findViewById(R.id.btnhuifu);
        btnhuifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 查询获得游标
                SQLiteDatabase db = new Database_temp_data_Helper(context).getReadableDatabase();
                // Reads the whole tempinfodetail working table in id order. These are the lines
                // that the copy further down would otherwise overwrite.
                Cursor cursor = db.query("tempinfodetail",
                        new String[]{"id", "info", "formula", "result"},
                        null,
                        null,
                        null,
                        null,
                        "id asc",
                        null);
                ArrayList<FileInfoModel> list = new ArrayList<>();

                {
                    //遍历游标
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex("id"));
                        String info = cursor.getString(cursor.getColumnIndex("info"));
                        String formula = cursor.getString(cursor.getColumnIndex("formula"));
                        String result = cursor.getString(cursor.getColumnIndex("result"));

                        FileInfoModel item = new FileInfoModel();
                        item.id = id;
                        item.info = info;
                        item.formula = formula;
                        item.result = result;

                        list.add(item);
                    }
                }
                cursor.close();
                db.close();


                // Only a non-empty working table is archived, so restoring onto an empty one
                // creates no empty trash entry.
                if(list.size()>0){
                    ///存入到废纸篓里面去
                    int maxpid = 0;
                    // The next trash id is the largest existing lajiinfo id plus one. The query
                    // sorts by id desc and keeps one row, so on an empty table maxpid stays 0 and
                    // becomes 1 after the increment. With a largest id of 7 it becomes 8.
                    SQLiteDatabase db1 = new Database_laji_Helper(context).getReadableDatabase();
                    // 查询获得游标
                    Cursor cursor1 = db1.query("lajiinfo", new String[]{"id", "filename", "num", "time"}, null, null, null, null, "id desc", "0,1");
                    {
                        //遍历游标
                        while (cursor1.moveToNext()) {
                            int id = cursor1.getInt(cursor1.getColumnIndex("id"));
                            maxpid = id;
                        }
                    }
                    cursor1.close();
                    db1.close();


                    maxpid++;
                    String filename = "";

                    // Header row for the trash entry: an empty filename, num set to the number of
                    // archived lines, and the current local time formatted as yyyy-MM-dd HH:mm:ss.
                    ContentValues values1 = new ContentValues();
                    values1.put("id", maxpid);
                    values1.put("filename", filename + "");
                    values1.put("num", list.size());
                    long yourmilliseconds = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date resultdate = new Date(yourmilliseconds);
                    String time = sdf.format(resultdate);
                    values1.put("time", time);
                    db1 = new Database_laji_Helper(context).getWritableDatabase();
// 插入到数据库
                    db1.insert("lajiinfo", null, values1);
                    db1.close();


                    // Archived lines are numbered 1..n within the entry and linked to it by pid.
                    // For example, three working lines with maxpid 8 become ids 1, 2 and 3, each
                    // with pid 8. Each insert opens and closes its own connection.
                    int childid = 0;
                    for (int j = 0; j < list.size(); j++) {
                        childid++;
                        ContentValues values = new ContentValues();

                        values.put("id", childid);
                        values.put("pid", maxpid);
                        values.put("info", list.get(j).info);
                        values.put("formula", list.get(j).formula);
                        values.put("result", list.get(j).result);

                        db = new Database_laji_data_Helper(context).getWritableDatabase();
                        // 插入到数据库
                        db.insert("lajiinfodetail", null, values);
                        db.close();
                    }


                    // Runs only after the copy into the trash tables, so the old working lines are
                    // saved there before they are removed. This leaves the table empty for this
                    // record's lines.
                    SQLiteDatabase db2 = new Database_temp_data_Helper(context).getReadableDatabase();
                    // 清空表格tempinfodetail 的所有数据
                    db2.delete("tempinfodetail",
                            "id >= ?",
                            new String[]{"0"});
                    db2.close();
                }


                //把当前记录插入到表格tempinfodetail 里面去
                int childid = 0;
                // Copies this record's lines from filelist into the working table with fresh ids
                // 1..n in display order. The original ids and pid are not carried over.
                for (int j = 0; j < filelist.size(); j++) {
                    childid++;
                    ContentValues values = new ContentValues();

                    values.put("id", childid + "");
                    values.put("info", filelist.get(j).info);
                    values.put("formula", filelist.get(j).formula);
                    values.put("result", filelist.get(j).result);

                    db = new Database_temp_data_Helper(context).getWritableDatabase();
                    // 插入到数据库
                    db.insert("tempinfodetail", null, values);
                    db.close();
                }

                // Called last, so MainActivity starts only after the working table holds the
                // restored lines.
                freshView();
            }
        });
        btndel = findViewById(R.id.btndel);
        btndel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a full-width bottom sheet from sheet_delete on each click. Its two
                // buttons share onClickListener, which chooses between cancelling and deleting.
                dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
                //填充对话框的布局
                inflate = LayoutInflater.from(context).inflate(R.layout.sheet_delete, null);
                //初始化控件
                btnCancel = inflate.findViewById(R.id.btnCancel);
                btnLoginout = inflate.findViewById(R.id.btnLoginout);
                btnCancel.setOnClickListener(onClickListener);
                btnLoginout.setOnClickListener(onClickListener);
                //将布局设置给Dialog
                dialog.setContentView(inflate);
                //获取对话框所在的窗体
                Window dialogWindow = dialog.getWindow();
                //设置Dialog从窗体底部弹出
                dialogWindow.setGravity(Gravity.BOTTOM);
                getWindowManager();
                //获得窗体的属性
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                //设置窗口宽度为充满全屏
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                //将属性设置给窗体
                dialog.getWindow().setAttributes(lp);
                //显示对话框
                dialog.show();
            }
        });

        leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        recyclerview = findViewById(R.id.recyclerview);
        initData();
    }


    /**
     * NEW_TASK together with CLEAR_TASK finishes every activity in the current task, this one
     * included. MainActivity then starts as the new root and is created afresh.
     */
    private void freshView() {
        ///刷新下当前MainActivity
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);


    }

    /**
     * Shows the time of the info row whose id matches. If several rows matched, the last one read
     * wins; if none matched, the title is set to an empty string.
     */
    private void loadtitle() {
        SQLiteDatabase db = new Database_history_Helper(this).getReadableDatabase();
        // 查询获得游标
        Cursor cursor = db.query("info", new String[]{"id", "filename", "num", "time"}, "id=?", new String[]{id + ""}, null, null, "id desc", "0,50");


        {
            //遍历游标
            String time = "";
            while (cursor.moveToNext()) {
                time = cursor.getString(cursor.getColumnIndex("time"));
            }
            lbltitle.setText(time);
        }
        cursor.close();

    }


    private ArrayList<FileInfoModel> filelist;


    /**
     * Loads this record's lines by pid in ascending id order and passes the list to the adapter's
     * constructor. onResume later refills this same filelist object instead of replacing it.
     */
    private void initData() {

        //获取到对象
        SQLiteDatabase db = new Database_history_data_Helper(this).getReadableDatabase();
        // 查询获得游标
        Cursor cursor = db.query("infodetail",
                new String[]{"id", "pid", "info", "formula", "result"},
                "pid=?",
                new String[]{id + ""},
                null,
                null,
                "id asc",
                null);


        ArrayList<FileInfoModel> list = new ArrayList<>();
        {
            //遍历游标
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int pid = cursor.getInt(cursor.getColumnIndex("pid"));
                String info = cursor.getString(cursor.getColumnIndex("info"));
                String formula = cursor.getString(cursor.getColumnIndex("formula"));
                String result = cursor.getString(cursor.getColumnIndex("result"));

                FileInfoModel item = new FileInfoModel();
                item.id = id;
                item.pid = pid;
                item.info = info;
                item.formula = formula;
                item.result = result;

                list.add(item);
            }
        }
        cursor.close();
        filelist = list;
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new ListInfoAdapter(context, filelist);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);

    }


    /**
     * Runs after onCreate and on every return to the page, repeating the initData query so lines
     * changed elsewhere show up. Refilling filelist in place keeps the list that the restore
     * button copies from up to date.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //获取到对象
        SQLiteDatabase db = new Database_history_data_Helper(this).getReadableDatabase();
        // 查询获得游标
        Cursor cursor = db.query("infodetail",
                new String[]{"id", "pid", "info", "formula", "result"},
                "pid=?",
                new String[]{id + ""},
                null,
                null,
                "id asc",
                null);


        ArrayList<FileInfoModel> list = new ArrayList<>();
        {
            //遍历游标
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                int pid = cursor.getInt(cursor.getColumnIndex("pid"));
                String info = cursor.getString(cursor.getColumnIndex("info"));
                String formula = cursor.getString(cursor.getColumnIndex("formula"));
                String result = cursor.getString(cursor.getColumnIndex("result"));

                FileInfoModel item = new FileInfoModel();
                item.id = id;
                item.pid = pid;
                item.info = info;
                item.formula = formula;
                item.result = result;

                list.add(item);
            }
        }
        cursor.close();
        // If the query returns no rows, filelist ends up empty and the adapter is told to show
        // nothing.
        filelist.clear();
        filelist.addAll(list);

        adapter.SetData(filelist);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftRelativeLayout:
                finish();
                break;
        }
    }

}
