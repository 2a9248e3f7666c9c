/*
 * Describes where a mask is available as a set of circles, each with a latitude, longitude and
 * radius, and checks whether a device position falls inside any of them. The circles come from a
 * JSON array through parseArray, or from the stream serializer, whose CREATOR reads them back in
 * the order serializeTo writes them.
 */
package com.vk.dto.masks

import android.location.Location
import com.vk.core.serialize.Serializer
import org.json.JSONArray
import org.json.JSONObject

class MaskGeo(private val locations: Array<MaskLocation>?) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeArray(locations)
    }

    /**
     * Returns true at the first location whose distance to the given position, in meters, is at
     * most its radius. Returns false when locations is null, empty or has no such entry.
     */
    fun isNear(location: Location): Boolean {
        // distanceBetween puts the distance in the first slot and bearings in the others; the
        // array is reused for every location.
        val res = FloatArray(3)
        locations?.let {
            for (loc in it) {
                loc ?: continue

                Location.distanceBetween(loc.latitude, loc.longitude, location.latitude, location.longitude, res)
                // For example, a radius of 500 matches a position 420 meters away but not one 510
                // meters away.
                if (!res.isEmpty() && res[0] <= loc.radius) return true
            }
        }
        return false
    }

    class MaskLocation(val latitude: Double, val longitude: Double, val radius: Double) : Serializer.StreamParcelableAdapter() {
        override fun serializeTo(s: Serializer) {
            s.writeDouble(latitude)
            s.writeDouble(longitude)
            s.writeDouble(radius)
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<MaskLocation> = object : Serializer.Creator<MaskLocation> {
                override fun createFromSerializer(s: Serializer): MaskLocation {
                    // Fields are read in the same order that serializeTo() writes them: latitude, longitude,
                    // radius.
                    val latitude = s.readDouble()
                    val longitude = s.readDouble()
                    val radius = s.readDouble()
                    return MaskLocation(latitude, longitude, radius)
                }

                override fun newArray(size: Int): Array<MaskLocation?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Missing or non-numeric keys fall back to 0.0, so a location without a radius only
             * matches its exact coordinates.
             */
            fun parseLocation(jsonObj: JSONObject): MaskLocation {
                return MaskLocation(
                        jsonObj.optDouble("latitude", 0.0),
                        jsonObj.optDouble("longitude", 0.0),
                        jsonObj.optDouble("radius", 0.0)
                )
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<MaskGeo> = object : Serializer.Creator<MaskGeo> {
            override fun createFromSerializer(serializer: Serializer): MaskGeo {
                val locations = serializer.readArray(MaskLocation.CREATOR)
                return MaskGeo(locations)
            }

            override fun newArray(size: Int): Array<MaskGeo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Entries that are not JSON objects are dropped, and an empty array gives an empty
         * locations array.
         */
        fun parseArray(jsonGeo: JSONArray): MaskGeo {
            val locations = (0 until jsonGeo.length())
                    .map { jsonGeo.optJSONObject(it) }
                    .filterNotNull()
                    .map { MaskLocation.parseLocation(it) }
                    .toTypedArray()
            return MaskGeo(locations)
        }
    }
}
