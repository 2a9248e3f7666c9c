package com.vk.extensions

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/** The theme's up arrow; tapping it runs the action. */
@Suppress("UNUSED_PARAMETER")
fun Toolbar.setupBackButton(fragment: Fragment, action: () -> Unit) {
    // Without that theme attribute, or with id 0, the icon stays as it was; the click listener is
    // still set.
    context.resolveAttribute(android.R.attr.homeAsUpIndicator)?.resourceId?.takeIf { it != 0 }?.let { setNavigationIcon(it) }
    setNavigationOnClickListener { action() }
}

fun Toolbar.setupNavigation(fragment: Fragment, action: () -> Unit) = setupBackButton(fragment, action)

fun Toolbar.setNavigationListener(fragment: Fragment, action: () -> Unit) = setupBackButton(fragment, action)

/** Tapping the toolbar scrolls the list back to its top. */
fun Toolbar.attachToRecyclerView(recyclerView: RecyclerView?) {
    // A null list leaves any click listener already on the toolbar in place.
    if (recyclerView == null) return
    // Jumps to the top without a smooth scroll.
    setOnClickListener { recyclerView.scrollToPosition(0) }
}

fun Toolbar.bindToRecycler(recyclerView: RecyclerView?) = attachToRecyclerView(recyclerView)
