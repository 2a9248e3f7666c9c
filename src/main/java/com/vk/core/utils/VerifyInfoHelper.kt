package com.vk.core.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import com.vk.core.util.Screen
import com.vk.dto.common.VerifyInfo

/**
 * The mark shown beside the name of a verified page: a small round badge, blue for a verified page
 * and violet for a premium one, on a light or dark background.
 */
object VerifyInfoHelper {

    enum class ColorTheme { light, dark }

    private const val VERIFIED = 0xFF4A8AD9.toInt()
    private const val PREMIUM = 0xFF8A5CD9.toInt()

    /** The large mark, or null for a page that is neither verified nor premium. */
    fun badge(context: Context, info: VerifyInfo): Drawable? = mark(info, 20, ColorTheme.light)

    /** The small mark that sits inline with the name. */
    fun icon(context: Context, info: VerifyInfo): Drawable? = mark(info, 14, ColorTheme.light)

    fun getVerifyIcon(info: VerifyInfo, context: Context): Drawable? = icon(context, info)

    /**
     * Null info gives null; otherwise a 16 dp mark in the given theme.
     */
    fun getBackground(info: VerifyInfo?, context: Context, theme: ColorTheme): Drawable? =
        info?.let { mark(it, 16, theme) }

    /** Shows the mark on the view when enabled and the page has one; hides the view otherwise. */
    fun bind(view: ImageView, enabled: Boolean, info: VerifyInfo?) {
        val drawable = if (enabled && info != null) icon(view.context, info) else null
        view.setImageDrawable(drawable)
        // GONE rather than INVISIBLE, so the view takes no space without a mark.
        view.visibility = if (drawable != null) View.VISIBLE else View.GONE
    }

    fun bindVerifyIcon(view: ImageView, enabled: Boolean, info: VerifyInfo?) = bind(view, enabled, info)

    private fun mark(info: VerifyInfo, sizeDp: Int, theme: ColorTheme): Drawable? {
        val color = when {
            // Premium is checked first, so a page both premium and verified gets the violet mark.
            info.isPremium -> PREMIUM
            info.isVerified -> VERIFIED
            else -> return null
        }
        // A new drawable on each call, so one holder's changes never reach another.
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            // A 1 dp ring, white on the light theme and black on the dark one.
            setStroke(Screen.dp(1), if (theme == ColorTheme.light) Color.WHITE else Color.BLACK)
            setSize(Screen.dp(sizeDp), Screen.dp(sizeDp))
        }
    }
}
