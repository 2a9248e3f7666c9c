package com.vk.dto.account

/**
 * The account's audio advertising settings: whether ads may play, the daily and per-track limits,
 * the allowed ad types and the sections that show them.
 */
class AudioAdConfig(
    private val adDayLimit: Int,
    private val adTrackLimit: Int,
    private val adTypeAllowed: List<Type>,
    private val adSections: List<String>,
    private val isAudioAdAvailable: Boolean
) {
    fun getAudioAdAvailable(): Boolean = isAudioAdAvailable

    fun getDayLimit(): Int = adDayLimit

    fun getTrackLimit(): Int = adTrackLimit

    fun getTypes(): List<Type> = adTypeAllowed

    fun getSections(): List<String> = adSections

    /**
     * An ad type, named by its id.
     */
    class Type(private val id: String) {
        fun getId(): String = id

        companion object {
            /**
             * Any id is accepted; parse only wraps it.
             */
            fun parse(id: String): Type = Type(id)
        }
    }

    companion object {
        /** No audio ads at all. */
        @JvmField
        val NONE = AudioAdConfig(0, 0, emptyList(), emptyList(), false)
    }
}
