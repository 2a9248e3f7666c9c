/*
 * Parses extra poll details from JSON: the total vote count, answer ids, per-answer details and
 * voter profiles keyed by id. Each piece has its own helper on JSONObject, and the helpers differ
 * in what they require: "votes" and "answers" must be present, while "answer_ids" and "profiles"
 * may be absent.
 */
package com.vk.dto.polls

import android.util.SparseArray
import com.vk.core.extensions.JsonObjectExt
import org.json.JSONObject

/**
 * Дополнительная информация об опросе.
 *
 * @property votes Количество проголосовавших.
 * @property answerIds Идентификаторы ответов.
 * @property answers Список ответов в опросе.
 * @property profiles Профили пользователей по их идентификаторам.
 *
 * @see Poll
 * @see PollExtraAnswer
 */
class PollExtra(
    val votes: Int,
    val answerIds: Set<Int>,
    val answers: List<PollExtraAnswer>,
    val profiles: SparseArray<com.vk.dto.newsfeed.Owner>
) {

    constructor(json: JSONObject) : this(
        votes = json.getInt("votes"),
        answerIds = json.answerIdsOf(),
        answers = json.answersOf(),
        profiles = json.profilesOf()
    )

    companion object {

        // A missing array gives an empty set, and repeated ids collapse, so [3, 3, 5] gives {3,
        // 5}.
        private fun JSONObject.answerIdsOf() =
            optJSONArray("answer_ids")?.let { answerIdsJson ->
                JsonObjectExt.toIntArray(answerIdsJson)?.toSet()
            }.orEmpty()

        // Entries of "answers" that are not objects are skipped rather than failing the parse.
        private fun JSONObject.answersOf() =
            getJSONArray("answers")?.let { answersJson ->
                ArrayList<PollExtraAnswer>(answersJson.length()).also { result ->
                    for (i in 0 until answersJson.length()) {
                        answersJson.optJSONObject(i)?.let {
                            result.add(PollExtraAnswer(it))
                        }
                    }
                }
            } ?: emptyList()

        // Every profile entry must be an object with "id"; a repeated id keeps the last profile,
        // since SparseArray.put replaces an existing key.
        private fun JSONObject.profilesOf() = SparseArray<com.vk.dto.newsfeed.Owner>().also { result ->
            optJSONArray("profiles")?.let { profilesJson ->
                for (i in 0 until profilesJson.length()) {
                    val profileJson = profilesJson.getJSONObject(i)
                    result.put(profileJson.getInt("id"), com.vk.dto.newsfeed.Owner.parseProfile(profileJson))
                }
            }
        }
    }
}
