package com.vk.core.view.search

import android.content.Context
import android.util.AttributeSet

/**
 * The search field of list screens; edit mode hands the voice button to the given action.
 */
class RoundedSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    MilkshakeSearchView(context, attrs, defStyleAttr) {

    fun setEditMode(onVoiceInput: () -> Unit) {
        // Edit mode sets the voice listener, which also shows the voice button while the query is
        // empty.
        setOnVoiceInputListener(onVoiceInput)
    }
}
