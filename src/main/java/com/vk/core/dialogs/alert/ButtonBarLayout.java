/*
 * Lays out dialog buttons in a row and, when stacking is allowed (style attribute default true, or
 * setAllowStacking), switches to a vertical stack if they do not fit. onMeasure drives the switch:
 * it measures, stacks when the row reports too little width, measures again, and returns to a row
 * when the width grows. setStacked changes orientation, gravity, spacer visibility and one
 * button's margins, and reverses the child order. Each measure pass also resets the minimum height
 * from the first visible child and, when stacked, from part of the next.
 */
package com.vk.core.dialogs.alert;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import vk.core.ui.R;

import com.vk.core.extensions.ViewGroupExtKt;
import com.vk.core.util.Screen;

public class ButtonBarLayout extends LinearLayout {
    private boolean allowStacking;
    private int buttonSpacing = Screen.dp(8);
    /**
     * Width seen by the previous measure; -1 before the first, so any real width counts as larger.
     */
    private int lastWidth = -1;
    private int minHeight = 0;

    public ButtonBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.ButtonBarLayout);
        this.allowStacking = obtainStyledAttributes.getBoolean(R.styleable.ButtonBarLayout_allowStacking, true);
        obtainStyledAttributes.recycle();
    }

    private int findVisibleChild(int start) {
        int childCount = getChildCount();
        for (int index = start; index < childCount; index++) {
            if (getChildAt(index).getVisibility() == 0) {
                return index;
            }
        }
        return -1;
    }

    private boolean isStacked() {
        return getOrientation() == 1;
    }

    private void setStacked(boolean stacked) {
        setOrientation(stacked ? 1 : 0);
        // Stacked buttons align right; in a row they sit at the bottom.
        setGravity(stacked ? 5 : 80);
        View findViewById = findViewById(R.id.spacer);
        if (findViewById != null) {
            // In a row the spacer is invisible but keeps its space; stacked it is gone and takes
            // none.
            findViewById.setVisibility(stacked ? 8 : 4);
        }
        Button button = (Button) findViewById(16908314);
        // The button found by the fixed platform id gets spacing after its end in a row, and above
        // and below it when stacked.
        ViewGroupExtKt.setMarginEnd(button, stacked ? 0 : this.buttonSpacing);
        ViewGroupExtKt.setTopMargin(button, stacked ? this.buttonSpacing : 0);
        ViewGroupExtKt.setBottomMargin(button, stacked ? this.buttonSpacing : 0);
        // Reverses the child order: [a,b,c] becomes [c,b,a], so stacking then unstacking restores
        // the original order.
        for (int childCount = getChildCount() - 2; childCount >= 0; childCount--) {
            bringChildToFront(getChildAt(childCount));
        }
    }

    @Override
    public int getMinimumHeight() {
        return Math.max(this.minHeight, super.getMinimumHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidthSpec;
        int size = MeasureSpec.getSize(widthMeasureSpec);
        boolean needsRemeasure = true;
        if (this.allowStacking) {
            // Only a wider measure undoes stacking so the row is tried again; a narrower or equal
            // one keeps the current mode.
            if (size > this.lastWidth && isStacked()) {
                setStacked(false);
            }
            this.lastWidth = size;
        }
        boolean widthConstrained = false;
        // In a row with an exact width, the first pass uses AT_MOST (the Integer.MIN_VALUE mode)
        // so the row can report it is too small instead of being squeezed.
        if (isStacked() || MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            measureWidthSpec = widthMeasureSpec;
        } else {
            measureWidthSpec = MeasureSpec.makeMeasureSpec(size, Integer.MIN_VALUE);
            widthConstrained = true;
        }
        super.onMeasure(measureWidthSpec, heightMeasureSpec);
        // buttons did not fit in a row: switch to the vertical layout
        if (!this.allowStacking || isStacked() || (getMeasuredWidthAndState() & -16777216) != 16777216) {
            // Otherwise a second pass is needed only after an AT_MOST pass; stacking always
            // triggers one so the children measure vertically.
            needsRemeasure = widthConstrained;
        } else {
            setStacked(true);
        }
        if (needsRemeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        int findVisibleChild = findVisibleChild(0);
        if (findVisibleChild >= 0) {
            View childAt = getChildAt(findVisibleChild);
            LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
            // The first visible button's height plus its margins and the top padding; the trailing
            // + 0 adds nothing.
            size = childAt.getMeasuredHeight() + getPaddingTop() + layoutParams.topMargin + layoutParams.bottomMargin + 0;
            if (isStacked()) {
                int findVisibleChild2 = findVisibleChild(findVisibleChild + 1);
                if (findVisibleChild2 >= 0) {
                    // Stacked: adds the next visible child's top padding and 16 dp, e.g. 32 px at
                    // density 2.
                    size += getChildAt(findVisibleChild2).getPaddingTop() + ((int) (getResources().getDisplayMetrics().density * 16.0f));
                }
            } else {
                size += getPaddingBottom();
            }
        } else {
            // With no visible children the minimum height is 0.
            size = 0;
        }
        // Set only on change, because setMinimumHeight requests another layout.
        if (ViewCompat.getMinimumHeight(this) != size) {
            setMinimumHeight(size);
        }
    }

    public void setAllowStacking(boolean allowStacking) {
        if (this.allowStacking != allowStacking) {
            this.allowStacking = allowStacking;
            // Turning stacking off while vertical returns to a row at once; requestLayout then
            // remeasures under the new setting.
            if (!this.allowStacking && getOrientation() == 1) {
                setStacked(false);
            }
            requestLayout();
        }
    }
}
