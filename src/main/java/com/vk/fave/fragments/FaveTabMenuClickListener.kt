/*
 * Wraps a lambda as a toolbar menu click listener, and returns the lambda's Boolean as whether the
 * click was handled.
 */
package com.vk.fave.fragments

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar

class FaveTabMenuClickListener(private val callback: (MenuItem) -> Boolean): Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Throws if the toolbar passes a null item.
        return callback(item!!)
    }
}
