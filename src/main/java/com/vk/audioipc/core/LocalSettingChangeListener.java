/*
 * Called by ApplicationPlayerHelper.notifySettingChanged with the setting and its new enabled
 * flag.
 */
package com.vk.audioipc.core;

import com.vk.music.player.LocalSetting;

public interface LocalSettingChangeListener {
    void onSettingChanged(LocalSetting updateSetting, boolean enable);
}
