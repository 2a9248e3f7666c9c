/*
 * Shows friend requests and suggestions as one flat list of rows, adding a header row each time
 * the kind of item changes. Pages come in through appendItems, and single rows are swapped with
 * updateItem. The count shown in the requests header is set separately through setRequestsCount,
 * which redraws that header. The paging cursor, track code and postponed requests are only held
 * here for the caller.
 */
package com.vk.friends

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.common.functions.VoidF1
import com.vk.common.functions.VoidF2Int
import com.vk.dto.common.data.VKList
import com.vk.dto.user.RequestUserProfile
import com.vk.dto.user.UserProfile
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.FriendRequestHolder

/**
 * The friend requests list: the requests under a header with their count, then the suggestions
 * under their own header. Header rows hold no item.
 */
class FriendRequestsAdapter(
    private val context: Context,
    private val profileClickListener: VoidF1<UserProfile>,
    private val actionListener: VoidF2Int<RequestUserProfile, Boolean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Where paging through the new requests goes on: its cursor (null when all came at once) and offset. */
    class NextFromHolder(var nextFrom: String? = null, var offset: Int = 0)

    /**
     * Header markers and RequestUserProfile items mixed in display order; adapter positions index
     * straight into this list.
     */
    private val rows = ArrayList<Any>()
    /**
     * Only stored and read back through newRequestsCount; nothing here draws it.
     */
    private var newCount = 0
    private var requestsCount = 0

    val nextFromHolder = NextFromHolder()
    var trackCode: String? = null
    /** Seen requests held back until the new ones have been paged through. */
    var postponedRequests: VKList<RequestUserProfile>? = null

    val newRequestsCount: Int get() = newCount

    fun setNewRequestsCount(count: Int) {
        newCount = count
    }

    fun setRequestsCount(count: Int) {
        requestsCount = count
        // Only the requests header shows the count, so only that row is redrawn; with no such
        // header yet, the value waits for its first bind.
        val header = rows.indexOfFirst { it is Header && !it.suggestions }
        if (header >= 0) notifyItemChanged(header)
    }

    fun clear() {
        rows.clear()
        notifyDataSetChanged()
    }

    fun appendItems(items: List<RequestUserProfile>?) {
        if (items.isNullOrEmpty()) return
        val start = rows.size
        for (item in items) {
            // The last item row, including rows added earlier in this loop, decides whether a new
            // section begins. Example: on an empty list, a page of two requests and one suggestion
            // adds Header(false), both requests, Header(true) and the suggestion, which is five
            // rows.
            val last = rows.lastOrNull { it is RequestUserProfile } as RequestUserProfile?
            if (last == null || last.isRecommendation != item.isRecommendation) {
                rows.add(Header(item.isRecommendation))
            }
            rows.add(item)
        }
        // One range notification starting at the old end covers the items and any headers added.
        notifyItemRangeInserted(start, rows.size - start)
    }

    fun getItemAt(position: Int): RequestUserProfile? = rows.getOrNull(position) as? RequestUserProfile

    fun findItem(predicate: (RequestUserProfile) -> Boolean): RequestUserProfile? =
        rows.firstOrNull { it is RequestUserProfile && predicate(it) } as RequestUserProfile?

    fun updateItem(old: RequestUserProfile, new: RequestUserProfile) {
        // Found by equals, so the old object must still be in the list; otherwise nothing changes.
        val index = rows.indexOf(old)
        if (index >= 0) {
            rows[index] = new
            notifyItemChanged(index)
        }
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int) = if (rows[position] is Header) getHeaderViewType() else PROFILE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == getHeaderViewType()) {
            // onBindViewHolder casts this layout's root to TextView, so that root must stay a
            // TextView.
            object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.friend_requests_header, parent, false)) {}
        } else {
            FriendRequestHolder(parent, null).also { it.setListeners(profileClickListener, actionListener) }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        if (row is Header) {
            (holder.itemView as TextView).text = if (row.suggestions) {
                context.getString(R.string.friend_suggestions_header)
            } else {
                context.getString(R.string.friend_requests_header, requestsCount)
            }
        } else {
            (holder as FriendRequestHolder).bind(row as RequestUserProfile)
        }
    }

    private class Header(val suggestions: Boolean)

    companion object {
        private const val PROFILE = 1

        @JvmStatic
        fun getHeaderViewType() = 0
    }
}
