package com.vk.music.common

import com.vk.music.utils.ThrowableUtils

/** The music part's shared helpers, one instance each for the whole process. */
object Music {

    object ThrowableUtilsProvider {
        private val instance = ThrowableUtils()

        fun get(): ThrowableUtils = instance
    }
}
