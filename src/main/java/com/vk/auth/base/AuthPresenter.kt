/*
 * The calls each sign-in screen makes on its presenter: lifecycle, typed text, activity results
 * and saved state.
 */
package com.vk.auth.base

import android.content.Intent
import android.os.Bundle
import com.vk.auth.main.AuthStatSender

interface AuthPresenter<V : AuthView> {
    val screen: AuthStatSender.Screen

    fun handleText(text: String)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    fun onDestroy()

    fun onPause()

    fun onResume()

    fun restoreState(bundle: Bundle)

    /**
     * Optional: the default saves nothing.
     */
    fun saveState(outBundle: Bundle) {}
}
