/*
 * Binds modal list rows: createReferrer runs once per row view, and bind runs for every item shown
 * in that row.
 */
package com.vk.core.dialogs.adapter;

import android.view.View;

public abstract class ModalItemBinder<Item> {
    public abstract ViewReferrer createReferrer(View view);

    /**
     * Optional hook; the default does nothing.
     */
    public void bindExtra(ViewReferrer viewReferrer, Item item, int position, boolean flag) {
    }

    public abstract void bind(ViewReferrer viewReferrer, Item item, int position);
}
