package com.vk.lists;

/**
 * The lists library's view ids, as numbers (the same as the app's resources give them).
 */
public final class ViewIds {
    /**
     * Both must stay equal to the ids the app's layouts give these views.
     */
    public static final int error_button = 2131362754;
    public static final int error_text = 2131362762;

    private ViewIds() {
    }
}
