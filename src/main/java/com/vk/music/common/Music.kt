package com.vk.music.common

import com.vk.music.player.PlayerModel
import com.vk.music.utils.ThrowableUtils

/** The music part's shared helpers, one instance each for the whole process. */
object Music {

    object ThrowableUtilsProvider {
        private val instance = ThrowableUtils()

        fun get(): ThrowableUtils = instance
    }

    /** The app's player, as the screens outside the music catalog reach it. */
    val player get() = PlayerProvider

    object PlayerProvider {
        /**
         * The holder and its player model are made on first use, once for the process. Kotlin's
         * lazy is synchronised by default.
         */
        private val holder by lazy { PlayerHolder(MusicPlayerModel()) }

        fun playerHolder(): PlayerHolder = holder
    }

    /** Holds the player model that tells what plays. */
    class PlayerHolder(val playerModel: PlayerModel)
}
