/*
 * Builds a focusable popup that wraps its content and shows it under the anchor: one 44 dp cell
 * per entry of DrawingState.WIDTH_MULTIPLIERS, each holding a round dot whose size grows with its
 * index. A tap calls the listener with that index and then dismisses the popup, which is also
 * returned so the caller can dismiss it.
 */
package com.vk.attachpicker.widget;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.vk.attachpicker.drawing.DrawingState;
import com.vk.core.util.Screen;

/**
 * The brush width picker: a popup over the width button with one dot per width, drawn in the
 * brush colour; a tap picks the width's index.
 */
public final class WidthSelectorView {
    /** Told of the index (in DrawingState.WIDTH_MULTIPLIERS) of the width picked. */
    public interface OnWidthSelectedListener {
        void onWidthSelected(int marker);
    }

    private WidthSelectorView() {}

    public static PopupWindow show(View anchor, int color, int selected, OnWidthSelectedListener listener) {
        LinearLayout row = new LinearLayout(anchor.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(0xFFFFFFFF);
        PopupWindow popup = new PopupWindow(row, -2, -2, true);
        // Colour 0 is fully transparent, so it is replaced by opaque black to keep the dots
        // visible.
        int dotColor = color == 0 ? 0xFF000000 : color;
        for (int i = 0; i < DrawingState.WIDTH_MULTIPLIERS.length; i++) {
            int index = i;
            FrameLayout cell = new FrameLayout(anchor.getContext());
            View dot = new View(anchor.getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(dotColor);
            // Only the cell whose index equals selected gets the ring; a selected value outside
            // the range marks none.
            if (i == selected) {
                circle.setStroke(Screen.dp(2), 0xFF3F8AE0);
            }
            dot.setBackground(circle);
            // Dots grow 4 dp per step: index 0 is 6 dp across, index 3 is 18 dp.
            int size = Screen.dp(6 + 4 * i);
            cell.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            cell.setOnClickListener(v -> {
                listener.onWidthSelected(index);
                popup.dismiss();
            });
            row.addView(cell, new LinearLayout.LayoutParams(Screen.dp(44), Screen.dp(44)));
        }
        popup.showAsDropDown(anchor);
        return popup;
    }
}
