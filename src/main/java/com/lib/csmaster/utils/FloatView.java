/*
 * Manages one floating button for the whole process. getInstance keeps a single static FloatView
 * and points it at the context of each call. createFloatView casts that context to Activity and
 * attaches the button to its content. Showing and hiding only change visibility; removeFloat
 * detaches the button and nulls it, so later show, hide and remove calls do nothing.
 */
package com.lib.csmaster.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The channel's floating button over the game's window, one per process. Calls made before
 * createFloatView do nothing.
 */
public class FloatView {
    private static FloatView floatView;

    private Context context;
    private Button button;

    public static FloatView getInstance(Context context) {
        if (floatView == null) {
            floatView = new FloatView();
        }
        // The context is overwritten on every call, so the last caller's activity is where the
        // next float is attached.
        floatView.context = context;
        return floatView;
    }

    /**
     * Replaces any earlier float with a new one on the current activity.
     */
    public void createFloatView(View.OnClickListener listener) {
        // Removing first keeps at most one button attached when create is called again.
        removeFloat();
        button = new Button(context);
        button.setText("SDK");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.rgb(0, 120, 215));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden while the click's dialog is open; the dialog's dismiss shows it again.
                hideFloat();
                listener.onClick(v);
            }
        });
        // A 48dp square placed at the start edge and centred vertically.
        int size = DisplayUtil.dip2px(context, 48);
        ((Activity) context).addContentView(button, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void showFloat() {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloat() {
        if (button != null) {
            button.setVisibility(View.GONE);
        }
    }

    public void removeFloat() {
        if (button != null) {
            ((ViewGroup) button.getParent()).removeView(button);
            button = null;
        }
    }
}
