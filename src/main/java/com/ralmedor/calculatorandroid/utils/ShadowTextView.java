package com.ralmedor.calculatorandroid.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text casts a soft shadow.
 */
public class ShadowTextView extends TextView {
    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShadowLayer(4, 2, 2, 0x40000000);
    }
}
