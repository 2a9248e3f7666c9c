/*
 * Gives the Discover feed fragment a builder that passes the container, section names, title and
 * data provider id, and targets this fragment class.
 */
package com.vk.discover;

public final class DiscoverFullFeedFragment extends DiscoverFeedFragment {
    public static final class Builder extends DiscoverFeedFragment.DiscoverNavigator {

        public Builder(DiscoverItemsContainer container, String sectionName, String sectionKey, String title, DiscoverDataProvider.DiscoverId dataProviderId) {
            super(container, sectionName, sectionKey, title, dataProviderId, DiscoverFullFeedFragment.class);
        }
    }
}
