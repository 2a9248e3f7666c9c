package com.vk.core.dialogs.adapter

import android.view.View

/** The views of one list row that a binder fills, found by their ids. */
class ViewReferrer {
    private val views = HashMap<Int, View>()

    fun add(view: View) {
        // Views are keyed by id: a second view with the same id replaces the first, and views
        // without an id all share one key.
        views[view.id] = view
    }

    operator fun get(id: Int): View? = views[id]
}
