/*
 * Builds the theme list from 14 colours, each in a square and a rounded variant, and saves the one
 * tapped into ThemeHelper before closing. The theme keys and the displayed names are filled in the
 * same loop, so a list position picks the key built at the same step.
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
import com.ralmedor.calculatorandroid.data.ThemeHelper;

import java.util.ArrayList;

/**
 * 主题列表: the 28 themes MainActivity.loadtheme knows, 14 colours with square or rounded keys. A
 * tap saves the theme name and closes; the main screen restarts in it.
 */
public class MineThemeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * COLORS and NAMES are parallel: entry i of each describes the same colour, so both must
     * change together.
     */
    private static final String[] COLORS = {"default", "black", "orange", "red", "violet", "blue", "pink",
            "light", "cyan", "gray", "green", "yellow", "gold", "blackgold"};
    private static final String[] NAMES = {"默认", "黑色", "橙色", "红色", "紫色", "蓝色", "粉色",
            "亮白", "青色", "灰色", "绿色", "黄色", "金色", "黑金"};

    /**
     * Theme keys in display order, e.g. position 0 is "themedefaultsquare" and position 3 is
     * "themeblackradius".
     */
    private final ArrayList<String> themes = new ArrayList<>();

    public static void start(Context context) {
        Intent starter = new Intent(context, MineThemeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_mine_theme);
        RelativeLayout leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);

        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < COLORS.length; i++) {
            // There are two keys per colour, square first, so colour i sits at positions 2i and
            // 2i+1.
            themes.add("theme" + COLORS[i] + "square");
            names.add(NAMES[i] + " 方角");
            themes.add("theme" + COLORS[i] + "radius");
            names.add(NAMES[i] + " 圆角");
        }
        ListView listview = findViewById(R.id.listview);
        listview.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the key string is stored; Save then persists it so the choice outlasts the
                // process.
                ThemeHelper.getInstance(MineThemeActivity.this).themename = themes.get(position);
                ThemeHelper.Save(MineThemeActivity.this);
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
