/*
 * Holds one criterion for poll voters: an id, a title and a list of cities. It is parsed from JSON
 * only and has no serialization or JSON output.
 */
package com.vk.dto.polls

import com.vk.dto.common.City
import org.json.JSONArray
import org.json.JSONObject

class PollVotersCriteria(
        val id: Int,
        val title: String,
        val cities: ArrayList<City>
) {
    /**
     * "cities" is optional here. optJSONArray returns null when the key is absent, and that gives
     * an empty list.
     */
    constructor(json: JSONObject) : this(
            json.getInt("id"),
            json.getString("title"),
            parseCities(json.optJSONArray("cities"))
    )

    companion object {
        // Each City gets only id and title. Entries that are not objects are skipped, and a
        // missing id or title throws JSONException.
        private fun parseCities(citiesJson: JSONArray?): ArrayList<City> {
            if (citiesJson == null) return ArrayList()
            val cities = ArrayList<City>(citiesJson.length())
            for (i in 0 until citiesJson.length()) {
                val cityJson = citiesJson.optJSONObject(i) ?: continue
                val city = City().apply {
                    id = cityJson.getInt("id")
                    title = cityJson.getString("title")
                }
                cities += city
            }

            return cities
        }
    }
}
