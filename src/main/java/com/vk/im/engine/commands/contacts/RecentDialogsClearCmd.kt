/*
 * Empties the stored recent dialog list by writing a fresh DialogsIdList over it. execute and
 * clearDialogs do the same thing.
 */
package com.vk.im.engine.commands.contacts

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.dialogs.DialogsIdList

/**
 * Удалить все недавние диалоги
 */
class RecentDialogsClearCmd : BaseImEngineCmd<Unit>() {
    override fun execute(env: ImEnvironment) {
        clearDialogs(env)
    }

    fun clearDialogs(env: ImEnvironment) {
        env.storageManager.recentDialogs().put(DialogsIdList())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The command holds no state, so any two instances of the same class are equal. The
        // constant toString keeps their hash codes equal.
        if (javaClass != other?.javaClass) return false

        return true
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun toString(): String {
        return "RecentDialogsClearCmd"
    }
}
