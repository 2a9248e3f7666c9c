package com.vk.audioipc.communication.commands.service.control

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.LocalSetting

/**
 * @param setting - change setting
 * @param isEnable - true if enable setting, otherwise disable it.
 */
data class LocalSettingChangeCmd(
    val packageName: String?,
    val setting: LocalSetting?,
    val isEnable: Boolean
): ServiceCmd
