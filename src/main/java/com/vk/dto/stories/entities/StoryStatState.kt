/*
 * Maps "on" and "off" to their states, and any other string or null to HIDDEN.
 */
package com.vk.dto.stories.entities

enum class StoryStatState {

    ON,
    OFF,
    HIDDEN;

    companion object {
        fun parse(state: String?): StoryStatState {
            return when (state) {
                "on" -> ON
                "off" -> OFF
                else -> HIDDEN
            }
        }
    }
}
