/*
 * Turns a notifications JSON reply into one response object that holds counters, a paging token, a
 * ttl and a single flat list of items, and streams that object through Serializer. parse puts a
 * friend-request summary item first when the reply has one. It then appends each notification
 * object, parsing every one against a shared NotificationsResponseData that is released once the
 * loop ends. NotificationsResponseItem wraps a notification, a friend-request summary or a bare
 * flag, and its predicates tell callers which shape they hold. Only the four counters and the
 * items go into the stream, so nextFrom and ttl come back null after a round trip.
 */
package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile

import org.json.JSONObject

class NotificationsGetResponse(
    val newNotificationsCount: Int?,
    val friendRequestsCount: Int?,
    val serverTime: Int?,
    val lastViewed: Int?,
    val items: ArrayList<NotificationsResponseItem>,
    val nextFrom: String?,
    val ttl: Int? = null
) : Serializer.StreamParcelableAdapter() {

    companion object {

        /**
         * Reads fields in the same order serializeTo writes them. The list is read with !!, so a
         * stream holding a null list throws here.
         */
        @JvmField
        val CREATOR: Serializer.Creator<NotificationsGetResponse> = object : Serializer.Creator<NotificationsGetResponse> {
            override fun createFromSerializer(serializer: Serializer): NotificationsGetResponse {
                return NotificationsGetResponse(
                    serializer.readSerializable(),
                    serializer.readSerializable(),
                    serializer.readSerializable(),
                    serializer.readSerializable(),
                    serializer.readArrayList(NotificationsResponseItem.CREATOR)!!,
                    null,
                    null
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<NotificationsGetResponse>(size)
        }

        /**
         * optInt yields 0 for a missing or non-numeric key, so the three counters and lastViewed
         * are never null after parse, even though the fields allow null.
         */
        fun parse(json: JSONObject): NotificationsGetResponse {
            val newNotificationsCount = json.optInt("new_notifications_count")
            val friendRequestsCount = json.optInt("friend_requests")
            val serverTime = json.optInt("server_time")
            val notifications = json.optJSONObject("notifications")
            val friendRequests = json.optJSONObject("friendRequests")
            val items = arrayListOf<NotificationsResponseItem>()

            // The friend-request summary is added before any notification, so when present it sits
            // at index 0 of items.
            if (friendRequests != null) {
                items.add(
                    NotificationsResponseItem.fromFriendRequest(
                        FriendRequestsItem(
                            friendRequests.optJSONObject("profile")?.let { UserProfile(it) },
                            friendRequests.optInt("count"),
                            friendRequests.optInt("count_unread")
                        )
                    )
                )
            }
            // Without a "notifications" block the ttl is 0
            var ttl: Int? = 0
            var lastViewed: Int? = null
            var nextFrom: String? = null
            if (notifications != null) {
                val data = NotificationsResponseData(notifications)
                // The presence of the key decides the value: a block without "ttl" gives null, and
                // "ttl": 30 gives 30.
                ttl = if (notifications.has("ttl")) notifications.optInt("ttl") else null
                lastViewed = notifications.optInt("last_viewed")
                // optString yields an empty string rather than null when the block has no
                // "next_from".
                nextFrom = notifications.optString("next_from")
                val notificationItems = notifications.optJSONArray("items")
                notificationItems?.let { jsonArray ->
                    val notificationArrayList = arrayListOf<NotificationsResponseItem>()
                    for (index in 0 until jsonArray.length()) {
                        // Array entries that are not JSON objects are skipped, so items can be
                        // shorter than the array.
                        jsonArray.optJSONObject(index)?.let {
                            notificationArrayList.add(
                                NotificationsResponseItem.fromNotification(
                                    NotificationItem.parse(it, data)
                                )
                            )
                        }
                    }
                    // Notifications are gathered in a local list and appended in one call, keeping
                    // their array order after the friend-request item.
                    items.addAll(notificationArrayList)
                }
                // Runs only after the last NotificationItem.parse call that reads data; any new
                // use of data belongs above this line.
                data.release()
            }
            return NotificationsGetResponse(
                newNotificationsCount,
                friendRequestsCount,
                serverTime,
                lastViewed,
                items,
                nextFrom,
                ttl
            )
        }
    }

    /**
     * The write order must match CREATOR's read order: four nullable counters through
     * writeSerializable, then the item list.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeSerializable(newNotificationsCount)
        serializer.writeSerializable(friendRequestsCount)
        serializer.writeSerializable(serverTime)
        serializer.writeSerializable(lastViewed)
        serializer.writeList(items)
    }

    override fun toString(): String {
        return "NotificationsGetResponse(serverTime=$serverTime, lastViewed=$lastViewed, items=$items)"
    }

    /**
     * The factories below build three shapes: a notification alone, a friend-request summary
     * alone, or flag alone. CREATOR restores whatever combination was written.
     */
    class NotificationsResponseItem private constructor(
        val notificationItem: NotificationItem?,
        val friendRequestsItem: FriendRequestsItem?,
        val flag: Boolean?
    ) : Serializer.StreamParcelableAdapter() {

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<NotificationsResponseItem> = object : Serializer.Creator<NotificationsResponseItem> {
                override fun createFromSerializer(serializer: Serializer): NotificationsResponseItem {
                    return NotificationsResponseItem(
                        serializer.readStreamParcelable(NotificationItem::class.java.classLoader),
                        serializer.readStreamParcelable(FriendRequestsItem::class.java.classLoader),
                        serializer.readSerializable()
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<NotificationsResponseItem>(size)
            }

            fun fromNotification(notificationItem: NotificationItem): NotificationsResponseItem {
                return NotificationsResponseItem(notificationItem, null, null)
            }

            fun fromFriendRequest(friendRequestsItem: FriendRequestsItem): NotificationsResponseItem {
                return NotificationsResponseItem(null, friendRequestsItem, null)
            }

            /**
             * Sets only flag, to true, which is the shape isOnlyFlag recognises.
             */
            fun createEmpty(): NotificationsResponseItem {
                return NotificationsResponseItem(null, null, true)
            }
        }

        override fun serializeTo(serializer: Serializer) {
            serializer.writeStreamParcelable(notificationItem)
            serializer.writeStreamParcelable(friendRequestsItem)
            serializer.writeSerializable(flag)
        }

        /**
         * Equality covers all three fields, and hashCode combines the same three with factor 31,
         * so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as NotificationsResponseItem

            if (notificationItem != other.notificationItem) return false
            if (friendRequestsItem != other.friendRequestsItem) return false
            if (flag != other.flag) return false
            return true
        }

        override fun hashCode(): Int {
            var result = notificationItem?.hashCode() ?: 0
            result = 31 * result + (friendRequestsItem?.hashCode() ?: 0)
            result = 31 * result + (flag?.hashCode() ?: 0)
            return result
        }

        /**
         * flag is left out of the text, so a flag-only item prints both of its fields as null.
         */
        override fun toString(): String {
            return "NotificationsResponseItem(notificationItem=$notificationItem, friendRequestsItem=$friendRequestsItem)"
        }

        /**
         * Each predicate needs the other two fields to be null, so an item with two non-null parts
         * matches none of them.
         */
        fun isOnlyFlag(): Boolean =
            notificationItem == null && friendRequestsItem == null && flag != null

        fun isFriendRequestOnly(): Boolean =
            notificationItem == null && friendRequestsItem != null && flag == null

        fun isNotificationOnly(): Boolean =
            notificationItem != null && friendRequestsItem == null && flag == null
    }
}
