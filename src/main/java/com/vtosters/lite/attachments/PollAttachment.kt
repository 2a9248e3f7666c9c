/*
 * Wraps a Poll as an attachment that is written as one stream parcelable and rebuilt by CREATOR;
 * PollsGetById builds one from the server response.
 */
package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.polls.Poll

/**
 * A poll attached to a post or an article. Equal when the polls are.
 */
class PollAttachment(@JvmField val poll: Poll) : Attachment() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(poll)
    }

    override fun equals(other: Any?) = other is PollAttachment && other.poll == poll

    override fun hashCode() = poll.hashCode()

    /**
     * For example, owner 5 and id 7 give poll5_7.
     */
    override fun toString() = "poll${poll.ownerId}_${poll.id}"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PollAttachment> {
            override fun createFromSerializer(s: Serializer) =
                PollAttachment(s.readStreamParcelable<Poll>(Poll::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<PollAttachment>(size)
        }
    }
}
