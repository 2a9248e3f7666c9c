/*
 * Shows the cards of one identity type as a tappable RecyclerView list, built once at construction
 * by IdentityHelper.buildListItems. Each item's value serves as both the view type and the layout
 * inflated for it. Only two values are handled, card rows and the add button, and any other value
 * throws. Both row kinds report taps to the listener along with the type and identityContext: card
 * rows pass their card id, and the button passes null. The list is never rebuilt, so later changes
 * to identityContext appear only in a new adapter.
 */
package com.vk.identity.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.DrawableUtils
import com.vk.extensions.onClick
import com.vk.identity.IdentityContext
import com.vk.identity.IdentityHelper
import com.vk.identity.items.IdentityBaseItem
import com.vk.identity.items.IdentityAdapterItemCard
import com.vtosters.lite.R

class IdentityAdapter(
    private val identityContext: IdentityContext,
    private val type: String,
    private val selectedId: Int,
    private val listener: (String, Int?, IdentityContext) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: List<IdentityBaseItem> =
        IdentityHelper.buildListItems(identityContext, type)

    override fun getItemCount() = items.size

    /**
     * The value returned here comes back as viewType in onCreateViewHolder, which passes it to
     * inflate as the layout.
     */
    override fun getItemViewType(position: Int) = items[position].value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if (holder is Holder) {
            // The cast assumes every item whose value maps to Holder is an
            // IdentityAdapterItemCard. ButtonHolder needs no item because its text depends only on
            // type.
            holder.bind(items[pos] as IdentityAdapterItemCard)
        } else if (holder is ButtonHolder) {
            holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            2131559008 -> Holder(
                inflater.inflate(viewType, parent, false)
            )
            2131559193 -> ButtonHolder(
                inflater.inflate(viewType, parent, false)
            )
            else -> throw IllegalStateException("unsupported this viewType")
        }
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.title)!!
        private val subtitleView: TextView = view.findViewById(R.id.subtitle)!!
        private val checkView: ImageView = view.findViewById(R.id.check)!!

        init {
            checkView.setImageDrawable(
                DrawableUtils.getTintedDrawable(
                    itemView.context,
                    2131231790,
                    2131099895
                )
            )
            view.onClick {
                // The item is looked up by adapterPosition when the tap happens, not captured at
                // bind time, so a recycled holder reports the card it currently shows.
                val item = items[adapterPosition] as IdentityAdapterItemCard
                listener(type, item.card.cardId, identityContext)
            }
        }

        fun bind(item: IdentityAdapterItemCard) {
            titleView.text = item.card.title
            subtitleView.text = item.card.fullAddress
            // Only the card whose id equals selectedId shows the check mark. GONE also removes the
            // space the icon would take.
            if (isSelected(item.card.cardId)) {
                checkView.visibility = View.VISIBLE
            } else {
                checkView.visibility = View.GONE
            }
        }
    }

    inner class ButtonHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.onClick {
                listener(type, null, identityContext)
            }
        }

        fun bind() {
            // Assumes the root view of the button layout is itself a TextView.
            with(itemView as TextView) {
                text = IdentityHelper.getAddText(context, type)
            }
        }
    }

    private fun isSelected(i: Int) = selectedId == i
}
