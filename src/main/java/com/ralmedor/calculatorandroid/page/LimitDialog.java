/*
 * Shows a consent dialog with two clickable titles in its text and two buttons, and forwards all
 * four to a ClickListenerInterface. init runs from onCreate: it inflates dialog_limit, wires the
 * links and buttons, and sizes the window. The dialog never dismisses itself, so the callback
 * decides what follows each choice. setClickLinstener must be called before showing, because every
 * handler calls the interface without a null check.
 */
package com.ralmedor.calculatorandroid.page;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmedor.calculatorandroid.R;

public class LimitDialog extends Dialog {
Context context;
    public LimitDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // With cancel disabled, neither the back key nor a touch outside closes the dialog, which
        // leaves the two buttons as the only exits.
        setCancelable(false);
    }

    public void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_limit, null);
        setContentView(v);
        TextView infotext = v.findViewById(R.id.infotext);
        // The span offsets below are character indexes into this fixed string, with an exclusive
        // end: 35 to 41 covers the first 《》 title and 42 to 48 the second, brackets included. Any
        // change to the wording needs the offsets recounted.
        SpannableString spannableString = new SpannableString("尊敬的用户:为了让您更好的了解我们是如何保护用户的个人信息,请仔细阅读《隐私政策》和《用户协议》。");
        //设置可点击的协议文字
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                clickListenerInterface.doUserLimit();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link colour and underline, and the next two lines then
                // replace both.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4896fa"));
                ds.setUnderlineText(false);
            }
        }, 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                clickListenerInterface.doYinsiLimit();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#4896fa"));
                ds.setUnderlineText(false);
            }
        }, 42, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the spans to their onClick; without it the titles
        // would be coloured but inert.
        infotext.setMovementMethod(LinkMovementMethod.getInstance());
        infotext.setText(spannableString);
        // A transparent highlight stops a tapped link from flashing a background colour.
        infotext.setHighlightColor(Color.TRANSPARENT);
        TextView btnno = v.findViewById(R.id.btnno);
        TextView btnyes = v.findViewById(R.id.btnyes);
        btnno.setOnClickListener(new ClickListener());
        btnyes.setOnClickListener(new ClickListener());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // A 1080-pixel-wide screen gives 918 pixels; the height keeps whatever the layout params
        // already held.
        lp.width = (int) (d.widthPixels * 0.85); // 宽度设置为屏幕的0.85
        dialogWindow.setAttributes(lp);
    }

    //定义回调事件，用于dialog的点击事件
    public interface ClickListenerInterface {
        void doYes();
        void doYinsiLimit();
        void doUserLimit();
        void doNo();
    }
    private ClickListenerInterface clickListenerInterface;
    public void setClickLinstener(ClickListenerInterface clickLinstener) {
        this.clickListenerInterface = clickLinstener;
    }
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            //业务逻辑
            int id = v.getId();
            switch (id) {
                case R.id.btnyes:
                    clickListenerInterface.doYes();
                    break;

                case R.id.btnno:
                    clickListenerInterface.doNo();
                    break;
            }
        }
    }
}
