package res.theme.attr;

import com.vtosters.lite.R;

/** The theme attribute that links are coloured with. */
public final class ThemeAttr {
    /**
     * Holds the attribute id, not a colour; resolve it against a theme.
     */
    public static final int text_link = R.attr.text_link;

    private ThemeAttr() {
    }
}
