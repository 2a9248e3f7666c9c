/*
 * Lists carousel cards as padded plain TextViews: each holder is made without a layout file, and
 * binding the item at a position writes that card's text.
 */
package com.vk.newsfeed.adapters

import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.discover.carousel.CarouselItem
import com.vk.extensions.handle
import com.vk.lists.SimpleAdapter
import com.vtosters.lite.ui.holder.RecyclerHolder
import me.grishka.appkit.utils.V

/** The cards of a carousel, each its title over its subtitle; a tap opens the card's action. ref names the screen. */
class CarouselItemsAdapter(val ref: String) : SimpleAdapter<CarouselItem, CarouselItemsAdapter.ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(parent)

    override fun onBindViewHolder(holder: ItemHolder, position: Int) = holder.bind(getItemAt(position))

    inner class ItemHolder(parent: ViewGroup) : RecyclerHolder<CarouselItem>(TextView(parent.context)) {
        init {
            itemView.setPadding(V.dp(12f), V.dp(8f), V.dp(12f), V.dp(8f))
            // Set once per holder, this listener reads the currently bound item at tap time, so a
            // recycled holder opens its new card.
            itemView.setOnClickListener { v -> item.action.handle(v.context) }
        }

        // listOfNotNull drops a null title or subtitle, so one present part gives a single line
        // and neither gives empty text.
        override fun onBind(item: CarouselItem) {
            (itemView as TextView).text = listOfNotNull(item.title, item.subtitle).joinToString("\n")
        }
    }
}
