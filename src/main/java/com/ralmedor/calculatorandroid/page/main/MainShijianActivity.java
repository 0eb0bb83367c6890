/*
 * Shows a list of time units and a header naming the currently selected base unit with its value.
 * initData fills filelist with each unit's key, two display names and a factor scaled to the "min"
 * entry, then binds a DanweiAdapter to the RecyclerView. LoadData refreshes the header from
 * basekey and basevalue and, on reload, pushes the same state to the adapter. Tapping a row makes
 * it the base with value "1"; the left bar closes the screen.
 */
package com.ralmedor.calculatorandroid.page.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.page.Adapter.DanweiAdapter;
import com.ralmedor.calculatorandroid.page.modules.DanweiModel;

import java.util.ArrayList;

public class MainShijianActivity extends BaseActivity implements View.OnClickListener {

    Context context;

    TextView txtname;
    TextView txtenname;
    TextView txtval;
    private RecyclerView recyclerview;
    private RelativeLayout leftRelativeLayout;

    private LinearLayoutManager linearLayoutManager;
    private DanweiAdapter adapter;
    private ArrayList<DanweiModel> filelist = new ArrayList<>();
    /**
     * Key of the base unit and its value as text; both are handed to the adapter, and each row tap
     * resets the value to "1".
     */
    String basekey = "fen";
    String basevalue = "1";

    public static void start(Context context) {
        Intent intent = new Intent(context, MainShijianActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparent(this);

        setContentView(R.layout.activity_main_shijian);

        context = this;

        leftRelativeLayout=findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);
        txtname = findViewById(R.id.txtname);
        txtenname = findViewById(R.id.txtenname);
        txtval = findViewById(R.id.txtval);
        recyclerview = findViewById(R.id.recyclerview);
        initData();

        // Passes false because initData has just built the adapter with the same list, key and
        // value.
        LoadData(false);

    }


    /**
     * The header text comes from the first entry whose key matches basekey; if none matches, the
     * name labels keep their previous text.
     */
    public void LoadData(boolean bIsReLoad) {
        for (int i = 0; i < filelist.size(); i++) {
            if (filelist.get(i).key.equals(basekey)) {
                txtname.setText(filelist.get(i).name);
                txtenname.setText(filelist.get(i).enname);
                break;
            }
        }
        txtval.setText(basevalue);

        // A reload needs the adapter to exist, so LoadData(true) is valid only after initData.
        if (bIsReLoad) {
            adapter.SetData(filelist, basekey, basevalue);
            adapter.notifyDataSetChanged();
        }
    }


    private void initData() {
        filelist.clear();
        // The factors are relative to this entry, which has 1: each value is how many of that unit
        // equal one of this entry, e.g. 60 for "s" and 1/60 ≈ 0.0166667 for "h".
        filelist.add(new DanweiModel("fen", "分", "min", 1D));
        filelist.add(new DanweiModel("xiaoshi", "小时", "h", 0.016666666666666666D));
        filelist.add(new DanweiModel("tian", "天", "day", 6.944444444444445E-4D));
        filelist.add(new DanweiModel("zhou", "周", "wk", 9.92063492063492E-5D));
        filelist.add(new DanweiModel("nian", "年", "yr", 1.9025875190258753E-6D));

        filelist.add(new DanweiModel("miao", "秒", "s", 60D));
        filelist.add(new DanweiModel("haomiao", "毫秒", "ms", 60000D));
        filelist.add(new DanweiModel("weimiao", "微妙", "μs", 6.0E7D));
        filelist.add(new DanweiModel("pimiao", "皮秒", "ps", 6.0E13D));

        // Needs recyclerview already looked up, which onCreate does before calling initData.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new DanweiAdapter(context, filelist, basekey, basevalue);
        adapter.setOnItemClickListener(new DanweiAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {//点击事件位置
                basekey = filelist.get(position).key;
                // The value is reset so the newly chosen unit starts at 1 rather than keeping the
                // previous unit's number.
                basevalue = "1";
                LoadData(true);
            }
        });
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);

    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point outPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(outPoint);
        // Full screen width, with height width/6.4 rounded; e.g. 1080 px wide gives 168.75,
        // rounded to 169.
        return new FrameLayout.LayoutParams(outPoint.x, Math.round(outPoint.x / 6.4f));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftRelativeLayout:
                this.finish();
                break;

        }
    }


}
