/*
 * Gives the Discover fragment a builder that targets this tab variant's class.
 */
package com.vk.discover;

public final class DiscoverTabFragment extends DiscoverFragment {
    public static final class Builder extends DiscoverFragment.Builder {

        public Builder() {
            super(DiscoverTabFragment.class);
        }
    }
}
