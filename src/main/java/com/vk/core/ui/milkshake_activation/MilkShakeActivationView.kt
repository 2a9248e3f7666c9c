/*
 * A full-screen overlay that plays the activation sequence in three stacked layers: a screen-off
 * animation, a text-and-image activation screen, and a loading screen with a progress bar. All
 * three layers start hidden. Each phase shows or hides layers as the presenter calls through the
 * contract. The presenter is attached in onAttachedToWindow and detached in onDetachedFromWindow,
 * so startActivation only works while the view is in a window. When activation finishes,
 * onFinished receives this view after a 500 ms delay.
 */
package com.vk.core.ui.milkshake_activation

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.vk.core.R
import com.vk.core.extensions.fadeOut
import com.vk.core.extensions.setStatusBarColor
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.util.OsUtil
import com.vk.core.util.getActivity
import com.vk.core.util.getColorCompat
import com.vk.core.util.getWindow
import com.vk.core.view.FitSystemWindowsFrameLayout
import com.vk.extensions.hide
import com.vk.extensions.show

class MilkShakeActivationView(
    context: Context,
    link: String = "link.example/future",
    private val onFinished: ((MilkShakeActivationView) -> Unit)? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FitSystemWindowsFrameLayout(context, attrs, defStyleAttr), MilkshakeActivationContract {

    private val screenOffView = MilkShakeScreenOffView(context)
    private val activationView: View =
        LayoutInflater.from(context).inflate(R.layout.activity_milkshake_activation, this, false)
    private val activationTextView =
        activationView.findViewById<TextView>(R.id.milkshake_activation_text)
    private val activationImage =
        activationView.findViewById<ImageView>(R.id.milkshake_activation_image)

    private val loadingView: View =
        LayoutInflater.from(context).inflate(R.layout.activity_milkshake_loading, this, false)
    private val loadingLogo = loadingView.findViewById<View>(R.id.milkshake_loading_logo)
    private val loadingProgressView =
        loadingView.findViewById<ProgressBar>(R.id.milkshake_loading_progress)
    /**
     * Kept so that a new animateProgress call can cancel a running animation instead of letting
     * two animators write the bar.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * Each view builds its own presenter for the given link.
     */
    override var presenter: MilkshakeActivationPresenterContract? = MilkShakeActivationPresenter(link)

    init {
        // The bar keeps its existing tint's default color; if it has no tint, gray_200 is set as
        // the tint and used instead.
        val progress = loadingProgressView.progressTintList
            ?.defaultColor
            ?: true.let {
                val color = context.getColorCompat(R.color.gray_200)
                loadingProgressView.progressTintList = ColorStateList.valueOf(color)
                color
            }
        // The track uses the same color at 32% alpha: 0.32 * 255 = 81.6, which truncates to 81.
        loadingProgressView.progressBackgroundTintList = ColorStateList.valueOf(
            Color.argb((0.32f * 255f).toInt(), Color.red(progress), Color.green(progress), Color.blue(progress))
        )

        fitsSystemWindows = true

        // Children stack in this order, so the loading layer draws above the activation layer,
        // which draws above the screen-off bars.
        addView(screenOffView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(activationView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The activation layer gets the bar color, so the closed bars and the screen that follows
        // look the same.
        activationView.setBackgroundColor(screenOffView.color)
        screenOffView.hide()
        activationView.hide()
        loadingView.hide()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = true

    override fun deleteLastChar() {
        activationTextView.text.let {
            // Removes one character, so "abc" becomes "ab"; empty text is left as it is.
            if (it.isNotEmpty()) {
                activationTextView.text = it.subSequence(0, it.length - 1)
            }
        }
    }

    override fun animateProgress(progress: Int, duration: Long) {
        // Cancelling first lets the new animation start from wherever the old one stopped. For
        // example, a bar at 40 asked for 70 animates 40→70.
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofInt(
            loadingProgressView.progress,
            progress
        ).apply {
            this.duration = duration
            addUpdateListener {
                loadingProgressView.progress = it.animatedValue as Int
            }
            start()
        }
    }

    override fun startScreenOffAnimation(duration: Long, endAction: () -> Unit) {
        // Only the screen-off layer is visible while the bars close.
        screenOffView.show()
        activationView.hide()
        loadingView.hide()
        // endAction runs before the activation layer is swapped in.
        screenOffView.animateScreenOff(duration) {
            endAction()
            screenOffView.hide()
            activationView.show()
        }
    }

    override fun appendText(sequence: CharSequence, newLine: Boolean) {
        activationTextView.append(sequence)
        if (newLine) {
            activationTextView.append("\n")
        }
    }

    fun startActivation() {
        // The status bar takes the bar color so the overlay covers the whole screen in one color.
        context.getActivity()?.setStatusBarColor(screenOffView.color)
        if (OsUtil.isMarshmallow()) {
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }

        presenter?.startActivation()
    }

    override fun hideLoading() {
        fitsSystemWindows = false
        // Once the fade ends, the lower layers are hidden and the status bar takes the loading
        // background color, but only if that background is a plain ColorDrawable.
        loadingView.fadeOut(endAction = Runnable {
            screenOffView.hide()
            activationView.hide()
            (loadingView.background as? ColorDrawable)?.color?.let { c ->
                context.getActivity()?.setStatusBarColor(c)
            }
        })
        // The logo and the progress bar fade over 420 ms at the same time.
        loadingLogo.fadeOut(420)
        loadingProgressView.fadeOut(420)
    }

    override fun onActivationFinished() {
        MilkshakeHelper.applyWindowStyle(context.getWindow(), true, true)
        // onFinished is optional, so if it is null nothing runs after the delay.
        postDelayed({ onFinished?.invoke(this) }, 500)
    }

    override fun showImage(resId: Int) {
        activationImage.setImageResource(resId)
        activationImage.show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Insets are requested again so that fitsSystemWindows padding applies once the view is in
        // a window.
        requestApplyInsets()
        presenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching disposes any step work still in flight.
        presenter?.detachView()
    }
}
