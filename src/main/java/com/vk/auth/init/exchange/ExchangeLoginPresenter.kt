/*
 * Drives an account-picker screen for accounts saved with exchange tokens. Attaching a view
 * rebuilds the list from usersStore and starts one token-info request per account. Each reply
 * refreshes that account's stored name and avatar, caches its notification count and pushes only
 * that updated row to the view. Login uses the selected account's exchange token, either on
 * Continue or when the already selected account is tapped again. A successful login removes that
 * account from the store and rebuilds the list, and the screen closes once no accounts remain.
 */
package com.vk.auth.init.exchange

import android.util.SparseIntArray
import com.vk.auth.AuthHelper
import com.vk.auth.api.commands.GetExchangeTokenInfoCommand
import com.vk.auth.api.models.AuthResult
import com.vk.auth.api.models.ExchangeTokenInfo
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.main.AuthStatSender
import com.vk.auth.utils.AuthUtils
import io.reactivex.functions.Consumer

open class ExchangeLoginPresenter(
    private var selectedUserId: Int?
) : BaseAuthPresenter<ExchangeLoginView>() {

    private var userItems = ArrayList<UserItem>()
    /**
     * Notification counters keyed by user id, filled by token-info replies so that reloadUsers
     * keeps them when it rebuilds the items; ids with no reply yet read as -1.
     */
    private val notificationCounts = SparseIntArray()

    override val screen: AuthStatSender.Screen
        get() = AuthStatSender.Screen.EXCHANGE_LOGIN

    override fun onAuthSuccess(answer: AuthResult) {
        super.onAuthSuccess(answer)
        // The account just used to log in is dropped from the store, so the rebuilt list no longer
        // offers it.
        usersStore.deleteUser(appContext, answer.uid)
        reloadUsers()
    }

    override fun attachView(view: ExchangeLoginView) {
        super.attachView(view)
        reloadUsers()
        requestExchangeTokens()
    }

    private fun reloadUsers() {
        // keeps the position of the selected user, or the first one if there is none
        var index = selectedUserId?.let { userId -> userItems.withIndex().firstOrNull { it.value.userId == userId }?.index } ?: 0
        // The index above is taken from the old list, so it has to be computed before clearing.
        // Example: the selected user was at index 3 and the store now holds 2 users, so index is
        // clamped to 1 and that user becomes selected.
        userItems.clear()
        val accounts = usersStore.getUsers(appContext).map {
            UserItem(it.userId, it.exchangeToken, it.name, it.avatar, notificationCounts.get(it.userId, -1))
        }
        userItems.addAll(accounts)
        if (userItems.isNotEmpty()) {
            index = if (index >= userItems.size) userItems.lastIndex else index
            selectedUserId = userItems[index].userId
            view?.showUsers(userItems, index)
        } else {
            // With no stored accounts left the screen closes, posted to the main thread after 10
            // ms.
            AuthUtils.runOnMainThread(Runnable { authRouter.close() }, 10L)
        }
    }

    private fun requestExchangeTokens() {
        for (userItem in userItems) {
            val userId = userItem.userId
            loadExchangeToken(userId, userItem.exchangeToken)
        }
    }

    private fun loadExchangeToken(userId: Int, exchangeToken: String) {
        val cmd = GetExchangeTokenInfoCommand(exchangeToken, authModel.requestCode, authModel.password)
        val disposable = authModel.getExchangeTokenInfo(cmd)
            .subscribe(Consumer<ExchangeTokenInfo> {
                // A reply for an account removed in the meantime is dropped, so that account is
                // not saved back to the store.
                if (userItems.none { item -> item.userId == userId }) return@Consumer
                usersStore.saveUser(appContext, userId, it.profile.fullName, it.profile.avatar, exchangeToken)
                notificationCounts.put(userId, it.notificationCounter)
                view?.showUser(UserItem(userId, exchangeToken, it.profile.fullName, it.profile.avatar, it.notificationCounter))
            }, Consumer<Throwable> {
                // errors are ignored
            })
        addDisposable(disposable)
    }

    private fun loginAsSelectedUser(element: AuthStatSender.Element) {
        val item = userItems.firstOrNull { selectedUserId != null && it.userId == selectedUserId }
        if (item != null) {
            AuthHelper.loginByExchangeToken(appContext, authModel, item.exchangeToken, selectedUserId!!).subscribeAuth()
            statSender.trackElementClick(screen, AuthStatSender.Status.EXCHANGE_LOGIN, element)
        } else {
            reloadUsers()
        }
    }

    fun removeUser(item: UserItem) {
        usersStore.deleteUser(appContext, item.userId)
        reloadUsers()
    }

    fun setSelectedUser(userToSelectId: Int) {
        // A tap on the account that is already selected logs in with it; a tap on another account
        // only changes the selection.
        if (userToSelectId == selectedUserId) {
            loginAsSelectedUser(AuthStatSender.Element.AVATAR_BUTTON)
        }
        selectedUserId = userToSelectId
    }

    fun onContinueClick() {
        loginAsSelectedUser(AuthStatSender.Element.CONTINUE_BUTTON)
    }

    fun getSelectedUserId(): Int? {
        return selectedUserId
    }

    fun onSignUpClick() {
        signUpRouter.openSignUp()
        statSender.trackElementClick(screen, AuthStatSender.Status.EXCHANGE_LOGIN, AuthStatSender.Element.SIGN_UP_BUTTON)
    }

    open fun onLoginClick() {
        authRouter.openEnterLoginPassword(true, "")
        statSender.trackElementClick(screen, AuthStatSender.Status.EXCHANGE_LOGIN, AuthStatSender.Element.LOGIN_BUTTON)
    }
}
