package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Error state of a list: shows a message and, when the error allows it, a retry control that calls the
 * listener set with {@link #setRetryClickListener}.
 */
public abstract class AbstractErrorView extends FrameLayout {

    private OnRetryClickListener retryClickListener;

    public AbstractErrorView(Context context) {
        super(context);
    }

    public AbstractErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRetryClickListener(OnRetryClickListener listener) {
        retryClickListener = listener;
    }

    /**
     * Without a listener a retry does nothing. Only the listener set last is called.
     */
    protected void retry() {
        if (retryClickListener != null) {
            retryClickListener.onRetryClick();
        }
    }

    public abstract void setMessage(CharSequence message);

    public abstract void setRetryBtnVisible(boolean visible);
}
