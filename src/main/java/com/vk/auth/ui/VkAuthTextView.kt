package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView

/** The text of the sign-in screens' buttons. */
class VkAuthTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    /** The colours of the list resource, for each state; -1 keeps the text's own. */
    fun setTextColorStateList(colorRes: Int) {
        // Any value other than -1 is looked up as a colour state list resource.
        if (colorRes != -1) {
            setTextColor(AppCompatResources.getColorStateList(context, colorRes))
        }
    }
}
