/*
 * Models an app sticker's clickable area in a story and moves it between three forms: server JSON
 * through parse, a Serializer stream through the secondary constructor and serializeTo, and
 * request JSON through toJson. The stream constructor reads action, application, the interaction
 * flag, id and points in exactly the order serializeTo writes them, so the two must change
 * together. parse leaves action null, so toJson on a parsed sticker writes no app_id and logs an
 * error instead.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import com.vk.dto.stories.model.actions.ActionApp
import com.vk.metrics.eventtracking.VkTracker
import org.json.JSONObject

class ClickableApp(private val action: ActionApp? = null,
                   val application: ApiApplication? = null,
                   var hasNewInteractions: Boolean = false,
                   val id: Int = -1,
                   private val area: List<ClickablePoint>) : ClickableSticker() {

    /**
     * A missing point list in the stream becomes an empty list, so points is never null.
     */
    constructor(s: Serializer) : this(
            s.readParcelable(ActionApp::class.java.classLoader) as ActionApp?,
            s.readParcelable(ApiApplication::class.java.classLoader) as ApiApplication?,
            s.readBoolean(),
            s.readInt(),
            s.readStreamParcelableList<ClickablePoint>(ClickablePoint::class.java.classLoader!!) ?: listOf())

    override val type: StickerType
        get() = StickerType.APP

    override val points get() = area

    override fun toJson(): JSONObject {
        // put returns the JSONObject itself, so the elvis branch runs only when action or its
        // appId is null.
        return super.toJson().apply {
            // A missing app id is reported but the sticker is still serialized
            action?.appId?.toInt()?.let { put("app_id", it) }
                    ?: VkTracker.logThrowable(IllegalStateException("You can't pass app sticker without id"))
            action?.appContext?.let { put("app_context", it) }
        }
    }

    override fun serializeTo(dest: Serializer) {
        dest.writeParcelable(action)
        dest.writeParcelable(application)
        dest.writeBoolean(hasNewInteractions)
        dest.writeInt(id)
        dest.writeTypedList(points)
    }

    override fun toStatInfo(): ClickableStickerStatInfo {
        // Only the sticker type name is reported; no app fields go into the stats.
        return ClickableStickerStatInfo.Builder(type.typeName).build()
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ClickableApp> {
            override fun createFromSerializer(s: Serializer): ClickableApp? = ClickableApp(s)
            override fun newArray(size: Int): Array<ClickableApp?> = arrayOfNulls(size)
        }

        fun parse(json: JSONObject): ClickableApp {
            // The app object is required: getJSONObject throws when it is missing, and a null
            // parse result fails on !!.
            val app = ApiApplication.PARSER.parse(json.getJSONObject("app"))!!
            val area = ClickableSticker.areaParser.parse(json)
            return ClickableApp(
                    action = null,
                    application = app,
                    hasNewInteractions = json.optBoolean("has_new_interactions", false),
                    id = json.getInt("id"),
                    area = area
            )
        }
    }
}
