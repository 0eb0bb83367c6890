/*
 * Lets the user pick one of three sounds, stored as 0, 1 or 2 in UserinfoHelper.sound, and marks
 * the choice by showing only the matching image. Each tap saves the setting at once and redraws
 * the marks through loadinfo, which onResume also calls so the screen follows the saved value. The
 * third sound needs VIP; other users are sent to the VIP page and the setting stays as it was.
 */
package com.ralmedor.calculatorandroid.page.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.data.UserinfoHelper;
import com.ralmedor.calculatorandroid.page.vip.VipActivity;

public class MineSongActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    private RelativeLayout leftRelativeLayout;
    private LinearLayout line0,line1,line2;
    private ImageView img0,img1,img2;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineSongActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_mine_song);
        context=this;
        leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);
        line0=findViewById(R.id.line0);
        line0.setOnClickListener(this);
        line1=findViewById(R.id.line1);
        line1.setOnClickListener(this);
        line2=findViewById(R.id.line2);
        line2.setOnClickListener(this);
        img0=findViewById(R.id.img0);
        img1=findViewById(R.id.img1);
        img2=findViewById(R.id.img2);
    }
/**
 * Hides all three marks and then shows the one for the saved value; a value outside 0 to 2 leaves
 * every mark hidden.
 */
public void loadinfo(){
        img0.setVisibility(View.INVISIBLE);
    img1.setVisibility(View.INVISIBLE);
    img2.setVisibility(View.INVISIBLE);
        int type = UserinfoHelper.getInstance(this).sound;
        switch (type) {
            case 0:
                img0.setVisibility(View.VISIBLE);
                break;
            case 1:
                img1.setVisibility(View.VISIBLE);
                break;
            case 2:
                img2.setVisibility(View.VISIBLE);
                break;
        }
}
    /**
     * Refreshing on resume shows the current choice when the user comes back, for example after
     * getting VIP on the page that line2 opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadinfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftRelativeLayout:
                finish();
                break;
            // line0 and line1 save at once and redraw; only line2 is gated.
            case R.id.line0:
                UserinfoHelper.getInstance(this).sound = 0;
                UserinfoHelper.Save(this);
                loadinfo();
                break;
                case R.id.line1:
                    UserinfoHelper.getInstance(this).sound = 1;
                    UserinfoHelper.Save(this);
                    loadinfo();
                break;
            case R.id.line2:
                // Only VIP users can select sound 2; others go to VipActivity and the stored sound
                // is not changed.
                if(UserinfoHelper.isvip(context)) {
                    UserinfoHelper.getInstance(this).sound = 2;
                    UserinfoHelper.Save(this);
                    loadinfo();
                }else{
                    VipActivity.start(this);
                }
                break;
            default:
                break;
        }
    }
}
