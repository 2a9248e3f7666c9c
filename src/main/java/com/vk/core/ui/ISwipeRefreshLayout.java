package com.vk.core.ui;

import androidx.annotation.ColorRes;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Lets callers work with a refresh layout through this interface, using method signatures that
 * match SwipeRefreshLayout.
 */
public interface ISwipeRefreshLayout {
    boolean post(Runnable runnable);

    void setColorSchemeResources(@ColorRes int... colorResIds);

    void setEnabled(boolean enabled);

    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);

    void setRefreshing(boolean refreshing);

    /** Whether the list under it runs from the bottom up. */
    void setReversed(boolean isReversed);
}
