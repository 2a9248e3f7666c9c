/*
 * Debug screen that lists hint identifiers. Tapping one asks the account API to show that help
 * hint, then refetches the account's hints and stores them on the current account. HintsNavigator
 * packs a sorted id list into the arguments under "hints". onCreate reads that list into
 * HintsAdapter, whose holders pass clicks back to the fragment as its ItemClickListener. Each
 * request chain is registered with addDisposable, and the outcome, success or error, is shown as a
 * toast.
 */
package com.vk.debug

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.account.AccountGetHelpHints
import com.vk.api.account.AccountShowHelpHint
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.CardItemDecorator
import com.vk.core.ui.Provider
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ItemClickListener
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.core.util.getDrawableCompat
import com.vk.dto.hints.Hints
import com.vk.extensions.setBackgroundCompat
import com.vk.extensions.setClickListener
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.lists.SimpleAdapter
import com.vk.navigation.Navigator
import com.vtosters.lite.R
import com.vtosters.lite.ViewUtils
import com.vtosters.lite.auth.VKAccountManager
import com.vtosters.lite.ui.holder.RecyclerHolder
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import me.grishka.appkit.utils.V

class HintsDebugFragment : BaseFragment(), ItemClickListener<String> {

    private lateinit var adapter: HintsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key leave an empty list, so the screen shows no rows.
        val hints = arguments?.getStringArrayList("hints") ?: arrayListOf()
        adapter = HintsAdapter(this).apply {
            setItems(hints)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_list, container, false) as ViewGroup

        root.findViewById<Toolbar>(R.id.toolbar)?.apply {
            title = getString(R.string.debug_hints_title)
            navigationIcon = context.getDrawableCompat(R.drawable.ic_back_24)
            ViewUtils.setupToolbar(this@HintsDebugFragment, this)
            setNavigationOnClickListener { finish() }
        }
        root.findViewById<RecyclerView>(R.id.recycler_view)?.let { rv ->
            rv.adapter = adapter
            // activity!! throws if the fragment has no activity when its view is created.
            rv.layoutManager = LinearLayoutManager(activity!!)
            val width = AppContextHolder.context.resources.configuration.screenWidthDp
            val isLargeTablet = Screen.isTablet(rv.context)
            // The decorator needs a Provider. A PaginatedRecyclerAdapter is unwrapped to its inner
            // adapter, while the HintsAdapter set here implements Provider directly.
            val itemDecoration = CardItemDecorator(rv, rv.adapter.let { if (it is PaginatedRecyclerAdapter<*>) it.wrappedAdapter else it } as Provider, !isLargeTablet).apply {
                // Spacing of 6dp and 6dp, plus 8dp in the third slot on tablets only.
                setSpacing(V.dp(6f), V.dp(6f), if (isLargeTablet) V.dp(8f) else 0, 0)
            }
            rv.addItemDecoration(itemDecoration)

            // on tablets the list is centred by padding its sides, at least 16dp each
            val sidePadding = if (isLargeTablet) Screen.dp(Math.max(16, (width - 924) / 2).toFloat()) else 0

            // With the padding above, a screenWidthDp of 1200 gives (1200 − 924) / 2 = 138dp per
            // side, while 900 gives −12, which is raised to 16. Turning off clipToPadding lets
            // rows scroll through that padding, and overlay scrollbars sit at the view edge.
            rv.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            rv.clipToPadding = false
            rv.setPadding(sidePadding, 0, sidePadding, 0)
        }
        return root
    }

    /**
     * Builds the launch arguments for this fragment from a fixed set of hint identifiers.
     */
    class HintsNavigator : Navigator(HintsDebugFragment::class.java) {
        init {
            val hints = arrayListOf(
                "keyboard:stickers_favourite_tip",
                "discover:add_friends",
                "newsfeed:custom_section",
                "games:add_to_menu",
                "vkapp:add_to_favorite",
                "stories:reposts",
                "live:swipe_tip",
                "live:action_links_list",
                "live:action_links_onboarding",
                "live:action_links_add",
                "stories:live_finished_fullscreen_seek",
                "voip:masks_tip",
                "newsfeed:tabs",
                "stories:hashtag_hint",
                "stories:music_hint_editor_sticker",
                "profile:archive_tab",
                "stories:mention_hint",
                "stories:publish_groups",
                "masks:effects",
                "feed:stories_top",
                "stories:archive",
                "poster:tap_actions",
                "stories:place_hint_editor",
                "stories:place_hint",
                "stories:reply_viewer_sharing",
                "stories:reply_viewer_create",
                "stories:reply_editor_camera",
                "stories:reply_viewer_smile",
                "stories:privacy_viewer_hint",
                "stories:sharing_repost_hint",
                "groups:unread_messages",
                "qr:sharing_point_profile_self",
                "qr:read_point_friends",
                "qr:read_point_search",
                "qr:read_point_camera",
                "profile:send_money_action",
                "stories:camera_multi_video",
                "stories:bomb_hint_editor",
                "qr:builder",
                "qr:read_from_photo",
                "audio:like_in_player",
                "stories:viewer_music_sticker"
            )
            // Sorting puts the rows in alphabetical order.
            hints.sort()
            // The key must match the one onCreate reads.
            args.putStringArrayList("hints", hints)
        }
    }

    /**
     * Discards the Boolean from the show-hint call and issues a fresh request for the account's
     * hints.
     */
    private object HelpHintsRequest : Function<Boolean, ObservableSource<Hints>> {
        override fun apply(t: Boolean): ObservableSource<Hints> {
            return AccountGetHelpHints().toObservable()
        }
    }

    override fun onItemClick(hint: String, position: Int) {
        // The refetch starts only after the show request emits, and an error anywhere in the chain
        // goes to ErrorConsumer instead.
        addDisposable(AccountShowHelpHint(hint).toObservable().flatMap(HelpHintsRequest).subscribe(HintShowConsumer(hint), ErrorConsumer))
    }

    private class HintViewHolder(
        parent: ViewGroup,
        private val clickListener: ItemClickListener<String>
    ) : RecyclerHolder<String>(TextView(parent.context)), View.OnClickListener {

        /**
         * itemView is the TextView passed to the superclass constructor, so this cast always
         * succeeds.
         */
        private val textView = itemView as TextView

        init {
            itemView.setBackgroundCompat(VKThemeHelper.resolveDrawable(2130969799))
            textView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            itemView.setClickListener(this)
            // The same 16dp padding applies on all four sides.
            val dpToPx = Screen.dp(16)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setPadding(dpToPx, dpToPx, dpToPx, dpToPx)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            textView.setTextColor(VKThemeHelper.resolveColor(2130970010))
        }

        override fun onClick(view: View) {
            // If no item is bound yet, an empty string is passed to the listener.
            clickListener.onItemClick(item ?: "", adapterPosition)
        }

        override fun onBind(s: String) {
            textView.text = s
        }
    }

    private class HintsAdapter(
        private val clickListener: ItemClickListener<String>
    ) : SimpleAdapter<String, HintViewHolder>(), Provider {

        override fun onBindViewHolder(holder: HintViewHolder, position: Int) {
            holder.bind(getItemAt(position))
        }

        override fun getItemFlags(position: Int): Int {
            // Every position reports the same flag value, so no row is distinguished from another.
            return 4
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HintViewHolder {
            return HintViewHolder(parent, this.clickListener)
        }

    }

    private class HintShowConsumer(
        private val hintText: String
    ) : Consumer<Hints> {
        override fun accept(hints: Hints) {
            // Replaces the current account's hints with the refetched set before confirming with a
            // toast.
            VKAccountManager.getCurrent().setHints(hints)
            ToastUtils.showToast("account.showHelpHint $hintText done")
        }
    }

    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // The toast text is the throwable's toString, which is its class name plus its
            // message.
            throwable.showError()
        }

        fun Throwable.showError() {
            ToastUtils.showToast(toString())
        }
    }
}
