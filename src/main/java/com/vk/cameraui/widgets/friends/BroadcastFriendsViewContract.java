/*
 * Binds BaseView's presenter type to BroadcastFriends and adds the one call through which friend
 * profiles reach the view.
 */
package com.vk.cameraui.widgets.friends;

import com.vk.cameraui.i.BaseView;
import com.vk.dto.user.UserProfile;

import java.util.List;

/**
 * showFriends gets the profiles to draw, the total count, and whether the owner is a community.
 */
public interface BroadcastFriendsViewContract extends BaseView<BroadcastFriends> {

    void showFriends(List<? extends UserProfile> users, int count, boolean isCommunity);
}
