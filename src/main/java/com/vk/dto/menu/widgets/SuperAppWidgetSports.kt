/*
 * Models a sports widget with a title, a list of matches between two teams with scores, an app id
 * and an optional extra button. Data comes in through parse, where Match.parse and Team.parse
 * build the nested objects from JSON. It can also come in through the CREATOR objects, which
 * rebuild the widget, its matches and their teams from a Serializer stream. Each serializeTo
 * writes its fields in the exact order its CREATOR reads them, and nested Match and Team values go
 * through as parcelables, so their own CREATOR rebuilds them. Match and Team compare by value over
 * all their fields.
 */
package com.vk.dto.menu.widgets

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

class SuperAppWidgetSports(
    type: String,
    trackCode: String?,
    val title: String,
    val matches: List<Match>,
    val appId: Int,
    val buttonExtra: WidgetButtonExtra?
) : SuperAppWidget(type, trackCode) {

    /**
     * title, matches, appId and buttonExtra follow the base fields in this order. buttonExtra may
     * be null and is written as such.
     */
    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        with(serializer) {
            writeString(title)
            writeParcelableList(matches)
            writeInt(appId)
            writeParcelable(buttonExtra)
        }
    }

    /**
     * One game: two teams, their integer scores, a free-text line taken from the JSON state key,
     * and a URL for a web view.
     */
    class Match(
        val teamA: Team,
        val teamB: Team,
        val scoreTeamA: Int,
        val scoreTeamB: Int,
        val desc: String,
        val webviewUrl: String
    ) : Serializer.StreamParcelableAdapter() {

        override fun serializeTo(serializer: Serializer) {
            with(serializer) {
                writeParcelable(teamA)
                writeParcelable(teamB)
                writeInt(scoreTeamA)
                writeInt(scoreTeamB)
                writeString(desc)
                writeString(webviewUrl)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Match> = object : Serializer.Creator<Match> {
                // Both teams must be present in the stream, because the !! throws otherwise.
                // Missing strings come back as empty strings.
                override fun createFromSerializer(serializer: Serializer): Match {
                    return Match(
                        serializer.readParcelable(Team::class.java.classLoader)!!,
                        serializer.readParcelable(Team::class.java.classLoader)!!,
                        serializer.readInt(),
                        serializer.readInt(),
                        serializer.readString().orEmpty(),
                        serializer.readString().orEmpty()
                    )
                }

                override fun newArray(size: Int): Array<Match?> = arrayOfNulls(size)
            }

            /**
             * The score object and both team objects are required, since getJSONObject and getInt
             * throw JSONException when they are absent. state and webview_url default to empty
             * strings through optString. For example, score {team_a: 2, team_b: 1} gives
             * scoreTeamA 2 and scoreTeamB 1.
             */
            fun parse(json: JSONObject): Match {
                val score = json.getJSONObject("score")
                return Match(
                    Team.parse(json.getJSONObject("team_a")),
                    Team.parse(json.getJSONObject("team_b")),
                    score.getInt("team_a"),
                    score.getInt("team_b"),
                    json.optString("state"),
                    json.optString("webview_url")
                )
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Match) return false

            if (teamA != other.teamA) return false
            if (teamB != other.teamB) return false
            if (scoreTeamA != other.scoreTeamA) return false
            if (scoreTeamB != other.scoreTeamB) return false
            if (desc != other.desc) return false
            if (webviewUrl != other.webviewUrl) return false

            return true
        }

        /**
         * Combines fields with the multiplier 31 over the same field set that equals compares, so
         * equal matches give equal hashes.
         */
        override fun hashCode(): Int {
            var result = teamA.hashCode()
            result = 31 * result + teamB.hashCode()
            result = 31 * result + scoreTeamA
            result = 31 * result + scoreTeamB
            result = 31 * result + desc.hashCode()
            result = 31 * result + webviewUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "Match(teamA=$teamA, teamB=$teamB, scoreTeamA=$scoreTeamA, scoreTeamB=$scoreTeamB, desc=$desc, webviewUrl=$webviewUrl)"
        }
    }

    class Team(
        val name: String,
        val desc: String,
        val icons: Image,
    ) : Serializer.StreamParcelableAdapter() {

        override fun serializeTo(serializer: Serializer) {
            with(serializer) {
                writeString(name)
                writeString(desc)
                writeParcelable(icons)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<Team> = object : Serializer.Creator<Team> {
                override fun createFromSerializer(serializer: Serializer) = Team(
                    serializer.readString().orEmpty(),
                    serializer.readString().orEmpty(),
                    serializer.readParcelable(Image::class.java.classLoader)!!
                )

                override fun newArray(size: Int): Array<Team?> = arrayOfNulls(size)
            }

            /**
             * name and description are required and throw JSONException if absent. icons is
             * optional: when the array is missing, optJSONArray yields null and that null is
             * passed to Image.
             */
            fun parse(json: JSONObject): Team {
                val name = json.getString("name")
                val desc = json.getString("description")
                val icons = Image(json.optJSONArray("icons"))
                return Team(name, desc, icons)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Team) return false

            if (name != other.name) return false
            if (desc != other.desc) return false
            if (icons != other.icons) return false

            return true
        }

        /**
         * Hashes the same three fields that equals compares.
         */
        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            result = 31 * result + icons.hashCode()
            return result
        }

        override fun toString(): String {
            return "Team(name=$name, desc=$desc, icons=$icons)"
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<SuperAppWidgetSports> {
            // Reads the type, track code, title, match list, app id and extra button in the order
            // serializeTo wrote them. A null match list throws here.
            override fun createFromSerializer(serializer: Serializer) = SuperAppWidgetSports(
                serializer.readString()!!,
                serializer.readString(),
                serializer.readString()!!,
                serializer.readParcelableList(Match::class.java.classLoader)!!,
                serializer.readInt(),
                serializer.readParcelable(WidgetButton::class.java.classLoader)
            )

            override fun newArray(size: Int) = arrayOfNulls<SuperAppWidgetSports>(size)
        }

        /**
         * Throws when object or matches is missing, and non-object entries in matches are skipped.
         * title defaults to empty, and appId to 0 because optInt returns 0 for an absent key.
         */
        fun parse(json: JSONObject): SuperAppWidgetSports {
            val type = json.optString("type")
            val widgetObject = json.getJSONObject("object")
            val title = widgetObject.optString("title").orEmpty()
            val appId = widgetObject.optInt("app_id")
            val matches = widgetObject.optJSONArray("matches")?.let {
                (0 until it.length()).mapNotNull { index -> it.optJSONObject(index)?.let { match -> Match.parse(match) } }
            }?.toList() ?: throw NullPointerException()
            // button_extra is optional; when it is absent, buttonExtra stays null.
            val buttonExtra = widgetObject.optJSONObject("button_extra")?.let { WidgetButtonExtra.fromJson(it) }
            return SuperAppWidgetSports(
                type,
                widgetObject.optString("track_code"),
                title,
                matches,
                appId,
                buttonExtra
            )
        }
    }
}
