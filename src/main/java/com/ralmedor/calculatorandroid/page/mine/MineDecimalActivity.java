/*
 * Lists the rounding choices for results and stores the one tapped in the shared UserinfoHelper
 * settings. The labels are resolved from LABELS in order, so each list position equals its number
 * of decimal places except the first. Both the back bar and a choice close the screen.
 */
package com.ralmedor.calculatorandroid.page.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;

/**
 * 小数位数: de_0 (no rounding, stored as -1) and de_1 to de_11 (that many places). A tap saves
 * UserinfoHelper.decmial and closes.
 */
public class MineDecimalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The array index is the stored value, so these labels must keep this order.
     */
    private static final int[] LABELS = {R.string.de_0, R.string.de_1, R.string.de_2, R.string.de_3,
            R.string.de_4, R.string.de_5, R.string.de_6, R.string.de_7, R.string.de_8, R.string.de_9,
            R.string.de_10, R.string.de_11};

    public static void start(Context context) {
        Intent starter = new Intent(context, MineDecimalActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_mine_decimal);
        RelativeLayout leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        String[] names = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            names[i] = getString(LABELS[i]);
        }
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to -1 (no limit); any other position is stored as is, e.g.
                // tapping the fourth row stores 3.
                UserinfoHelper.getInstance(MineDecimalActivity.this).decmial = position == 0 ? -1 : position;
                // Save commits synchronously, so the preferences hold the choice before the screen
                // closes.
                UserinfoHelper.Save(MineDecimalActivity.this);
                finish();
            }
        });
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
