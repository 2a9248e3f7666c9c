/*
 * Models a special sticker event and its popup, animation and colour markup, built from JSON
 * through the nested parse functions and carried through Serializer. SpecialEvent.parse hands the
 * caller's SparseArray of owner and caption pairs down to Popup, Text and Friends, which resolve
 * user ids against it. Each class writes its fields in serializeTo in the exact order its CREATOR
 * reads them back, so the two must always change together. A JSON object that is absent becomes a
 * null member, while an absent array becomes an empty list.
 */
package com.vk.dto.stickers

import android.graphics.Color
import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class SpecialEvent(val id: String, val animation: Animation?, val popup: Popup?, private val markup: Markup?) : Serializer.StreamParcelable {

    /**
     * Takes the first markup colour, and falls back to 0xFF00FF00 when markup, its colors array or
     * the element at index 0 is missing, so a Markup with an empty array also yields the fallback.
     */
    val color: Int
        get() = markup?.colors?.getOrNull(0) ?: 0xFF00FF00.toInt()

    /**
     * The order here (id, animation, popup, markup) must match the reads in
     * CREATOR.createFromSerializer. Nullable members go to writeStreamParcelable as they are.
     */
    override fun serializeTo(s: Serializer) {
        with(s) {
            writeString(id)
            writeStreamParcelable(animation)
            writeStreamParcelable(popup)
            writeStreamParcelable(markup)
        }
    }

    /**
     * The width and height defaults of 231 and 204 serve direct constructor calls and are repeated
     * in parse for missing keys.
     */
    class Animation(val url: String, val duration: Long, val width: Int = 231, val height: Int = 204, val delay: Long = 0) : Serializer.StreamParcelable {

        override fun serializeTo(s: Serializer) {
            with(s) {
                writeString(url)
                writeLong(duration)
                writeInt(width)
                writeInt(height)
                writeLong(delay)
            }
        }

        companion object {

            @JvmField
            val CREATOR = object : Serializer.Creator<Animation> {

                override fun createFromSerializer(s: Serializer): Animation {
                    // Reads in the same order that serializeTo writes: url, duration, width,
                    // height, delay.
                    return Animation(s.readString()!!, s.readLong(), s.readInt(), s.readInt(), s.readLong())
                }

                override fun newArray(size: Int): Array<Animation?> {
                    return arrayOfNulls(size)
                }

            }

            /**
             * A missing url or duration becomes an empty string or 0 through optString and
             * optLong. Only width, height and delay have explicit defaults.
             */
            fun parse(json: JSONObject): Animation {
                return Animation(
                    json.optString("url"),
                    json.optLong("duration"),
                    json.optInt("width", 231),
                    json.optInt("height", 204),
                    json.optLong("delay", 0)
                )
            }

        }

    }

    class Markup(val colors: IntArray?) : Serializer.StreamParcelable {

        override fun serializeTo(s: Serializer) {
            s.writeIntArray(colors)
        }

        companion object {

            @JvmField
            val CREATOR = object : Serializer.Creator<Markup> {

                override fun createFromSerializer(s: Serializer): Markup {
                    return Markup(s.readIntArray())
                }

                override fun newArray(size: Int): Array<Markup?> {
                    return arrayOfNulls(size)
                }

            }

            /**
             * Returns an array exactly as long as the JSON "colors" array, or an empty array when
             * that key is absent, so a parsed Markup never has null colors. Each entry that
             * Color.parseColor rejects becomes 0xFF00FF00. For example, a two-entry array whose
             * second string is not a colour yields the parsed first value followed by the
             * fallback.
             */
            fun parse(json: JSONObject): Markup {
                var colors: IntArray
                json.optJSONArray("colors").let { array ->
                    colors = IntArray(array?.length() ?: 0)
                    (0 until colors.size).forEach {
                        colors[it] = try {
                            Color.parseColor(array?.optString(it))
                        } catch (ignored: Throwable) {
                            0xFF00FF00.toInt()
                        }
                    }
                }
                return Markup(colors)
            }

        }

    }

    /**
     * Popup.parse sets text to the last entry of texts. Both properties are vars, so callers can
     * replace either one.
     */
    class Popup(
        val animation: Animation?,
        val button: Button?,
        val delay: Long,
        var texts: ArrayList<Text>,
        val friends: Friends?,
        var text: Text?
    ) : Serializer.StreamParcelable {

        override fun serializeTo(s: Serializer) {
            with(s) {
                writeStreamParcelable(animation)
                writeStreamParcelable(button)
                writeLong(delay)
                // Written as a typed list and read back with readTypedArrayList(Text.CREATOR) in
                // CREATOR below.
                writeTypedList(texts)
                writeStreamParcelable(friends)
                writeStreamParcelable(text)
            }
        }

        class Text(val userId: Int, val textId: Int, val content: String, val owner: Owner?, val caption: String?) : Serializer.StreamParcelable {

            override fun serializeTo(s: Serializer) {
                with(s) {
                    writeInt(userId)
                    writeInt(textId)
                    writeString(content)
                    writeStreamParcelable(owner)
                    writeString(caption)
                }
            }

            /**
             * Equality depends only on userId and textId, so two Texts that differ only in
             * content, owner or caption are equal. hashCode below uses the same two fields to stay
             * consistent.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Text) return false

                if (userId != other.userId) return false
                if (textId != other.textId) return false

                return true
            }

            override fun hashCode(): Int {
                var result = 17
                result = 31 * result + userId
                result = 31 * result + textId
                return result
            }

            companion object {

                @JvmField
                val CREATOR = object : Serializer.Creator<Text> {

                    override fun createFromSerializer(s: Serializer): Text {
                        // The reads follow serializeTo: userId, textId, content, owner, caption.
                        return Text(s.readInt(), s.readInt(), s.readString()!!, s.readStreamParcelable(Owner::class.java.classLoader), s.readString())
                    }

                    override fun newArray(size: Int): Array<Text?> {
                        return arrayOfNulls(size)
                    }

                }

                /**
                 * Looks the user up by the absolute value of user_id, so 7 and -7 both read
                 * users[7]. If no entry exists, owner and caption stay null, and the signed userId
                 * is still kept.
                 */
                fun parse(json: JSONObject, users: SparseArray<Pair<Owner, String?>>): Text {
                    val userId = json.optInt("user_id")
                    val pair = if (userId > 0) users[userId] else users[-userId]
                    return Text(userId, json.optInt("text_id"), json.optString("text_content"), pair?.first, pair?.second)
                }

            }
        }

        /**
         * userIds keeps every id from JSON, but owners and names hold only the ids found in users.
         * owners can therefore be shorter than userIds. owners[i] and names[i] always come from
         * the same pair.
         */
        class Friends(private val userIds: List<Int>, val owners: ArrayList<Owner>, private val names: ArrayList<String>, private val count: Int, private val total: Int, val text: String) :
            Serializer.StreamParcelable {

            override fun serializeTo(s: Serializer) {
                with(s) {
                    writeIntArray(userIds.toIntArray())
                    writeStreamParcelableList(owners)
                    writeStringList(names)
                    writeInt(count)
                    writeInt(total)
                    writeString(text)
                }
            }

            companion object {

                @JvmField
                val CREATOR = object : Serializer.Creator<Friends> {

                    override fun createFromSerializer(s: Serializer): Friends {
                        // Each list read is unwrapped with !!, which relies on serializeTo always
                        // writing all three lists.
                        return Friends(s.readIntList()!!.toList(), ArrayList(s.readStreamParcelableList<Owner>(Owner::class.java.classLoader)!!), s.readStringArrayList()!!, s.readInt(), s.readInt(), s.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Friends?> {
                        return arrayOfNulls(size)
                    }

                }

                fun parse(json: JSONObject, users: SparseArray<Pair<Owner, String?>>): Friends {
                    val owners = mutableListOf<Owner>()
                    val names = mutableListOf<String?>()
                    val userIds = mutableListOf<Int>()
                    // A missing "items" array leaves userIds, owners and names empty.
                    json.optJSONArray("items")?.run {
                        (0 until length()).forEach {
                            // Ids that are missing from users are still recorded in userIds but
                            // add nothing to owners or names.
                            optInt(it).let { userId ->
                                userIds.add(userId)
                                // groups come with negative ids, but are stored under the positive one
                                if (userId > 0) {
                                    users[userId]?.run {
                                        owners.add(this.first)
                                        names.add(this.second)
                                    }
                                } else {
                                    users[-userId]?.run {
                                        owners.add(this.first)
                                        names.add(this.second)
                                    }
                                }
                            }
                        }
                    }
                    // city titles may be missing, the list is passed on as is
                    @Suppress("UNCHECKED_CAST")
                    return Friends(userIds, ArrayList(owners), ArrayList(names) as ArrayList<String>, json.optInt("count"), json.optInt("total"), json.optString("text"))
                }

            }

        }

        class Button(val action: Action?, val title: String) : Serializer.StreamParcelable {

            override fun serializeTo(s: Serializer) {
                with(s) {
                    writeStreamParcelable(action)
                    writeString(title)
                }
            }

            companion object {

                @JvmField
                val CREATOR = object : Serializer.Creator<Button> {

                    override fun createFromSerializer(s: Serializer): Button {
                        return Button(s.readStreamParcelable(Action::class.java.classLoader), s.readString()!!)
                    }

                    override fun newArray(size: Int): Array<Button?> {
                        return arrayOfNulls(size)
                    }

                }

                fun parse(json: JSONObject): Button {
                    // action is null when the "action" object is absent. title falls back to
                    // optString's value for a missing key.
                    val action = json.optJSONObject("action")?.run { Action.fromJson(this) }
                    return Button(action, json.optString("title"))
                }
            }
        }

        companion object {

            @JvmField
            val CREATOR = object : Serializer.Creator<Popup> {

                override fun createFromSerializer(s: Serializer): Popup {
                    // The reads follow Popup.serializeTo field by field: animation, button, delay,
                    // texts, friends, text.
                    return Popup(
                        s.readStreamParcelable(Animation::class.java.classLoader),
                        s.readStreamParcelable(Button::class.java.classLoader),
                        s.readLong(),
                        s.readTypedArrayList(Text.CREATOR)!!,
                        s.readStreamParcelable(Friends::class.java.classLoader),
                        s.readStreamParcelable(Text::class.java.classLoader)
                    )
                }

                override fun newArray(size: Int): Array<Popup?> {
                    return arrayOfNulls(size)
                }

            }

            fun parse(json: JSONObject, users: SparseArray<Pair<Owner, String?>>): Popup {
                // Entries in "texts" that are not JSON objects are skipped. A missing array yields
                // an empty list rather than null.
                val texts = json.optJSONArray("texts")?.run {
                    val list = mutableListOf<Text>()
                    (0 until length()).forEach {
                        optJSONObject(it)?.run {
                            list.add(Text.parse(this, users))
                        }
                    }
                    ArrayList<Text>(list)
                } ?: ArrayList()
                val animation = json.optJSONObject("animation")?.run { Animation.parse(this) }
                val button = json.optJSONObject("button")?.run { Button.parse(this) }
                val delay = json.optLong("delay")
                val friends = json.optJSONObject("friends")?.run { Friends.parse(this, users) }
                // This is the last parsed text, or null when texts is empty.
                val text = texts.lastOrNull()
                return Popup(animation, button, delay, texts, friends, text)
            }

        }

    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<SpecialEvent> = object : Serializer.Creator<SpecialEvent> {

            override fun createFromSerializer(s: Serializer): SpecialEvent {
                return SpecialEvent(
                    s.readString()!!,
                    s.readStreamParcelable(Animation::class.java.classLoader),
                    s.readStreamParcelable(Popup::class.java.classLoader),
                    s.readStreamParcelable(Markup::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<SpecialEvent?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each of animation, popup and markup is optional. Only popup receives users, for its
         * texts and friends lookups.
         */
        fun parse(json: JSONObject, users: SparseArray<Pair<Owner, String?>>): SpecialEvent {
            val id = json.optString("id")
            val animation = json.optJSONObject("animation")?.run { Animation.parse(this) }
            val popup = json.optJSONObject("popup")?.run { Popup.parse(this, users) }
            val markup = json.optJSONObject("markup")?.run { Markup.parse(this) }
            return SpecialEvent(id, animation, popup, markup)
        }

    }
}
