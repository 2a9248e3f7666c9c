package com.vk.auth.base

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthUiManager
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.R.id as AuthIds

/**
 * The base of every sign-in screen: it creates its presenter, finds the toolbar, the error text and
 * the progress of its layout, and shows what the presenter reports.
 */
abstract class BaseAuthFragment<P : AuthPresenter<*>> : Fragment(), AuthView {

    /**
     * The presenter is set in onCreate, so reading it any earlier throws.
     */
    protected lateinit var presenter: P

    protected val uiManager: AuthUiManager get() = AuthLib.uiManager

    private var toolbar: Toolbar? = null
    private var errorView: TextView? = null
    private var progressView: View? = null

    /** The screen's continue button, where it is one that shows the progress itself. */
    protected var continueButton: VkLoadingButton? = null
        private set

    abstract fun createPresenter(savedInstanceState: Bundle?): P

    protected open fun getButtonBackgroundRes(): Int = 0

    protected fun getToolbar(): Toolbar? = toolbar

    /** Styles the screen's root view; called as the view is created. */
    protected open fun setupView(view: View) {}

    /** Makes room for the system bars; returns the insets left for the children. */
    open fun applyInsets(insets: Rect): Rect = insets

    /** Passing true disables the buttons while a request runs. */
    protected open fun setButtonsEnabled(isEnabled: Boolean) {}

    /** An activity result that the router hands to the screen shown; true when its presenter took it. */
    fun onPresenterActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?): Boolean =
        presenter.onActivityResult(requestCode, resultCode, data)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is created first; only a recreated fragment, one with a non-null bundle,
        // has state restored into it.
        presenter = createPresenter(savedInstanceState)
        savedInstanceState?.let { presenter.restoreState(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view is looked up by id and may be absent. Its field then stays null and every use
        // of it is skipped.
        toolbar = view.findViewById(AuthIds.toolbar)
        // The toolbar's back arrow acts like the system back press.
        toolbar?.setNavigationOnClickListener { activity?.onBackPressed() }
        errorView = view.findViewById(AuthIds.error)
        progressView = view.findViewById(AuthIds.progress)
        // A continue_btn of any other type leaves continueButton null.
        continueButton = view.findViewById<View>(AuthIds.continue_btn) as? VkLoadingButton
        setupView(view)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        // The presenter pauses before the fragment does, and it is destroyed before the fragment's
        // own onDestroy runs.
        presenter.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun showDialog(
        title: String?, message: String?, positive: String?, onPositive: (() -> Unit)?,
        negative: String?, onNegative: (() -> Unit)?, onCancel: (() -> Unit)?
    ) {
        val builder = uiManager.createDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive) { _, _ -> onPositive?.invoke() }
            .setOnCancelListener { onCancel?.invoke() }
        // With no negative label, no negative button is added, even when onNegative is given.
        if (negative != null) {
            builder.setNegativeButton(negative) { _, _ -> onNegative?.invoke() }
        }
        builder.show()
    }

    /** The error text of the layout shows it; a layout without one shows a toast. */
    override fun showError(message: String) {
        errorView?.let {
            it.text = message
            it.visibility = View.VISIBLE
        } ?: Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override fun showTitle(title: String) = showError(title)

    override fun showSubtitle(subtitle: String) = showError(subtitle)

    override fun setProgressVisible(visible: Boolean) {
        progressView?.visibility = if (visible) View.VISIBLE else View.GONE
        // The progress view and the continue button's own spinner both follow the flag.
        continueButton?.loading = visible
    }

    override fun setUiLocked(locked: Boolean) {
        if (locked) {
            // Locking hides an old error; unlocking does not bring it back.
            errorView?.visibility = View.GONE
        }
        setButtonsEnabled(locked)
    }
}
