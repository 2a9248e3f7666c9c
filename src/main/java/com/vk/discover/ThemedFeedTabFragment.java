/*
 * Gives the custom newsfeed fragment a builder that takes a source, targets this class and
 * switches to tab mode.
 */
package com.vk.discover;

import com.vk.newsfeed.NewsfeedCustomFragment;

public final class ThemedFeedTabFragment extends NewsfeedCustomFragment {
    public static final class Builder extends NewsfeedCustomFragment.Builder {

        public Builder(String source) {
            super(source, ThemedFeedTabFragment.class);
            setTabMode();
        }
    }
}
