/*
 * Creates a fresh spannable holding the show_more string on each call.
 */
package com.vk.discover.holders

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vtosters.lite.R

// Builds the "show more" label tinted with the link color
internal object MoreSpannable : Function0<Spannable> {
    override fun invoke(): Spannable {
        val source = Spannable.Factory.getInstance().newSpannable(AppContextHolder.appContext.getString(R.string.show_more))
        val colorSpan = ForegroundColorSpan(VKThemeHelper.resolveColor(R.attr.text_link))
        // The span covers the whole string, and the link color is resolved on each call rather
        // than kept.
        source.setSpan(colorSpan, 0, source.length, 0)
        return source
    }
}
