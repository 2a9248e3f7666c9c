/*
 * Saves emails from the server by wrapping them in an otherwise empty profiles set for
 * ProfilesMergeTask, stamped with the environment's last sync time.
 */
package com.vk.im.engine.internal.merge.emails

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.etc.ProfilesMergeTask
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.emails.Email

class EmailsMergeTask(private val emails: SparseArray<Email>) {
    fun merge(env: ImEnvironment) {
        ProfilesMergeTask(ProfilesSimpleInfo(emails = emails), env.lastSyncTime).merge(env)
    }
}
