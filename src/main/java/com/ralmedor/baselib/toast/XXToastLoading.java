/*
 * AlertDialog that shows one line of text as a loading overlay that the user cannot close. The
 * text is stored by the constructor and applied in onCreate, which runs when the dialog is first
 * shown. That step also centres the window at 95% of the screen size, turns off dimming and
 * removes the window background. Touches outside and the back key are both blocked, so the caller
 * must dismiss it.
 */
package com.ralmedor.baselib.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.baselib.R;

public class XXToastLoading extends AlertDialog {


    /**
     * With the one-argument constructor this stays "", so the label is shown empty.
     */
    String text = "";
    public Context context;

    public XXToastLoading(Context context) {
        super(context);
        this.context = context;
    }

    public XXToastLoading(Context context, String text) {
        super(context);
        this.context = context;
        this.text = text;
    }


    /**
     * Set only in onCreate, so it is null until the dialog is first shown.
     */
    public TextView toast_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_xxtoast_loading);
        toast_text = findViewById(R.id.toastloading_text);
        toast_text.setText(text);
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置窗口的透明度为1.0
        lp.alpha = 1.0f;
        //设置窗口的黑暗度为0.0
        lp.dimAmount = 0.0f;
        // For example, a 1080 by 2340 screen gives 1026 by 2223 pixels, and the int cast drops any
        // fraction.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.95);
        lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.95);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Resource 0 clears the decor background, so only what the layout draws is visible.
        window.getDecorView().setBackgroundResource(0);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }
}
