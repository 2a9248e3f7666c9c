/*
 * Builds, in code, a row of back button, search field, voice button and cancel button, with the
 * field taking the spare width. Each button runs an action set by its setter. Focusing the field
 * calls expand, which shows back and cancel and runs the expand action, while collapse hides the
 * keyboard, drops focus and hides them again. The voice button changes only through onQueryCleared
 * and onQueryEntered, which the owner calls as the query changes, and getQueryObservable turns the
 * field's text into a stream.
 */
package com.vk.core.view.search

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.vtosters.lite.R
import io.reactivex.Observable

/**
 * A search field with back, voice and cancel buttons. Collapsed, it shows the field alone; a tap
 * into the field expands it (back and cancel shown). The voice button stands while the query is
 * empty.
 */
class AnimStartSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val backButton = button("←")
    private val editView = EditText(context)
    private val voiceButton = button("🎤")
    private val cancelButton = button(context.getString(R.string.cancel))
    /**
     * Empty by default, so a button with no action set does nothing.
     */
    private var backAction: () -> Unit = {}
    private var voiceAction: () -> Unit = {}
    private var cancelAction: () -> Unit = {}
    private var expandAction: () -> Unit = {}

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        editView.setHint(R.string.search)
        editView.setSingleLine()
        editView.setTextColor(Color.WHITE)
        editView.setHintTextColor(Color.LTGRAY)
        addView(backButton)
        // Width 0 with weight 1 lets the field fill what the buttons leave.
        addView(editView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(voiceButton)
        addView(cancelButton)
        backButton.setOnClickListener { backAction() }
        voiceButton.setOnClickListener { voiceAction() }
        cancelButton.setOnClickListener { cancelAction() }
        // Gaining focus is the only path to expand.
        editView.setOnFocusChangeListener { _, focused -> if (focused) expand() }
        // The view starts collapsed, with back and cancel hidden.
        collapse()
    }

    private fun button(text: String) = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        setPadding(Screen.dp(12), Screen.dp(12), Screen.dp(12), Screen.dp(12))
    }

    fun setBackButtonAction(action: () -> Unit) {
        backAction = action
    }

    fun setVoiceButtonAction(action: () -> Unit) {
        voiceAction = action
    }

    fun setCancelButtonAction(action: () -> Unit) {
        cancelAction = action
    }

    /** The field opens (a tap into it). */
    fun setExpandAction(action: () -> Unit) {
        expandAction = action
    }

    fun addTextWatcher(watcher: TextWatcher) = editView.addTextChangedListener(watcher)

    fun getQuery(): String = editView.text.toString()

    fun setQuery(query: CharSequence) {
        editView.setText(query)
        // Puts the cursor after the new text.
        editView.setSelection(editView.length())
    }

    fun clearQuery() = setQuery("")

    /** The current query, then each new one as it is typed. */
    fun getQueryObservable(): Observable<String> = Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) = emitter.onNext(s.toString())
        }
        // The current text goes out first, so a subscriber starts from the query already typed.
        emitter.onNext(getQuery())
        editView.addTextChangedListener(watcher)
        // Each subscription adds its own watcher and removes it when disposed.
        emitter.setCancellable { editView.removeTextChangedListener(watcher) }
    }

    /** An empty query: the voice button comes back. */
    fun onQueryCleared() {
        voiceButton.visibility = View.VISIBLE
    }

    fun onQueryEntered() {
        voiceButton.visibility = View.GONE
    }

    private fun expand() {
        backButton.visibility = View.VISIBLE
        cancelButton.visibility = View.VISIBLE
        expandAction()
    }

    fun collapse() {
        hideKeyboard()
        // Dropping focus means the next tap into the field changes focus again, which expands the
        // view.
        editView.clearFocus()
        backButton.visibility = View.GONE
        cancelButton.visibility = View.GONE
    }

    fun showKeyboard() {
        // Focus comes first, since the input method shows only for the focused view; gaining it
        // also expands the view.
        editView.requestFocus()
        imm().showSoftInput(editView, 0)
    }

    fun hideKeyboard() {
        imm().hideSoftInputFromWindow(editView.windowToken, 0)
    }

    /** The screen goes away: the keyboard goes too. */
    fun pause() = hideKeyboard()

    private fun imm() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
