/*
 * Enumerates system font families, with a style and an SDK level for each, and creates each
 * entry's Typeface once when the enum is initialised. FontSpan applies a typeface and an optional
 * colour to text paint, both when measuring and when drawing. The companion exposes the enum
 * typefaces and loads bundled font resources on every access. When a resource fails to load, it
 * falls back to one of the system typefaces.
 */
package com.vk.core.ui

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.core.content.res.ResourcesCompat
import com.vk.core.util.AppContextHolder

private const val SYSTEM_BLACK = "sans-serif-black"
private const val SYSTEM_LIGHT = "sans-serif-light"
private const val SYSTEM_MEDIUM = "sans-serif-medium"
private const val SYSTEM_REGULAR = "sans-serif-robotoRegular"

enum class Font(
        val systemName: String,
        typefaceStyle: Int,
        val sdkVersion: Int
) {

    //region Items

    Medium(SYSTEM_MEDIUM, Typeface.NORMAL, Build.VERSION_CODES.LOLLIPOP),
    Light(SYSTEM_LIGHT, Typeface.NORMAL, Build.VERSION_CODES.JELLY_BEAN),
    Regular(SYSTEM_REGULAR, Typeface.NORMAL, Build.VERSION_CODES.JELLY_BEAN),
    /**
     * Bold shares Regular's family name and differs only in style.
     */
    Bold(SYSTEM_REGULAR, Typeface.BOLD, Build.VERSION_CODES.JELLY_BEAN),
    Black(SYSTEM_BLACK, Typeface.NORMAL, Build.VERSION_CODES.LOLLIPOP);

    //endregion

    val typeface: Typeface = Typeface.create(systemName, typefaceStyle)

    //region Nested

    class FontSpan(private val typeface: Typeface?)
        : MetricAffectingSpan() {

        // This stays null unless the colour constructor is used, and in that case the paint keeps
        // its own colour.
        private var color: Int? = null

        constructor(typeface: Typeface?, color: Int) : this(typeface) {
            this.color = color
        }

        // Called before drawing. Only non-null values are applied, and the subpixel flag is ORed
        // in so the other paint flags survive.
        override fun updateDrawState(paint: TextPaint) {
            typeface?.also {
                paint.typeface = it
            }
            color?.also {
                paint.color = it
            }
            paint.flags = paint.flags or Paint.SUBPIXEL_TEXT_FLAG
        }

        // Mirrors updateDrawState, so measured and drawn text use the same typeface and flags.
        override fun updateMeasureState(p: TextPaint) {
            typeface?.also {
                p.typeface = it
            }
            color?.also {
                p.color = it
            }
            p.flags = p.flags or Paint.SUBPIXEL_TEXT_FLAG
        }
    }

    companion object {

        /**
         * The getters in this block return typefaces already cached on the enum entries.
         */
        @JvmStatic
        val lightTypeface: Typeface
            get() = Light.typeface

        val blackTypeface: Typeface
            get() = Black.typeface

        @JvmStatic
        val boldTypeface: Typeface
            get() = Bold.typeface

        @JvmStatic
        val mediumTypeface: Typeface
            get() = Medium.typeface

        /**
         * Reloads the font on each access. Only an exception falls back to mediumTypeface; a null
         * result from getFont is returned as is, unlike the getters below, which also replace
         * null.
         */
        val robotoMediumTypeface: Typeface?
            get() = try {
                ResourcesCompat.getFont(AppContextHolder.appContext, R.font.roboto_medium)
            } catch (ex: Exception) {
                mediumTypeface
            }

        @JvmStatic
        val regularTypeface: Typeface
            get() = Regular.typeface

        val russoOneTypeface: Typeface
            get() = (try {
                ResourcesCompat.getFont(AppContextHolder.appContext, R.font.russoone_regular)
            } catch (ex: Exception) {
                null
            }) ?: Regular.typeface

        @JvmStatic
        val demiBoldTypeface: Typeface
            get() = (try {
                ResourcesCompat.getFont(AppContextHolder.appContext, R.font.tt_commons_demi_bold)
            } catch (ex: Exception) {
                null
            }) ?: Black.typeface

        val ttCommonsMediumTypeface: Typeface
            get() = (try {
                ResourcesCompat.getFont(AppContextHolder.appContext, R.font.tt_commons_medium)
            } catch (ex: Exception) {
                null
            }) ?: Medium.typeface

        val led7SegTypeface: Typeface
            get() = (try {
                ResourcesCompat.getFont(AppContextHolder.appContext, R.font.fortun_af_led7seg_3)
            } catch (ex: Exception) {
                null
            }) ?: Regular.typeface

        /**
         * Null or blank input returns null. Otherwise the first entry in declaration order with an
         * equal name is returned, so a match on Regular's name gives Regular and never Bold.
         */
        fun fromSystemName(systemName: String?): Font? {
            if (systemName.isNullOrBlank()) {
                return null
            }
            return values().indices
                    .asSequence()
                    .find { values()[it].systemName == systemName }
                    ?.let { values()[it] }
        }
    }

    //endregion
}
