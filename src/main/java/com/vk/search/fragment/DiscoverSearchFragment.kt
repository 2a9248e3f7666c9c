/*
 * Searches users as the query is typed and lists their full names; tapping a row opens that user's
 * profile. Every text change stores the trimmed text in currentQuery and sends users.search for
 * it. An answer is shown only if its query still equals currentQuery, so older answers are
 * dropped. The users list is read by the adapter and refilled by show, which then redraws the
 * list. The flag that Builder sets only changes the query's hint.
 */
package com.vk.search.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.users.UsersSearch
import com.vk.core.fragments.BaseFragment
import com.vk.dto.user.UserProfile
import com.vk.extensions.disposeOnDestroy
import com.vk.log.L
import com.vk.navigation.Navigator
import com.vk.profile.ui.BaseProfileFragment
import com.vtosters.lite.R

/**
 * The search of people: users whose name (or, in the friends search, phone) matches the query
 * typed, each row opening the user's profile.
 */
class DiscoverSearchFragment : BaseFragment() {
    /**
     * The adapter's backing list; only show changes it, and it calls notifyDataSetChanged right
     * after.
     */
    private val users = ArrayList<UserProfile>()
    private lateinit var list: RecyclerView
    /**
     * The last trimmed query typed; answers to any other query are compared against it and
     * ignored.
     */
    private var currentQuery = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.discover_search, container, false)
        val query: EditText = view.findViewById(R.id.query)
        // A missing arguments bundle or a missing flag counts as false and keeps the default hint.
        if (arguments?.getBoolean(KEY_FRIENDS) == true) query.setHint(R.string.search_by_phone)
        list = view.findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.discover_search_item, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The user is read at bind time and captured by the click listener, so a tap opens
                // the profile of the user currently in that row.
                val user = users[position]
                (holder.itemView as TextView).text = user.fullName
                holder.itemView.setOnClickListener { BaseProfileFragment.ProfileNavigator(user.uid).open(activity) }
            }

            override fun getItemCount() = users.size
        }
        query.addTextChangedListener(object : TextWatcher {
            // The trimmed text is searched on every change, so typing a trailing space sends a new
            // request for the same query.
            override fun afterTextChanged(s: Editable) = search(s.toString().trim())

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
        })
        return view
    }

    private fun search(query: String) {
        currentQuery = query
        // An empty query clears the list at once and sends nothing. Because currentQuery is now
        // empty, an answer still on its way for an older query is ignored.
        if (query.isEmpty()) {
            show(emptyList())
            return
        }
        // Example: typing "an" and then "ann" sends two requests. If "an" answers last, "an"
        // differs from currentQuery "ann" and the answer is skipped. Errors are only logged, and
        // the subscription is disposed when the fragment is destroyed.
        UsersSearch(query, null, 0, 0, 50).toUiObservable()
            .subscribe({ if (query == currentQuery) show(it) }, { L.e(it) })
            .disposeOnDestroy(this)
    }

    private fun show(found: List<UserProfile>) {
        // Clearing and refilling keeps the same list instance that the adapter reads.
        users.clear()
        users.addAll(found)
        list.adapter?.notifyDataSetChanged()
    }

    class Builder : Navigator(DiscoverSearchFragment::class.java) {
        /** Searches for friends to add: the query may be a phone number too. */
        fun friendsSearch(): Builder {
            // Only the flag is written, and the friends search differs only in the hint shown in
            // onCreateView.
            args.putBoolean(KEY_FRIENDS, true)
            return this
        }
    }

    private companion object {
        const val KEY_FRIENDS = "friends_search"
    }
}
