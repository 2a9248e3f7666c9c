/*
 * Shows either a loading indicator or an error text with an optional retry button, and tracks
 * which of these is active in a State value. showError switches the state and animates the error
 * parts in. The setVisibility override then gives the container's visibility only to the children
 * that belong to the current state and sets every other child to GONE.
 */
package com.vk.catalog2.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.core.extensions.animateIn

/**
 * Вью загрузки либо сообщения об ошибке с кнопкой перезагрузки.
 */
class CatalogLoadingAndErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val loadingView: View
    private val retryView: View
    private val errorTextView: TextView

    /**
     * Starts as NONE, so until showError is called, setVisibility hides all three children.
     */
    private var state: State = State.NONE

    init {
        gravity = Gravity.CENTER_VERTICAL

        LayoutInflater.from(context).inflate(LayoutIds.catalog_loading_and_error_view, this, true)

        loadingView = findViewById(ViewIds.loading)
        retryView = findViewById(ViewIds.retry)
        errorTextView = findViewById(ViewIds.error_text)
    }

    fun showError(text: String?, showRetry: Boolean) {
        // When showRetry is false, the retry button is not touched here; the ERROR_WITHOUT_RETRY
        // state alone makes the next setVisibility call set it to GONE.
        state = if (showRetry) State.ERROR else State.ERROR_WITHOUT_RETRY
        loadingView.visibility = View.GONE
        errorTextView.text = text
        if (showRetry) retryView.animateIn()
        errorTextView.animateIn()
    }

    fun setOnRetryClickListener(listener: View.OnClickListener?) {
        retryView.setOnClickListener(listener)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        loadingView.visibility = if(state == State.LOADING) visibility else View.GONE
        retryView.visibility = if(state == State.ERROR) visibility else View.GONE
        errorTextView.visibility = if(state == State.ERROR || state == State.ERROR_WITHOUT_RETRY) visibility else View.GONE
    }

    enum class State {
        NONE, ERROR, ERROR_WITHOUT_RETRY, LOADING
    }

}
