/*
 * Gives AuthUiManager fixed defaults: a white background, a light-gray placeholder, no title, and
 * views hidden with GONE. Three screen hooks go to members a subclass supplies: createSearchView
 * for view holders, createAlertDialogBuilder for dialogs, and styleSignUpButton for screens with a
 * sign-up button. Image holders wrap a VKImageView that loads the string form of a uri.
 */
package com.vk.auth

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.vk.auth.main.AuthUiManager
import com.vk.imageloader.view.VKImageView
import com.vk.auth.R.id as AuthIds

/**
 * The sign-in screens' look: the app's subclass gives the search box, the dialogs and the sign-up
 * button's style; images load by their address.
 */
abstract class DefaultAuthUiManager : AuthUiManager {

    protected abstract fun createSearchView(root: ViewGroup): AuthUiManager.AuthUiHolder

    protected open fun createAlertDialogBuilder(context: Context): AlertDialog.Builder = AlertDialog.Builder(context)

    protected open fun styleSignUpButton(root: View) {}

    /**
     * Always true, so the library uses this manager for every screen.
     */
    override fun isEnabled() = true

    /** Styles the screen's sign-up button, where the screen has one. */
    override fun applyStyle(view: View) {
        // findViewById also checks the view itself as well as its descendants, so a screen without
        // that id is left unstyled.
        if (view.findViewById<View>(AuthIds.sign_up_button) != null) {
            styleSignUpButton(view)
        }
    }

    override fun hideView(view: View) {
        // GONE also removes the view from layout, so its space closes up; showView brings it back
        // as VISIBLE.
        view.visibility = View.GONE
    }

    override fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    override fun getBackground(context: Context): Drawable = ColorDrawable(Color.WHITE)

    override fun getPlaceholder(context: Context): Drawable = ColorDrawable(Color.LTGRAY)

    override fun applyImageStyle(imageView: ImageView) {}

    /**
     * Delegates so that a subclass customizes dialogs by overriding createAlertDialogBuilder.
     */
    override fun createDialogBuilder(context: Context): AlertDialog.Builder = createAlertDialogBuilder(context)

    override fun getTitle(context: Context): CharSequence? = null

    override fun createViewHolder(viewGroup: ViewGroup): AuthUiManager.AuthUiHolder = createSearchView(viewGroup)

    override fun createImageHolder(context: Context, noImagePlaceholder: Int): AuthUiManager.ImageHolder {
        val view = VKImageView(context)
        // A placeholder id of 0 means none, so it is skipped.
        if (noImagePlaceholder != 0) {
            view.setPlaceholderImage(noImagePlaceholder)
        }
        return object : AuthUiManager.ImageHolder {
            override fun getView(): View = view

            override fun setImageUri(uri: Uri?) {
                // A null uri is passed on as a null string.
                view.load(uri?.toString())
            }
        }
    }
}
