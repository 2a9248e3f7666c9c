/*
 * Gathers contacts or social ids from one chosen source and sends them to a contact search
 * request. It then shows the suggested people as a list that can be filtered by a search query.
 * ImportNavigator writes the import type ordinal, the title and any credentials into the fragment
 * arguments. The type picks the loader, the analytics screen and the usage section.
 * PaginationHelper calls reload or loadNext, and the chosen loader emits a
 * ContactImportUtils.Result. That result becomes an AccountSearchContacts request backed by
 * ContactsSearchSource, and onNewData puts the mapped items into the adapter. Accepting or hiding
 * a row sends a request and redraws that row, while invite rows open an SMS composer instead.
 */
package com.vk.friends.recommendations

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import api.contacts.google.gmail.GmailGetContacts
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.google.gson.Gson
import com.twitter.sdk.android.core.TwitterSession
import com.vk.api.account.AccountSearchContacts
import com.vk.api.execute.ExecuteSetSubscriptionStatus
import com.vk.api.friends.FriendsHideSuggestion
import com.vk.common.functions.VoidF1
import com.vk.common.functions.VoidF2Int
import com.vk.core.extensions.wrapProgress
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.v.UiTrackingScreen
import com.vk.core.util.AppContextHolder
import com.vk.dto.common.Contact
import com.vk.dto.common.data.VKFromList
import com.vk.dto.user.RequestUserProfile
import com.vk.dto.user.UserProfile
import com.vk.extensions.bindToRecycler
import com.vk.extensions.disposeOnDestroy
import com.vk.extensions.findView
import com.vk.extensions.setNavigationListener
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndAttach
import com.vk.log.L
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import com.vk.profile.ui.BaseProfileFragment
import com.vk.stat.scheme.SchemeStat
import com.vk.stats.AppUseTime
import com.vk.utils.ContactImportUtils
import com.vtosters.lite.R
import com.vtosters.lite.data.Friends
import com.vtosters.lite.ui.SearchViewWrapper
import com.vtosters.lite.utils.TwitterApiClient
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import me.grishka.appkit.views.DividerItemDecoration

class FriendsImportFragment : BaseFragment(), PaginationHelper.PaginationCallbacks<VKFromList<Item>> {
    /**
     * The ordinal of these constants is stored in the arguments and read back through values(), so
     * reordering them changes which loader an existing argument selects.
     */
    enum class ImportType {
        CONTACTS,
        GOOGLE,
        FACEBOOK,
        OK,
        TWITTER
    }

    private var paginatedView: RecyclerPaginatedView? = null
    /**
     * Gives AccountSearchContacts the current friend list and the plural text for a
     * common-contacts count.
     */
    private var contactsProvider: AccountSearchContacts.ContactsProvider = ContactsSearchSource()
    /**
     * Throws when the fragment has no arguments, so importType and every loader depend on
     * ImportNavigator having set them.
     */
    private val extra: Bundle
        get() = arguments!!
    /**
     * Created on first access and tagged with the event screen name, which reads the arguments; so
     * the first access must come after the arguments are attached.
     */
    private val adapter by lazy {
        FriendsRecommendationsAdapter(this, profileOpener, actionListener).apply {
            setRef(eventScreen.name)
        }
    }
    /**
     * Falls back to the friends search screen only when the arguments are absent; otherwise each
     * import type maps to its own screen.
     */
    private val eventScreen: SchemeStat.EventScreen
        get() = if (this.arguments == null) SchemeStat.EventScreen.FRIENDS_SEARCH
        else when (importType) {
            ImportType.CONTACTS -> SchemeStat.EventScreen.FRIENDS_IMPORT_ADDRESS_BOOK
            ImportType.GOOGLE -> SchemeStat.EventScreen.FRIENDS_IMPORT_GOOGLE
            ImportType.FACEBOOK -> SchemeStat.EventScreen.FRIENDS_IMPORT_FACEBOOK
            ImportType.OK -> SchemeStat.EventScreen.FRIENDS_IMPORT_OK
            ImportType.TWITTER -> SchemeStat.EventScreen.FRIENDS_IMPORT_TWITTER
        }
    private val usageSection: AppUseTime.Section
        get() = if (this.arguments == null) AppUseTime.Section.friends_search
        else when (importType) {
            ImportType.CONTACTS -> AppUseTime.Section.friends_import_address_book
            ImportType.GOOGLE -> AppUseTime.Section.friends_import_google
            ImportType.FACEBOOK -> AppUseTime.Section.friends_import_facebook
            ImportType.OK -> AppUseTime.Section.friends_import_odnoklassniki
            ImportType.TWITTER -> AppUseTime.Section.friends_import_twitter
        }

    private var searchViewWrapper: SearchViewWrapper? = null
    private var searchActive: Boolean = false
    /**
     * Bundle.getInt returns 0 for a missing key, which selects CONTACTS; an index past the enum
     * size throws.
     */
    private val importType
        get() =
            ImportType.values()[extra.getInt(NavigatorKeys.TYPE)]

    /**
     * For invite rows it opens an SMS composer addressed to the row's phone, using the row's
     * invite text or, when that is null or empty, the default invite string. Launch failures, such
     * as no app handling sms:, are only logged. Other rows require a non-null accept flag, and the
     * int argument is ignored.
     */
    private val actionListener = VoidF2Int<RequestUserProfile, Boolean> { request, accept, _ ->
        if (request.isInvite) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse("sms:"))
                        .putExtra("address", request.phone)
                        .putExtra("sms_body", request.inviteText?.takeIf { it.isNotEmpty() }?.toString()
                                ?: AppContextHolder.context.getString(R.string.invite_friends_body)))
            } catch (e: Exception) {
                L.e(e)
            }
        } else requestAction(request, accept!!)
    }

    /**
     * Request rows carry their ref into the navigator; every profile opened here is tagged with
     * this screen as referrer and with its track code.
     */
    private val profileOpener = VoidF1<UserProfile> {
        with(if (it is RequestUserProfile) BaseProfileFragment.ProfileNavigator(it.uid, it.ref) else BaseProfileFragment.ProfileNavigator(it.uid)) {
            withReferrer(eventScreen)
            withTrackCode(it.trackCode)
            open(this@FriendsImportFragment.activity)
        }
    }

    /**
     * Pull-to-refresh is not treated differently: a reload is simply a load with no start token.
     */
    override fun reload(pageHelper: PaginationHelper?, isPullToRefresh: Boolean): Observable<VKFromList<Item>> {
        return loadNext(null, pageHelper)
    }

    /**
     * The start token is ignored, so every call reruns the whole import for the current type and
     * builds one search request from its result.
     */
    override fun loadNext(startFrom: String?, pageHelper: PaginationHelper?): Observable<VKFromList<Item>> {
        return when (importType) {
            ImportType.CONTACTS -> loadAddressBookContacts()
            ImportType.GOOGLE -> loadGoogleContacts()
            ImportType.OK -> loadOkContacts()
            ImportType.FACEBOOK -> loadFacebookContacts()
            ImportType.TWITTER -> loadTwitterContacts()
        }.flatMap(Function { result: ContactImportUtils.Result ->
            val cp = this@FriendsImportFragment.contactsProvider
            AccountSearchContacts(cp,
                    result.contacts, result.source, result.isSync, result.hash).toUiObservable()
        }).map(SearchResultsMapper)
    }

    private fun loadAddressBookContacts(): Observable<ContactImportUtils.Result> {
        // ContactsImporter runs as a blocking callable on the io scheduler.
        return Observable.fromCallable(ContactsImporter).subscribeOn(Schedulers.io())
    }

    private fun loadTwitterContacts(): Observable<ContactImportUtils.Result> {
        return Observable.fromCallable {
            // The Twitter session is stored as a JSON string under "session" by
            // withTwitterSession.
            val session = ImportNavigator.parseSession(arguments ?: throw NullPointerException())
            val contacts = mutableListOf<Contact>()
            val apiClient = TwitterApiClient(session)
            // Friends are requested with a cap of 5000, and followers get the remainder: for
            // example, 1200 friend ids leave a follower cap of 3800. A null response body adds
            // nothing from that list. Each numeric id becomes a Contact built from its string form
            // in both arguments.
            val friendsIds = apiClient.service.friendsList(session.userId, 5000).execute().body()
            // Followers fill up whatever is left of the 5000 limit
            val followersIds = apiClient.service.followersList(session.userId,
                    5000 - (friendsIds?.ids?.size ?: 0)).execute().body()
            friendsIds?.ids?.forEach {
                val phone = it.toString()
                contacts += Contact(phone, listOf(phone))
            }
            followersIds?.ids?.forEach {
                val phone = it.toString()
                contacts += Contact(phone, listOf(phone))
            }
            ContactImportUtils.Result("twitter", session.userId.toString(),
                    contacts)
        }.subscribeOn(Schedulers.io())
    }

    private fun loadFacebookContacts(): Observable<ContactImportUtils.Result> {
        return Observable.fromCallable {
            // The Graph callback appends into this holder; executeAndWait blocks until the
            // callback has run, so the list is complete before the Result is built.
            val contacts = arrayOf(mutableListOf<Contact>())
            GraphRequest.newMyFriendsRequest(extra.getParcelable<AccessToken>("session"),
                    GraphRequest.GraphJSONArrayCallback { friends, _ ->
                        if (friends != null) {
                            for (i in 0 until friends.length()) {
                                // Skips entries that are not JSON objects; a null friends array
                                // leaves the list empty.
                                val id = friends.optJSONObject(i)?.optString("id") ?: continue
                                contacts[0] += Contact(id, listOf(id))
                            }
                        }
                    }).executeAndWait()
            // The user id comes from the same AccessToken, and the !! throws if withAccessToken
            // was not used.
            ContactImportUtils.Result("facebook", extra.getParcelable<AccessToken>("session")!!.userId, contacts[0])
        }.subscribeOn(Schedulers.io())
    }

    private fun loadOkContacts(): Observable<ContactImportUtils.Result> {
        return Observable.fromCallable {
            // No OK data is fetched: the search runs with an empty contact list and an empty id.
            ContactImportUtils.Result("odnoklassniki", "", emptyList())
        }.subscribeOn(Schedulers.io())
    }

    private fun loadGoogleContacts(): Observable<ContactImportUtils.Result> {
        // Missing token or account name throws here, when the observable is built rather than when
        // it is subscribed. No scheduler is set here, unlike the other loaders.
        return GmailGetContacts(extra.getString("token") ?: throw NullPointerException(),
                extra.getString("account_name") ?: throw NullPointerException())
                .toObservable()
                .map { ContactImportUtils.Result("email",
                        extra.getString("account_name") ?: "", it, true) }
    }

    override fun fillScreenInfo(screen: UiTrackingScreen) {
        screen.screen = eventScreen
    }

    /**
     * An empty nextFrom marks a first page, so the adapter is cleared before appending; since
     * loads always start from null, each new result replaces the list. The subscription is
     * disposed with the fragment, and errors are only printed.
     */
    override fun onNewData(observable: Observable<VKFromList<Item>>?, isNext: Boolean, pageHelper: PaginationHelper?) {
        observable?.subscribe({
            if (pageHelper?.nextFrom.isNullOrEmpty()) adapter.clear()
            pageHelper?.nextFrom = it.nextFrom
            adapter.appendItems(it)
        }, Throwable::printStackTrace)?.let {
            it.disposeOnDestroy(this)
        }
    }

    /**
     * Accepting sends a subscription status request tagged with this screen; declining sends a
     * hide-suggestion request with the screen name as source. Either request carries the row's
     * track code when one is present.
     */
    private fun requestAction(b: RequestUserProfile, accept: Boolean) {
        val request = (if (accept) ExecuteSetSubscriptionStatus.create(b.uid, b.ref, true).apply {
            setScreen(eventScreen) } else FriendsHideSuggestion(b.uid, b.ref).apply {
            setSource(eventScreen.name)
        }).apply {
            if (!b.trackCode.isNullOrEmpty()) param("track_code", b.trackCode)
        }

        // wrapProgress needs the activity, so this throws if the fragment is detached. The row
        // whose profile equals b is redrawn even when the flag was left unchanged.
        request.toUiObservable().wrapProgress(activity!!)
                .subscribe({
                    // A zero result means the action had no effect
                    if (it != 0) b.accepted = accept
                    adapter.list.firstOrNull { item -> (item as Item).profile == b }?.let { adapter.updateItem(it, it) }
                }, { L.e(it) })
    }

    /**
     * Consumes the back press only to close an open search; otherwise the host handles it.
     */
    override fun onBackPressed(): Boolean {
        return when {
            searchActive && searchViewWrapper != null -> {
                searchViewWrapper?.setOpen(false)
                true
            }
            else -> false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The view reference is null after onDestroyView, so a configuration change then does
        // nothing here.
        paginatedView?.refreshLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_friends_import, container, false)
        val toolbar: Toolbar? = view.findView(R.id.toolbar)
        // TITLE holds a string resource id written by ImportNavigator.
        toolbar?.setTitle(extra.getInt(NavigatorKeys.TITLE))
        toolbar?.setNavigationListener(this@FriendsImportFragment) {
            activity?.onBackPressed()
        }
        val recyclerPaginatedView: RecyclerPaginatedView = view.findView(R.id.paginated_view)
        recyclerPaginatedView.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR).build()
        recyclerPaginatedView.setAdapter(adapter)
        recyclerPaginatedView.refreshLayout()
        // Swipe refresh is off, so data arrives only through the PaginationHelper attached below.
        recyclerPaginatedView.setSwipeRefreshEnabled(false)

        recyclerPaginatedView.recyclerView?.addItemDecoration(DividerItemDecoration.a(activity).apply {
            a(object : DividerItemDecoration.a {
                // Dividers go only after request rows of view type other than 4
                override fun b(position: Int): Boolean {
                    // The bounds check keeps positions outside the adapter, such as those reported
                    // during layout changes, from throwing; they get no divider.
                    val item = if (position < this@FriendsImportFragment.adapter.size() && position >= 0) this@FriendsImportFragment.adapter.getItemAt(position) else null
                    return item?.type == Item.Type.REQUEST && this@FriendsImportFragment.adapter.getItemViewType(position) != 4
                }
            })
        })
        toolbar?.bindToRecycler(recyclerPaginatedView.recyclerView)
        // Attaching the helper is what starts the first load through reload.
        PaginationHelper.createWithStartFrom(this).buildAndAttach(recyclerPaginatedView)
        paginatedView = recyclerPaginatedView
        searchViewWrapper = SearchViewWrapper(activity, object : SearchViewWrapper.QueryListener {
            override fun onQueryChanged(query: String) {}

            override fun onQueryChangedDelayed(query: String?) {
                // Filtering runs only on the delayed callback, so the list is not re-filtered on
                // every keystroke.
                adapter.setQuery(query)
            }

            override fun onQuerySubmitted(query: String?) {}
        })
        searchViewWrapper?.setToggleListener(object : SearchViewWrapper.ToggleListener {
            override fun onSearchToggled(value: Boolean) {
                searchActive = value
                // Closing the search clears the filter, and searchActive tells onBackPressed
                // whether there is a search to close.
                if (!value) adapter.setQuery(null)
            }
        })
        searchViewWrapper?.setupMenu(toolbar?.menu, activity!!.menuInflater)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        paginatedView = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with startTracking in onResume, so time is counted only while the screen is in
        // the foreground.
        AppUseTime.stopTracking(usageSection, this)
    }

    override fun onResume() {
        super.onResume()
        AppUseTime.startTracking(usageSection, this)
    }

    /**
     * The "session" key is shared: Facebook stores a Parcelable AccessToken there, Twitter a JSON
     * string. Each loader reads only the form that its type writes.
     */
    class ImportNavigator(title: Int, type: ImportType) : Navigator(FriendsImportFragment::class.java) {
        init {
            args.putInt(NavigatorKeys.TITLE, title)
            args.putInt(NavigatorKeys.TYPE, type.ordinal)
        }

        fun withAccessToken(accessToken: AccessToken): ImportNavigator {
            args.putParcelable("session", accessToken)
            return this
        }

        fun withTwitterSession(session: TwitterSession): ImportNavigator {
            args.putString("session", Gson().toJson(session))
            return this
        }

        fun withToken(token: String): ImportNavigator {
            args.putString("token", token)
            return this
        }

        /**
         * The Google loader needs both keys; withToken alone makes it throw.
         */
        fun withTokenAndAccount(token: String, accountName: String): ImportNavigator {
            args.putString("token", token)
            args.putString("account_name", accountName)
            return this
        }

        companion object {
            fun parseSession(extra: Bundle): TwitterSession {
                return Gson().fromJson(extra.getString("session"),
                        TwitterSession::class.java)
            }
        }
    }

    private class ContactsSearchSource : AccountSearchContacts.ContactsProvider {
        override fun getFriends(): ArrayList<UserProfile> {
            // Friends.getFriends fills the new list in place.
            return ArrayList<UserProfile>().also { Friends.getFriends(it) }
        }

        override fun getCommonContactsText(commonContacts: Int): String {
            // The count is both the plural selector and the format argument, so 3 picks the form
            // for 3 and inserts "3".
            return AppContextHolder.context.resources.getQuantityString(R.plurals.common_contacts,
                    commonContacts, commonContacts)
        }
    }
}
