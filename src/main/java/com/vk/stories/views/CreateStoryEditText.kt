package com.vk.stories.views

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import com.vk.common.view.SelectionChangeEditText

/** The text field of a story's text sticker; it tells where its cursor moved. */
class CreateStoryEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SelectionChangeEditText(context, attrs) {

    /** An edit field always holds an editable text. */
    override fun getText(): Editable = super.getText()!!
}
