/*
 * Shows a horizontally scrolling list of user items with continue, use-another-account, optional
 * register and settings buttons, and forwards every user action to ExchangeLoginPresenter. The
 * adapter is built in onCreate and kept for the fragment's lifetime. The views are bound in
 * onViewCreated, which attaches the presenter last. The presenter then pushes data back through
 * showUsers, showUser and setSubmitEnabled. The selected user id survives recreation through the
 * saved-state bundle and is handed to the presenter factory. The settings and done buttons switch
 * the list between normal and delete mode with a fade transition.
 */
package com.vk.auth.init.exchange

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.vk.api.sdk.utils.VKUtils
import com.vk.auth.R
import com.vk.auth.base.LandingFragment
import com.vk.auth.utils.hide
import com.vk.auth.utils.makeInvisible
import com.vk.auth.utils.setDebouncedClickListener
import com.vk.auth.utils.show

open class ExchangeLoginFragment : LandingFragment<ExchangeLoginPresenter>(), ExchangeLoginView {

    companion object {
        private const val SELECTED_USER_ID = "SELECTED_USER_ID"

        /**
         * The logo's top margin is display height times this value, truncated by toInt; for
         * example, a 2000 px display gives 251 px.
         */
        private const val LOGO_TOP_MARGIN_COEFF = 0.12593703148425786

        private const val RECYCLER_SPACING_DP = 20
        private const val RECYCLER_SPACING_DENSE_DP = 12
        private const val MAX_RECYCLER_RESIDUE_WIDTH_DP = 8
    }

    private lateinit var adapter: UsersAdapter
    private lateinit var recycler: RecyclerView
    private lateinit var userItemDecoration: RecyclerView.ItemDecoration
    private lateinit var disabledSettingsButtons: Group
    private lateinit var settingsDoneButton: View
    private lateinit var settingsButton: View
    private var registerButton: View? = null
    private lateinit var useAnotherAccountButton: View

    /**
     * Fades only the views outside the recycler, so list items don't fade when the settings
     * buttons swap.
     */
    private fun beginDelayedTransition() {
        val transitionArc = TransitionSet()
            .addTransition(Fade())
            .excludeTarget(recycler, true)
            .excludeChildren(recycler, true)
        TransitionManager.beginDelayedTransition(view as ViewGroup, transitionArc)
    }

    private fun updateTopMargin() {
        // Returns silently when the landing layout has no logo. Otherwise it changes the layout
        // params in place.
        val logo = logoView ?: return
        val logoLayoutParams = logo.layoutParams as ViewGroup.MarginLayoutParams
        logoLayoutParams.topMargin = (VKUtils.getDisplayHeight(this.requireContext()) * LOGO_TOP_MARGIN_COEFF).toInt()
    }

    /**
     * Open hook so subclasses can build their own presenter; the default ignores the bundle and
     * passes only the restored selection.
     */
    protected open fun createPresenter(savedInstanceState: Bundle?, initialSelectedUserId: Int?): ExchangeLoginPresenter = ExchangeLoginPresenter(selectedUserId = initialSelectedUserId)

    override fun createPresenter(savedInstanceState: Bundle?): ExchangeLoginPresenter {
        // containsKey is checked because getInt returns 0 for a missing key, and 0 must not be
        // mistaken for a saved user id; no bundle or no key yields null.
        val initialSelectedUserId = if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_USER_ID)) {
            savedInstanceState.getInt(SELECTED_USER_ID)
        } else {
            null
        }
        return createPresenter(savedInstanceState, initialSelectedUserId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The item click updates the presenter's selection and the continue label together. The
        // delete click captures the user before the dialog, and only the positive button calls
        // removeUser.
        this.adapter = UsersAdapter(
            uiManager = uiManager,
            itemClickListener = { users, index ->
                presenter.setSelectedUser(users[index].userId)
                setContinueButtonText(users = users, index = index)
            },
            deleteClickListener = { users, index ->
                val user = users[index]
                uiManager.createDialogBuilder(this.requireContext())
                    .setTitle(R.string.vk_auth_remove_user_title)
                    .setMessage(R.string.vk_auth_remove_user_message)
                    .setPositiveButton(R.string.vk_auth_remove_accept) { _, _ ->
                        presenter.removeUser(user)
                    }
                    .setNegativeButton(R.string.vk_auth_remove_cancel, null)
                    .show()
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.vk_auth_exchange_login_fragment, container, false)

    /**
     * Detaches the presenter while the recycler still exists, so nothing keeps the destroyed view
     * hierarchy after this.
     */
    override fun onDestroyView() {
        recycler.removeItemDecoration(userItemDecoration)
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the key only when a user is selected, so a restore without a selection takes the
        // null path in createPresenter.
        presenter.getSelectedUserId()?.let { selectedUserId ->
            outState.putInt(SELECTED_USER_ID, selectedUserId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The non-null assertion throws at once if the layout lacks this id.
        recycler = view.findViewById(R.id.recycler)!!
        recycler.layoutManager = LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = adapter
        // Zero change duration makes updateUser rebinds swap instantly instead of crossfading.
        recycler.itemAnimator?.changeDuration = 0L
        userItemDecoration = UserItemDecoration(view)
        recycler.addItemDecoration(userItemDecoration)

        continueButton?.setDebouncedClickListener {
            presenter.onContinueClick()
        }

        useAnotherAccountButton = view.findViewById(R.id.use_another_account)!!
        useAnotherAccountButton.setDebouncedClickListener {
            presenter.onLoginClick()
        }

        // Register is optional in the layout, so it stays nullable and every use is null-safe.
        registerButton = view.findViewById(R.id.register)
        registerButton?.setDebouncedClickListener {
            presenter.onSignUpClick()
        }

        settingsButton = view.findViewById(R.id.settings)!!
        // This listener uses disabledSettingsButtons and settingsDoneButton, which are assigned
        // below; that works because a click can only come after this method returns.
        settingsButton.setOnClickListener {
            beginDelayedTransition()
            adapter.setDeleteButtonVisible(true)
            disabledSettingsButtons.makeInvisible()
            settingsDoneButton.show()
        }

        settingsDoneButton = view.findViewById(R.id.settings_done)!!
        settingsDoneButton.setOnClickListener {
            beginDelayedTransition()
            adapter.setDeleteButtonVisible(false)
            disabledSettingsButtons.show()
            settingsDoneButton.hide()
        }
        disabledSettingsButtons = view.findViewById(R.id.disabled_settings_buttons)!!

        view.fitsSystemWindows = false
        updateTopMargin()

        // Attached last, so any callback from the presenter finds every lateinit view already
        // bound.
        presenter.attachView(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Display height differs between orientations, so the margin is recomputed.
        updateTopMargin()
    }

    override fun showUsers(users: List<UserItem>, selectedUserIndex: Int) {
        adapter.setUsers(users, selectedUserIndex)
        setContinueButtonText(users, selectedUserIndex)
    }

    override fun showUser(user: UserItem) {
        adapter.updateUser(user)
    }

    /**
     * Locks the adapter and disables the secondary buttons; the continue button is left to
     * setSubmitEnabled.
     */
    fun setSettingsMode(settingsMode: Boolean) {
        adapter.setLocked(settingsMode)
        useAnotherAccountButton.isEnabled = !settingsMode
        registerButton?.isEnabled = !settingsMode
        settingsButton.isEnabled = !settingsMode
    }

    override fun setSubmitEnabled(disabled: Boolean) {
        // The parameter means disabled, so it is inverted for isEnabled.
        continueButton?.isEnabled = !disabled
    }

    private fun setContinueButtonText(
        users: List<UserItem>,
        index: Int
    ) {
        // With two or more users the label names the selected one, so index must be valid then; a
        // single user gets the generic text.
        continueButton?.setText(
            if (users.size > 1) {
                getString(R.string.vk_auth_account_continue_as, users[index].name)
            } else {
                getString(R.string.vk_auth_account_continue)
            }
        )
    }

    fun showAlert(title: String?, text: String?) {
        showDialog(title, text, getString(R.string.ok), null)
    }

    /**
     * Puts edge padding around the list and spacing between items, dense when the items would not
     * fit.
     */
    private class UserItemDecoration(
        private val container: View
    ) : RecyclerView.ItemDecoration() {

        /**
         * The first measured child width is cached and reused for every item, so all items are
         * treated as equally wide.
         */
        private var cachedWidth: Int = -1

        // Switches to dense spacing when all items with normal spacing don't fit into the container
        private fun calculateSpacing(view: View, parent: RecyclerView): Int {
            val childCount = parent.adapter?.itemCount ?: 0
            var childWidth = cachedWidth
            if (childWidth == -1) {
                childWidth = view.width
                cachedWidth = childWidth
            }
            val idealSpacing = VKUtils.dpToPx(RECYCLER_SPACING_DP)
            val idealResidueWidth = VKUtils.dpToPx(MAX_RECYCLER_RESIDUE_WIDTH_DP)
            val containerWidth = container.width
            // At density 1: three 64 px items in a 240 px container need 192+40+16=248 px, more
            // than 240, so spacing is 12. A container not yet laid out (width 0) keeps normal
            // spacing.
            return if (childWidth * childCount + (childCount - 1) * idealSpacing + idealResidueWidth * 2 <= containerWidth || containerWidth == 0) {
                VKUtils.dpToPx(RECYCLER_SPACING_DP)
            } else {
                VKUtils.dpToPx(RECYCLER_SPACING_DENSE_DP)
            }
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val count = parent.layoutManager?.itemCount ?: 0
            val position = parent.getChildAdapterPosition(view)
            // Each item but the first gets its gap on the left. The first and last get edge
            // padding instead, and a single item gets both.
            if (position == 0) {
                outRect.left += VKUtils.dpToPx(MAX_RECYCLER_RESIDUE_WIDTH_DP)
            } else {
                outRect.left += calculateSpacing(view, parent)
            }
            if (position == count - 1) {
                outRect.right += VKUtils.dpToPx(MAX_RECYCLER_RESIDUE_WIDTH_DP)
            }
        }
    }
}
