/*
 * A generic view contract in which the view holds a nullable presenter of type T. BaseViewDefaults
 * gives static helpers, which Java can call directly thanks to @JvmStatic, that pass onStart,
 * onResume, onPause, onStop, onDestroy and onActivityResult on to the presenter. Implementers call
 * the matching helper from each of their lifecycle methods.
 */
package com.vk.cameraui.i

import android.content.Context
import android.content.Intent

/**
 * View side of a view pair; it owns the presenter reference and forwards each lifecycle event to
 * it.
 */
interface BaseView<T : BasePresenter<*>> {

    /**
     * Each helper reads the presenter afresh and does nothing while it is null, so events arriving
     * before setPresenter or after clearing it are dropped instead of throwing.
     */
    object BaseViewDefaults {
        @JvmStatic
        fun <T : BasePresenter<*>> onActivityResult(baseView: BaseView<T>, requestCode: Int, resultCode: Int, intent: Intent?) {
            // The intent may be null and is passed on unchanged.
            baseView.presenter?.onActivityResult(requestCode, resultCode, intent)
        }

        @JvmStatic
        fun <T : BasePresenter<*>> onDestroy(baseView: BaseView<T>) {
            baseView.presenter?.onDestroy()
        }

        @JvmStatic
        fun <T : BasePresenter<*>> onPause(baseView: BaseView<T>) {
            baseView.presenter?.onPause()
        }

        @JvmStatic
        fun <T : BasePresenter<*>> onResume(baseView: BaseView<T>) {
            baseView.presenter?.onResume()
        }

        @JvmStatic
        fun <T : BasePresenter<*>> onStart(baseView: BaseView<T>) {
            baseView.presenter?.onStart()
        }

        @JvmStatic
        fun <T : BasePresenter<*>> onStop(baseView: BaseView<T>) {
            baseView.presenter?.onStop()
        }
    }

    fun getContext(): Context

    /**
     * Nullable and mutable, so a view can exist before any presenter is attached to it.
     */
    var presenter: T?
}
