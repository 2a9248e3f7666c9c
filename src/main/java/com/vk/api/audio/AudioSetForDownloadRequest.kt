/*
 * Marks a track or a playlist for download. The constructor is private and takes only the method
 * name, so objects come from the two companion factories, and each factory adds its own id params.
 * Any nonzero integer response parses as true.
 */
package com.vk.api.audio

import com.vk.api.base.ApiRequest
import org.json.JSONObject

class AudioSetForDownloadRequest private constructor(method: String) : ApiRequest<Boolean>(method) {

    override fun parse(json: JSONObject): Boolean {
        return json.getInt("response") != 0
    }

    companion object {

        fun createAudioDownloadRequest(ownerId: Int, trackId: Int): ApiRequest<Boolean> {
            return AudioSetForDownloadRequest("audio.setForDownload").apply {
                addIntParam("owner_id", ownerId)
                addIntParam("audio_id", trackId)
            }
        }

        fun createPlaylistDownloadRequest(
            ownerId: Int,
            playlistId: Int,
            accessHash: String?
        ): ApiRequest<Boolean> {
            return AudioSetForDownloadRequest("audio.setPlaylistForDownload").apply {
                addIntParam("owner_id", ownerId)
                addIntParam("playlist_id", playlistId)
                // A null access hash is sent as an empty access_key.
                addParam("access_key", accessHash ?: "")
            }
        }
    }
}
