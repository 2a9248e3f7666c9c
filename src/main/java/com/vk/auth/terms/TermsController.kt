/*
 * Shows a terms checkbox and a text view whose string resource carries URL links. Each link
 * becomes a colored clickable span that calls the presenter instead of opening a URL. The checkbox
 * starts from the presenter's accepted flag and reports each change back to it. Hiding the
 * container saves the current check state and forces the box checked, and showing it again
 * restores the saved state. clearLinkSpans reads the text built during init and removes the spans
 * along with their callbacks.
 */
package com.vk.auth.terms

import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.vk.auth.R.color as AuthColors
import com.vk.auth.R.id as AuthIds
import com.vk.auth.R.string as AuthStrings

class TermsController(private val presenter: TermsPresenter, private val container: View) {

    /**
     * Both lookups are asserted non-null, so construction throws if the container lacks either
     * view.
     */
    private val checkBox: CheckBox = container.findViewById(AuthIds.terms_checkbox)!!
    private val termsText: TextView = container.findViewById(AuthIds.terms_text)!!
    /**
     * Check state saved while the terms are hidden; null means there is nothing to restore.
     */
    private var savedChecked: Boolean? = null
    private lateinit var spannableText: Spannable

    init {
        setupTermsLinks()

        // The value is set before the listener exists, so the presenter is not told about this
        // initial value.
        checkBox.isChecked = presenter.isTermsAccepted
        checkBox.setOnCheckedChangeListener { _, isChecked -> presenter.setLoadingState(isChecked) }
    }

    private fun setupTermsLinks() {
        val context = termsText.context
        val resources = termsText.resources
        // getText keeps the resource's markup spans, and wrapping it in a Spannable lets them be
        // replaced.
        spannableText = Spannable.Factory.getInstance().newSpannable(resources.getText(AuthStrings.vk_auth_sign_up_terms))
        val spans = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
        for (span in spans) {
            val start = spannableText.getSpanStart(span)
            val end = spannableText.getSpanEnd(span)
            // The range is read first because a removed span no longer reports its start or end.
            spannableText.removeSpan(span)
            spannableText.setSpan(
                    TermsLinkSpan(context) {
                        // The link's url string picks the presenter call, and any other value
                        // makes the click do nothing.
                        when (span.url) {
                            "1" -> presenter.hideTermsScreen()
                            "2" -> presenter.showTermsScreen()
                        }
                    },
                    start,
                    end,
                    0
            )
        }
        // LinkMovementMethod is what routes touches on the text to ClickableSpan.onClick.
        termsText.movementMethod = LinkMovementMethod.getInstance()
        termsText.setLinksClickable(true)
        termsText.text = spannableText
    }

    fun clearLinkSpans() {
        val spans = spannableText.getSpans(0, spannableText.length, TermsLinkSpan::class.java)
        for (span in spans) {
            // Clearing the callback first means any span still referenced elsewhere can no longer
            // reach the presenter.
            span.callback = null
            spannableText.removeSpan(span)
        }
    }

    fun setChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    fun setCheckboxEnabled(enabled: Boolean) {
        checkBox.isEnabled = !enabled
    }

    fun setTermsVisible(isVisible: Boolean) {
        if (isVisible) {
            // The box is restored only when a state was saved, so showing twice in a row leaves it
            // unchanged.
            savedChecked?.let { checked -> checkBox.isChecked = checked }
            savedChecked = null
            container.visibility = View.VISIBLE
        } else {
            savedChecked = checkBox.isChecked
            // While hidden, the box reads as checked, and the listener fires with true if the box
            // was unchecked.
            checkBox.isChecked = true
            container.visibility = View.GONE
        }
    }

    /**
     * Colors its text with the auth link color, resolved once at construction, and on click runs a
     * callback that can be replaced or cleared.
     */
    private class TermsLinkSpan(context: Context, callback: (() -> Unit)?) : ClickableSpan() {
        private val linkColor: Int = ContextCompat.getColor(context, AuthColors.vk_terms_link)
        var callback: (() -> Unit)? = null

        init {
            this.callback = callback
        }

        override fun onClick(widget: View) {
            callback?.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            // Because super.updateDrawState is skipped, the link keeps only this color and gets no
            // default underline.
            ds.color = linkColor
        }
    }

}
