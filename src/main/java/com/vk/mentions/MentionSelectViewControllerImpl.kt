/*
 * Shows the profiles a people search finds for the typed query as tappable rows, and tells the
 * listener which one was picked and how many were found. createView must run before any result can
 * show, because show drops results while no view exists. Each search disposes the one before it,
 * so only the latest query's answer fills the list. A failed search hides the rows, as an empty
 * query does.
 */
package com.vk.mentions

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.api.users.BaseUsersSearch
import com.vk.core.util.Screen
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The profiles suggested for a mention: a row for each profile the people search (users.search)
 * finds for the query; a tap picks it. An empty query hides the rows.
 */
class MentionSelectViewControllerImpl(private val listener: MentionSelectInterfaces) {
    private var view: LinearLayout? = null
    private var searching: Disposable? = null

    fun initialize() {
        hide()
    }

    fun createView(parent: ViewGroup): View {
        val list = LinearLayout(parent.context)
        list.orientation = LinearLayout.VERTICAL
        list.visibility = View.GONE
        view = list
        return list
    }

    fun search(query: String?) {
        searching?.dispose()
        if (query.isNullOrEmpty()) {
            hide()
            return
        }
        // Asks for at most COUNT (10) profiles from offset 0. A profile with no full name gets a
        // row with empty text.
        searching = BaseUsersSearch(query, 0, COUNT).toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ found -> show(found.map { MentionProfile(it.uid, it.fullName ?: "", it.screenName) }) }, { hide() })
    }

    private fun show(profiles: List<MentionProfile>) {
        val list = view ?: return
        // Old rows are cleared first, so a new answer replaces the list rather than adding to it.
        list.removeAllViews()
        for (profile in profiles) {
            val row = TextView(list.context)
            row.text = profile.name
            row.setTextColor(Color.WHITE)
            row.setPadding(Screen.dp(16), Screen.dp(8), Screen.dp(16), Screen.dp(8))
            row.setOnClickListener { listener.onMentionSelected(profile) }
            list.addView(row)
        }
        // An empty answer hides the list but still tells the listener a count of 0.
        list.visibility = if (profiles.isEmpty()) View.GONE else View.VISIBLE
        listener.onSuggestionsCountChanged(profiles.size)
    }

    /**
     * Also cancels a pending search, so a result that arrives later cannot show rows again. The
     * listener's count is not changed here.
     */
    fun hide() {
        searching?.dispose()
        view?.removeAllViews()
        view?.visibility = View.GONE
    }

    private companion object {
        const val COUNT = 10
    }
}
