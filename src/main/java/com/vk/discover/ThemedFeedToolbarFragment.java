/*
 * Gives the themed feed fragment a builder that targets this class and switches to toolbar mode.
 */
package com.vk.discover;

public final class ThemedFeedToolbarFragment extends ThemedFeedFragment {
    public static final class Builder extends ThemedFeedFragment.Builder {

        public Builder() {
            super(ThemedFeedToolbarFragment.class);
            setToolbarMode();
        }
    }
}
