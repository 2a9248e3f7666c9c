/*
 * Holds one TextView centred in a frame, preset to the generic empty-list text.
 * AbstractPaginatedView replaces that text through setText when showEmpty gets a configuration.
 */
package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vtosters.lite.R;

/**
 * Empty state of a list: one centred line of text.
 */
public class DefaultEmptyView extends FrameLayout {

    private final TextView textView;

    public DefaultEmptyView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so the default text is set however the view is built or
     * inflated.
     */
    public DefaultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.liblists_empty_list);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
