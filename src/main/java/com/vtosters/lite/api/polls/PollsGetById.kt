/*
 * Sends the poll's owner, id and board flag to polls.getById and wraps the parsed Poll in a
 * PollAttachment.
 */
package com.vtosters.lite.api.polls

import com.vk.api.base.ApiRequest
import com.vk.dto.polls.Poll
import com.vk.dto.polls.PollInfo
import com.vtosters.lite.attachments.PollAttachment
import org.json.JSONObject

/** polls.getById: the poll the info names, as an attachment. */
class PollsGetById(info: PollInfo) : ApiRequest<PollAttachment>("polls.getById") {
    init {
        param("owner_id", info.ownerId)
        param("poll_id", info.id)
        // The board flag is sent as 1 or 0.
        param("is_board", if (info.isBoard) 1 else 0)
    }

    override fun parse(response: JSONObject): PollAttachment =
        PollAttachment(Poll.parse(response.getJSONObject("response")))
}
