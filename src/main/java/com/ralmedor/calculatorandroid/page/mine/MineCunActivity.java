/*
 * Lists saved calculation records from the info table of Database_history_Helper, newest ids first
 * and at most 50 rows. onCreate runs initData once to build the list, the adapter and its click
 * handler. onResume, which runs after onCreate, repeats the same query, so records added or
 * deleted on other pages appear when the user returns. Tapping a row opens MineCunDetailActivity
 * with that row's id, which the detail page uses to load the record's lines.
 */
package com.ralmedor.calculatorandroid.page.mine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.data.Database_history_Helper;
import com.ralmedor.calculatorandroid.page.Adapter.ListAdapter;
import com.ralmedor.calculatorandroid.page.modules.FileModel;

import java.util.ArrayList;

/**
 * 已保存的计算记录列表
 */
public class MineCunActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent addIntent = new Intent(context, MineCunActivity.class);
        context.startActivity(addIntent);
    }


    private RelativeLayout leftRelativeLayout;

    private RecyclerView recyclerview;
    private LinearLayoutManager linearLayoutManager;
    private ListAdapter adapter;


    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_mine_cun);
        context = this;

        leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        recyclerview = findViewById(R.id.recyclerview);
        // Must run in onCreate so that adapter exists before the first onResume calls SetData on
        // it.
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sorting by "id desc" with limit "0,50" returns the 50 highest ids: a table holding ids
        // 1..60 yields 60 down to 11. An empty table leaves the list empty, so the adapter gets an
        // empty list.
        SQLiteDatabase db = new Database_history_Helper(this).getReadableDatabase();
        // 查询获得游标
        Cursor cursor = db.query("info", new String[]{"id", "filename", "num", "time"}, null, null, null, null, "id desc", "0,50");
        ArrayList<FileModel> list = null;


        {
            list = new ArrayList<>();
            //遍历游标
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String filename = cursor.getString(cursor.getColumnIndex("filename"));
                int num = cursor.getInt(cursor.getColumnIndex("num"));
                String time = cursor.getString(cursor.getColumnIndex("time"));

                FileModel item = new FileModel();
                item.id = id;
                item.filename = filename;
                item.num = num;
                item.time = time;

                list.add(item);
            }
        }
        cursor.close();
        db.close();
        // Replaces the field instead of clearing it. The click listener reads filelist at click
        // time, so a position maps to the list the adapter was just given.
        filelist = list;

        adapter.SetData(filelist);
        adapter.notifyDataSetChanged();
    }

    private ArrayList<FileModel> filelist;

    private void initData() {

        // Same query as onResume. The list built here is the one passed to the adapter's
        // constructor.
        SQLiteDatabase db = new Database_history_Helper(this).getReadableDatabase();
        // 查询获得游标
        Cursor cursor = db.query("info", new String[]{"id", "filename", "num", "time"}, null, null, null, null, "id desc", "0,50");
        ArrayList<FileModel> list = null;


        {
            list = new ArrayList<>();
            //遍历游标
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String filename = cursor.getString(cursor.getColumnIndex("filename"));
                int num = cursor.getInt(cursor.getColumnIndex("num"));
                String time = cursor.getString(cursor.getColumnIndex("time"));

                FileModel item = new FileModel();
                item.id = id;
                item.filename = filename;
                item.num = num;
                item.time = time;

                list.add(item);
            }
        }
        cursor.close();
        db.close();
        filelist = list;
        // Vertical layout: one record per row, top to bottom in the query's descending-id order.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new ListAdapter(context, filelist);
        adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, MineCunDetailActivity.class);
                // position indexes the current filelist. The detail page reads this value as an
                // int extra under the key "id".
                intent.putExtra("id", filelist.get(position).id);
                startActivity(intent);
            }
        });
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);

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
