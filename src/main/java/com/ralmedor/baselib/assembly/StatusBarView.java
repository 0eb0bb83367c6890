/*
 * Builds a title bar from an inflated layout: a tappable left area with an icon, a centre title,
 * and a tappable right area with an icon. The constructor inflates the layout into this view and
 * registers the view itself as the click listener for both tappable areas. onClick then forwards
 * each tap to the ClickCallback given through setClickCallback. Getters expose the icons and the
 * title for direct styling, while setTitle and setLeftColor take colours as strings for
 * Color.parseColor.
 */
package com.ralmedor.baselib.assembly;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmedor.baselib.R;

/**
 * Title bar with a left (back) button, a title and a right button.
 */

public class StatusBarView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rightRelativeLayout;
    private ImageView rightImageView;
    private RelativeLayout leftRelativeLayout;
    private ImageView leftImageView;
    private TextView titleTextView;

    /**
     * Receives the two taps; onRightClick does nothing by default, so an implementer may handle
     * only the back tap.
     */
    public interface ClickCallback {
        public void onBackClick();

        public default void onRightClick() {
        }
    }

    private ClickCallback callback;

    public StatusBarView(Context context) {
        this(context, null);
    }

    /**
     * Specify the layout in the XML file to generate a view object using:
     *
     * @param context
     * @param attrs
     */
    public StatusBarView(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // findViewById lookups below must come after it.
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_statusbar, this, true);

        leftRelativeLayout = findViewById(R.id.leftRelativeLayout);
        leftImageView = findViewById(R.id.leftImageView);
        leftRelativeLayout.setOnClickListener(this);

        titleTextView = findViewById(R.id.titleTextView);

        rightRelativeLayout = findViewById(R.id.rightRelativeLayout);
        rightImageView = findViewById(R.id.rightImageView);
        rightRelativeLayout.setOnClickListener(this);

    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getTitle() {
        return titleTextView;
    }

    public void setTitle(String title, String color) {
        titleTextView.setText(title);
        // An empty colour keeps the current text colour; any other value must be in a format
        // Color.parseColor accepts, and color must not be null.
        if (!color.equals("")) {
            titleTextView.setTextColor(Color.parseColor(color));
        }
    }




    public ImageView getRightImageView() {
        return rightImageView;
    }

    public void setLeftColor(String color) {
        // Image tint lists exist from API 21, so on older devices the icon keeps its colour.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            leftImageView.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
    }


    /**
     * Set the listener for the back and right buttons.
     *
     * @param callback
     */
    public void setClickCallback(ClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Both tappable areas route here by id, and the callback is called directly, so
        // setClickCallback must run before the first tap.
        int id = v.getId();
        if (id == R.id.leftRelativeLayout) {
            callback.onBackClick();
            return;
        }
        if (id == R.id.rightRelativeLayout) {
            callback.onRightClick();
        }
    }
}
