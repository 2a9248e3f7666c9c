package core.ui.resources;

/**
 * Theme attribute ids by name, for code that reads them.
 */
public final class Attrs {
    /**
     * A constant alias, so code reads the attribute id here instead of from R.
     */
    public static final int white_opacity40 = R.attr.white_opacity40;

    private Attrs() {
    }
}
