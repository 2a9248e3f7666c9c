/*
 * Models a poster background for a newsfeed entry and moves it between three forms: a JSON object
 * read by parse, a binary stream written by serializeTo and rebuilt by CREATOR, and a string key
 * built as cacheKey and split again by parseCacheKey. parse looks up the owner in a profile map
 * and replaces bad colors, missing layers and missing constants with fallbacks. The stream path
 * restores fields in exactly the order they were written. Constants carries the numeric settings
 * attached to each poster and follows the same parse, write and read pattern, with DEFAULT used
 * when a stream holds no constants.
 */
package com.vk.dto.newsfeed.entries

import android.graphics.Color
import android.util.SparseArray
import androidx.annotation.ColorInt
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.newsfeed.Owner
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

/**
 * owner, accessHash and backgroundName default to null when a Poster is built directly;
 * backgroundName is private but is still written to and read from the stream.
 */
class Poster constructor(
    val bkgId: Int,
    val bkgOwnerId: Int,
    @ColorInt val mainColor: Int,
    @ColorInt val textColor: Int,
    val layerImage0: Image,
    val layerImage1: Image,
    val constants: Constants,
    val isVisible: Boolean,
    val owner: Owner? = null,
    val accessHash: String? = null,
    private val backgroundName: String? = null
) :  Serializer.StreamParcelableAdapter() {

    // Format: "<ownerId>_<backgroundId>"
    val cacheKey = "${bkgOwnerId}_$bkgId"

    /**
     * Every field is written in a fixed order that CREATOR reads back in the same order, so
     * adding, removing or reordering a write here without the matching read shifts every later
     * field. The nullable owner and the two strings are written as they are, and the reader
     * accepts null for them.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(bkgId)
        serializer.writeInt(bkgOwnerId)
        serializer.writeInt(mainColor)
        serializer.writeInt(textColor)
        serializer.writeStreamParcelable(layerImage0)
        serializer.writeStreamParcelable(layerImage1)
        serializer.writeStreamParcelable(constants)
        serializer.writeBoolean(isVisible)
        serializer.writeStreamParcelable(owner)
        serializer.writeString(accessHash)
        serializer.writeString(backgroundName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Poster> {
            override fun createFromSerializer(serializer: Serializer): Poster {
                val bkgId = serializer.readInt()
                val bkgOwnerId = serializer.readInt()
                val mainColor = serializer.readInt()
                val textColor = serializer.readInt()
                // Both layer images are required on read: a null in the stream makes the !! throw
                // rather than producing a Poster with a missing layer.
                val layerImage0: Image = serializer.readStreamParcelable<Image>(Image::class.java.classLoader)!!
                val layerImage1: Image = serializer.readStreamParcelable<Image>(Image::class.java.classLoader)!!
                // A null constants entry falls back to the shared DEFAULT instance instead of
                // failing.
                val constants: Constants =
                    serializer.readStreamParcelable(Constants::class.java.classLoader) as Constants? ?: Constants.DEFAULT
                val isVisible = serializer.readBoolean()
                val owner: Owner? = serializer.readStreamParcelable(Owner::class.java.classLoader) as Owner?
                val accessHash = serializer.readString()
                val backgroundName = serializer.readString()
                return Poster(
                    bkgId,
                    bkgOwnerId,
                    mainColor,
                    textColor,
                    layerImage0,
                    layerImage1,
                    constants,
                    isVisible,
                    owner,
                    accessHash,
                    backgroundName
                )
            }

            override fun newArray(size: Int): Array<Poster?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null only when json is null; every other field falls back rather than failing,
         * so a sparse object still yields a Poster.
         */
        fun parse(json: JSONObject?, profiles: SparseArray<Owner>?): Poster? {
            val poster: JSONObject = json ?: return null
            val bkgId = poster.optInt("bkg_id")
            val bkgOwnerId = poster.optInt("bkg_owner_id")
            // SparseArray.get returns null when no profile has this id, which leaves owner null; a
            // null profiles map does the same.
            val owner: Owner? = profiles?.get(bkgOwnerId)
            // optString gives an empty string for a missing key, and Color.parseColor throws on
            // that as it does on any unknown format, so a missing or malformed color becomes white
            // here and black for the text color below.
            val mainColor: Int = try {
                Color.parseColor(poster.optString("main_color"))
            } catch (e: Exception) {
                Color.WHITE
            }
            val textColor: Int = try {
                Color.parseColor(poster.optString("text_color"))
            } catch (e: Exception) {
                Color.BLACK
            }
            // If layers is absent or has fewer than two entries, the matching layer array is null
            // and Image is built from that null.
            val layers: JSONArray? = poster.optJSONArray("layers")
            val firstLayer: JSONArray? = layers?.optJSONArray(0)
            val image0 = Image(firstLayer)
            val secondLayer: JSONArray? = layers?.optJSONArray(1)
            val image1 = Image(secondLayer)
            // Constants.parse takes a non-null object, so a missing "constants" key is replaced
            // by an empty object and its defaults apply.
            val constants: Constants = Constants.parse(poster.optJSONObject("constants") ?: JSONObject())
            // The JSON flags hiding, so the value is inverted; a missing is_hidden means visible.
            val isVisible = !poster.optBoolean("is_hidden", false)
            // optString yields an empty string, not null, when the key is missing, so posters from
            // parse always carry non-null access hashes and background names, unlike the
            // constructor defaults.
            val accessHash = poster.optString("access_hash")
            val backgroundName = poster.optString("background_name")
            return Poster(
                bkgId, bkgOwnerId, mainColor, textColor,
                image0, image1, constants, isVisible, owner, accessHash, backgroundName
            )
        }

        // Splits a cache key back into (ownerId, backgroundId); unparsable parts become 0
        fun parseCacheKey(cacheKey: String): Pair<Int, Int> {
            // A first part that is not a number sends control to the outer catch, so both values
            // become 0 even if the second part is valid: "x_12" gives (0, 0). A missing or bad
            // second part is caught on its own: "7" gives (7, 0), while "-5_12" gives (-5, 12).
            // Parts after the second are ignored, so "1_2_3" gives (1, 2).
            val split = cacheKey.split('_')
            return try {
                Pair(
                    split[0].toInt(),
                    try {
                        split[1].toInt()
                    } catch (e: Exception) {
                        0
                    }
                )
            } catch (e: Exception) {
                Pair(0, 0)
            }
        }
    }

    /**
     * Holds the numeric settings parsed with each poster and compares by value across all seven
     * fields.
     */
    class Constants(
        val maxSymbols: Int,
        val rangeThreshold: Int,
        val fontSizeRatio1: Float,
        val lineHeightRatio1: Float,
        val fontSizeRatio2: Float,
        val lineHeightRatio2: Float,
        val uploadGenTimeout: Int
    ) :  Serializer.StreamParcelableAdapter() {

        /**
         * The field order here must match createFromSerializer below: two ints, then four floats,
         * then an int.
         */
        override fun serializeTo(serializer: Serializer) {
            serializer.writeInt(maxSymbols)
            serializer.writeInt(rangeThreshold)
            serializer.writeFloat(fontSizeRatio1)
            serializer.writeFloat(lineHeightRatio1)
            serializer.writeFloat(fontSizeRatio2)
            serializer.writeFloat(lineHeightRatio2)
            serializer.writeInt(uploadGenTimeout)
        }

        override fun equals(other: Any?): Boolean {
            if (other is Constants) {
                return maxSymbols == other.maxSymbols &&
                        rangeThreshold == other.rangeThreshold &&
                        fontSizeRatio1 == other.fontSizeRatio1 &&
                        lineHeightRatio1 == other.lineHeightRatio1 &&
                        fontSizeRatio2 == other.fontSizeRatio2 &&
                        lineHeightRatio2 == other.lineHeightRatio2 &&
                        uploadGenTimeout == other.uploadGenTimeout
            }
            return false
        }

        /**
         * Uses the same seven fields as equals, so equal instances hash alike.
         */
        override fun hashCode(): Int {
            return Objects.hash(
                maxSymbols,
                rangeThreshold,
                fontSizeRatio1,
                lineHeightRatio1,
                fontSizeRatio2,
                lineHeightRatio2,
                uploadGenTimeout
            )
        }

        companion object {

            @JvmField
            val CREATOR = object : Serializer.Creator<Constants> {
                override fun createFromSerializer(serializer: Serializer): Constants {
                    val maxSymbols = serializer.readInt()
                    val rangeThreshold = serializer.readInt()
                    val fontSizeRatio1 = serializer.readFloat()
                    val lineHeightRatio1 = serializer.readFloat()
                    val fontSizeRatio2 = serializer.readFloat()
                    val lineHeightRatio2 = serializer.readFloat()
                    val uploadGenTimeout = serializer.readInt()
                    return Constants(
                        maxSymbols,
                        rangeThreshold,
                        fontSizeRatio1,
                        lineHeightRatio1,
                        fontSizeRatio2,
                        lineHeightRatio2,
                        uploadGenTimeout
                    )
                }

                override fun newArray(size: Int): Array<Constants?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Used by Poster's stream reader when no constants were written. Its first-range
             * ratios are 0.06111 and 0.07222, whereas parse uses 0.06667 and 0.07777 for missing
             * keys, so parsing an empty object does not produce an object equal to DEFAULT.
             */
            @JvmField
            val DEFAULT = Constants(
                maxSymbols = 160,
                rangeThreshold = 104,
                fontSizeRatio1 = 0.06111F,
                lineHeightRatio1 = 0.07222F,
                fontSizeRatio2 = 0.06111F,
                lineHeightRatio2 = 0.07222F,
                uploadGenTimeout = 5
            )

            /**
             * Each missing key falls back on its own, so a partial object mixes sent values with
             * fallback values; optDouble results are narrowed to Float.
             */
            fun parse(json: JSONObject): Constants {
                return Constants(
                    maxSymbols = json.optInt("max_symbols", 160),
                    rangeThreshold = json.optInt("range_threshold", 104),
                    fontSizeRatio1 = json.optDouble("font_size_ratio_range_1", 0.06667).toFloat(),
                    lineHeightRatio1 = json.optDouble("line_height_ratio_range_1", 0.07777).toFloat(),
                    fontSizeRatio2 = json.optDouble("font_size_ratio_range_2", 0.06111).toFloat(),
                    lineHeightRatio2 = json.optDouble("line_height_ratio_range_2", 0.07222).toFloat(),
                    uploadGenTimeout = json.optInt("upload_gen_timeout", 5)
                )
            }
        }
    }
}
