/*
 * Builds music-related text: a base string followed by a colored suffix, comma-joined artist names
 * with an optional featuring prefix, and an explicit-content icon shown before a TextView's text.
 * The color-resource and color-attribute variants only resolve their argument to a color int and
 * hand off to buildColoredText or setExplicitIcon.
 */
package com.vk.core.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import common.ui.res.R
import com.vk.core.extensions.setDrawableStart
import com.vk.core.util.getTintedDrawable
import com.vk.core.util.resolveColorAttr
import com.vk.dto.music.Artist

object MediaFormatter {
    @JvmStatic
    fun joinWithAttrColor(
            context: Context,
            originalText: CharSequence?,
            textToAppend: String?,
            @AttrRes color: Int
    ): CharSequence {
        // Null inputs become empty, and trim drops the separating space when either side is empty.
        return buildColoredText(originalText.orEmpty(), textToAppend.orEmpty(), context.resolveColorAttr(color))
                .trim()
    }

    @JvmStatic
    fun joinWithColorRes(
            context: Context,
            originalText: String?,
            textToAppend: String?,
            @ColorRes color: Int
    ): CharSequence {
        return buildColoredText(originalText.orEmpty(), textToAppend.orEmpty(), ContextCompat.getColor(context, color))
                .trim()
    }

    @JvmStatic
    fun formatFeaturing(featuring: List<Artist>?): String {
        // A null list gives an empty string; an empty list still gives the prefix followed by
        // nothing.
        return featuring?.let { "feat. ${serializeArtists(it)}" } ?: ""
    }

    @JvmStatic
    fun serializeArtists(artists: List<Artist>?): String {
        return artists?.joinToString(", ") { it.getName() as CharSequence } ?: ""
    }

    @JvmStatic
    fun setExplicitIconRes(textView: TextView, isExplicit: Boolean, @ColorRes color: Int) {
        setExplicitIcon(textView, isExplicit, ContextCompat.getColor(textView.context, color))
    }

    @JvmStatic
    fun setExplicitIconAttr(textView: TextView, isExplicit: Boolean, @AttrRes color: Int) {
        setExplicitIcon(textView, isExplicit, textView.context.resolveColorAttr(color))
    }

    @JvmStatic
    fun setExplicitIcon(textView: TextView, isExplicit: Boolean, @ColorInt color: Int) {
        if (isExplicit) {
            textView.setDrawableStart(textView.context.getTintedDrawable(R.drawable.ic_explicit_28, color))
        } else {
            textView.setDrawableStart(null)
        }
    }

    @JvmStatic
    fun buildColoredText(
            originalText: CharSequence,
            textToAppend: CharSequence,
            @ColorInt color: Int
    ): CharSequence {
        val builder = StringBuilder().apply {
            append(originalText)
            append(' ')
            append(textToAppend)
        }

        return SpannableString(builder.toString()).apply {
            // The span starts at the original text's length, so it covers the inserted space and
            // the suffix: "Song" plus "3:20" gives "Song 3:20", colored from index 4 to 9.
            setSpan(ForegroundColorSpan(color), originalText.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @JvmStatic
    fun CharSequence?.orEmpty(): CharSequence {
        return this ?: ""
    }
}
