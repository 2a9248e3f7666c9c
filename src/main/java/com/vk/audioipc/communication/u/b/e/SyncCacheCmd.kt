package com.vk.audioipc.communication.u.b.e

import com.vk.audioipc.communication.ServiceCmd
import com.vk.dto.music.MusicTrack

/**
 * @param tracks - list tracks for cache
 */
data class SyncCacheCmd(
    val tracks: List<MusicTrack>?
): ServiceCmd
