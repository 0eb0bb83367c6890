/*
 * Loads the stored avatar and nickname from XXToken when created, and on save sends the trimmed
 * nickname to the server through UserNet. When no avatar path is stored, a bundled icon is shown
 * instead, drawn with 8 dp rounded corners. The answer decides which toast appears, and only an
 * accepted change closes the screen, so the user can try again otherwise.
 */
package com.ralmedor.calculatorandroid.page.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.baselib.glide.GlideRoundTransform;
import com.ralmedor.baselib.net.listener.DisposeDataListener;
import com.ralmedor.baselib.toast.XXToast;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.token.UserNet;
import com.ralmedor.calculatorandroid.token.XXToken;

/**
 * 我的信息: the signed-in member's avatar and nickname. A new nickname is saved with
 * UserNet.EditNickName; an empty one is refused.
 */
public class MineinfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field because onClick reads it after onCreate has found it.
     */
    private EditText editnickname;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineinfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_mineinfo);
        RelativeLayout leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);
        findViewById(R.id.btnsave).setOnClickListener(this);

        String headimgpath = XXToken.getHeadimg(this);
        // The cast to Object gives both branches one type, so Glide's load accepts either a
        // resource id or a path.
        Glide.with(this).load(headimgpath.equals("") ? (Object) R.mipmap.icon_def_headimg : headimgpath)
                .apply(new RequestOptions().transform(new GlideRoundTransform(this, 8)))
                .into((ImageView) findViewById(R.id.headimg));
        editnickname = findViewById(R.id.editnickname);
        editnickname.setText(XXToken.getNickname(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftRelativeLayout:
                finish();
                break;
            case R.id.btnsave:
                // Trimmed so that a name made only of spaces counts as empty and is refused.
                String nickname = editnickname.getText().toString().trim();
                if (nickname.equals("")) {
                    XXToast.showText(this, "请输入昵称");
                    break;
                }
                UserNet.EditNickName(nickname, this, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        // The success value is unboxed as a boolean: true means the change was
                        // accepted, while false shows the retry toast and keeps the screen open.
                        if ((boolean) responseObj) {
                            XXToast.showText(MineinfoActivity.this, "修改成功");
                            finish();
                        } else {
                            XXToast.showText(MineinfoActivity.this, "修改失败,请重试");
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // A failed request gives the same message as a rejected change.
                        XXToast.showText(MineinfoActivity.this, "修改失败,请重试");
                    }
                });
                break;
        }
    }
}
