/*
 * Models a feed entry for an HTML5 advertisement: fromJson builds it from a server response
 * carrying an ads array, and the Serializer CREATOR together with serializeTo store and restore it
 * as a stream. Html5App holds the launch settings of the embedded app and owns a list of
 * Html5Action items, each pairing a name with an Action, and both nested types serialize
 * themselves into the same stream. Tracking URLs live in a Statistic.StatisticList that the
 * Statistic interface methods delegate to; ShitAttachment.parseStatistics fills it from JSON, and
 * serializeTo writes it after all other fields. Reading and writing must keep exactly the same
 * field order, since the stream carries no field names.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.core.util.TimeUtils
import com.vk.dto.common.Action
import com.vk.dto.common.Image
import com.vk.statistic.Statistic
import com.vk.statistic.StatisticUrl
import com.vtosters.lite.data.Analytics
import org.json.JSONObject

/**
 * Identity is only the pair adsId1 and adsId2, as equals shows. dataImpression is the only var and
 * fromJson sets it after construction. statistics defaults to a freshly constructed StatisticList
 * unless a caller passes one.
 */
class Html5Entry(
        val adsId1: Int,
        /**
         * Уникальный идентификатор рекламного объявления.
         */
        val adsId2: Int,
        /**
         * Время в формате unixtime, начиная с которого возникла необходимость в «перезагрузке» объявления.
         */
        val timeToLive: Int,
        /**
         * Рекламный продукт.
         */
        val adsTitle: String,
        /**
         * Ограничение по возрасту.
         */
        val ageRestriction: String,
        /**
         * Заголовок.
         */
        val title: String,
        /**
         * Описание.
         */
        val description: String,
        /**
         * Дисклеймер объявления.
         */
        val disclaimer: String?,
        /**
         * Тип перехода.
         */
        val linkUrlTarget: String,
        /**
         * Ссылка куда идёт переход.
         */
        val linkUrl: String,
        /**
         * Иконка приложения.
         */
        val photoIcon: Image,
        /**
         * Кавер приложения.
         */
        val photoMain: Image,
        /**
         * Главное действие объявления.
         */
        val action: Action,
        /**
         * Настройки приложения.
         */
        val html5App: Html5App,
        /**
         * Информация для трекинга.
         */
        val data: String,

        var dataImpression: StatisticUrl? = null,
        val statistics: Statistic.StatisticList = Statistic.StatisticList()
) : NewsEntry(), Statistic {
    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<Html5Entry> = object : Serializer.Creator<Html5Entry>{
            // Reads fields in the same order serializeTo writes them. Each !! turns a missing
            // value into a NullPointerException, except for disclaimer, which may come back null.
            // The statistics list is read last, inside apply after the constructor, matching its
            // place at the end of serializeTo.
            override fun createFromSerializer(serializer: Serializer): Html5Entry {
                val adsId1 = serializer.readInt()
                val adsId2 = serializer.readInt()
                val time = serializer.readInt()
                val adsTitle = serializer.readString()!!
                val ageRestriction = serializer.readString()!!
                val title = serializer.readString()!!
                val description = serializer.readString()!!
                val disclaimer = serializer.readString()
                val linkUrlTarget = serializer.readString()!!
                val linkUrl = serializer.readString()!!
                val photoIcon = serializer.readStreamParcelable<Image>(Image::class.java.classLoader)!!
                val photoMain = serializer.readStreamParcelable<Image>(Image::class.java.classLoader)!!
                val action = serializer.readStreamParcelable<Action>(Action::class.java.classLoader)!!
                val app = serializer.readStreamParcelable<Html5App>(Html5App::class.java.classLoader)!!
                val data = serializer.readString()!!
                val impression = serializer.readStreamParcelable<StatisticUrl>(StatisticUrl::class.java.classLoader)!!
                return Html5Entry(adsId1, adsId2, time,
                        adsTitle, ageRestriction, title, description, disclaimer, linkUrlTarget, linkUrl, photoIcon, photoMain, action, app, data, impression).apply {
                    statistics.readStatistics(serializer)
                }
            }

            override fun newArray(count: Int): Array<Html5Entry?> {
                return arrayOfNulls(count)
            }

        }

        /**
         * Returns null when the ads array is empty; otherwise only its first element supplies the
         * per-ad fields. adsId1, adsId2, adsTitle and ads_statistics come from the outer object.
         * get* calls throw JSONException when a required key is absent, while opt* calls fall back
         * to defaults: an empty string for optString and 0 for optInt.
         */
        fun fromJson(json: JSONObject): Html5Entry? {
            val ads = json.getJSONArray("ads")
            if(ads.length() == 0 ) return null
            val adsId1 = json.getInt("ads_id1")
            val adsId2 = json.getInt("ads_id2")
            val adsTitle = json.optString("ads_title")
            val obj = ads.getJSONObject(0)
            // The threshold is 2,592,000 seconds. A value of 3600 becomes the current time plus
            // 3600, a value of 3,000,000 is kept as an absolute time, and 0 (absent) stays 0.
            var timeToLive = obj.optInt("time_to_live")
            // Относительное время жизни (меньше 30 дней) переводится в абсолютное
            if((timeToLive != 0) && (timeToLive < 60 * 60 * 24 * 30)) timeToLive = timeToLive + TimeUtils.currentTimeSeconds()
            val title =  obj.getString("title")
            val description =  obj.getString("description")
            // optString yields an empty string rather than null when the key is missing, which is
            // why hasDisclaimer checks for both.
            val disclaimer =  obj.optString("disclaimer")
            val linkUrlTarget =  obj.getString("link_url_target")
            val linkUrl =  obj.getString("link_url")
            val ageRestriction =  obj.optString("age_restriction")
            val photoIcon =  Image(obj.getJSONArray("photo_icon"))
            val photoMain =  Image(obj.getJSONArray("photo_main"))
            val action =  Action.fromJson(obj.getJSONObject("action"))!!
            val app =  Html5App.fromJson(obj.getJSONObject("html5_app"))
            val data =  obj.getString("ad_data")
            return Html5Entry(adsId1, adsId2 , timeToLive,
                    adsTitle, ageRestriction  , title, description, disclaimer, linkUrlTarget , linkUrl , photoIcon , photoMain , action, app , data ).apply {
                // Statistics are attached inside apply because parseStatistics and the
                // StatisticUrl constructor both take the new entry itself as an argument.
                ShitAttachment.parseStatistics(json.optJSONArray("ads_statistics"), this, adsId1, adsId2)
                dataImpression =  StatisticUrl(obj.getString("ad_data_impression"), "impression", adsId1, adsId2, -1, this)
            }
        }

    }

    /**
     * The three Statistic methods delegate to the statistics list, so URLs added here are the ones
     * serializeTo writes and sendLoadStatistics reads.
     */
    override fun addStatistic(url: StatisticUrl) {
        statistics.addStatistic(url)
    }

    override fun getStatisticByType(slot: String): List<StatisticUrl> {
        return statistics.getStatisticByType(slot)
    }

    override fun getStatisticCount(slot: String): Int {
        return statistics.getStatisticCount(slot)
    }

    /**
     * Sends every URL stored under the load type to Analytics.trackStatistic, one call each, and
     * does nothing when none are stored. Nothing here records that they were sent, so each call
     * sends them again.
     */
    fun sendLoadStatistics(){
        for(statUrl in getStatisticByType("load")){
            Analytics.trackStatistic(statUrl.url)
        }
    }

    override val layoutType: Int
        get() = 29

    /**
     * Write order must mirror CREATOR.createFromSerializer field for field. Adding a field means
     * inserting a write here and a read at the same position there.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(adsId1)
        serializer.writeInt(adsId2)
        serializer.writeInt(timeToLive)
        serializer.writeString(adsTitle)
        serializer.writeString(ageRestriction)
        serializer.writeString(title)
        serializer.writeString(description)
        serializer.writeString(disclaimer)
        serializer.writeString(linkUrlTarget)
        serializer.writeString(linkUrl)
        serializer.writeStreamParcelable(photoIcon)
        serializer.writeStreamParcelable(photoMain)
        serializer.writeStreamParcelable(action)
        serializer.writeStreamParcelable(html5App)
        serializer.writeString(data)
        serializer.writeStreamParcelable(dataImpression)
        statistics.writeStatistics(serializer)
    }

    /**
     * Returns 0 for every entry.
     */
    fun getPriority(): Int {
        return 0
    }

    /**
     * True only for a non-null, non-empty disclaimer. JSON parsing gives an empty string when the
     * key is missing, while a stream read may give null.
     */
    fun hasDisclaimer(): Boolean{
        return !disclaimer.isNullOrEmpty()
    }

    /**
     * Two entries are equal when adsId1 and adsId2 match, whatever their titles, links, statistics
     * or other content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Html5Entry) return false

        if (adsId1 != other.adsId1) return false
        if (adsId2 != other.adsId2) return false

        return true
    }

    /**
     * Combines the same two ids as equals. For adsId1 5 and adsId2 7, the result is 31 * 5 + 7 =
     * 162.
     */
    override fun hashCode(): Int {
        var result = adsId1
        result = 31 * result + adsId2
        return result
    }

    override fun toString(): String {
        return "Html5Entry(adsId1=$adsId1, adsId2=$adsId2, timeToLive=$timeToLive, adsTitle=$adsTitle, " +
                "ageRestriction=$ageRestriction, title=$title, description=$description, disclaimer=$disclaimer, " +
                "linkUrlTarget=$linkUrlTarget, linkUrl=$linkUrl, photoIcon=$photoIcon, photoMain=$photoMain, " +
                "action=$action, html5App=$html5App, data=$data, dataImpression=$dataImpression, statistics=$statistics)"
    }

    /**
     * Pairs a name with an Action. Unlike the enclosing entry, its equality and hash use both
     * fields.
     */
    class Html5Action(val name: String, val action: Action) : Serializer.StreamParcelable {

        companion object Companion{
            @JvmField
            val CREATOR: Serializer.Creator<Html5Action> = object : Serializer.Creator<Html5Action>{
                // Reads name and then action, the order serializeTo writes them.
                override fun createFromSerializer(serializer: Serializer): Html5Action {
                    val name = serializer.readString()!!
                    val action = serializer.readStreamParcelable<Action>(Action::class.java.classLoader)!!
                    return Html5Action(name, action)
                }

                override fun newArray(count: Int): Array<Html5Action?> {
                    return arrayOfNulls(count)
                }

            }

            /**
             * name is required and throws JSONException if absent. The action object is read with
             * optJSONObject, so a missing key passes null on to Action.fromJson.
             */
            fun fromJson(json: JSONObject): Html5Action{
                val name = json.getString("name")
                val action = Action.fromJson(json.optJSONObject("action"))!!
                return Html5Action(name, action)
            }
        }

        override fun serializeTo(serializer: Serializer) {
            serializer.writeString(name)
            serializer.writeStreamParcelable(action)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Html5Action) return false

            if (name != other.name) return false
            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "Html5Action(name=$name, action=$action)"
        }

    }


    /**
     * Launch settings of the embedded app. inappActions is the only collection field, and it is
     * written and read as a list of Html5Action.
     */
    class Html5App(val trackCode : String, val launchButtonText: String,
                   val isAutolaunch: Boolean, val sourceUrl: String, val viewportRatio: Float,
                   val teaserPhoto: Image, val inappActions: ArrayList<Html5Action>) : Serializer.StreamParcelable{
        companion object Companion{
            @JvmField
            val CREATOR: Serializer.Creator<Html5App> = object : Serializer.Creator<Html5App>{
                // Field order mirrors Html5App.serializeTo. The action list is restored through
                // Html5Action.CREATOR, so each element is read by that type's own reader.
                override fun createFromSerializer(serializer: Serializer): Html5App {
                    val trackCode = serializer.readString()!!
                    val launchButtonText = serializer.readString()!!
                    val isAutolaunch = serializer.readBoolean()
                    val sourceUrl =  serializer.readString()!!
                    val viewportRatio =  serializer.readFloat()
                    val teaserPhoto = serializer.readStreamParcelable<Image>(Image::class.java.classLoader)!!
                    val inappActions = serializer.readStreamParcelableArrayList(Html5Action.CREATOR)!!
                    return  Html5App(trackCode, launchButtonText, isAutolaunch, sourceUrl, viewportRatio, teaserPhoto, inappActions)
                }

                override fun newArray(count: Int): Array<Html5App?> {
                    return arrayOfNulls(count)
                }

            }

            /**
             * track_code, launch_button_text, source_url, viewport_ratio, teaser_photo and
             * inapp_actions are required and throw JSONException when absent. autolaunch defaults
             * to false.
             */
            fun fromJson(json: JSONObject): Html5App{
                val trackCode = json.getString("track_code")
                val launchButtonText = json.getString("launch_button_text")
                val isAutolaunch = json.optBoolean("autolaunch", false)
                val sourceUrl = json.getString("source_url")
                // viewport_ratio is read as a double and narrowed to Float, so a value such as
                // 1.7777777777 is kept only to float precision.
                val viewportRatio = json.getDouble("viewport_ratio").toFloat()
                val teaserPhoto = Image(json.getJSONArray("teaser_photo"))
                val inappActionsArray = json.getJSONArray("inapp_actions")
                // The list is presized to the array length. Elements that are not JSON objects,
                // such as nulls or strings, are skipped, so the result can be shorter: an array of
                // three items with one string gives two actions.
                val inappActions  = ArrayList<Html5Action>(inappActionsArray.length())
                for(i in 0 until inappActionsArray.length()) {
                    val obj = inappActionsArray.optJSONObject(i)
                    if(obj != null) inappActions.add(Html5Action.fromJson(obj))
                }
                return Html5App(trackCode, launchButtonText, isAutolaunch, sourceUrl, viewportRatio, teaserPhoto, inappActions)
            }

        }

        override fun serializeTo(serializer: Serializer) {
            serializer.writeString(trackCode)
            serializer.writeString(launchButtonText)
            serializer.writeBoolean(isAutolaunch)
            serializer.writeString(sourceUrl)
            serializer.writeFloat(viewportRatio)
            serializer.writeStreamParcelable(teaserPhoto)
            serializer.writeStreamParcelableList(inappActions)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Html5App) return false

            if (trackCode != other.trackCode) return false
            if (launchButtonText != other.launchButtonText) return false
            if (isAutolaunch != other.isAutolaunch) return false
            if (sourceUrl != other.sourceUrl) return false
            // Float.compare is used instead of != so that NaN equals NaN and 0.0f differs from
            // -0.0f, which keeps equals consistent with Float.hashCode in hashCode.
            if (java.lang.Float.compare(viewportRatio, other.viewportRatio) != 0) return false
            if (teaserPhoto != other.teaserPhoto) return false
            if (inappActions != other.inappActions) return false

            return true
        }

        /**
         * Folds every field that equals compares, in the same order, using the multiplier 31 at
         * each step.
         */
        override fun hashCode(): Int {
            var result = trackCode.hashCode()
            result = 31 * result + launchButtonText.hashCode()
            result = 31 * result + (if (isAutolaunch) 1 else 0)
            result = 31 * result + sourceUrl.hashCode()
            result = 31 * result + viewportRatio.hashCode()
            result = 31 * result + teaserPhoto.hashCode()
            result = 31 * result + inappActions.hashCode()
            return result
        }

        override fun toString(): String {
            return "Html5App(trackCode=$trackCode, launchButtonText=$launchButtonText, autolaunch=$isAutolaunch, " +
                    "sourceUrl=$sourceUrl, viewportRatio=$viewportRatio, teaserPhoto=$teaserPhoto, inappActions=$inappActions)"
        }

    }
}
