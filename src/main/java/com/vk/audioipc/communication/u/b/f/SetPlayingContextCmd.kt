/*
 * ServiceCmd data class wrapping a nullable MusicPlaybackLaunchContext, so equality depends on
 * that object's equals.
 */
package com.vk.audioipc.communication.u.b.f

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.common.MusicPlaybackLaunchContext

data class SetPlayingContextCmd(val playingContext: MusicPlaybackLaunchContext?) : ServiceCmd
