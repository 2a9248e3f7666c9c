package com.vk.attachpicker.widget;

/**
 * Told the position of the item tapped in a picker list.
 */
public interface OnItemClickListener {
    /**
     * Called with the index of the tapped item in its list.
     */
    void onItemClick(int position);
}
