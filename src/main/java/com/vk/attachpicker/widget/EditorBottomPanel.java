/*
 * The constructor adds three children in order: the Cancel button, then an empty view with weight
 * 1 that takes all spare width and so pushes the next child to the right edge, then Done. The two
 * setters hand click listeners to those buttons.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vk.core.util.Screen;

/**
 * The editor screens' bottom bar: Cancel on the left, Done on the right.
 */
public class EditorBottomPanel extends LinearLayout {
    private final TextView cancel;
    private final TextView apply;

    public EditorBottomPanel(Context context) {
        this(context, null);
    }

    public EditorBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.rgb(0x19, 0x19, 0x1a));
        cancel = addButton(context, "Cancel", Color.rgb(0xd0, 0xd0, 0xd0));
        View space = new View(context);
        addView(space, new LayoutParams(0, 1, 1f));
        apply = addButton(context, "Done", Color.rgb(0x71, 0xaa, 0xeb));
    }

    /**
     * Each button is full height, as wide as its text plus 16 dp of padding on each side; the text
     * size 16 is in sp, the default unit of TextView.
     */
    private TextView addButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(Screen.dp(16), 0, Screen.dp(16), 0);
        // Appends, so the order of the calls in the constructor fixes the left-to-right order of
        // the children.
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return button;
    }

    public void setOnCancelClickListener(OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public void setOnApplyClickListener(OnClickListener listener) {
        apply.setOnClickListener(listener);
    }
}
