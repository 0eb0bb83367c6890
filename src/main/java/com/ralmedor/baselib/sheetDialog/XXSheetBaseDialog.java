/*
 * Bottom-anchored dialog with a confirm button and a cancel button that report taps through one
 * listener. The constructor inflates the layout and sets the confirm text first, then pins the
 * window to the bottom at full screen width. A click passes 1 for confirm or 0 for cancel to the
 * listener when one is set. Neither click handler dismisses the dialog, so closing it is left to
 * the listener or the user.
 */
package com.ralmedor.baselib.sheetDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralmedor.baselib.R;

/**
 * 底部弹出对话框
 */
public class XXSheetBaseDialog extends Dialog {
    /**
     * Holds only one listener, and a later call replaces it. While it is null, taps do nothing.
     */
    private XXSheetBaseListener listener;


    public void setOnItemClickListener(XXSheetBaseListener msglistener) {
        listener = msglistener;

    }

    public XXSheetBaseDialog(Context context, String btnoktext) {
        super(context, R.style.DialogStyleBottom);
        initViews(context, btnoktext);

        Window dialogWindow = getWindow();
        // The window attributes are read, changed and written back with setAttributes, since
        // editing the copy alone has no effect.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 对话框宽度适应屏幕
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    private TextView btnok;
    private TextView btncancel;

    /**
     * Inflates the sheet layout, binds both buttons and installs the view as content. The handlers
     * read the listener field at click time, so setOnItemClickListener can be called after
     * construction.
     */
    public void initViews(Context context, String btnoktext) {
        View popView = View.inflate(context, R.layout.dialog_sheet_base, null);
        btnok = popView.findViewById(R.id.btnok);
        btnok.setText(btnoktext);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(1);
                }
            }
        });
        btncancel = popView.findViewById(R.id.btncancel);
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(0);
                }
            }
        });
        setContentView(popView);
    }


    public interface XXSheetBaseListener {
        /**
         * 点击事件监听器
         *
         * @param type 1 确定, 0 取消
         */
        void onClick(int type);
    }
}
