/*
 * Error view for a horizontal paginated list that inflates a message and a retry button into
 * itself. A retry tap calls the inherited retry() unless the previous accepted tap was less than
 * 400 ms earlier, so fast repeated taps do not start several retries. showError restores the
 * default error text and shows the button. initViews runs in the constructor, so both view fields
 * are set before any other method uses them.
 */
package com.vk.catalog2.core.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.vk.catalog2.core.LayoutIds;
import com.vk.lists.AbstractErrorView;
import com.vk.lists.StringIds;
import com.vk.lists.ViewIds;

public class HorizontalListErrorView extends AbstractErrorView {

    private TextView retryButton;
    private TextView messageView;

    private long lastRetryTime = 0;

    public HorizontalListErrorView(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this as root, the layout is attached to this view and this view is returned, so the
        // lookups search the inflated children.
        ViewGroup v = (ViewGroup) inflater.inflate(LayoutIds.recycler_pagination_horizontal_list_error, this);
        messageView = (TextView) v.findViewById(ViewIds.error_text);
        retryButton = (TextView) v.findViewById(ViewIds.error_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore repeated taps within 400 ms
                if (System.currentTimeMillis() - lastRetryTime < 400) {
                    return;
                }
                HorizontalListErrorView.this.retry();
                // The timestamp is taken after retry() returns, so the 400 ms window is measured
                // from the end of the retry call.
                lastRetryTime = System.currentTimeMillis();
            }
        });
    }

    public void showError() {
        retryButton.setVisibility(View.VISIBLE);
        messageView.setText(StringIds.liblists_err_text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setErrorButtonColor(@ColorInt int color) {
        retryButton.setTextColor(color);
    }

    public void setErrorTextColor(@ColorInt int color) {
        messageView.setTextColor(color);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setRetryBtnVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        retryButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
