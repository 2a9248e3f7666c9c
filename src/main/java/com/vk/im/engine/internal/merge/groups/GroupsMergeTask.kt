package com.vk.im.engine.internal.merge.groups

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.etc.ProfilesMergeTask
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.groups.Group

/** Saves communities that came from the server; returns them as saved. */
class GroupsMergeTask(private val groups: SparseArray<Group>, private val syncTime: Long) {
    /**
     * Returns the stored copies with lastUpdateTime set, not the groups passed in.
     */
    fun execute(env: ImEnvironment): SparseArray<Group> =
        ProfilesMergeTask(ProfilesSimpleInfo(groups = groups), syncTime).merge(env).groups
}
