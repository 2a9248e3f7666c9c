/*
 * Shows a mini app's request for identity data and returns the answer to the caller. On each
 * start, the app and the user's identity cards are loaded together and turned into rows. Tapping a
 * row swaps the list for that type's cards, and picking one stores it and rebuilds the rows.
 * Adding a card opens an edit screen, and the data is reloaded when that succeeds. Allow finishes
 * only when the context can be turned into JSON and returns it; Deny finishes with no result set.
 */
package com.vk.identity.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.apps.AppsGet
import com.vk.api.identity.IdentityGetCard
import com.vk.core.fragments.FragmentImpl
import com.vk.core.preference.Preference
import com.vk.identity.IdentityContext
import com.vk.identity.IdentityHelper
import com.vk.identity.adapters.IdentityAdapter
import com.vk.identity.items.IdentityAdapterItem
import com.vk.identity.items.IdentityAdapterItemAppTitle
import com.vk.identity.items.IdentityAdapterItemNotFoundCard
import com.vk.identity.items.IdentityBaseItem
import com.vk.navigation.Navigator
import com.vtosters.lite.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

/**
 * A mini app's request for identity card data: the app, then one row per requested type with the
 * card that will be shared; a row opens the type's cards ([IdentityAdapter]) to pick another or
 * add one. Allow finishes with the data as JSON (the "data" extra), Deny with nothing.
 */
class IdentityContextFragment : FragmentImpl() {
    /**
     * Null until the first load succeeds; until then, answer and choose do nothing.
     */
    private var identityContext: IdentityContext? = null
    /**
     * The running load, disposed before a new one starts and when the view goes away.
     */
    private var request: Disposable? = null
    private lateinit var list: RecyclerView
    private lateinit var status: TextView

    private val appId get() = requireArguments().getInt(KEY_APP)
    /**
     * Read back from the comma-joined argument that navigator writes; for example, "phone,email"
     * gives [phone, email].
     */
    private val types get() = requireArguments().getString(KEY_TYPES)!!.split(",")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val ctx = inflater.context
        list = RecyclerView(ctx)
        list.layoutManager = LinearLayoutManager(ctx)
        status = TextView(ctx)
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(status)
            addView(Button(ctx).apply {
                setText(R.string.identity_allow)
                setOnClickListener { answer(true) }
            })
            addView(Button(ctx).apply {
                setText(R.string.identity_deny)
                setOnClickListener { answer(false) }
            })
        }
    }

    /**
     * Loads on every start, so returning to the screen shows fresh cards.
     */
    override fun onStart() {
        super.onStart()
        load()
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }

    private fun load() {
        request?.dispose()
        // zip emits only when both requests succeed; if either fails, its message goes in the
        // status line instead of rows.
        request = Observable.zip(AppsGet(appId).toObservable(), IdentityGetCard().toObservable(),
            BiFunction { app: com.vk.dto.common.data.ApiApplication, data: com.vk.dto.identity.IdentityCardData ->
                IdentityContext(types, data, app, 1)
            }).observeOn(AndroidSchedulers.mainThread()).subscribe({ showRequest(it) }, { status.text = it.message })
    }

    private fun showRequest(identityContext: IdentityContext) {
        this.identityContext = identityContext
        status.text = null
        // A new adapter each time, which also replaces any card picker that choose put up.
        list.adapter = Rows(IdentityHelper.buildContextItems(identityContext))
    }

    /** The cards of one type; picking one makes it the type's selected card, null adds a new one. */
    private fun choose(type: String) {
        val identityContext = identityContext ?: return
        // The picker starts on the type's current card. A null card id stands for the add row,
        // which opens the edit screen for a result.
        list.adapter = IdentityAdapter(identityContext, type, identityContext.indexOfCard(type)) { t, cardId, c ->
            if (cardId == null) {
                IdentityEditView.navigator(t, null, c.cardData.getLabels(t)).startForResult(this, REQUEST_ADD)
            } else {
                // The pick is kept in the default preferences under a key per type, and the rows
                // are then rebuilt from the context the picker returns.
                Preference.getDefault().edit().putInt("identity_selected_${t}_id", cardId).apply()
                showRequest(c)
            }
        }
    }

    private fun answer(allow: Boolean) {
        val identityContext = identityContext ?: return
        val data = identityContext.toJson()
        // When data is missing, Allow stays on screen and asks for it instead of finishing.
        if (allow && data == null) {
            status.setText(R.string.identity_missing_data)
            return
        }
        // Card ids are reported only for an allowed request; a denial reports none.
        IdentityHelper.trackAccess(allow, if (allow) identityContext.cardIds else emptyList(), identityContext.appId)
        if (allow) {
            // Deny finishes without setting a result.
            setResult(Activity.RESULT_OK, Intent().putExtra("data", data.toString()))
        }
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only a successfully added card triggers a reload, so the new card can then be picked.
        if (requestCode == REQUEST_ADD && resultCode == Activity.RESULT_OK) {
            load()
        }
    }

    /**
     * Plain text rows for the request screen: the app's title, a chosen card, or a missing card
     * with its add text. The last two kinds open the type's cards.
     */
    private inner class Rows(private val items: List<IdentityBaseItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView as TextView
            val ctx = view.context
            when (val item = items[position]) {
                is IdentityAdapterItemAppTitle -> view.text = ctx.getString(R.string.identity_app_asks, item.application.title)
                is IdentityAdapterItem -> {
                    view.text = IdentityHelper.createSubtitle(ctx, IdentityHelper.getTypeName(ctx, item.card.type), item.card.fullAddress)
                    view.setOnClickListener { choose(item.card.type) }
                }
                is IdentityAdapterItemNotFoundCard -> {
                    view.text = IdentityHelper.createSubtitle(ctx, IdentityHelper.getTypeName(ctx, item.type), IdentityHelper.getAddText(ctx, item.type))
                    view.setOnClickListener { choose(item.type) }
                }
            }
        }
    }

    companion object {
        private const val KEY_APP = "app_id"
        private const val KEY_TYPES = "types"
        private const val REQUEST_ADD = 1

        /** The request of the mini app [appId] for the card data of [types] ("phone", "email", "address"). */
        @JvmStatic
        fun navigator(appId: Int, types: List<String>): Navigator = object : Navigator(IdentityContextFragment::class.java) {
            // The app id and types travel as fragment arguments, with the types joined by commas
            // for the types getter.
            init {
                args.putInt(KEY_APP, appId)
                args.putString(KEY_TYPES, types.joinToString(","))
            }
        }
    }
}
