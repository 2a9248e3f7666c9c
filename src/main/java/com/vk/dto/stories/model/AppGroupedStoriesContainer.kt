/*
 * Extends SimpleStoriesContainer with a list of nested story containers and the app they are
 * grouped under. It can be built from a Serializer stream or from API JSON, and on both paths the
 * parent reads its own fields first. serializeTo likewise writes the parent fields before
 * containers and app, and the stream constructor depends on that order.
 */
package com.vk.dto.stories.model

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import org.json.JSONObject

class AppGroupedStoriesContainer : SimpleStoriesContainer {
    val containers: MutableList<StoriesContainer>
    val app: ApiApplication

    constructor(serializer: Serializer) : super(serializer) {
        containers = serializer.readArrayList(StoriesContainer::class.java.classLoader!!)!!
        app = serializer.readStreamParcelable(ApiApplication::class.java.classLoader)!!
    }

    constructor(
        json: JSONObject,
        profilesCache: SparseArray<UserProfile>,
        groupsCache: SparseArray<Group>
    ) : super(json, profilesCache, groupsCache) {
        containers = ArrayList()
        run {
            // The local name shadows the field, which is why the loop uses this.containers. A
            // missing "grouped" array leaves the list empty through return@run.
            val containers = json.optJSONArray("grouped") ?: return@run
            for (i in 0 until containers.length()) {
                val containerJson = containers.getJSONObject(i)
                val container = StoriesContainerFactory.create(containerJson, profilesCache, groupsCache)
                // Entries for which the factory returns null are dropped, so the list can be
                // shorter than the JSON array.
                if (container != null) {
                    this.containers += container
                }
            }
        }
        app = ApiApplication(json.getJSONObject("app"))
    }

    override fun getContainerType(): String = "app_grouped_stories"

    override fun serializeTo(dest: Serializer) {
        super.serializeTo(dest)
        dest.writeStreamParcelableList(containers)
        dest.writeStreamParcelable(app)
    }

    companion object {
        @JvmField val CREATOR: Serializer.Creator<AppGroupedStoriesContainer> = object : Serializer.Creator<AppGroupedStoriesContainer> {
            override fun createFromSerializer(s: Serializer): AppGroupedStoriesContainer = AppGroupedStoriesContainer(s)
            override fun newArray(size: Int): Array<AppGroupedStoriesContainer?> = arrayOfNulls(size)
        }
    }
}
