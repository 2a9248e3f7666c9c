/*
 * Converts a list of experiments to and from JSON, where the list sits under an "array" key.
 * fromJson reads that key and passes it to fromJsonArray with appearance set to false.
 * fromJsonArray parses each element into a type and a value, and it drops any entry whose type
 * resolves to UNKNOWN. toJson writes each experiment's own JSON into the array.
 */
package com.vk.dto.account

import com.vk.core.serialize.JSONSerialize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Experiments(private val experiments: List<Experiment>) : JSONSerialize {
    override fun toJson(): JSONObject = JSONObject().put(
        "array", try {
            JSONArray().apply { experiments.forEach { put(it.toJson()) } }
        } catch (e: JSONException) {
            // A JSONException anywhere while the array is built discards every entry, so an empty
            // array is written rather than a partial one.
            JSONArray()
        }
    )

    companion object {
        // With appearance set, types are matched by their key; otherwise by the upper-cased enum name.
        private fun parseExperiment(o: JSONObject, appearance: Boolean): Experiment {
            val name = o.optString("name") ?: ""
            val value = o.optString("value")

            val type = if (appearance) {
                Experiment.Type.values().firstOrNull { it.key == name }
                    ?: Experiment.Type.UNKNOWN
            } else {
                try {
                    // Upper-casing lets a name such as "foo_bar" match the constant FOO_BAR;
                    // valueOf throws for an unmatched name, and that case becomes UNKNOWN.
                    Experiment.Type.valueOf(name.toUpperCase())
                } catch (e: IllegalArgumentException) {
                    Experiment.Type.UNKNOWN
                }
            }
            return Experiment(type, value)
        }

        // A null array gives an empty Experiments instead of throwing.
        fun fromJsonArray(jsonArray: JSONArray?, appearance: Boolean): Experiments = jsonArray?.run {
            // The capacity is preset to the element count, but the result can be shorter because
            // UNKNOWN types are skipped.
            Experiments(ArrayList<Experiment>(length()).apply {
                for (i in 0 until length()) {
                    // getJSONObject throws a JSONException when an element is not an object, and
                    // that exception propagates out of fromJsonArray.
                    parseExperiment(jsonArray.getJSONObject(i), appearance).takeIf {
                        it.type != Experiment.Type.UNKNOWN
                    }?.run(this@apply::add)
                }
            })
        } ?: Experiments(emptyList())

        fun fromJson(o: JSONObject?): Experiments = fromJsonArray(o?.optJSONArray("array"), false)
    }
}
