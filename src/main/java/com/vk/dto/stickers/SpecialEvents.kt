/*
 * Holds a list of special events together with a delay in milliseconds, parsed from a JSON
 * response and carried through Serializer. parse first fills one SparseArray from "profiles" and
 * "groups", keyed by getUid and holding each owner with its city title. It then parses every
 * "items" entry against that shared map. When a key is missing or the JSON is null, the delay
 * defaults to one hour.
 */
package com.vk.dto.stickers

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class SpecialEvents(val events: ArrayList<SpecialEvent> = arrayListOf(), val delay: Long = ONE_HOUR) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        with(s) {
            writeTypedList(events)
            writeLong(delay)
        }
    }

    companion object {

        /**
         * 1000 × 60 × 60 = 3,600,000 ms.
         */
        private const val ONE_HOUR = 1000L * 60L * 60L

        @JvmField
        val CREATOR = object : Serializer.Creator<SpecialEvents> {

            override fun createFromSerializer(s: Serializer): SpecialEvents {
                // The reads follow serializeTo: events first, then delay.
                return SpecialEvents(s.readTypedArrayList(SpecialEvent.CREATOR)!!, s.readLong())
            }

            override fun newArray(size: Int): Array<SpecialEvents?> {
                return arrayOfNulls(size)
            }

        }

        @JvmStatic
        fun parse(json: JSONObject?): SpecialEvents {
            if (json != null) {
                val events = arrayListOf<SpecialEvent>()
                val users = SparseArray<Pair<Owner, String?>>()
                json.optJSONArray("profiles")?.run {
                    for (i in 0 until length()) {
                        val profile = getJSONObject(i)
                        val user = Owner.Companion.parseUser(profile)
                        // The "first_name" field of the profile replaces whatever parseUser set.
                        user.setFirstName(profile.optString("first_name"))
                        val name = user.getUid()
                        val state = profile.optJSONObject("city")?.optString("title")
                        users.put(name, Pair(user, state))
                    }
                }
                // Groups are added after profiles into the same array, so a group whose uid equals
                // an existing key replaces that entry.
                json.optJSONArray("groups")?.run {
                    for (i in 0 until length()) {
                        val profile = getJSONObject(i)
                        val user = Owner.Companion.parseGroup(profile)
                        val name = user.getUid()
                        val state = profile.optJSONObject("city")?.optString("title")
                        users.put(name, Pair(user, state))
                    }
                }
                json.optJSONArray("items")?.run {
                    for (i in 0 until length()) {
                        events.add(SpecialEvent.parse(getJSONObject(i), users))
                    }
                }
                // Uses the JSON "delay" value and falls back to ONE_HOUR when it is absent.
                return SpecialEvents(events, json.optLong("delay", ONE_HOUR))
            }
            return SpecialEvents()
        }

    }

}
