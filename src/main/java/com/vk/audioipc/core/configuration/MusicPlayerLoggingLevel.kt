package com.vk.audioipc.core.configuration

/**
 * How much the player service logs, from everything to the usual amount.
 */
enum class MusicPlayerLoggingLevel {
    /**
     * The most output; NORMAL logs less.
     */
    VERBOSE,
    NORMAL
}
