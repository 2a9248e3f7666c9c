/*
 * Builds the execute.getGeoNews request for one place, paged by the start_from cursor and count,
 * and turns the reply's response object into a GeoNewsResponse that also carries the caller's
 * place name.
 */
package com.vk.api.stories

import com.vk.api.base.ApiRequest
import com.vk.dto.stories.GeoNewsResponse
import org.json.JSONObject

class GetGeoNews(
    private val placeId: Int,
    private val startFrom: String,
    private val count: Int,
    private val placeName: String
) : ApiRequest<GeoNewsResponse>("execute.getGeoNews") {
    init {
        putInt("place_id", placeId)
        putString("start_from", startFrom)
        putInt("count", count)
        // posts_only is false only when startFrom is exactly "0", so a first page of "0" sends
        // false and a later cursor such as "25" sends true.
        putBoolean("posts_only", startFrom != "0")
        putString("fields", "id,name,first_name,first_name_dat,last_name,last_name_dat,sex,screen_name,photo_50,photo_100,photo_200,online_info,video_files,verified,trending,is_member,friend_status,can_upload_story,can_write_private_message,first_name_gen,last_name_gen" )
    }

    /**
     * placeName is never sent to the server; it is only handed to the parser with the response
     * object.
     */
    override fun parse(json: JSONObject): GeoNewsResponse {
        val response = json.getJSONObject("response")
        return GeoNewsResponse.fromJson(response, placeName)
    }
}
