/*
 * Adds the tag-to-color-attribute pairs registered for a view's XML style attribute into the
 * shared output map.
 */
package com.vk.core.ui.themes;

import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;

public final class StyleThemeTagRule implements ThemeTagRuleVisitor {

    /**
     * Keyed by style resource id; each value is a flat array of tag and attribute pairs.
     */
    private final SparseArray<int[]> styleAttributes;

    public StyleThemeTagRule(SparseArray<int[]> sparseArray) {
        this.styleAttributes = sparseArray;
    }

    @Override
    public void visit(SparseIntArray tagToColorAttributes, AttributeSet ats) {
        int styleAttribute = ats.getStyleAttribute();
        int[] styleAttributes = this.styleAttributes.get(styleAttribute);
        // Styles without a registered entry leave the map untouched.
        if (styleAttributes != null) {
            // The array holds consecutive key/value pairs
            for (int i = 0; i + 1 <= styleAttributes.length; i += 2) {
                tagToColorAttributes.append(styleAttributes[i], styleAttributes[i + 1]);
            }
        }
    }
}
