/*
 * Contract for rules that fill a tag-to-color-attribute map from view XML attributes.
 */
package com.vk.core.ui.themes;

import android.util.AttributeSet;
import android.util.SparseIntArray;

public interface ThemeTagRuleVisitor {

    void visit(SparseIntArray tagToColorAttributes, AttributeSet ats);
}
