/*
 * Declares the friend actions that other code calls through FriendsBridge.instance: reading the
 * friend list synchronously, inviting one profile or several ids, opening friend lists and
 * pickers, and blocking or removing.
 */
package com.vk.bridges;

import android.content.Context;

import com.vk.dto.user.UserProfile;

import java.util.List;

/**
 * Bridge for friend lists, invites and friend screens.
 */
public interface FriendsBridgeInterface {
   List<UserProfile> getFriends();

   void inviteFriend(Context context, UserProfile profile, String source);

   /**
    * Invites several users at once by id rather than by profile.
    */
   void inviteFriends(Context context, List<Integer> userIds, String source);

   void openFriends(Context context, int userId, String source);

   void openFriendsOf(Context context, String source);

   void openFriendsSelect(Context context, String source, boolean multiple);

   void blockFriend(Context context, String source);

   void removeFriend(Context context, String source);
}
