/*
 * Fixes the shared categories behavior to its Toolbar mode, so a layout can create it from a
 * context and attributes alone.
 */
package com.vk.discover;

import android.content.Context;
import android.util.AttributeSet;

public final class DiscoverCategoriesToolbarBehavior extends DiscoverCategoriesBehavior {
    public DiscoverCategoriesToolbarBehavior(Context context, AttributeSet attrs) {
        super(DiscoverCategoriesBehavior.Mode.Toolbar, context, attrs);
    }
}
