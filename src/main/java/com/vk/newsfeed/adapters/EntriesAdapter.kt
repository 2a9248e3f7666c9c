package com.vk.newsfeed.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.lists.ListDataSet
import com.vk.lists.SimpleAdapter
import com.vtosters.lite.ui.posts.PostDisplayItem
import me.grishka.appkit.utils.V

/**
 * The rows of a feed list, one text row a display item: a tap opens the entry, a long tap its
 * actions menu. On a tablet the rows keep wider side margins.
 */
class EntriesAdapter(
    dataSet: ListDataSet<PostDisplayItem>,
    private val onClick: (NewsEntry) -> Unit,
    private val onMenu: (View, NewsEntry) -> Unit
) : SimpleAdapter<PostDisplayItem, RecyclerView.ViewHolder>(dataSet) {
    private var tablet = false
    private var milkshake = false

    fun setTablet(tablet: Boolean) {
        this.tablet = tablet
    }

    /** Whether the newer design is on; the plain text rows look the same in both. */
    fun setMilkshake(milkshake: Boolean) {
        this.milkshake = milkshake
    }

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val text = TextView(parent.context)
        val side = V.dp(if (tablet) 32f else 16f)
        text.setPadding(side, V.dp(12f), side, V.dp(12f))
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(text) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder.itemView as TextView).text = item.text
        holder.itemView.setOnClickListener { onClick(item.entry) }
        holder.itemView.setOnLongClickListener { onMenu(it, item.entry); true }
    }
}
