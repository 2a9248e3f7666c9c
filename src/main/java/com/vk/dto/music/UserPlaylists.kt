/*
 * Holds a list of playlists together with their owner and serializes both into one JSON object
 * under the list_owner and vk_list keys.
 */
package com.vk.dto.music

import com.vk.core.serialize.JSONSerialize
import com.vk.dto.common.data.VKList
import com.vk.dto.common.data.jsonObj

import org.json.JSONObject

data class UserPlaylists(
        val playlists: VKList<Playlist>?,
        val listOwner: PlaylistOwner?
) : JSONSerialize {

    override fun toJson(): JSONObject {
        return jsonObj {
            putValue("list_owner", listOwner)
            putValue("vk_list", playlists)
        }
    }

}
