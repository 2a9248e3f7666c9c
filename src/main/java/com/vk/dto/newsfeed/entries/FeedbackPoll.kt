/*
 * Models a feed entry made of a banner and a multi-question poll. It is built either from JSON
 * through the parse functions or restored from a Serializer stream through each CREATOR.
 * FeedbackPoll.parse reads "banner" and "poll" and passes work down the tree: Poll parses its
 * questions and gratitude, each Question parses its entries and answers, and each QuestionEntry
 * passes its "item" to NewsEntryFactory. Each serializeTo writes fields in a fixed order, and the
 * matching createFromSerializer reads them back in that same order, so the two must change
 * together. Nested types compare by all their fields, while FeedbackPoll compares by track code
 * alone.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class FeedbackPoll(
        val banner: Banner,
        val poll: Poll,
        val trackCode: String?
) : NewsEntry() {

    /**
     * The view type is the same constant for every FeedbackPoll, whatever its banner or poll
     * holds.
     */
    override val layoutType: Int
        get() = 28

    /**
     * The write order is banner, poll, then trackCode, and CREATOR.createFromSerializer reads them
     * in that order. A null trackCode goes through writeString and comes back as null from
     * readString.
     */
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(banner)
        s.writeStreamParcelable(poll)
        s.writeString(trackCode)
    }

    // Only the track code identifies a feedback poll
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rather than using an is-check means an instance of a subclass never
        // equals a plain FeedbackPoll.
        if (other?.javaClass != javaClass) return false
        other as FeedbackPoll
        // Two entries with different banners or polls but the same trackCode are equal, and two
        // entries whose trackCode is null are also equal.
        if (trackCode != other.trackCode) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash uses only trackCode, with null mapped to 0, so it stays consistent with equals,
        // which ignores banner and poll.
        return trackCode?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FeedbackPoll(banner=$banner, poll=$poll, trackCode=$trackCode)"
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<FeedbackPoll> = object : Serializer.Creator<FeedbackPoll> {
            override fun newArray(size: Int): Array<FeedbackPoll?> = arrayOfNulls(size)

            // The !! on banner and poll throws NullPointerException if the stream holds null in
            // those slots. Only trackCode may come back null.
            override fun createFromSerializer(s: Serializer): FeedbackPoll {
                return FeedbackPoll(
                        s.readStreamParcelable<Banner>(Banner::class.java.classLoader)!!,
                        s.readStreamParcelable<Poll>(Poll::class.java.classLoader)!!,
                        s.readString()
                )
            }
        }

        /**
         * getJSONObject throws JSONException when "banner" or "poll" is missing or not an object,
         * so such input fails outright instead of giving a partial entry. A missing "track_code"
         * becomes null through the optString fallback.
         */
        fun parse(json: JSONObject, owners: SparseArray<Owner>) : FeedbackPoll {
            val banner = json.getJSONObject("banner")
            val poll = json.getJSONObject("poll")
            return FeedbackPoll(
                    Banner.parse(banner),
                    Poll.parse(poll, owners),
                    json.optString("track_code", null)
            )
        }
    }

    /**
     * Holds the poll title, its questions in JSON order, and the gratitude block. All three are
     * non-null.
     */
    class Poll(
            val title: String,
            val questions: List<Question>,
            val gratitude: Gratitude
    ) : Serializer.StreamParcelableAdapter() {

        /**
         * Questions go out as a stream-parcelable list, and createFromSerializer reads them back
         * with Question.CREATOR, in the same position between title and gratitude.
         */
        override fun serializeTo(s: Serializer) {
            s.writeString(title)
            s.writeStreamParcelableList(questions)
            s.writeStreamParcelable(gratitude)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Poll) return false
            if (title != other.title) return false
            // List equality compares elements pairwise in order, so the same questions in a
            // different order make two polls unequal.
            if (questions != other.questions) return false
            if (gratitude != other.gratitude) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the field hashes with the usual multiplier of 31. It uses the same three
            // fields as equals.
            var result = title.hashCode()
            result = 31 * result + questions.hashCode()
            result = 31 * result + gratitude.hashCode()
            return result
        }

        override fun toString(): String {
            return "Poll(title=$title, questions=$questions, gratitude=$gratitude)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Poll> = object : Serializer.Creator<Poll> {
                override fun newArray(size: Int): Array<Poll?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): Poll {
                    // Title, question list and gratitude are all non-null fields, so a null read
                    // for any of them throws at the !!.
                    return Poll(
                            s.readString()!!,
                            s.readStreamParcelableList(Question.CREATOR)!!,
                            s.readStreamParcelable<Gratitude>(Gratitude::class.java.classLoader)!!
                    )
                }
            }

            fun parse(json: JSONObject, owners: SparseArray<Owner>): Poll {
                // optString without a fallback returns an empty string when "title" is absent, so
                // title is never null here.
                val title = json.optString("title")
                val questions = json.getJSONArray("questions")
                // The list is sized to the raw array length. optJSONObject returns null for
                // elements that are not objects, and those are skipped: for [{...}, 5, {...}] the
                // poll gets two questions.
                val questionsList = ArrayList<Question>(questions.length())
                for (i in 0 until questions.length()) {
                    val question = questions.optJSONObject(i) ?: continue
                    questionsList += Question.parse(question, owners)
                }

                // "gratitude" is required; if it is missing or not an object, getJSONObject throws
                // JSONException and the whole parse fails.
                val gratitude = json.getJSONObject("gratitude")
                return Poll(
                        title,
                        questionsList,
                        Gratitude.parse(gratitude)
                )
            }
        }
    }

    /**
     * All three strings are nullable. A null survives both JSON parsing and the stream round trip.
     */
    class Banner(
            val title: String?,
            val subtitle: String?,
            val buttonText: String?
    ) : Serializer.StreamParcelableAdapter() {

        override fun serializeTo(s: Serializer) {
            s.writeString(title)
            s.writeString(subtitle)
            s.writeString(buttonText)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Banner) return false
            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (buttonText != other.buttonText) return false
            return true
        }

        override fun hashCode(): Int {
            // Each null field contributes 0, so a banner with all fields null hashes to 0.
            var result = title?.hashCode() ?: 0
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (buttonText?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Banner(title=$title, subtitle=$subtitle, buttonText=$buttonText)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Banner> = object : Serializer.Creator<Banner> {
                override fun newArray(size: Int): Array<Banner?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): Banner {
                    return Banner(
                            s.readString(),
                            s.readString(),
                            s.readString()
                    )
                }
            }

            /**
             * The null fallback leaves absent keys as null rather than the empty string that plain
             * optString would give.
             */
            fun parse(json: JSONObject): Banner {
                return Banner(
                        json.optString("title", null),
                        json.optString("subtitle", null),
                        json.optString("button_text", null)
                )
            }
        }
    }

    /**
     * Has the same shape as Banner but is a separate type. Because of the is-check in equals, a
     * Gratitude never equals a Banner with identical strings.
     */
    class Gratitude (
            val title: String?,
            val subtitle: String?,
            val buttonText: String?
    ) : Serializer.StreamParcelableAdapter() {

        override fun serializeTo(s: Serializer) {
            s.writeString(title)
            s.writeString(subtitle)
            s.writeString(buttonText)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Gratitude) return false
            if (title != other.title) return false
            if (subtitle != other.subtitle) return false
            if (buttonText != other.buttonText) return false
            return true
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (buttonText?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Gratitude(title=$title, subtitle=$subtitle, buttonText=$buttonText)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Gratitude> = object : Serializer.Creator<Gratitude> {
                override fun newArray(size: Int): Array<Gratitude?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): Gratitude {
                    return Gratitude(
                            s.readString(),
                            s.readString(),
                            s.readString()
                    )
                }
            }

            fun parse(json: JSONObject): Gratitude {
                return Gratitude(
                        json.optString("title", null),
                        json.optString("subtitle", null),
                        json.optString("button_text", null)
                )
            }
        }
    }

    /**
     * One poll question: its text, the feed entries it embeds, its answer choices, and the label
     * of the next button.
     */
    class Question(
            val text: String,
            val entries: List<QuestionEntry>,
            val answers: List<Answer>,
            val nextButtonText: String
    ) : Serializer.StreamParcelableAdapter() {

        /**
         * The field order is text, entries, answers, nextButtonText. createFromSerializer depends
         * on exactly this order.
         */
        override fun serializeTo(s: Serializer) {
            s.writeString(text)
            s.writeStreamParcelableList(entries)
            s.writeStreamParcelableList(answers)
            s.writeString(nextButtonText)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Question) return false
            if (text != other.text) return false
            if (entries != other.entries) return false
            if (answers != other.answers) return false
            if (nextButtonText != other.nextButtonText) return false
            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + entries.hashCode()
            result = 31 * result + answers.hashCode()
            result = 31 * result + nextButtonText.hashCode()
            return result
        }

        override fun toString(): String {
            return "Question(text=$text, entries=$entries, answers=$answers, nextButtonText=$nextButtonText)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Question> = object : Serializer.Creator<Question> {
                override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)

                // Each list is read with the CREATOR of its own element type, matching the element
                // types serializeTo wrote.
                override fun createFromSerializer(s: Serializer): Question {
                    return Question(
                            s.readString()!!,
                            s.readStreamParcelableList(QuestionEntry.CREATOR)!!,
                            s.readStreamParcelableList(Answer.CREATOR)!!,
                            s.readString()!!
                    )
                }
            }

            fun parse(json: JSONObject, owners: SparseArray<Owner>): Question {
                // Both text and next_button_text use optString without a fallback, so a missing
                // key gives an empty string and the non-null fields hold.
                val text = json.optString("text")

                // "entries" and "answers" must both be arrays, or getJSONArray throws
                // JSONException. Elements that are not objects are skipped, as in Poll.parse.
                val entries = json.getJSONArray("entries")
                val entriesList = ArrayList<QuestionEntry>(entries.length())
                for (i in 0 until entries.length()) {
                    val entry = entries.optJSONObject(i) ?: continue
                    entriesList += QuestionEntry.parse(entry, owners)
                }

                val answers = json.getJSONArray("answers")
                val answersList = ArrayList<Answer>(answers.length())
                for (i in 0 until answers.length()) {
                    val answer = answers.optJSONObject(i) ?: continue
                    answersList += Answer.parse(answer)
                }

                return Question(
                        text,
                        entriesList,
                        answersList,
                        json.optString("next_button_text")
                )
            }
        }
    }

    /**
     * Pairs a title with any NewsEntry, so a question can embed another feed item whose type is
     * chosen by NewsEntryFactory.
     */
    class QuestionEntry(
            val title: String,
            val entry: NewsEntry
    ) : Serializer.StreamParcelableAdapter() {

        override fun serializeTo(s: Serializer) {
            s.writeString(title)
            // The entry is written as a stream parcelable and read back using NewsEntry's class
            // loader, so its concrete type must be one the stream can restore.
            s.writeStreamParcelable(entry)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QuestionEntry) return false
            if (title != other.title) return false
            // Equality here depends on whatever the wrapped entry's own equals compares.
            if (entry != other.entry) return false
            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + entry.hashCode()
            return result
        }

        override fun toString(): String {
            return "QuestionEntry(title=$title, entry=$entry)"
        }

        companion object {
            @JvmField
            val CREATOR : Serializer.Creator<QuestionEntry> = object : Serializer.Creator<QuestionEntry> {
                override fun newArray(size: Int): Array<QuestionEntry?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): QuestionEntry {
                    return QuestionEntry(
                            s.readString()!!,
                            s.readStreamParcelable<NewsEntry>(NewsEntry::class.java.classLoader)!!
                    )
                }
            }

            fun parse(json: JSONObject, owners: SparseArray<Owner>): QuestionEntry {
                val title = json.optString("title")
                val item = json.getJSONObject("item")
                // If NewsEntryFactory.fromJson returns null, the !! throws NullPointerException. The
                // element-skipping loops in Question.parse and Poll.parse do not catch it, so one
                // unparseable item fails the whole FeedbackPoll.parse.
                return QuestionEntry(
                        title,
                        NewsEntryFactory.fromJson(item, owners)!!
                )
            }
        }
    }

    /**
     * One answer choice: an identifier and the text shown for it.
     */
    class Answer(
            val id: String,
            val text: String
    ) : Serializer.StreamParcelableAdapter() {

        override fun serializeTo(s: Serializer) {
            s.writeString(id)
            s.writeString(text)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Answer) return false
            if (id != other.id) return false
            if (text != other.text) return false
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + text.hashCode()
            return result
        }

        override fun toString(): String {
            return "Answer(id=$id, text=$text)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Answer> = object : Serializer.Creator<Answer> {
                override fun newArray(size: Int): Array<Answer?> = arrayOfNulls(size)

                override fun createFromSerializer(s: Serializer): Answer {
                    // The read order is id then text, matching serializeTo. A null in either slot
                    // throws at the !!.
                    return Answer(
                            s.readString()!!,
                            s.readString()!!
                    )
                }
            }

            /**
             * The answer text comes from the JSON key "title", not "text". A missing "id" or
             * "title" becomes an empty string rather than null.
             */
            fun parse(json: JSONObject) : Answer {
                return Answer(
                        json.optString("id"),
                        json.optString("title")
                )
            }
        }
    }
}
