/*
 * A plain name field, a password field checked only when its button is tapped, and the search
 * view, all stacked in the column.
 */
package com.vk.components.holders

import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.vk.core.view.search.MilkshakeSearchView
import com.vtosters.lite.ui.holder.RecyclerHolder

/** A text field, a password field that checks its length, and the search field. */
class InputFieldsComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    init {
        val column = itemView as LinearLayout
        val context = column.context
        column.addView(EditText(context).apply { hint = "Name" })
        val password = EditText(context).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        column.addView(password)
        column.addButton("Check password") {
            // Fewer than six characters puts the message on the field, as with "abc"; six or more,
            // as with "abcdef", sets null and clears it.
            password.error = if (password.length() < 6) "At least 6 characters" else null
        }
        column.addView(MilkshakeSearchView(context))
    }
}
