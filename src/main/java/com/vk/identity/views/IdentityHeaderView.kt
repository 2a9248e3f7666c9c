/*
 * Builds a vertical header: a rounded application icon centered above a bold title that names the
 * application in a login string. bind loads the icon and formats the title from an ApiApplication.
 * setMessage puts a string resource into a separately configured subtitle view. The icon size is
 * shared through the companion constant.
 */
package com.vk.identity.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import com.facebook.drawee.generic.RoundingParams
import com.vk.core.ui.Font
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.dto.common.data.ApiApplication
import com.vk.extensions.TextViewExt
import com.vk.imageloader.view.VKImageView
import com.vkontakte.android.R

class IdentityHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: VKImageView
    private val titleView: TextView
    private val subtitleView: TextView

    init {

        val padding = Screen.dp(18)
        // Top padding is 28dp, while the sides and bottom use 18dp.
        setPadding(padding, Screen.dp(28), padding, padding)

        orientation = VERTICAL

        iconView = VKImageView(context)
        iconView.setPlaceholderColor(VKThemeHelper.resolveColor(R.attr.background_header_push_widget))
        // The icon corners are rounded with a 14dp radius, and the placeholder color shows until
        // the image loads.
        iconView.hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(Screen.dpFromFloat(14f).toFloat()))
        // The two flags share no bits, so their sum equals Gravity.CENTER.
        addView(iconView, LayoutParams(ICON_SIZE, ICON_SIZE).apply { gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL })

        titleView = TextView(context)
        with(titleView) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            TextViewExt.setTextColorAttr(titleView, 2130970007)
            gravity = Gravity.CENTER_HORIZONTAL
            typeface = Font.boldTypeface
            setPadding(0, Screen.dp(16), 0, 0)
        }

        addView(titleView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Configured here but not added to the layout
        subtitleView = TextView(context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            typeface = ResourcesCompat.getFont(context, R.font.cellular_regular)
            TextViewExt.setTextColorAttr(this, R.attr.text_subhead)
            setPadding(0, Screen.dp(8), 0, 0)
        }

    }

    fun bind(application: ApiApplication) {
        iconView.load(application.getIconUrl(150))
        // The application's title fills the argument of the identity_service_login string.
        titleView.text = context.getString(R.string.identity_service_login, application.title)
    }

    fun setMessage(@StringRes messageRes: Int) {
        subtitleView.text = context.getString(messageRes)
    }

    companion object {
        /**
         * Computed once via Screen.dp(72) when the companion is initialized, and used for both the
         * icon's width and height.
         */
        private val ICON_SIZE = Screen.dp(72)
    }
}
