package com.vk.lists;

/**
 * Called when the user asks to load again after an error.
 */
public interface OnRetryClickListener {
    /**
     * RecyclerPaginatedView passes its own retry here through the error footer.
     */
    void onRetryClick();
}
