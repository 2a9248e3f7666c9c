package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The round button over a picker list that shows how many items are picked and finishes the
 * picking when tapped.
 */
public class AttachCounterView extends TextView {
    public AttachCounterView(Context context) {
        this(context, null);
    }

    public AttachCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centred, so the number sits in the middle of the oval.
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.rgb(0x4b, 0x97, 0xe6));
        setBackground(background);
    }

    public void setCount(int count) {
        // Shows the number as given; zero and negatives are not hidden.
        setText(String.valueOf(count));
    }
}
