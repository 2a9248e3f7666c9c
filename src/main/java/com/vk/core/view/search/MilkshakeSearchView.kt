package com.vk.core.view.search

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import b.h.v.TextViewTextChangeEvent
import com.vk.core.util.Screen
import io.reactivex.Observable

/** A search box: a query field in a rounded box, with a voice input and a close button beside it. */
class MilkshakeSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val box = GradientDrawable().apply { cornerRadius = Screen.dp(8).toFloat() }
    private val query = EditText(context).apply { isSingleLine = true }
    private val voice = ImageView(context).apply { setImageResource(android.R.drawable.ic_btn_speak_now) }
    private val close = ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_close_clear_cancel) }

    init {
        orientation = HORIZONTAL
        background = box
        addView(query, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(voice)
        addView(close)
        close.setOnClickListener { query.setText("") }
    }

    fun setVoiceInputEnabled(enabled: Boolean) {
        voice.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setCloseVisibility(visibility: Int) {
        close.visibility = visibility
    }

    fun setSearchBoxColor(color: Int) {
        box.setColor(color)
    }

    override fun clearFocus() {
        query.clearFocus()
        super.clearFocus()
    }

    /** The query's changes, from now on; with initial, the current query first. */
    fun observeQueryChangeEvents(initial: Boolean = true): Observable<TextViewTextChangeEvent> = Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                emitter.onNext(TextViewTextChangeEvent(query, s, start, before, count))
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        if (initial) {
            emitter.onNext(TextViewTextChangeEvent(query, query.text, 0, 0, 0))
        }
        query.addTextChangedListener(watcher)
        emitter.setCancellable { query.removeTextChangedListener(watcher) }
    }
}
