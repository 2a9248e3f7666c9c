/*
 * Lists the countries in a RecyclerView, grouped under letter rows, and narrows the list with
 * filter. allItems is the full list and is never changed. items is what is shown; each filter
 * replaces it whole and refreshes every row. Each row is a plain TextView bound as a letter or a
 * country, and a country row's click passes its Country to onCountryClick.
 */
package com.vk.auth.enterphone.choosecountry

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

/**
 * The country list: a letter row before the countries of each initial; filter keeps the countries
 * whose name or dialling code holds the query, each under its letter.
 */
class CountriesAdapter(
    private val allItems: List<CountriesAdapterItem>,
    private val onCountryClick: (Country) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<CountriesAdapterItem> = allItems

    fun filter(query: String) {
        // Trimmed, so a query of only spaces shows the whole list.
        val q = query.trim()
        if (q.isEmpty()) {
            items = allItems
        } else {
            val result = ArrayList<CountriesAdapterItem>()
            // The last letter row passed but not yet added. It is cleared once added, so a letter
            // appears once, above its first match, and a letter with no matches is dropped. For
            // example, the query "+7" over [R, Russia(+7), S, Spain(+34)] gives [R, Russia].
            var letter: CountriesAdapterLetterItem? = null
            for (item in allItems) {
                if (item is CountriesAdapterLetterItem) {
                    letter = item
                } else if (item is CountriesAdapterCountryItem &&
                    (item.country.name.contains(q, ignoreCase = true) || ("+" + item.country.prefix).contains(q))
                ) {
                    letter?.let { result.add(it) }
                    letter = null
                    result.add(item)
                }
            }
            items = result
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * 0 marks letter rows and 1 marks countries; onCreateViewHolder uses the type only to pick the
     * text size.
     */
    override fun getItemViewType(position: Int) = if (items[position] is CountriesAdapterLetterItem) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply {
            val padding = Screen.dp(16)
            setPadding(padding, padding / 2, padding, padding / 2)
            textSize = if (viewType == 0) 13f else 16f
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val text = holder.itemView as TextView
        when (val item = items[position]) {
            is CountriesAdapterLetterItem -> {
                text.text = item.letter.toString()
                text.setOnClickListener(null)
            }
            is CountriesAdapterCountryItem -> {
                text.text = item.country.toString()
                text.setOnClickListener { onCountryClick(item.country) }
            }
        }
    }
}
