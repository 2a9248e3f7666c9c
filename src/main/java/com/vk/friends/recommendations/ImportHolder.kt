/*
 * Renders a row holding a horizontal list of five fixed friend-import sources. Each tile takes an
 * equal share of the list's inner width, with a 72dp minimum. Both the layout-change listener and
 * each tile's bind compute that share into the owner's itemWidth. Tiles register themselves in
 * weakList when created, so a size change can rebind every live tile with the new width. A click
 * forwards to a FriendsRecommendationsFragment import method chosen by the tile id, so the
 * fragment passed in must be of that type.
 */
package com.vk.friends.recommendations

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.fragments.BaseFragment
import com.vk.extensions.dpToPx
import com.vk.lists.SimpleAdapter
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder
import java.lang.ref.WeakReference
import java.util.LinkedList

class ImportHolder(fragment: BaseFragment, parent: ViewGroup) : RecyclerHolder<Item>(R.layout.item_import, parent) {

    val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler)
    val adapter = ImportAdapter(fragment, this)
    /**
     * This value is shared between the layout listener and ImportItemHolder.onBind. Zero means no
     * usable width has been measured yet.
     */
    var itemWidth = 0

    /**
     * Holders are held through weak references so this list does not keep them alive. Entries that
     * have been cleared are removed on the next size change.
     */
    val weakList = LinkedList<WeakReference<ImportItemHolder>>()

    init {
        recyclerView.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        // The width is recomputed only when the list's size actually changes. For example, a
        // 1080px width with 20px padding on each side gives (1080 - 40) / 5 = 208px per tile.
        recyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val width = right - left
            val height = bottom - top
            val oldWidth = oldRight - oldLeft
            val oldHeight = oldBottom - oldTop
            if (width != oldWidth || height != oldHeight) {
                val newItemWidth = (width - recyclerView.paddingLeft - recyclerView.paddingRight) / adapter.size()
                // A non-positive result, such as before the first measure, is skipped and the old
                // width is kept.
                if (itemWidth != newItemWidth && newItemWidth > 0) {
                    itemWidth = newItemWidth
                    val iterator = weakList.iterator()
                    while (iterator.hasNext()) {
                        val holder = iterator.next().get()
                        if (holder == null) {
                            iterator.remove()
                        } else {
                            // Rebinding makes the tile reapply itemWidth to its layout params.
                            holder.bind(holder.item)
                        }
                    }
                }
            }
        }
    }

    override fun onBind(item: Item) {
        // The adapter already holds its items from its init block, so binding only attaches it.
        recyclerView.adapter = adapter
    }

    class ImportAdapter(private val fragment: BaseFragment, private val holder: ImportHolder) : SimpleAdapter<Item, ImportItemHolder>() {

        init {
            // The ids 0 to 4 pick the import call in ImportItemHolder.onClick. The order of these
            // calls sets the tile order.
            appendItem(Item(Item.Type.UNKNOWN, 0, R.drawable.ic_showcase_logo_android_48, R.string.find_facebook_mobile))
            appendItem(Item(Item.Type.UNKNOWN, 1, R.drawable.instagram_48, R.string.find_instagram_by))
            appendItem(Item(Item.Type.UNKNOWN, 2, R.drawable.logo_48, R.string.find_odnoklassniki))
            appendItem(Item(Item.Type.UNKNOWN, 3, R.drawable.ic_google_48, R.string.find_google))
            appendItem(Item(Item.Type.UNKNOWN, 4, R.drawable.ic_contacts_48, R.string.find_contacts))
        }

        override fun onBindViewHolder(holder: ImportItemHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImportItemHolder {
            // The cast throws ClassCastException unless the fragment given to ImportHolder is a
            // FriendsRecommendationsFragment.
            return ImportItemHolder(fragment as FriendsRecommendationsFragment, parent, holder)
        }
    }

    class ImportItemHolder(private val fragment: FriendsRecommendationsFragment, parent: ViewGroup, private val owner: ImportHolder) : RecyclerHolder<Item>(R.layout.item_import_item, parent), View.OnClickListener {

        private val icon = itemView.findViewById<ImageView>(R.id.icon)
        private val title = itemView.findViewById<TextView>(R.id.title)

        init {
            itemView.setOnClickListener(this)
            // A tile registers itself so the owner's layout listener can rebind it when the width
            // changes.
            owner.weakList.add(WeakReference(this))
        }

        override fun onBind(item: Item) {
            // The same formula as the layout listener is used here, so a tile bound after layout
            // still gets the right width even if no later size change occurs.
            val width = (owner.recyclerView.width - owner.recyclerView.paddingLeft - owner.recyclerView.paddingRight) / owner.adapter.size()
            if (owner.itemWidth != width && width > 0) {
                owner.itemWidth = width
            }

            if (owner.itemWidth > 0) {
                // This applies the 72dp floor. For example, on a 2x screen 72dp is 144px, so a
                // 120px share gives 144px tiles and the row overflows and scrolls.
                val itemWidth = Math.max(owner.itemWidth, getResources().dpToPx(72f))
                itemView.minimumWidth = Math.max(owner.itemWidth, getResources().dpToPx(72f))
                // The layout params can be null before the tile is attached; in that case only
                // minimumWidth takes effect.
                itemView.layoutParams?.let {
                    it.width = itemWidth
                }
            }
            icon.setImageResource(item.icon)
            title.setText(item.title)
            // The content description is copied from the resolved title text.
            itemView.contentDescription = title.text
        }

        override fun onClick(v: View?) {
            when (item.id) {
                0 -> fragment.importFacebook()
                1 -> fragment.importInstagram()
                2 -> fragment.importOdnoklassniki()
                3 -> fragment.importGoogle()
                4 -> fragment.importContacts()
            }
        }

    }
}
