/*
 * Stores a player's version, cache id and speed in a preferences file named after the owner id, so
 * two owners never share values. Each setter writes asynchronously through apply.
 */
package com.vk.audiomsg.player.impl

import android.content.Context
import com.vk.audiomsg.player.Speed

/**
 * Player settings kept across starts, in shared preferences of their own for each owner.
 */
internal class PlayerConfig(context: Context, ownerId: String) {

    private val prefs = context.getSharedPreferences("audio_msg_player_$ownerId", Context.MODE_PRIVATE)

    var version: Int
        get() = prefs.getInt("version", 0)
        set(value) = prefs.edit().putInt("version", value).apply()

    var cacheId: String
        get() = prefs.getString("cache_id", "") ?: ""
        set(value) = prefs.edit().putString("cache_id", value).apply()

    /**
     * A missing stored name, or one that matches no Speed constant, reads as X1.
     */
    var speed: Speed
        get() = Speed.values().firstOrNull { it.name == prefs.getString("speed", null) } ?: Speed.X1
        set(value) = prefs.edit().putString("speed", value.name).apply()
}
