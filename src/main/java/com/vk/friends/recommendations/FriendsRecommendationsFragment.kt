/*
 * Builds a paginated list whose PaginationHelper asks reload and loadNext for pages and hands each
 * Observable to onNewData, which subscribes and appends the mapped items to the adapter. The
 * adapter is given this fragment, the profile opener and the answer listener, so a row's add or
 * hide comes back here through answer and updates that row. Each public import method first
 * obtains what its source needs (a Google token, an OK read, a Facebook login) and then opens the
 * import screen with it. Every subscription is tied to the fragment's destruction through
 * disposeOnDestroy. The Facebook login result arrives only because onActivityResult forwards it to
 * the same callback manager that importFacebook registered.
 */
package com.vk.friends.recommendations

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.vk.api.execute.ExecuteSetSubscriptionStatus
import com.vk.api.friends.FriendsGetRecommendationsWithMutual
import com.vk.api.friends.FriendsGetRequestsNotificationsResponse
import com.vk.api.friends.FriendsHideSuggestion
import com.vk.common.functions.VoidF1
import com.vk.common.functions.VoidF2Int
import com.vk.core.fragments.BaseFragment
import com.vk.dto.common.data.VKFromList
import com.vk.dto.user.RequestUserProfile
import com.vk.dto.user.UserProfile
import com.vk.extensions.disposeOnDestroy
import com.vk.extensions.findView
import com.vk.extensions.setNavigationListener
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndAttach
import com.vk.log.L
import com.vk.profile.ui.BaseProfileFragment
import com.vk.stat.scheme.SchemeStat
import com.vtosters.lite.R
import com.vtosters.lite.auth.VKAccountManager
import com.vtosters.lite.data.Friends
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The friends hub: the ways to find friends (search, people nearby, QR code, invitation link),
 * the imports of contacts from other services, and the people the user may know, whom a row adds
 * as a friend or hides.
 */
class FriendsRecommendationsFragment : BaseFragment(), PaginationHelper.PaginationCallbacks<VKFromList<Item>> {

    /**
     * One value serves three uses: the referrer of opened profiles, and, by name, the ref of both
     * the adapter and the recommendations request.
     */
    private val screen = SchemeStat.EventScreen.FRIENDS_SEARCH
    /**
     * The same instance must take both the login callback registration and the forwarded activity
     * results, or the Facebook callback never fires.
     */
    private val callbackManager by lazy { CallbackManager.Factory.create() }

    /**
     * Carries the profile's track code and this screen as the referrer into the profile screen.
     */
    private val profileOpener = VoidF1<UserProfile> {
        BaseProfileFragment.ProfileNavigator(it.uid).withReferrer(screen).withTrackCode(it.trackCode).open(activity)
    }

    /**
     * The int argument is ignored, and a null accept flag throws.
     */
    private val actionListener = VoidF2Int<RequestUserProfile, Boolean> { request, accept, _ -> answer(request, accept!!) }

    /**
     * Built on first use in onCreateView, so the list and answer work on the same adapter
     * instance.
     */
    private val adapter by lazy { FriendsRecommendationsAdapter(this, profileOpener, actionListener).setRef(screen.name) }

    /**
     * Each call hands a fresh list to Friends.getFriends and returns that list to the
     * recommendations request.
     */
    private val friendsProvider = object : FriendsGetRequestsNotificationsResponse.FriendsProvider {
        override fun getFriends(): ArrayList<UserProfile> = ArrayList<UserProfile>().also { Friends.getFriends(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        val view = inflater.inflate(R.layout.fragment_friends_import, container, false)
        // findView can give null here, and then the title and back arrow are simply not set.
        view.findView<Toolbar>(R.id.toolbar)?.apply {
            setTitle(R.string.friends_find)
            // The back arrow acts as a system back press, and does nothing once the fragment has
            // no activity.
            setNavigationListener(this@FriendsRecommendationsFragment) { activity?.onBackPressed() }
        }
        val list: RecyclerPaginatedView = view.findView(R.id.paginated_view)
        list.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR).build()
        list.setAdapter(adapter)
        // With swipe refresh off, reload runs only when the helper itself asks for the first page.
        list.setSwipeRefreshEnabled(false)
        // Start-from paging means the helper passes the cursor stored in onNewData back into
        // loadNext.
        PaginationHelper.createWithStartFrom(this).buildAndAttach(list)
        return view
    }

    /**
     * A reload is the first page again: the null cursor makes loadNext put the fixed rows back at
     * the top.
     */
    override fun reload(helper: PaginationHelper?, isPullToRefresh: Boolean): Observable<VKFromList<Item>> = loadNext(null, helper)

    /** The first page starts with the ways to find friends and the imports, then the people to suggest. */
    override fun loadNext(startFrom: String?, helper: PaginationHelper?): Observable<VKFromList<Item>> =
        FriendsGetRecommendationsWithMutual(friendsProvider, startFrom, helper?.pageSize ?: 20)
            .setRef(screen.name)
            .toUiObservable()
            .map { page ->
                VKFromList<Item>(page.nextFrom).apply {
                    // Only the first page (null cursor) gets the fixed rows. For example, a first
                    // page with 3 people yields 6 items (search list, imports, title, 3 requests),
                    // and a next page with 3 people yields just 3.
                    if (startFrom == null) {
                        // The share row carries a link to the signed-in user's own profile, built
                        // from the current account's uid.
                        add(Item(Item.Type.SEARCH_LIST, searchFriendsList = listOf(
                            IconTextHolder.createSearchItem(),
                            IconTextHolder.createPeopleNearbyItem(),
                            IconTextHolder.createBarcodeItem(),
                            IconTextHolder.createShareItem("https://vk.com/id" + VKAccountManager.getCurrent().uid)
                        )))
                        add(Item(Item.Type.IMPORTS))
                        // With no one suggested, the title is left out, so the first page shows
                        // only the search list and the imports.
                        if (page.isNotEmpty()) add(Item(Item.Type.TITLE, title = R.string.friend_suggestions_header))
                    }
                    page.forEach { add(Item(Item.Type.REQUEST, profile = it)) }
                }
            }

    /**
     * A false isNext marks the first page, so the adapter is cleared before appending and a reload
     * replaces the list rather than doubling it.
     */
    override fun onNewData(observable: Observable<VKFromList<Item>>, isNext: Boolean, helper: PaginationHelper) {
        // Errors go only to RecommendationsErrorLogger, leaving the adapter and the stored cursor
        // as they were.
        observable.subscribe({
            if (!isNext) adapter.clear()
            // The cursor saved here is the startFrom that the helper passes to the next loadNext.
            helper.nextFrom = it.nextFrom
            adapter.appendItems(it)
        }, RecommendationsErrorLogger).disposeOnDestroy(this)
    }

    /** Adding sends a friend request; hiding stops the suggestion. The row then shows the answer. */
    private fun answer(request: RequestUserProfile, accept: Boolean) {
        // Accepting sets the subscription to the user, while declining hides the suggestion. Both
        // calls carry the request's ref and track code.
        val call = if (accept) ExecuteSetSubscriptionStatus.create(request.uid, request.ref, true).setTrackCode(request.trackCode)
        else FriendsHideSuggestion(request.uid, request.ref).setTrackCode(request.trackCode)
        call.toUiObservable().subscribe({
            // A result of 0 leaves accepted unchanged, yet the row is still redrawn. For example,
            // a result of 1 with accept false sets accepted to false.
            if (it != 0) request.accepted = accept
            // The row is found by its profile and rebound in place. If a reload has dropped that
            // profile, nothing is redrawn.
            adapter.list.firstOrNull { item -> item.profile == request }?.let { item -> adapter.updateItem(item, item) }
        }, { L.e(it); ImportErrorToast.run() }).disposeOnDestroy(this)
    }

    fun importContacts() {
        // requireActivity throws if the fragment is not attached to an activity.
        ImportContactsAction(requireActivity()).invoke()
    }

    /** Asks the device for a token of its Google account, then imports the account's contacts. */
    fun importGoogle() {
        val activity = requireActivity()
        // Only the first Google account on the device is used. With none, the toast shows and no
        // request is made.
        val account = AccountManager.get(activity).getAccountsByType("com.google").firstOrNull()
        if (account == null) {
            ImportErrorToast.run()
            return
        }
        // The callable runs on the io scheduler because the token call waits for the account
        // manager. Its result is observed on the main thread, where the import screen opens with
        // the token and the account name.
        Observable.fromCallable(GoogleAccountTokenLoader(account, this, activity))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ token ->
                FriendsImportFragment.ImportNavigator(R.string.find_google, FriendsImportFragment.ImportType.GOOGLE)
                    .withTokenAndAccount(token, account.name).go(activity)
            }, { ImportErrorLogger.accept(it); ImportErrorToast.run() })
            .disposeOnDestroy(this)
    }

    /** The OK friends are read through the OK SDK first; a refusal reports the error. */
    fun importOdnoklassniki() {
        val activity = requireActivity()
        // Only the callable's success matters here, since its value is not passed on.
        Observable.fromCallable(OkContactsImporter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The OK import screen is opened by its type alone, with no token or account as
                // Google and Facebook get.
                FriendsImportFragment.ImportNavigator(R.string.find_odnoklassniki, FriendsImportFragment.ImportType.OK).go(activity)
            }, { OkImportErrorLogger.accept(it); ImportErrorToast.run() })
            .disposeOnDestroy(this)
    }

    /** Signs in to Facebook when there is no token yet, then imports the Facebook friends. */
    fun importFacebook() {
        val token = AccessToken.getCurrentAccessToken()
        if (token != null) {
            openFacebookImport(token)
            return
        }
        try {
            // The callback is registered before the login starts, so the result that
            // onActivityResult forwards finds it.
            LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) = openFacebookImport(result.accessToken)

                // A cancelled login ends silently, with no toast and nothing logged.
                override fun onCancel() = Unit

                override fun onError(error: FacebookException) {
                    ImportErrorLogger.accept(error)
                    ImportErrorToast.run()
                }
            })
            // Only the friends-list read permission is asked. Starting the login from this
            // fragment sends its result to this fragment's onActivityResult.
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("user_friends"))
        } catch (e: RuntimeException) {
            // Facebook's login can't start (its screen is missing from the manifest): the import is not available.
            ImportErrorLogger.accept(e)
            ImportErrorToast.run()
        }
    }

    /** No import reads Instagram contacts here (there is no import type for it). */
    fun importInstagram() {
        ImportErrorToast.run()
    }

    private fun openFacebookImport(token: AccessToken) {
        // requireActivity throws if the login finishes after the fragment has detached.
        FriendsImportFragment.ImportNavigator(R.string.find_facebook_mobile, FriendsImportFragment.ImportType.FACEBOOK)
            .withAccessToken(token).go(requireActivity())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This call must stay, or importFacebook's login callback never receives the result.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * getAccountToken must not run on the main thread, where the account manager refuses to wait
     * for its result, so importGoogle reaches it only through GoogleAccountTokenLoader on io. A
     * result without a token throws, and that failure lands in importGoogle's error handler.
     */
    companion object {
        /** A token of the Google [account] that reads its contacts; blocks while the user is asked. */
        @JvmStatic
        fun getAccountToken(account: Account, fragment: BaseFragment, activity: Activity): String =
            AccountManager.get(activity)
                .getAuthToken(account, "oauth2:https://www.googleapis.com/auth/contacts.readonly", null, activity, null, null)
                .result.getString(AccountManager.KEY_AUTHTOKEN)!!
    }
}
