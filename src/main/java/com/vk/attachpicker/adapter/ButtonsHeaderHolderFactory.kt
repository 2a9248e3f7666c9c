/*
 * Inflates the header layout, colors its separator from a theme attribute, and wires the given
 * listener into a new holder.
 */
package com.vk.attachpicker.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.vk.extensions.setBackgroundColorAttr

/**
 * Builds the picker's button header; the resource ids stand as given and must match the inflated
 * layout.
 */
class ButtonsHeaderHolderFactory {

    fun createHolder(context: Context, buttonsListener: ButtonsHeaderFactory): ButtonsHeaderHolder {
        // With a null parent, the root's layout params from the XML are not applied.
        val itemView = LayoutInflater.from(context).inflate(2131559487, null)
        // Throws if the layout has no such view.
        val separator = itemView.findViewById<View>(2131364276)!!
        separator.setBackgroundColorAttr(2130969809)

        return ButtonsHeaderHolder(itemView).apply {
            // Listeners are wired once at creation, so a holder keeps the factory it was built
            // with.
            bindListeners(buttonsListener)
        }
    }
}
