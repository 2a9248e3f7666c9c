/*
 * Visitor that sorts each visited group id into one of two sets. An id goes into missed when
 * storage returned no group for it, and into expired when the stored group's lastUpdateTime is at
 * or before threshold. Fresh groups go into neither set.
 */
package com.vk.im.engine.commands.groups

import android.util.SparseArray
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection

internal class MissedExpiredCollector(
        private val groups: SparseArray<Group>,
        private val missed: IntArraySet,
        private val threshold: Long,
        private val expired: IntArraySet) : IntCollection.IntVisitor {
    override fun accept(groupId: Int) {
        val group = groups.get(groupId)
        if (group == null) {
            missed.add(groupId)
        } else if (group.lastUpdateTime <= threshold) {
            expired.add(groupId)
        }
    }
}
