package com.vtosters.lite;

/**
 * Attribute arrays of the app's custom views, read with obtainStyledAttributes by index.
 */
public final class StyleableAttrs {

    /**
     * These are the same arrays as R.styleable, so read them with R.styleable's index constants.
     */
    public static final int[] BroadcastFriendsView = R.styleable.BroadcastFriendsView;
    public static final int[] FaveTagViewGroup = R.styleable.FaveTagViewGroup;
    public static final int[] OverlayView = R.styleable.OverlayView;

    private StyleableAttrs() {
    }
}
