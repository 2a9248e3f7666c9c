/*
 * Fixes the shared categories behavior to its Tabs mode, so a layout can create it from a context
 * and attributes alone.
 */
package com.vk.discover;

import android.content.Context;
import android.util.AttributeSet;

public final class DiscoverCategoriesTabsBehavior extends DiscoverCategoriesBehavior {
    public DiscoverCategoriesTabsBehavior(Context context, AttributeSet attrs) {
        super(DiscoverCategoriesBehavior.Mode.Tabs, context, attrs);
    }
}
