package audio.ipc.communication.commands.client.player.events.volume

import androidx.annotation.FloatRange
import com.vk.audioipc.communication.ServiceCmd

/** The service tells its clients the player's new volume. */
data class OnVolumeChangedCmd(@FloatRange(from = 0.0, to = 1.0) val volume: Float) : ServiceCmd
