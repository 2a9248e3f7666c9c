package com.vk.dto.polls

import com.vk.dto.common.City
import com.vk.dto.common.Country
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/** The places that a poll's voters can be filtered by; a missing list is empty. */
class PollVotersCriteriaInfo(val cities: List<City>, val countries: List<Country>) {

    /**
     * Each list is read on its own from "cities" and "countries".
     */
    constructor(json: JSONObject) : this(
        JsonParser.parseListOrEmpty(json, "cities", City.PARSER),
        JsonParser.parseListOrEmpty(json, "countries", Country.PARSER)
    )
}
