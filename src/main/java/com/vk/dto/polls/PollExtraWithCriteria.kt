package com.vk.dto.polls

import org.json.JSONObject

/**
 * Дополнительная информация об опросе с критериями.
 *
 * @property extra Дополнительная информация.
 * @property criteria Критерии отбора пользователей для голосования в опросе.
 * @property poll Опрос.
 *
 * @see PollExtraAnswer
 */
class PollExtraWithCriteria(
    val extra: PollExtra,
    val criteria: PollVotersCriteriaInfo?,
    val poll: Poll
) {

    /**
     * "get_extra_result" and "poll" are required, while criteria is optional.
     */
    constructor(json: JSONObject) : this(
        extra = PollExtra(json.getJSONObject("get_extra_result")),
        criteria = json.criteriaOf(),
        poll = Poll.parse(json.getJSONObject("poll"))
    )

    companion object {

        // Any failure while reading the criteria, including a missing key, yields null instead of
        // failing the whole parse.
        private fun JSONObject.criteriaOf() = try {
            PollVotersCriteriaInfo(getJSONObject("get_voters_criteria"))
        } catch (ignored: Throwable) {
            null
        }
    }
}
