package com.vk.dto.polls

import com.vk.core.extensions.JsonObjectExt
import org.json.JSONObject

/**
 * Вспомогательный класс для описания ответа опроса.
 *
 * @property id Идентификатор ответа.
 * @property text Текст ответа.
 * @property votes Количество проголосовавших.
 * @property rate Рейтинг ответа.
 * @param usersCount Количество проголосовавших за этот вариант.
 * @property userIds Список проголосовавших пользователей.
 *
 * @see [PollExtra.answers]
 */

class PollExtraAnswer(
    val id: Int,
    val text: String,
    val votes: Int,
    val rate: Float,
    usersCount: Int,
    val userIds: List<Int>
) {

    /**
     * rate is parsed as a double and narrowed to Float. usersCount is only a constructor parameter
     * and is not stored.
     */
    constructor(json: JSONObject) : this(
        id = json.getInt("id"),
        text = json.getString("text"),
        votes = json.getInt("votes"),
        rate = json.getDouble("rate").toFloat(),
        usersCount = json.getJSONObject("users").getInt("count"),
        userIds = JsonObjectExt.toIntArray(json.getJSONObject("users").getJSONArray("items")).toList()
    )
}
