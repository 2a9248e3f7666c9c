/*
 * Keeps a record of the last requested ViewState for each view and moves views toward it. It can
 * do this at once, through ViewPropertyAnimator, after an Rx timer, or by manual interpolation
 * between two states. setState is the central path: it cancels any pending delayed change, asks
 * updateState whether the target differs from the stored one, and only then animates or applies
 * it. It finishes with optional removal from the parent and the caller's endAction. Delayed
 * changes are delivered on the main thread, where views are touched.
 */
package com.vk.cameraui.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class Positioner {

    /**
     * Target appearance of one view; duration is only read by the animated path, and removeOnHide
     * makes the view leave its parent once the state is reached.
     */
    class ViewState {
        var translationX = 0F
        var translationY = 0F
        var scale = 1F
        var alpha = 1F
        var visibility = View.VISIBLE
        var duration = 300L
        var removeOnHide = false

        /**
         * removeOnHide is not compared, so two states differing only in that flag count as equal
         * and setState skips the second one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != javaClass) return false

            other as ViewState
            if (translationX != other.translationX) return false
            if (translationY != other.translationY) return false
            if (alpha != other.alpha) return false
            if (duration != other.duration) return false
            if (scale != other.scale) return false
            if (visibility != other.visibility) return false

            return true
        }
    }

    private val viewStates = mutableMapOf<View, ViewState>()
    /**
     * Pending timer per view, kept so any later setState or setStateDelayed for that view can
     * cancel it.
     */
    private val disposables = mutableMapOf<View, Disposable>()

    fun getState(view: View): ViewState? = viewStates[view]

    /**
     * Only with removeOnHide does it forget the view in both maps and detach it, so a later state
     * for that view starts with no stored state.
     */
    fun removeView2(view: View, state: ViewState) {
        if (state.removeOnHide) {
            viewStates.remove(view)
            disposables.remove(view)
            // Remove from Parent
            view.parent?.let { (it as ViewGroup).removeView(view) }
        }
    }

    /**
     * Sets the view directly between two states, e.g. translationX 0 to 100 at fraction 0.25 gives
     * 25. A null start means translation, alpha and scale start at 0; a null end keeps the start
     * values and counts the end as GONE.
     */
    fun interpolateState(view: View, startState: ViewState?, endState: ViewState?, fraction: Float) {
        val startTranslationX = startState?.translationX ?: 0f
        val startTranslationY = startState?.translationY ?: 0f
        val startAlpha = startState?.alpha ?: 0f
        val startScale = startState?.scale ?: 0f
        val startVisibility = startState?.visibility

        var translationX = startTranslationX
        var translationY = startTranslationY
        var alpha = startAlpha
        var scale = startScale
        var visibility = View.GONE

        if (endState != null) {
            translationX = startTranslationX + (endState.translationX - startTranslationX) * fraction
            translationY = startTranslationY + (endState.translationY - startTranslationY) * fraction
            alpha = startAlpha + (endState.alpha - startAlpha) * fraction
            scale = startScale + (endState.scale - startScale) * fraction
            visibility = endState.visibility
        }

        view.translationX = translationX
        view.translationY = translationY
        view.alpha = alpha
        view.scaleX = scale
        view.scaleY = scale
        // The view stays visible while either the start or the end state is visible
        if (startVisibility == View.VISIBLE || visibility == View.VISIBLE) {
            if (view.visibility != View.VISIBLE) {
                view.visibility = View.VISIBLE
            }
        } else {
            if (view.visibility != View.GONE) {
                view.visibility = View.GONE
            }
        }

        // Only the start state is stored, so a later setState back to that start state is treated
        // as unchanged and skipped.
        putState(view, startState)
    }

    /**
     * If the new state equals the stored one, nothing runs, endAction included.
     */
    fun setState(view: View, state: ViewState, animate: Boolean, endAction: (() -> Unit)? = null) {
        disposables[view]?.dispose()
        disposables.remove(view)

        val isChanged = updateState(view, state)
        if (isChanged) {
            if (animate) {
                // Made visible before animating so a fade-in can be seen; hiding waits for the
                // animation end.
                if (state.visibility == View.VISIBLE && view.visibility != View.VISIBLE) {
                    view.visibility = View.VISIBLE
                }
                createAnimator(view, state)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            view.visibility = state.visibility
                            removeView2(view, state)
                            endAction?.invoke()
                        }
                    })
                    .start()
            } else {
                applyState(view, state)
                removeView2(view, state)
                endAction?.invoke()
            }
        }
    }

    /**
     * Its Disposable is stored so a newer request for the same view cancels this one before it
     * fires.
     */
    fun setStateDelayed(view: View, state: ViewState, animate: Boolean, time: Long) {
        disposables[view]?.dispose()
        disposables.remove(view)

        val disposable = Observable.timer(time, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                    setState(view, state, animate)
                    disposables.remove(view)
                }
            })
        disposables[view] = disposable
    }

    fun animateState(view: View, state: ViewState?) {
        state?.let {
            setState(view, state, animate = true)
        }
    }

    fun putState(view: View, state: ViewState?) {
        state?.let {
            viewStates[view] = state
        }
    }

    /**
     * view.animate() returns the same animator each time, so the old listener is cleared first,
     * keeping the previous animation's end actions (visibility, removal, endAction) from running
     * on cancel.
     */
    private fun cancelAnimation(view: View) {
        view.animate().setListener(null).cancel()
    }

    /**
     * Returns true when there is no stored state or a different one; it then stops any running
     * animation and records the new state.
     */
    private fun updateState(view: View, state: ViewState): Boolean {
        val oldState = getState(view)
        if (oldState != null) {
            if (oldState == state) return false
        }
        cancelAnimation(view)
        putState(view, state)
        return true
    }

    /**
     * Only properties that differ from the view's current values are queued, and scale is set on
     * both axes together.
     */
    private fun createAnimator(view: View, state: ViewState) = view
        .animate().apply {
            if (view.alpha != state.alpha) alpha(state.alpha)
            if (view.translationX != state.translationX) translationX(state.translationX)
            if (view.translationY != state.translationY) translationY(state.translationY)
            if (view.scaleX != state.scale || view.scaleY != state.scale) {
                scaleX(state.scale)
                scaleY(state.scale)
            }
            duration = state.duration
        }

    /**
     * Unlike the animated path, visibility is set here directly rather than in an end listener.
     */
    private fun applyState(view: View, state: ViewState) {
        if (view.alpha != state.alpha) view.alpha = state.alpha
        if (view.translationX != state.translationX) view.translationX = state.translationX
        if (view.translationY != state.translationY) view.translationY = state.translationY
        if (view.scaleX != state.scale || view.scaleY != state.scale) {
            view.scaleX = state.scale
            view.scaleY = state.scale
        }
        if (view.visibility != state.visibility) view.visibility = state.visibility
    }
}
