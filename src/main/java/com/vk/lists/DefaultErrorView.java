/*
 * Stacks a message above a retry button in a centred vertical column. A tap on the button goes
 * through AbstractErrorView.retry to the listener set on the view. setMessage and
 * setRetryBtnVisible let an ErrorViewConfiguration fit the state to each error, and reset restores
 * the defaults.
 */
package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vtosters.lite.R;

/**
 * Error state with a centred message and a retry button.
 */
public class DefaultErrorView extends AbstractErrorView {

    private final TextView messageView;
    private final Button retryButton;

    public DefaultErrorView(Context context) {
        this(context, null);
    }

    public DefaultErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        retryButton = new Button(context);
        retryButton.setText(R.string.liblists_retry);
        // retry() does nothing while no retry listener is set, so early taps are dropped.
        retryButton.setOnClickListener(v -> retry());
        content.addView(messageView);
        content.addView(retryButton);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Calling reset last gives a new view the generic message with the button shown, the same
        // look that showError(null, null) restores.
        reset();
    }

    /**
     * Back to the generic message with the retry button shown.
     */
    public void reset() {
        messageView.setText(R.string.liblists_err_text);
        retryButton.setVisibility(VISIBLE);
    }

    @Override
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    @Override
    public void setRetryBtnVisible(boolean visible) {
        retryButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
