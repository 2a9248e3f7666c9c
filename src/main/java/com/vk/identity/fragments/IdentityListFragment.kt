/*
 * The card data the presenter delivers is turned into a flat list of helper-built items and drawn
 * by an inner adapter that picks a view per item kind. The presenter runs on every start and
 * answers through showCard and showError, both posted to the UI thread. Tapping a card or an add
 * button opens the edit form for a result. A RESULT_OK from the form makes the presenter load
 * again, which refreshes the list.
 */
package com.vk.identity.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.sdk.exceptions.VKApiException
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.identity.IdentityCard
import com.vk.dto.identity.IdentityCardData
import com.vk.identity.IdentityHelper
import com.vk.identity.items.IdentityAdapterItemButton
import com.vk.identity.items.IdentityAdapterItemCard
import com.vk.identity.items.IdentityAdapterItemCenterText
import com.vk.identity.items.IdentityAdapterItemDescription
import com.vk.identity.items.IdentityBaseItem
import com.vk.navigation.Navigator
import com.vtosters.lite.R

/**
 * The identity card: the stored phones, emails and addresses by section, each opening its edit
 * form, and a button per section that adds one.
 */
class IdentityListFragment : FragmentImpl(), IdentityListViewContract {
    /**
     * Created with the fragment, so its cached card outlives the view and is redrawn when onStart
     * runs again.
     */
    private val presenter = IdentityListPresenter(this)
    /**
     * Replaced whole on each showCard, and read directly by the adapter.
     */
    private var items: List<IdentityBaseItem> = emptyList()
    /**
     * Kept to give the edit form the labels of each type. Before the first load it is null, and an
     * empty list is sent instead.
     */
    private var data: IdentityCardData? = null
    /**
     * Set in onCreateView, which runs before onStart starts the presenter.
     */
    private lateinit var errorView: TextView
    private lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val context = inflater.context
        errorView = TextView(context)
        list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = Adapter()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(errorView)
            // The error text sits above the list and takes only the height it needs.
            addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start. The presenter loads only the first time and afterwards redraws its
        // cached card.
        presenter.onStart()
    }

    override fun onDestroyView() {
        // Disposing the pending request keeps its answer from reaching the destroyed view.
        presenter.onDestroyView()
        super.onDestroyView()
    }

    /** The presenter's answers may come on its request's thread. */
    override fun showCard(identityCardData: IdentityCardData) = runOnUi {
        // Replacing the whole list calls for notifyDataSetChanged, and clearing the error lets a
        // successful load hide an earlier failure.
        data = identityCardData
        errorView.text = null
        items = IdentityHelper.buildCardItems(requireContext(), identityCardData)
        list.adapter?.notifyDataSetChanged()
    }

    override fun showError(error: VKApiException) = runOnUi {
        errorView.text = error.message
    }

    private fun runOnUi(block: () -> Unit) {
        activity?.runOnUiThread(block)
    }

    /** A card saved or deleted on the edit form: the card is loaded again. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Any other result, such as a cancelled edit, leaves the list as it is.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            presenter.loadCard()
        }
    }

    private fun edit(type: String, card: IdentityCard?) {
        // Passes the labels already used for that type, or an empty list before the card has
        // loaded.
        IdentityEditView.navigator(type, card, data?.getLabels(type) ?: arrayListOf())
            .startForResult(this, REQUEST_EDIT)
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        /**
         * The layout id doubles as the view type, so onCreateViewHolder can inflate it directly. 0
         * stands for every other item, drawn as a plain TextView.
         */
        override fun getItemViewType(position: Int) = when (items[position]) {
            is IdentityAdapterItemCard -> R.layout.identity_item
            is IdentityAdapterItemButton -> R.layout.identity_button_add
            else -> 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = if (viewType == 0) TextView(parent.context)
            else LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            // The holder keeps no references, so binding looks views up every time.
            return object : RecyclerView.ViewHolder(view) {}
        }

        /**
         * The casts require the add-button layout's root and every type-0 view to be TextViews.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            when (val item = items[position]) {
                is IdentityAdapterItemCard -> {
                    view.findViewById<TextView>(R.id.title)!!.text = item.card.title
                    view.findViewById<TextView>(R.id.subtitle)!!.text = item.card.fullAddress
                    // The check view of the shared item layout is always hidden here.
                    view.findViewById<View>(R.id.check)!!.visibility = View.GONE
                    view.setOnClickListener { edit(item.card.type, item.card) }
                }
                is IdentityAdapterItemButton -> {
                    (view as TextView).text = IdentityHelper.getAddText(view.context, item.text)
                    // The button's text is a type key, used both for its label and as the type of
                    // the new card, so "phone" opens a blank phone form.
                    view.setOnClickListener { edit(item.text, null) }
                }
                is IdentityAdapterItemCenterText -> (view as TextView).text = item.text
                is IdentityAdapterItemDescription -> (view as TextView).text = view.context.getString(
                    R.string.identity_limit_reached, IdentityHelper.getTypeName(view.context, item.type))
                else -> (view as TextView).text = null
            }
        }
    }

    companion object {
        /**
         * onActivityResult matches this code and ignores results carrying any other.
         */
        private const val REQUEST_EDIT = 1

        @JvmStatic
        fun navigator() = Navigator(IdentityListFragment::class.java)
    }
}
