/*
 * Asks utils.guessUserSex for a gender from name parts, and null parts are not sent. The parser
 * maps only the exact strings "male" and "female". Any other value, including a missing sex field,
 * gives UNDEFINED, but a missing "response" object throws.
 */
package com.vk.auth.api.commands

import org.json.JSONObject

class GuessUserSexCommand private constructor(
    firstName: String?,
    lastName: String?,
    fullName: String?,
    clientId: Int,
    clientSecret: String?
) : BaseAuthRequest<GuessUserSexCommand.Gender>("utils.guessUserSex", clientId, clientSecret) {

    /**
     * This constructor always passes null for the full name, so full_name is sent only through the
     * private constructor.
     */
    constructor(
        firstName: String?,
        lastName: String?,
        clientId: Int,
        clientSecret: String?
    ) : this(
        firstName,
        lastName,
        null,
        clientId,
        clientSecret
    )

    init {
        if (firstName != null) {
            addParam("first_name", firstName)
        }
        if (lastName != null) {
            addParam("last_name", lastName)
        }
        if (fullName != null) {
            addParam("full_name", fullName)
        }
    }

    enum class Gender {
        MALE,
        FEMALE,
        UNDEFINED
    }

    /**
     * The match is exact and case-sensitive, so for example "Male" gives UNDEFINED.
     */
    override fun parse(json: JSONObject): Gender {
        return when (json.getJSONObject("response").optString("sex")) {
            "male" -> Gender.MALE
            "female" -> Gender.FEMALE
            else -> Gender.UNDEFINED
        }
    }
}
