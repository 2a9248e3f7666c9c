/*
 * Builds a diagnostic Throwable for a cache miss: the factory gathers both cache sizes, the uid
 * and key, the creation time parsed from the uid suffix, the current time and any recorded error
 * lines into one multi-line message. The constructor is private, so create is the only way to make
 * one.
 */
package com.vk.core.util.state

import com.vk.core.util.state.cache.CompositeCache
import java.util.concurrent.LinkedBlockingDeque

class AppStateCacheException private constructor(message: String) : Throwable(message) {

    companion object Factory {

        fun create(
            uid: String,
            key: String,
            cache: CompositeCache,
            errorLog: LinkedBlockingDeque<String>?
        ): AppStateCacheException {
            // A uid such as "abc_1500" gives 1500; a suffix that is not a number gives 0, so the
            // live time is then counted from zero.
            val time = parseCreationTime(text = uid)
            val nowTime = System.currentTimeMillis()
            val msg = buildString {
                append("db_size: ").append(cache.primary.size()).append("\n")
                append("mem_size: ").append(cache.secondary.size()).append("\n")
                append("uid: ").append(uid).append("\n")
                append("key: ").append(key).append("\n")
                append("creation_time: ").append(time).append("\n")
                append("now_time: ").append(nowTime).append("\n")
                append("live_time: ").append((nowTime - time) / 1000).append("(ms)").append("\n")
                errorLog?.forEachIndexed { i, text ->
                    append("error ").append(i).append(":").append(text).append("\n")
                }
            }
            return AppStateCacheException(message = msg)
        }

        // uid имеет вид "<uuid>_<время создания>"
        private fun parseCreationTime(text: String): Long {
            return try {
                text.split("_").lastOrNull()?.toLong() ?: 0
            } catch (e: Exception) {
                0
            }
        }

    }

}
