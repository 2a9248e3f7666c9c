/*
 * Reads, consumes and displays the help hints stored on the current account. A builder's showById
 * calls takeHint, which removes the hint from the account and sends a hide request, then passes
 * the hint to the subclass's onShow, which renders either an anchored tooltip window or a bottom
 * sheet. A debug preference makes takeHint return a fixed test hint instead. Tooltips record
 * themselves in a shared weak reference that canShow checks, so canShow reports false while one is
 * open.
 */
package com.vk.hints

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Rect
import android.graphics.RectF
import android.preference.PreferenceManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.vk.api.account.AccountHideHelpHint
import com.vk.auth.VKAccountEditor
import com.vk.common.view.bottomsheet.ActionBottomSheetDialog
import com.vk.core.extensions.subscribeWithLogging
import com.vk.core.tips.TipTextWindow
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Dismissable
import com.vk.core.util.toActivity
import com.vk.dto.hints.Hint
import com.vtosters.lite.auth.VKAccountManager
import java.lang.ref.WeakReference

class HintsManager {

    companion object {

        /**
         * Returned by takeHint in place of any real hint while the debug preference is on; it is
         * never removed from the account.
         */
        private val testHint by lazy {
            Hint("internal_test_tooltip", "Тестовый тултип", "Иван Петров: это тестовый тултип")
        }

        /**
         * Set only by TipHintBuilder.onShow and cleared only by the tooltip's dismiss listener;
         * bottom sheets never touch it, so they do not affect canShow.
         */
        private var activeDialog: WeakReference<AlertDialog>? = null

        @JvmStatic
        fun canShow(hintId: String): Boolean {
            return activeDialog == null && findHint(hintId) != null
        }

        /**
         * Read-only lookup in the current account's hints; null when the account has no hint list
         * or no hint with that id.
         */
        fun findHint(hintId: String): Hint? {
            val account = VKAccountManager.getCurrent()
            val hints = account.hints
            return hints?.findById(hintId)
        }

        /**
         * Does nothing unless a hint with hintId is already stored; otherwise drops it, appends
         * the new hint to the list returned by without, and commits that list to the account.
         */
        fun saveHint(hintId: String, hint: Hint) {
            val account = VKAccountManager.getCurrent()
            val hints = account.hints
            val hintById = hints?.findById(hintId)

            if (hintById == null) {
                return;
            }

            account.hints?.without(hintById)?.apply {
                add(hint)

                with(VKAccountEditor(account)) {
                    setHints(this@apply)
                    commit()
                }
            }
        }

        /**
         * Consumes the hint, so it cannot be taken again: it is removed from the account even if
         * the caller then declines to show it.
         */
        @JvmStatic
        fun takeHint(hintId: String): Hint? {
            if (isTestTooltipEnabled()) {
                return testHint
            }

            val account = VKAccountManager.getCurrent()
            val hints = account.hints
            val hint = hints?.findById(hintId) ?: return null

            // Subscribed to here and not awaited; its outcome is not checked before the local
            // removal below.
            AccountHideHelpHint(hintId).toObservable().subscribeWithLogging()

            with(VKAccountManager.edit()) {
                setHints(hints.without(hint))
                commit()
            }

            return hint
        }

        /**
         * Debug switch read from the default shared preferences; a missing key means off.
         */
        private fun isTestTooltipEnabled(): Boolean {
            val sp = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
            return sp.getBoolean("__dbg_test_tooltip", false)
        }
    }

    /**
     * Subclasses supply onShow. showById consumes the hint by id first and returns null without
     * calling onShow when none is stored, while showHint displays a given hint without consuming
     * anything.
     */
    abstract class HintBuilder(private val hintId: String) {

        fun showById(activity: Activity): Dismissable? {
            return onShow(activity, takeHint(hintId) ?: return null)
        }

        fun showHint(activity: Activity, hint: Hint): Dismissable? {
            return onShow(activity, hint)
        }

        protected abstract fun onShow(activity: Activity, hint: Hint): Dismissable?
    }

    /**
     * anchorRect positions the tooltip. The chained setters must be called before showById or
     * showHint, because onShow reads these fields only at display time.
     */
    class TipHintBuilder(hintId: String,
                         private val anchorRect: Rect): HintBuilder(hintId) {

        private var userName: String? = null

        private var clickListener: View.OnClickListener? = null

        private var modal = false

        private var cancelListener: DialogInterface.OnCancelListener? = null

        private var gravity = 1

        private var dismissListener: DialogInterface.OnDismissListener? = null

        private var shadow = false

        private var persistent = false

        private var arrowUp = false

        private var alternateStyle = false

        /**
         * Replaces every "{user}" in text; with a null or empty userName the text is left
         * untouched, placeholders included.
         */
        private fun applyUserName(text: String?, userName: String?): String? {
            return if (userName?.isNotEmpty() == true) {
                text?.replace("{user}", userName)
            } else {
                text
            }
        }

        fun setModal(): TipHintBuilder {
            this.modal = true
            return this
        }

        fun setOnCancelListener(cancelListener: DialogInterface.OnCancelListener?): TipHintBuilder {
            this.cancelListener = cancelListener
            return this
        }

        fun setGravity(gravity: Int): TipHintBuilder {
            this.gravity = gravity;
            return this
        }

        fun setOnDismissListener(dismissListener: DialogInterface.OnDismissListener?): TipHintBuilder {
            this.dismissListener = dismissListener
            return this
        }

        fun setOnClickListener(listener: View.OnClickListener?) : TipHintBuilder {
            this.clickListener = listener
            return this
        }

        fun setShadow(shadow: Boolean): TipHintBuilder {
            this.shadow = shadow
            return this
        }

        fun setPersistent(): TipHintBuilder {
            this.persistent = true
            return this
        }

        fun setArrowUp(): TipHintBuilder {
            this.arrowUp = true
            return this
        }

        fun setAlternateStyle(): TipHintBuilder {
            this.alternateStyle = true
            return this
        }

        /**
         * Returns null without showing anything when both texts end up empty. For example, a null
         * title with description "" shows nothing, but title "" with description "Tap here" is
         * still shown.
         */
        override fun onShow(activity: Activity, hint: Hint): Dismissable? {
            val title = applyUserName(hint.title, userName)
            val desc = applyUserName(hint.description, userName) ?: ""
            if (title?.isEmpty() != false && desc.isEmpty()) {
                return null
            }

            // background and text resources depend on the alternate style
            val tipWindow = TipTextWindow.show(activity, title, desc, RectF(anchorRect), arrowUp, clickListener,
                    if (alternateStyle) 2131100428 else 2131100231,
                    if (alternateStyle) 2131099886 else 2131100428,
                    gravity = gravity, modal = modal,
                    preventAutoHide = persistent, shadow = shadow)

            // Dismissal is the only place activeDialog is reset; cancel is forwarded below without
            // touching it.
            tipWindow.setOnDismissListener { dialog ->
                activeDialog = null
                dismissListener?.onDismiss(dialog)
            }
            tipWindow.setOnCancelListener { dialog -> cancelListener?.onCancel(dialog) }

            activeDialog = WeakReference(tipWindow)
            return TipDismissHandle(tipWindow)
        }

        /**
         * Exposes only dismiss to callers, keeping the window itself hidden from them.
         */
        class TipDismissHandle(private val dialog: AlertDialog): Dismissable {
            override fun dismiss() {
                dialog.dismiss()
            }
        }
    }

    class BottomSheetHintBuilder(hintId: String,
                                 private val primaryAction: KeyedAction) : HintBuilder(hintId) {

        private var titleRes: Int? = null
        private var subtitleRes: Int? = null
        private var action: KeyedAction? = null

        fun setResources(titleRes: Int, subtitleRes: Int?): BottomSheetHintBuilder {
            this.titleRes = titleRes
            this.subtitleRes = subtitleRes
            return this
        }

        fun setAction(action: KeyedAction?): BottomSheetHintBuilder {
            this.action = action
            return this
        }

        /**
         * The activity must resolve to a FragmentActivity, or the cast throws. Unlike the tooltip,
         * this always returns the shown dialog, even when the hint texts are empty.
         */
        override fun onShow(activity: Activity, hint: Hint): Dismissable? {
            val dialog = ActionBottomSheetDialog.create(
                    primaryAction, titleRes, subtitleRes, hint.title, hint.description, action)
            dialog.show((activity.toActivity() as FragmentActivity).supportFragmentManager, "")
            return dialog
        }
    }

    /**
     * Identifies an action by key; run holds what the action does.
     */
    abstract class KeyedAction(val key: String) {
        abstract fun run()
    }
}
