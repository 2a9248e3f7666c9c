/*
 * Holds five process-wide badge counts in static fields, with a getter and a setter for each.
 * Setters send nothing, so a caller sets each count it changed and then calls
 * MenuCounterUpdater.update, which reads all five through the getters. Every count is 0 until it
 * is set.
 */
package com.vtosters.lite;

/**
 * Badge counters of the side menu; {@link MenuCounterUpdater#update()} tells the menu to show them.
 */
public final class MenuCountersState {

    private static int friendRequestsCount;
    private static int newFriendRequestsCount;
    private static int friendRecommendationsCount;
    private static int friendsCounter;
    private static int discoverCount;

    private MenuCountersState() {
    }

    public static int getFriendRequestsCount() {
        return friendRequestsCount;
    }

    /**
     * Any int is stored as given, negatives included; nothing clamps it.
     */
    public static void setFriendRequestsCount(int count) {
        friendRequestsCount = count;
    }

    public static int getNewFriendRequestsCount() {
        return newFriendRequestsCount;
    }

    public static void setNewFriendRequestsCount(int count) {
        newFriendRequestsCount = count;
    }

    public static int getFriendRecommendationsCount() {
        return friendRecommendationsCount;
    }

    public static void setFriendRecommendationsCount(int count) {
        friendRecommendationsCount = count;
    }

    public static int getFriendsCounter() {
        return friendsCounter;
    }

    public static void setFriendsCounter(int count) {
        friendsCounter = count;
    }

    public static int getDiscoverCount() {
        return discoverCount;
    }

    public static void setDiscoverCount(int count) {
        discoverCount = count;
    }
}
