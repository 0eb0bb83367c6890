/*
 * Collects a question and an optional contact and passes both, trimmed, to MsgNet.AddMsg. The
 * question must not be empty, but the contact is sent even when blank.
 */
package com.ralmedor.calculatorandroid.page.mine.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.jaeger.library.StatusBarUtil;
import com.ralmedor.baselib.BaseActivity;
import com.ralmedor.baselib.toast.XXToast;
import com.ralmedor.calculatorandroid.R;
import com.ralmedor.calculatorandroid.common.Msg.MsgNet;

/**
 * 帮助与反馈: sends the question and a contact with MsgNet.AddMsg. An empty question is refused.
 */
public class QuestionAskActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as fields because onClick reads the inputs after onCreate has found them.
     */
    private EditText editinfo, editcontact;

    public static void start(Context context) {
        Intent starter = new Intent(context, QuestionAskActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_question_ask);
        RelativeLayout leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftRelativeLayout.setOnClickListener(this);
        editinfo = findViewById(R.id.editinfo);
        editcontact = findViewById(R.id.editcontact);
        findViewById(R.id.btnsubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftRelativeLayout:
                finish();
                break;
            case R.id.btnsubmit:
                // Trimming makes a question of spaces count as empty, so the refusal toast shows
                // and the screen stays open.
                String infotext = editinfo.getText().toString().trim();
                if (infotext.equals("")) {
                    XXToast.showText(this, "请输入您的问题");
                    break;
                }
                // MsgNet.AddMsg reports no outcome, so the screen thanks the user and closes.
                MsgNet.AddMsg(infotext, editcontact.getText().toString().trim(), this);
                XXToast.showText(this, "提交成功,感谢您的反馈");
                finish();
                break;
        }
    }
}
