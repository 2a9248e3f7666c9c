/*
 * Hook a plugin receives when attached to a player, from any thread.
 */
package com.vk.audiomsg.player;

import androidx.annotation.AnyThread;

@AnyThread
public interface AudioMsgPlayerPlugin {
    void onAttach(AudioMsgPlayer player);
}
