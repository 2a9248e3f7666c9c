/*
 * Shows one of two pages in a text view under a row of tab buttons: the wallet status or the list
 * of linked cards. A tab press and the presenter's onCreate both go through selectPage, which
 * clamps the index and reloads. Only one request lives at a time. It is held in request and
 * disposed before the next one starts and when the view is destroyed.
 */
package com.vk.balance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.api.money.MoneyGetCards
import com.vk.api.money.MoneyGetWalletStatusRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import com.vtosters.lite.R
import io.reactivex.disposables.Disposable

/**
 * The balance screen: its pages are the wallet's balance (money.getWalletStatus) and the
 * linked cards (money.getCards); a tab selects one, and refresh loads the shown page again.
 */
class BalanceFragment : FragmentImpl(), BalanceViewContract {
    /**
     * The presenter gets this fragment as its view here, and again in onViewCreated as the
     * fragment it can close.
     */
    private val presenter = BalancePresenter(this)
    /**
     * An index into PAGES: 0 loads the wallet status, and any other value loads the cards.
     */
    private var page = 0
    private var request: Disposable? = null
    private lateinit var content: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val context = inflater.context
        content = TextView(context)
        val tabs = LinearLayout(context)
        // Tab i calls selectPage(i), so the button order must match PAGES.
        PAGES.forEachIndexed { i, title ->
            tabs.addView(Button(context).apply {
                setText(title)
                setOnClickListener { selectPage(i) }
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(content)
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // onCreate selects page 0, and refresh writes to content, so this call must come after
        // onCreateView has built the text view.
        presenter.attachFragment(this)
        presenter.onCreate()
    }

    override fun onDestroyView() {
        // Disposing here stops a late answer from writing into a view that no longer exists.
        request?.dispose()
        super.onDestroyView()
    }

    override fun selectPage(page: Int) {
        // With two pages, selectPage(5) gives page 1 and selectPage(-1) gives page 0.
        this.page = page.coerceIn(0, PAGES.size - 1)
        refresh()
    }

    override fun refresh() {
        // The previous request is dropped first, so a slow earlier answer cannot overwrite the new
        // page. The text stays blank while the new page loads.
        request?.dispose()
        content.text = null
        request = if (page == 0) {
            MoneyGetWalletStatusRequest().toUiObservable().subscribe({
                // A null balance shows as 0 and a null currency as nothing. For example, balance
                // 150 with no currency shows 150 followed by a space.
                content.text = if (it.isActive) "${it.balance ?: 0} ${it.currency.orEmpty()}"
                else getString(R.string.balance_wallet_inactive)
            }, ::showError)
        } else {
            MoneyGetCards().toUiObservable().subscribe({ result ->
                content.text = if (result.isEmpty) getString(R.string.balance_no_cards)
                else result.cards.joinToString("\n") { it.title }
            }, ::showError)
        }
    }

    /**
     * A null message sets null text, which the TextView shows as blank.
     */
    private fun showError(e: Throwable) {
        content.text = e.message
    }

    companion object {
        private val PAGES = intArrayOf(R.string.balance_title, R.string.balance_cards)

        @JvmStatic
        fun navigator() = Navigator(BalanceFragment::class.java)
    }
}
