/*
 * Shows up to 50 archived sheets from the lajiinfo table in a RecyclerView and opens the detail
 * screen for the row tapped. The adapter is built in onCreate over an empty list and filled in
 * onResume, which runs after onCreate and again on every return. The list is therefore queried
 * anew each time the screen is shown. filelist is where the click handler looks up positions, so
 * it is replaced at the same moment as the adapter's data.
 */
package com.ralmedor.calculatorandroid.page.mine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.data.Database_laji_Helper;
import com.ralmedor.calculatorandroid.page.Adapter.ListAdapter;
import com.ralmedor.calculatorandroid.page.modules.FileModel;

import java.util.ArrayList;

/**
 * 回收站: the sheets the clear tool archived, newest first. A tap opens MineLajiDetailActivity.
 */
public class MineLajiActivity extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent addIntent = new Intent(context, MineLajiActivity.class);
        context.startActivity(addIntent);
    }

    private ListAdapter adapter;
    /**
     * The list starts empty so the adapter has one before the first query, and each resume
     * replaces it rather than clearing it.
     */
    private ArrayList<FileModel> filelist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_mine_laji);

        RelativeLayout leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        adapter = new ListAdapter(this, filelist);
        adapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(MineLajiActivity.this, MineLajiDetailActivity.class);
                // MineLajiDetailActivity reads its rows from lajiinfodetail by this pid.
                intent.putExtra("id", filelist.get(position).id);
                startActivity(intent);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
    }

    /**
     * Re-read on every resume, so a sheet deleted or restored on the detail page is shown as it now
     * stands.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Rows are ordered newest first by id with the SQL limit "0,50": offset 0 and at most 50
        // rows, so older sheets are not listed.
        Cursor cursor = new Database_laji_Helper(this).getReadableDatabase().query("lajiinfo",
                new String[]{"id", "filename", "num", "time"}, null, null, null, null, "id desc", "0,50");
        ArrayList<FileModel> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            FileModel item = new FileModel();
            item.id = cursor.getInt(cursor.getColumnIndex("id"));
            item.filename = cursor.getString(cursor.getColumnIndex("filename"));
            item.num = cursor.getInt(cursor.getColumnIndex("num"));
            item.time = cursor.getString(cursor.getColumnIndex("time"));
            list.add(item);
        }
        // The cursor is closed once every row has been copied into FileModel objects.
        cursor.close();
        // The click handler reads filelist and SetData gives the adapter the same list, so a
        // tapped position maps to the row drawn there.
        filelist = list;
        adapter.SetData(filelist);
        // Every row is redrawn because the whole list may differ from the previous one.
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
