/*
 * Builds its whole layout in code: a horizontal box with a rounded background holds the back,
 * edit, voice, close and params buttons, inset by margins inside this frame. updateButtons derives
 * the voice and close visibility from the text and two flags. A watcher set up in init recomputes
 * it on every text change. Callers also receive text changes as RxJava observables, and each
 * subscription adds and later removes its own watcher. The keyboard and focus helpers act on the
 * edit field through the InputMethodManager.
 */
package com.vk.core.view.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import com.vk.core.util.Screen
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * A search field in a rounded box, with a back button before it and voice, clear and (when given a
 * listener) parameters buttons after it. Its text changes come as an observable, debounced when asked.
 */
open class MilkshakeSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val box = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }
    private val backView = button("←")
    protected val editView = EditText(context).apply {
        id = android.R.id.edit
        setSingleLine()
        background = null
        hint = "Search"
    }
    private val voiceView = button("🎤")
    private val closeView = button("✕")
    private val paramsView = button("Filters").apply { visibility = View.GONE }
    private val boxBackground = GradientDrawable().apply {
        cornerRadius = Screen.dp(10).toFloat()
        setColor(Color.rgb(0xeb, 0xed, 0xf0))
    }
    /**
     * The voice callback. The button shows only while voiceEnabled is set and the field is empty.
     */
    private var voiceListener: (() -> Unit)? = null
    private var voiceEnabled = false
    /**
     * Only View.VISIBLE lets the close button show; INVISIBLE or GONE both hide it.
     */
    private var closeVisibility = View.VISIBLE

    /**
     * voiceEnabled and closeVisibility are declared above this block, so updateButtons sees their
     * set values when init runs it.
     */
    init {
        box.background = boxBackground
        box.addView(backView)
        // Width 0 with weight 1, so the field takes all the width the buttons leave.
        box.addView(editView, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        box.addView(voiceView)
        box.addView(closeView)
        box.addView(paramsView)
        addView(box, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL).apply {
            setMargins(Screen.dp(8), Screen.dp(6), Screen.dp(8), Screen.dp(6))
        })
        // Clearing through query fires the text watcher, so close hides itself and voice reappears
        // if enabled.
        closeView.setOnClickListener { query = "" }
        voiceView.setOnClickListener { voiceListener?.invoke() }
        editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after every change, whether typed or set through query.
            override fun afterTextChanged(s: Editable?) = updateButtons()
        })
        // Sets the starting state: with an empty field and voice off, both voice and close are
        // hidden.
        updateButtons()
    }

    var query: String
        get() = editView.text.toString()
        /**
         * Renamed on the JVM because the setQuery function below would otherwise clash with this
         * setter's signature.
         */
        @JvmName("setQueryText")
        set(value) {
            editView.setText(value)
            // Puts the cursor after the last character of the new text.
            editView.setSelection(value.length)
        }

    fun setQuery(query: String) {
        this.query = query
    }

    fun clearQuery() {
        query = ""
    }

    fun setHint(hint: Int) {
        editView.setHint(hint)
    }

    fun setOnBackClickListener(listener: () -> Unit) {
        backView.setOnClickListener { listener() }
    }

    fun setOnVoiceInputListener(listener: () -> Unit) {
        voiceListener = listener
        // Setting a listener also turns voice input on, so the button shows while the field is
        // empty.
        setVoiceInputEnabled(true)
    }

    fun setOnParamsClickListener(listener: () -> Unit) {
        paramsView.setOnClickListener { listener() }
        // Nothing in this class hides the params button again once a listener is set.
        paramsView.visibility = View.VISIBLE
    }

    fun setVoiceInputEnabled(enabled: Boolean) {
        voiceEnabled = enabled
        updateButtons()
    }

    fun setCloseVisibility(visibility: Int) {
        closeVisibility = visibility
        updateButtons()
    }

    /** The bottom line under the box, shown on phones only. */
    fun setHighlight(highlight: Boolean) {
        // A stroke width of 0 draws no border.
        boxBackground.setStroke(if (highlight) Screen.dp(1) else 0, Color.rgb(0xd7, 0xd8, 0xd9))
    }

    fun setSearchBoxColor(color: Int) {
        boxBackground.setColor(color)
    }

    fun setSearchPaddings(start: Int, end: Int) {
        box.setPaddingRelative(start, 0, end, 0)
    }

    fun expand() {
        // Only focuses the field; showKeyboard is what also asks for the soft keyboard.
        editView.requestFocus()
    }

    fun collapse() {
        hideKeyboard()
        editView.clearFocus()
    }

    fun showKeyboard() {
        editView.requestFocus()
        // Focus comes first, because showSoftInput acts on the view that has input focus.
        imm().showSoftInput(editView, 0)
    }

    fun hideKeyboard() {
        imm().hideSoftInputFromWindow(editView.windowToken, 0)
    }

    /** Hides the keyboard after [delayMs], once the focus change has settled. */
    fun hideKeyboardDelayed(delayMs: Long) {
        postDelayed({ hideKeyboard() }, delayMs)
    }

    fun clearQueryFocus() {
        editView.clearFocus()
    }

    /** Each change of the text, the current text first when initial; debounced by debounceMs when above 0. */
    fun observeQueryChangeEvents(debounceMs: Long = 0L, initial: Boolean = false): Observable<TextViewTextChangeEvent> {
        // Each subscriber adds its own watcher on subscribe and removes it on dispose, so
        // subscribers never share one.
        val changes = Observable.create<TextViewTextChangeEvent> { emitter ->
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Emitted synchronously on the thread that changes the text.
                    emitter.onNext(TextViewTextChangeEvent.create(editView, s, start, before, count))
                }
                override fun afterTextChanged(s: Editable?) {}
            }
            // With initial, the current text goes out first as a change of 0 characters at 0,
            // before any typed change.
            if (initial) emitter.onNext(TextViewTextChangeEvent.create(editView, editView.text, 0, 0, 0))
            editView.addTextChangedListener(watcher)
            emitter.setCancellable { editView.removeTextChangedListener(watcher) }
        }
        // debounce emits on RxJava's computation scheduler, so the result is moved back to the
        // main thread; without debounce, events keep the thread they came on. Example: with
        // debounceMs 300, typing "ab" quickly gives one event for "ab" 300 ms after the last key.
        return if (debounceMs > 0) changes.debounce(debounceMs, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()) else changes
    }

    /**
     * The same events, undebounced, starting with the current text.
     */
    fun textChangeEvents(): Observable<TextViewTextChangeEvent> = observeQueryChangeEvents(0L, true)

    /**
     * Only the text of each event; with debounceMs 0 nothing is delayed.
     */
    fun textChanges(debounceMs: Long): Observable<CharSequence> = observeQueryChangeEvents(debounceMs, true).map { it.text() }

    private fun updateButtons() {
        // isNullOrEmpty also covers a field whose text has not been set yet.
        val empty = editView.text.isNullOrEmpty()
        // Example: with voice enabled and an empty field, voice shows and close hides; typing "a"
        // swaps them.
        voiceView.visibility = if (voiceEnabled && empty) View.VISIBLE else View.GONE
        closeView.visibility = if (!empty && closeVisibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    private fun imm() = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Every button is a centred text label at least 40 dp wide with 8 dp padding.
     */
    private fun button(label: String) = TextView(context).apply {
        text = label
        gravity = Gravity.CENTER
        minWidth = Screen.dp(40)
        setPadding(Screen.dp(8), Screen.dp(8), Screen.dp(8), Screen.dp(8))
    }
}
