/*
 * Shows a message in a dialog that fills 95% of the screen in each dimension, with no dimming, no
 * window background and no dismissal by touch or back key. The text is read once in onCreate, so
 * it must be given to the constructor before the dialog is shown.
 */
package com.ralmedor.baselib.assembly;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.baselib.R;

/**
 * Non-cancelable loading dialog showing a message.
 */

public class XXToastLoading extends AlertDialog {

    public Context context;
    public TextView toast_text;

    /**
     * Message shown in the dialog
     */
    String text = "";

    public XXToastLoading(Context context) {
        super(context);
        this.context = context;
    }

    public XXToastLoading(Context context,String text) {
        super(context);
        this.context = context;
        this.text =text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_xxtoast_loading);//加载布局控件
        toast_text = findViewById(R.id.toastloading_text);
        toast_text.setText(text);

        //Create a custom dialog box layout that overrides the overall Settings
        final Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;
        // A dim amount of zero leaves the content behind fully visible; a 1080x1920 screen gives a
        // 1026x1824 window.
        lp.dimAmount = 0f;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        lp.width = (int) (dm.widthPixels*0.95);
        lp.height = (int)(dm.heightPixels*0.95);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Resource id 0 clears the decor background, so only the layout's own drawing shows.
        window.getDecorView().setBackgroundResource(0);

        this.setCanceledOnTouchOutside(false);
        // Together with the line above, this means only code can dismiss the dialog.
        this.setCancelable(false);
    }

}
