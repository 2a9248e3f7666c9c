/*
 * Customizes the default auth UI: it builds the search field, the alert dialog builder and the
 * sign-up button styling, choosing colors and drawables by whether the Milkshake theme or a dark
 * theme is active. createSearchView wraps a MilkshakeSearchView in a private holder. That holder's
 * observeExtensions turns each text-change event into a plain AuthExtensions value, so callers get
 * data and not rxbinding events.
 */
package com.vk.auth.internal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.vk.auth.DefaultAuthUiManager
import com.vk.auth.main.AuthUiManager
import com.vk.auth.utils.AuthExtensions
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.getColorCompat
import com.vk.core.util.Screen
import com.vk.core.view.search.MilkshakeSearchView
import com.vtosters.lite.R
import io.reactivex.Observable
import io.reactivex.functions.Function

open class InternalAuthUiManager : DefaultAuthUiManager() {
    companion object Defaults {
        private val CORNER_RADIUS = Screen.dp(8)
        private val SEARCH_BOX_MARGIN_TOP = Screen.dp(16)
    }

    override fun createSearchView(root: ViewGroup): AuthUiManager.AuthUiHolder {
        val context = root.context
        val view = MilkshakeSearchView(context).apply {
            // Voice input and the close control are turned off, so the field only accepts typed
            // text.
            setVoiceInputEnabled(false)
            setCloseVisibility(View.GONE)

            // A gray box color is set only for the classic light theme; with Milkshake or a dark
            // theme the view keeps its own box color.
            if (!MilkshakeHelper.isMilkshakeEnabled() && !VKThemeHelper.isDarkTheme()) {
                setSearchBoxColor(context.getColorCompat(R.color.gray_50))
            }
        }

        return SearchViewWrapper(view)
    }

    override fun createAlertDialogBuilder(context: Context): VkAlertDialog.Builder {
        return VkAlertDialog.Builder(context)
    }

    override fun styleSignUpButton(root: View) {
        // The !! makes a layout without sign_up_button fail here with NullPointerException and not
        // skip styling.
        val button = root.findViewById<TextView>(R.id.sign_up_button)!!

        // Milkshake gets the commerce background and text colors; otherwise the plain landing
        // primary pair is applied. Text colors are loaded as state lists, so pressed and disabled
        // looks come from the resource.
        if (MilkshakeHelper.isMilkshakeEnabled()) {
            button.setBackgroundResource(R.drawable.vk_auth_bg_landing_primary_commerce_btn)
            button.setTextColor(
                AppCompatResources.getColorStateList(
                    root.context,
                    R.color.vk_auth_text_landing_primary_commerce_btn
                )
            )
        } else {
            button.setBackgroundResource(R.drawable.vk_auth_bg_landing_primary_btn)
            button.setTextColor(
                AppCompatResources.getColorStateList(
                    root.context,
                    R.color.vk_auth_text_landing_primary_btn
                )
            )
        }
    }

    private class SearchViewWrapper(private val editView: MilkshakeSearchView) : AuthUiManager.AuthUiHolder {
        /**
         * Each emitted AuthExtensions mirrors one query change event, and initial is forwarded
         * unchanged to observeQueryChangeEvents.
         */
        override fun observeExtensions(initial: Boolean): Observable<AuthExtensions> = editView
            .observeQueryChangeEvents(initial = initial)
            .map(TextChangeMapper)

        /**
         * Disposing this holder only clears focus from the search view.
         */
        override fun dispose() = editView.clearFocus()

        override fun getRootView(): MilkshakeSearchView = editView

        /**
         * A stateless singleton mapper, so every subscription reuses one instance. It copies view,
         * text, start, before and count, in that order, into the AuthExtensions constructor.
         */
        private object TextChangeMapper : Function<TextViewTextChangeEvent, AuthExtensions> {
            override fun apply(t: TextViewTextChangeEvent): AuthExtensions = AuthExtensions(
                t.view(),
                t.text(),
                t.start(),
                t.before(),
                t.count()
            )
        }
    }
}
