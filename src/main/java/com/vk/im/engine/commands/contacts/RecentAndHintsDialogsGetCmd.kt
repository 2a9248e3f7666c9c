/*
 * Builds a list of at most `limit` dialogs, with recent dialogs first and hint dialogs added only
 * when the recents do not exactly fill the limit. Both lookups run through env.runCmd with this
 * command as the parent, and both get the same source, awaitNetwork and changerTag. Hints equal to
 * a recent dialog are dropped, and the profiles from both lookups are merged into the result.
 */
package com.vk.im.engine.commands.contacts

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog

/**
 * Получить объединенный список недавних диалогов и подсказок
 *
 * @param limit лимит результатов
 * @param source источник получения данных @see [Source]
 * @param changerTag метка изменяющей подсистемы
 */
class RecentAndHintsDialogsGetCmd(
    private val limit: Int,
    private val source: Source?,
    private val awaitNetwork: Boolean,
    private val changerTag: Any? = null
) : BaseImEngineCmd<RecentAndHintsDialogsGetCmd.RecentAndHintsDialogsGetResult>() {

    class RecentAndHintsDialogsGetResult(
        val dialogs: List<Dialog>,
        val profiles: ProfilesInfo
    )

    override fun execute(env: ImEnvironment): RecentAndHintsDialogsGetResult {
        val descRecent = env.runCmd(this, RecentDialogsGetCmd(limit, source, awaitNetwork, changerTag))

        // Не расширяем список подсказками т.к. он и так полный
        val count = descRecent.dialogs.size
        /**
         * This returns early only on an exact match. If there are more recents than the limit, the
         * code falls through, still fetches hints, and the final take(limit) trims the list.
         */
        if (count == limit) {
            return RecentAndHintsDialogsGetResult(descRecent.dialogs, descRecent.profiles)
        }

        val descHints = env.runCmd(this, HintDialogsGetCmd(limit, source, awaitNetwork, changerTag))

        val actualHints = descHints.dialogs.toMutableList()
        /**
         * A hint is dropped when any recent dialog is equal to it. The remaining hints keep their
         * original order.
         */
        actualHints.removeAll { descRecent.dialogs.contains(it) }

        // Собираем полный список диалогов
        val dialogs = mutableListOf<Dialog>()
        dialogs.addAll(descRecent.dialogs)
        dialogs.addAll(actualHints)

        /**
         * For example, with limit 5, 3 recents and 4 hints of which 1 is a recent, the list has 3
         * + 3 = 6 entries and take keeps the first 5.
         */
        return RecentAndHintsDialogsGetResult(dialogs.take(limit), descRecent.profiles.merge(descHints.profiles))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentAndHintsDialogsGetCmd) return false

        if (limit != other.limit) return false
        if (source != other.source) return false
        if (awaitNetwork != other.awaitNetwork) return false
        if (changerTag != other.changerTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = limit
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (if (awaitNetwork) 1 else 0)
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RecentAndHintsDialogsGetCmd(limit=$limit, source=$source," +
                " awaitNetwork=$awaitNetwork, changerTag=$changerTag)"
    }
}
