package ui.theme.attrs;

import com.vtosters.lite.R;

/** The theme attributes that cards are painted with. */
public final class ThemeAttr {
    /**
     * Attribute ids, not colours: resolve them against the current theme.
     */
    public static final int background_page = R.attr.background_page;
    public static final int background_content = R.attr.background_content;

    private ThemeAttr() {
    }
}
