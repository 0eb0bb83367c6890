/*
 * Shows a string as a short toast through the platform Toast, keeping no state between calls.
 */
package com.ralmedor.baselib.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short text toasts.
 */
public class XXToast {
    public static void showText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
