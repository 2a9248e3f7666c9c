/*
 * Holds super-app widgets and applications. They are built from JSON after JsonInjectors.superapp
 * has processed the object, combined from two responses by merge, or round-tripped through a
 * Serializer. Widgets go through the polymorphic list calls and apps through the plain list calls.
 * The CREATOR reads them in the same order that serializeTo writes them, widgets first and then
 * apps.
 */
package com.vk.dto.menu

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.menu.widgets.SuperAppWidget
import org.json.JSONObject
import ru.vtosters.hooks.JsonInjectors

/**
 * Menu response with widgets and apps
 */
data class SuperAppMenuResponse(
    val widgets: List<SuperAppWidget>,
    val apps: List<ApiApplication>
) : Serializer.StreamParcelableAdapter() {

    companion object SuperAppMenuResponseParser {
        @JvmField
        val CREATOR = object : Serializer.Creator<SuperAppMenuResponse> {
            override fun createFromSerializer(serializer: Serializer): SuperAppMenuResponse {
                val widgets = serializer.readPolymorphicList<SuperAppWidget>(SuperAppWidget::class.java.classLoader)!!
                val apps = serializer.readList(ApiApplication.CREATOR)!!
                return SuperAppMenuResponse(widgets, apps)
            }

            override fun newArray(size: Int): Array<SuperAppMenuResponse?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The result keeps the first response's widget order and count, and a widget from the
         * second response is used only when its type also appears in the first. For example, if
         * first has widgets of types A and B and second has B and C, the result is A plus second's
         * B, and C is lost. Apps are joined with first's apps before second's, and duplicates are
         * not removed.
         */
        fun merge(
            first: SuperAppMenuResponse,
            second: SuperAppMenuResponse
        ): SuperAppMenuResponse {
            // Replace each widget with the one of the same type from the second response, if any
            val widgets = first.widgets
                .map { widget ->
                    second.widgets.firstOrNull { it.type == widget.type } ?: widget
                }

            return SuperAppMenuResponse(widgets, first.apps + second.apps)
        }

        fun fromJson(obj: JSONObject): SuperAppMenuResponse {
            val response = JsonInjectors.superapp(obj)

            // Skips elements that are not objects or for which SuperAppWidget.parse returns null.
            // A missing "items" array yields an empty list.
            val widgets = response.optJSONArray("items")?.run {
                ArrayList<SuperAppWidget>(length()).apply {
                    for (i in 0 until length()) {
                        optJSONObject(i)?.let { widgetJson ->
                            SuperAppWidget.parse(widgetJson)?.let(::add)
                        }
                    }
                }.toList()
            } ?: emptyList()

            // Parse mini apps
            val apps = response.optJSONArray("mini_apps")?.run {
                ArrayList<ApiApplication>(length()).apply {
                    for (i in 0 until length()) {
                        optJSONObject(i)?.let { appJson ->
                            add(ApiApplication(appJson))
                        }
                    }
                }
            } ?: emptyList()

            // Parse games
            val games = response.optJSONArray("games")?.run {
                ArrayList<ApiApplication>(length()).apply {
                    for (i in 0 until length()) {
                        optJSONObject(i)?.let { gameJson ->
                            add(ApiApplication(gameJson))
                        }
                    }
                }
            } ?: emptyList()

            // Games are appended after mini apps into the single apps list. The response does not
            // record separately which entries came from "games".
            return SuperAppMenuResponse(widgets, apps + games)
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writePolymorphicList(widgets)
        serializer.writeList(apps)
    }
}
