package com.vk.music.restriction.model

/** Whether the notice that music stops in the background has been shown to the user. */
interface MusicRestrictionModel {
    fun isRestrictionShown(): Boolean

    /**
     * Records that the notice was shown, so isRestrictionShown answers true.
     */
    fun markRestrictionShown()
}
