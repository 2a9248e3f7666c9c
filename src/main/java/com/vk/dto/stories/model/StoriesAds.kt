/*
 * Groups a list of story containers with ad Settings, which pair an interval type with time, story
 * and author interval and init values. Settings.fromJson builds the settings from JSON, and
 * Settings compares, hashes and prints by value over all seven fields.
 */
package com.vk.dto.stories.model

import org.json.JSONObject

class StoriesAds(
    val settings: Settings,
    val stories: List<StoriesContainer>
) {

    class Settings(
        val intervalType: IntervalType,
        val timeIntervalSec: Int,
        val storiesInterval: Int,
        val authorsInterval: Int,
        val timeInitSecs: Int,
        val storiesInitSecs: Int,
        val authorsInitSecs: Int,
    ) {

        enum class IntervalType {
            STORIES_AND_AUTHORS, // stories_and_authors
            TIME,                // time
            STORIES_AND_AUTHORS_AND_TIME // stories_and_authors_and_time
        }

        companion object {

            /**
             * Returns null for a null object or for an interval_type that matches no IntervalType;
             * a missing key gives an empty string from optString, and valueOf then throws. The
             * string is upper-cased first, so "time" becomes TIME. Missing numeric fields default
             * to 0.
             */
            fun fromJson(json: JSONObject?): Settings? {
                val typeStr = json?.optString("interval_type") ?: return null
                val intervalType = try {
                    IntervalType.valueOf(typeStr.uppercase())
                } catch (e: IllegalArgumentException) {
                    return null
                }
                return Settings(
                    intervalType,
                    json.optInt("time_interval"),
                    json.optInt("stories_interval"),
                    json.optInt("authors_interval"),
                    json.optInt("time_init"),
                    json.optInt("stories_init"),
                    json.optInt("authors_init")
                )
            }
        }

        /**
         * Two Settings are equal only when the interval type and all six numeric fields match.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Settings) return false

            if (intervalType != other.intervalType) return false
            if (timeIntervalSec != other.timeIntervalSec) return false
            if (storiesInterval != other.storiesInterval) return false
            if (authorsInterval != other.authorsInterval) return false
            if (timeInitSecs != other.timeInitSecs) return false
            if (storiesInitSecs != other.storiesInitSecs) return false
            if (authorsInitSecs != other.authorsInitSecs) return false

            return true
        }

        /**
         * Folds each field in as 31 * result + field, over the same fields equals compares, so
         * equal Settings hash alike.
         */
        override fun hashCode(): Int {
            var result = intervalType.hashCode()
            result = 31 * result + timeIntervalSec
            result = 31 * result + storiesInterval
            result = 31 * result + authorsInterval
            result = 31 * result + timeInitSecs
            result = 31 * result + storiesInitSecs
            result = 31 * result + authorsInitSecs
            return result
        }

        override fun toString(): String {
            return "Settings(intervalType=$intervalType, timeIntervalSec=$timeIntervalSec, storiesInterval=$storiesInterval, authorsInterval=$authorsInterval, timeInitSecs=$timeInitSecs, storiesInitSecs=$storiesInitSecs, authorsInitSecs=$authorsInitSecs)"
        }
    }
}
