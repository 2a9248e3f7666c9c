package com.vk.lists;

/**
 * The lists library's string ids, as numbers (the same as the app's resources give them).
 */
public final class StringIds {
    /**
     * Must stay equal to the id the app's resources give this string.
     */
    public static final int liblists_err_text = 2131887569;

    private StringIds() {
    }
}
