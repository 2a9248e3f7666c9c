/*
 * Writes the visibility flag of one dialog's business notification info block into dialog info
 * storage. It then publishes an event for that dialog id tagged with changerTag. The result is
 * always true.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd

/**
 * Изменить видимость блока о бизнес уведомлениях в диалоге
 *
 * @param dialogId идентификатор диалога
 * @param visible видимость
 * @param changerTag метка изменяющей подсистемы
 * @return всегда true
 */
class DialogBusinessNotifyInfoVisibilityChangeCmd(
    private val dialogId: Int,
    private val visible: Boolean,
    private val changerTag: Any?
) : BaseImEngineCmd<Boolean>() {

    override fun execute(env: ImEnvironment): Boolean {
        val dialogInfoStorage = env.storageManager.dialogStorage().dialogInfo()
        dialogInfoStorage.setBusinessNotifyInfoVisible(dialogId, visible)
        // Publishing comes after the write, so any listener that reads storage in response already
        // sees the new flag.
        env.eventHelper.publish(changerTag, dialogId)

        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogBusinessNotifyInfoVisibilityChangeCmd) return false

        if (dialogId != other.dialogId) return false
        if (visible != other.visible) return false
        if (changerTag != other.changerTag) return false

        return true
    }

    /**
     * The hash covers the same three fields as equals.
     */
    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + (if (visible) 1 else 0)
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogBusinessNotifyInfoVisibilityChangeCmd(dialogId=$dialogId, visible=$visible," +
                " changerTag=$changerTag)"
    }
}
