/*
 * Copies the text piece by piece into a spannable builder. Each mention is replaced with its shown
 * name and a clickable span; a tap on the span hands the profile's URL to LinkProcessor.openLink.
 */
package com.vk.common.links

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/**
 * Turns the API's inline mentions, "[id1|Anna]" or "[club2|Music]", into their shown text with a
 * link to the profile's page, opened through LinkProcessor.
 */
object LinkParser {
    private val MENTION = Regex("\\[([A-Za-z0-9_.]+)\\|([^\\]]+)]")

    @JvmStatic
    fun processLinks(text: CharSequence?): CharSequence {
        if (text.isNullOrEmpty()) return ""
        val out = SpannableStringBuilder()
        var last = 0
        for (match in MENTION.findAll(text)) {
            out.append(text, last, match.range.first)
            val start = out.length
            out.append(match.groupValues[2])
            out.setSpan(ProfileLinkSpan("https://vk.com/" + match.groupValues[1]), start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = match.range.last + 1
        }
        out.append(text, last, text.length)
        return out
    }

    private class ProfileLinkSpan(private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            LinkProcessor.openLink(widget.context, url)
        }
    }
}
