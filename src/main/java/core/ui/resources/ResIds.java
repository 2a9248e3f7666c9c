package core.ui.resources;

/**
 * Drawable ids by name, for code that reads them.
 */
public final class ResIds {
    /**
     * Holds the drawable's id; a renamed drawable must be renamed here too.
     */
    public static final int bootloader = R.drawable.bootloader;

    private ResIds() {
    }
}
