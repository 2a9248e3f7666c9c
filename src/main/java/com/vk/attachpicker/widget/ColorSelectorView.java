package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.vk.attachpicker.drawing.DrawingColors;
import com.vk.core.util.Screen;

/**
 * A row of colour swatches; a tap selects one and tells the listener. The selected swatch is drawn
 * with a ring.
 */
public class ColorSelectorView extends LinearLayout {
    /** Told of a colour previewed (pressed) and of the colour selected. */
    public interface OnColorSelectedListener {
        void onColorPreview(int color);

        void onColorSelected(int color);
    }

    private OnColorSelectedListener listener;
    private int selectedColor;

    public ColorSelectorView(Context context) {
        this(context, null);
    }

    public ColorSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int color : DrawingColors.COLORS) {
            View swatch = new View(context);
            LayoutParams params = new LayoutParams(Screen.dp(28), Screen.dp(28));
            params.setMargins(Screen.dp(6), Screen.dp(6), Screen.dp(6), Screen.dp(6));
            // A tap previews, moves the ring, then selects, all in the same click.
            swatch.setOnClickListener(v -> {
                // The listener is read at tap time, so one set later still hears taps.
                if (listener != null) listener.onColorPreview(color);
                setSelectedColor(color);
                if (listener != null) listener.onColorSelected(color);
            });
            addView(swatch, params);
        }
        // Starts with no swatch ringed and getSelectedColor at 0.
        setSelectedColor(0);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Marks the swatch of that colour; a colour not offered (such as 0) marks none. */
    public void setSelectedColor(int color) {
        selectedColor = color;
        // Child i is swatch i of COLORS. Any other child added here would break that match.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(DrawingColors.COLORS[i]);
            // The ring is 4dp on the selected swatch and 1dp on the others. A colour listed twice
            // rings both swatches.
            circle.setStroke(Screen.dp(DrawingColors.COLORS[i] == color ? 4 : 1), 0xFF818C99);
            getChildAt(i).setBackground(circle);
        }
    }
}
