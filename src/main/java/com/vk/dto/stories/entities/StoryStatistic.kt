/*
 * Holds seven optional story statistic counters parsed from a JSON object and carries them through
 * the Serializer stream. The JSON constructor builds one StoryStat per key. serializeTo writes
 * them in a fixed order, and CREATOR reads them back in that same order, so the two lists must
 * change together. equals, hashCode and toString give value semantics over all seven fields.
 */
package com.vk.dto.stories.entities

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class StoryStatistic(
    val views: StoryStat?,
    val replies: StoryStat?,
    val answer: StoryStat?,
    val shares: StoryStat?,
    val subscribers: StoryStat?,
    val bans: StoryStat?,
    val openLink: StoryStat?
) : Serializer.StreamParcelableAdapter() {
    /**
     * optJSONObject gives null when a key is absent or not an object, and that null is passed into
     * StoryStat. A constructor call always yields an instance, so every field built here is
     * non-null, even though the primary constructor accepts nulls.
     */
    constructor(json: JSONObject) : this(
        views = StoryStat(json.optJSONObject("views")),
        replies = StoryStat(json.optJSONObject("replies")),
        answer = StoryStat(json.optJSONObject("answer")),
        shares = StoryStat(json.optJSONObject("shares")),
        subscribers = StoryStat(json.optJSONObject("subscribers")),
        bans = StoryStat(json.optJSONObject("bans")),
        openLink = StoryStat(json.optJSONObject("open_link"))
    )

    /**
     * This write order is the stream format; reordering a line without matching CREATOR puts
     * values into the wrong properties.
     */
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(views)
        s.writeStreamParcelable(replies)
        s.writeStreamParcelable(answer)
        s.writeStreamParcelable(shares)
        s.writeStreamParcelable(subscribers)
        s.writeStreamParcelable(bans)
        s.writeStreamParcelable(openLink)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StoryStatistic) return false

        if (views != other.views) return false
        if (replies != other.replies) return false
        if (answer != other.answer) return false
        if (shares != other.shares) return false
        if (subscribers != other.subscribers) return false
        if (bans != other.bans) return false
        if (openLink != other.openLink) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines fields with the usual 31 multiplier and uses 0 for null, so an instance whose
        // fields are all null hashes to 0.
        var result = views?.hashCode() ?: 0
        result = 31 * result + (replies?.hashCode() ?: 0)
        result = 31 * result + (answer?.hashCode() ?: 0)
        result = 31 * result + (shares?.hashCode() ?: 0)
        result = 31 * result + (subscribers?.hashCode() ?: 0)
        result = 31 * result + (bans?.hashCode() ?: 0)
        result = 31 * result + (openLink?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StoryStatistic(views=$views, replies=$replies, answer=$answer, shares=$shares, subscribers=$subscribers, bans=$bans, openLink=$openLink)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoryStatistic> {
            // Reads the seven values by position to match serializeTo: views, replies, answer,
            // shares, subscribers, bans, openLink.
            override fun createFromSerializer(s: Serializer) = StoryStatistic(
                s.readStreamParcelable(StoryStat::class.java.classLoader),
                s.readStreamParcelable(StoryStat::class.java.classLoader),
                s.readStreamParcelable(StoryStat::class.java.classLoader),
                s.readStreamParcelable(StoryStat::class.java.classLoader),
                s.readStreamParcelable(StoryStat::class.java.classLoader),
                s.readStreamParcelable(StoryStat::class.java.classLoader),
                s.readStreamParcelable(StoryStat::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<StoryStatistic>(size)
        }
    }
}
