/*
 * Binds documents into the platform's two-line list rows, with the title above and the size below
 * as a short file size. Rows whose document is in the selection are marked activated and drawn at
 * 60% opacity. The adapter only reports taps and never changes the selection itself.
 */
package com.vk.attachpicker.fragment

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.base.Document
import com.vk.attachpicker.base.AttachPickerActions
import com.vk.attachpicker.base.StreamParcelableSelection
import com.vk.core.util.ItemClickListener
import com.vk.lists.SimpleAdapter

/**
 * The documents of one tab: title and size a row, the picked ones marked. A tap goes to the
 * listener, which picks the document or hands it back.
 */
internal class AttachDocumentsAdapter(
    private val listener: ItemClickListener<in Document>,
    val actions: AttachPickerActions<in Document>,
    private val selection: StreamParcelableSelection<Document>
) : SimpleAdapter<Document, AttachDocumentsAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val doc = getItem(position)
        holder.title.text = doc.title
        holder.subtitle.text = Formatter.formatShortFileSize(holder.itemView.context, doc.size)
        // The selection is read only at bind time, so a row must be bound again before a change to
        // the selection shows.
        holder.itemView.isActivated = doc in selection
        holder.itemView.alpha = if (doc in selection) 0.6f else 1f
        // The position is read when the click happens. It can be RecyclerView.NO_POSITION (-1)
        // while the row is being removed.
        holder.itemView.setOnClickListener { listener.onItemClick(doc, holder.adapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both ids exist in simple_list_item_2, the layout that onCreateViewHolder inflates.
         */
        val title: TextView = view.findViewById(android.R.id.text1)!!
        val subtitle: TextView = view.findViewById(android.R.id.text2)!!
    }
}
