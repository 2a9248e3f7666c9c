/*
 * Extends the notification intent helper so that every player-control intent it builds also
 * carries a serialized IPC command. Each override first lets the base class build its intent, then
 * attachCommand stores a Request, pairing the caller's package name with a command object, under
 * the "actionIpc" extra. The serializer is injected and defaults to the shared
 * BaseActionSerializeManager instance, so the receiving side must decode the extra with a
 * compatible serializer.
 */
package com.vk.audioipc.communication

import android.content.Context
import android.content.Intent
import com.vk.audioipc.communication.u.b.Request
import com.vk.audioipc.communication.u.b.f.AddToMyMusicCmd
import com.vk.audioipc.communication.u.b.f.PauseCmd
import com.vk.audioipc.communication.u.b.f.PlayCmd
import com.vk.audioipc.communication.u.b.f.PlayNextCmd
import com.vk.audioipc.communication.u.b.f.PlayNextMsCmd
import com.vk.audioipc.communication.u.b.f.PlayPreviousCmd
import com.vk.audioipc.communication.u.b.f.PlayPreviousMsCmd
import com.vk.audioipc.communication.u.b.f.SetRepeatStateCmd
import com.vk.audioipc.communication.u.b.f.SetShuffleStateCmd
import com.vk.audioipc.communication.u.b.f.StopCmd
import com.vk.audioipc.core.SerializeManager
import com.vk.auidoipc.communication.commands.serializer.BaseActionSerializeManager
import com.vk.dto.music.MusicTrack
import com.vk.music.notification.IntentPlayerHelper
import com.vk.music.player.LoopMode
import java.util.concurrent.TimeUnit

/**
 * Takes the service class, which goes to the base helper, and an optional serializer that turns
 * each Request into the extra's value.
 */
class IpcIntentPlayerHelper(
    serviceClazz: Class<*>,
    private val serializeManager: SerializeManager<ServiceAction> =
        BaseActionSerializeManager.getInstance(),
) : IntentPlayerHelper(serviceClazz) {

    /**
     * Changes the given intent in place and returns that same intent, because putExtra adds the
     * extra to it; callers inside also can therefore ignore the return value. The package name is
     * read from the context on every call, so each intent is tagged with the package of the
     * context that built it.
     */
    private fun attachCommand(
        intent: Intent,
        context: Context,
        cmd: ServiceCmd,
    ): Intent =
        intent.putExtra(
            "actionIpc",
            serializeManager.serialize(
                Request(
                    packageName = context.packageName,
                    cmd = cmd,
                )
            )
        )

    override fun createAddTrackIntent(context: Context, track: MusicTrack): Intent {
        // also hands back the base intent itself once the extra is attached, keeping whatever
        // action and extras the base class set. The command carries only the track id, not the
        // whole track.
        return super.createAddTrackIntent(context, track).also { intent ->
            attachCommand(
                intent = intent,
                context = context,
                cmd = AddToMyMusicCmd(track.trackId()),
            )
        }
    }

    override fun createLoopModeIntent(context: Context, mode: LoopMode): Intent {
        val cmd = SetRepeatStateCmd(mode)
        return super.createLoopModeIntent(context, mode).also { intent ->
            attachCommand(
                intent = intent,
                context = context,
                cmd = cmd,
            )
        }
    }

    override fun createPlayPauseIntent(context: Context, sendCommand: Boolean): Intent {
        // A true sendCommand yields a pause command and false yields a play command, so the same
        // flag drives both the base intent and the IPC command.
        val cmd = if (sendCommand) PauseCmd() else PlayCmd()
        return super.createPlayPauseIntent(context, sendCommand).also { intent ->
            attachCommand(
                intent = intent,
                context = context,
                cmd = cmd,
            )
        }
    }

    override fun createShuffleIntent(context: Context, isShuffleOn: Boolean): Intent {
        // The command carries the inverted flag: with shuffle currently on (true) it asks for
        // false, turning shuffle off, and with shuffle off it asks for true.
        val cmd = SetShuffleStateCmd(!isShuffleOn)
        return super.createShuffleIntent(context, isShuffleOn).also { intent ->
            attachCommand(
                intent = intent,
                context = context,
                cmd = cmd,
            )
        }
    }

    override fun createSeekForwardIntent(context: Context): Intent {
        // Seeks by a fixed offset: TimeUnit converts 15 seconds to 15000 milliseconds, and the
        // backward seek uses the same amount.
        val cmd = PlayNextMsCmd(TimeUnit.SECONDS.toMillis(15))
        return super.createSeekForwardIntent(context).also { intent ->
            attachCommand(
                intent = intent,
                context = context,
                cmd = cmd,
            )
        }
    }

    override fun createNextIntent(context: Context): Intent {
        val cmd = PlayNextCmd()
        return super.createNextIntent(context).also { intent ->
            attachCommand(
                intent = intent,
                context = context,
                cmd = cmd,
            )
        }
    }

    override fun createSeekBackwardIntent(context: Context): Intent {
        val cmd = PlayPreviousMsCmd(TimeUnit.SECONDS.toMillis(15))
        return super.createSeekBackwardIntent(context).also { intent ->
            attachCommand(
                intent = intent,
                context = context,
                cmd = cmd,
            )
        }
    }

    override fun createPreviousIntent(context: Context): Intent {
        val cmd = PlayPreviousCmd()
        return super.createPreviousIntent(context).also { intent ->
            attachCommand(
                intent = intent,
                context = context,
                cmd = cmd,
            )
        }
    }

    override fun createStopIntent(context: Context): Intent {
        val cmd = StopCmd()
        return super.createStopIntent(context).also { intent ->
            attachCommand(
                intent = intent,
                context = context,
                cmd = cmd,
            )
        }
    }
}
