/*
 * Keeps a group of fragment stacks together with the entry on screen, and turns navigation
 * requests into transactions on a FragmentManagerImpl. Public navigation calls go through
 * runOrQueue, which runs them at once unless hide or remove work is still waiting in
 * pendingActions; in that case they join the queue, and flushQueued later runs the whole queue
 * inside one transaction. addOrShow adds or shows the target fragment and leaves a single
 * pendingAction that swaps userVisibleHint; runPendingAction runs it just after it commits the
 * open transaction. Launch-for-result records link a caller id to a callee id so that goBack can
 * deliver the callee's result. The whole state can be saved to and restored from a Bundle.
 */
package com.vk.core.fragments

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.core.fragments.stack.FStack
import com.vk.core.fragments.stack.FStackGroup
import com.vk.core.serialize.Serializer
import com.vk.core.util.AppContextHolder
import com.vk.core.util.AppRecreate
import com.vk.core.util.ThreadUtils
import com.vk.core.util.state.AppStateCache
import com.vk.log.L
import com.vtosters.lite.R
import java.util.LinkedList

/**
 * Класс отвечает за хранение и манипуляции стеком фрагментов.
 * @see FragmentManagerBackStackBridge
 */
class FragmentNavigationController(private val fragmentManager: FragmentManagerImpl, restoredEntries: List<FragmentEntry>, internal val listener: FragmentNavigationListener, private val containerId: Int) :
    FragmentManagerBackStackBridge {

    /**
     * Result code and intent read from a fragment when remove queues its removal, so goBack can
     * still hand them to the caller afterwards.
     */
    private class ResultData(val resultCode: Int, val intent: Intent?)

    /**
     * Serializable navigation state: pending result links, the stack group and the current entry.
     */
    class FragmentNavigationControllerState : Serializer.StreamParcelableAdapter {
        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<FragmentNavigationControllerState> = object : Serializer.Creator<FragmentNavigationControllerState> {

                override fun createFromSerializer(src: Serializer): FragmentNavigationControllerState {
                    return FragmentNavigationControllerState(src)
                }

                override fun newArray(size: Int): Array<FragmentNavigationControllerState?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * One record per open showForResult call; goBack removes a record when it delivers the
         * result, and removeFromBackStack removes one when its target is dropped.
         */
        val launchResults: LinkedList<LaunchForResultInfo>
        val stackGroup: FStackGroup
        var currentEntry: FragmentEntry? = null

        /**
         * Fields are read in the same order serializeTo writes them: result links, stack group,
         * current entry.
         */
        constructor(src: Serializer) {
            launchResults = LinkedList(src.readList<LaunchForResultInfo>(FragmentEntry::class.java.classLoader!!))
            stackGroup = src.readParcelable<FStackGroup>(FStackGroup::class.java.classLoader)!!
            currentEntry = src.readParcelable<FragmentEntry>(FragmentEntry::class.java.classLoader)
        }

        /**
         * Fresh state built from the constructor's entries, with no result links and no current
         * entry.
         */
        constructor(restoredEntries: List<FragmentEntry>) {
            launchResults = LinkedList()
            stackGroup = FStackGroup(restoredEntries)
            currentEntry = null
        }

        override fun serializeTo(dest: Serializer) {
            dest.writeList(launchResults)
            dest.writeParcelable(stackGroup)
            dest.writeParcelable(currentEntry)
        }
    }

    private var state: FragmentNavigationControllerState

    /**
     * Single slot that each addOrShow overwrites; runPendingAction runs it once after the commit
     * and then clears it.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Deferred hide and remove operations, plus navigation calls that arrived while such
     * operations were still waiting.
     */
    private val pendingActions = ArrayList<() -> Unit>()

    init {
        this.state = FragmentNavigationControllerState(restoredEntries)

        // Registers this controller with the fragment manager, which then sees getBackStackSize
        // and removeFromBackStack.
        fragmentManager.setBackStackBridge(this)
    }

    override fun getBackStackSize(): Int = state.stackGroup.stackCount

    /**
     * Keeps calls in order: while queued work exists, a new call is appended behind it rather than
     * run ahead of it.
     */
    private fun runOrQueue(body: () -> Unit) {
        ThreadUtils.assertMainThread()
        if (!pendingActions.isEmpty()) {
            pendingActions.add(body)
        } else {
            body()
        }
    }

    fun show(entry: FragmentEntry) = runOrQueue {
        // Taken before selectStack, so the listener is told about the root only when the group
        // already held a stack with this root class.
        val switched = state.stackGroup.containsRoot(entry.getRootFragmentClass())
        state.stackGroup.selectStack(entry)

        fragmentManager.beginTransaction()
        fragmentManager.setCustomAnimations(R.anim.fr_enter, R.anim.fr_exit)
        addOrShow(entry, null)
        runPendingAction(fragmentManager)

        if (switched) {
            // notify root hidden? when?
            listener.onRootChanged(state.stackGroup.currentStack.root!!.getFragmentClass())
        }
    }

    /**
     * Adds the entry's fragment if the manager has none under its id, otherwise shows the existing
     * one, and makes the entry current. The fragment that loses visibility is popEntry's fragment
     * when popping, otherwise the previous current entry's fragment.
     */
    private fun addOrShow(entry: FragmentEntry, popEntry: FragmentEntry?): FragmentImpl {
        var backEntry: FragmentImpl? = null
        if (popEntry != null) {
            backEntry = fragmentManager.findFragmentById(popEntry.id)
        } else if (entry != state.currentEntry) {
            state.currentEntry?.id?.apply { backEntry = fragmentManager.findFragmentById(this) }
        }

        // Проверяем что поверх нет какого-то открытого фрагмента.
        var destinationFragment = fragmentManager.findFragmentById(entry.id)
        // A hiding entry hides the current one unless its own fragment is already the current one;
        // the hide itself only runs when the queue is flushed.
        if (entry.isHideBottomFragment() && destinationFragment?.fragmentEntry != state.currentEntry) {
            hide(state.currentEntry)
        }

        // When popping back (popEntry given), the destination's view animation is cleared once the
        // transaction is committed.
        val shouldPerformAnimation = popEntry == null
        if (destinationFragment == null) {
            destinationFragment = entry.createFragment()
            fragmentManager.addFragment(containerId, destinationFragment!!, entry.id)
        } else {
            fragmentManager.showFragment(destinationFragment!!)
        }

        state.currentEntry = entry
        // выполняется после коммита транзакции
        pendingAction = {
            backEntry?.userVisibleHint = false
            destinationFragment?.userVisibleHint = true
            if (!shouldPerformAnimation) {
                destinationFragment?.view?.clearAnimation()
            }
        }
        return destinationFragment
    }

    /**
     * Brings up the stack whose root is root. If that stack is already current, it is cleared down
     * to its root; otherwise the group switches to it, and forceClear also clears it down to root.
     */
    fun showStackOrClearIfShowed(root: FragmentEntry, forceClear: Boolean = false) = runOrQueue {
        val stack = state.stackGroup.currentStack
        // Size before any change, passed to notifyListener as the old size.
        val size = stack.size
        fragmentManager.beginTransaction()

        if (state.stackGroup.currentStack.root?.getFragmentClass() == root.getFragmentClass() && !state.stackGroup.currentStack.isEmpty) {
            // если надо показать root текущего стека, то закрываем до root
            // и показываем его.

            val stack = state.stackGroup.currentStack
            // clearStackByFr goes through runOrQueue, so with work already queued the clearing
            // itself is deferred and the stack is unchanged at the check below.
            clearStackByFr(stack, stack.root!!)

            // An emptied stack gets its root entry back so there is always a top to show.
            if (stack.isEmpty) {
                // в стеке остался только root, добавляем обратно.
                stack.add(stack.root!!)
            }

            addOrShow(stack.top!!, null)
        } else {
            // добавляем стек.
            state.stackGroup.updateStacks(root) { }

            val stack = state.stackGroup.currentStack
            if (forceClear) {
                clearStackByFr(stack, root)
            }

            if (stack.isEmpty) {
                // в стеке остался только root, добавляем обратно.
                stack.add(stack.root!!)
            }

            addOrShow(stack.top!!, null)
        }

        runPendingAction(fragmentManager) // change back stack by add fragment

        val newStack = state.stackGroup.currentStack
        // Compared by identity: switched is true only when a different FStack object became
        // current.
        val switched = stack !== newStack
        notifyListener(newStack.root?.getFragmentClass(), switched, size, newStack.size)
    }

    /**
     * Reuses the first existing fragment matching predicate, copying entry's arguments into its
     * entry, and moves its stack to the top or, with clearTop, takes entries out of the group and
     * removes their fragments. When nothing matches, it falls back to show(entry).
     */
    fun showAndReorder(entry: FragmentEntry, clearTop: Boolean, predicate: (Fragment) -> Boolean, onNewIntent: (FragmentImpl) -> Unit) = runOrQueue {

        // ищем фрагмент
        // на который нужно вернуться.
        var stack = state.stackGroup.currentStack
        val size = stack.size

        val entryCopy = findFragment(predicate)?.fragmentEntry
        val copyStack = state.stackGroup.stackFor(entryCopy)

        if (entryCopy != null && copyStack != null && copyStack.root != null) {
            // переносим аргументы из нового интента
            entryCopy.getArguments2().putAll(entry.getArguments2())
            val root = copyStack.root

            state.stackGroup.updateStacks(root) { }

            if (clearTop) {
                // если clear top, то очищаем стек до него.
                val tcStack = state.stackGroup.takeStack(entryCopy)
                // These removals are committed right away in their own transaction instead of
                // being queued.
                removeFragmentsFor(fragmentManager, tcStack)
            } else {
                state.stackGroup.moveStackToTop(entryCopy)
            }

            fragmentManager.beginTransaction() // for add/show calls

            // вызываем add/show для нужной entry
            val targetFragment = addOrShow(entryCopy, null)

            runPendingAction(fragmentManager) // change back stack by add fragment

            // Called after the commit, so the target fragment is already added or shown when it
            // receives the new arguments.
            onNewIntent(targetFragment)

            // FSTACK Проверка... мы сейчас в нужном стеке?
            val newCopyStack = state.stackGroup.stackFor(entryCopy)
            // Listeners are notified when the reused entry ended up in a stack with a
            // different root, or when the current stack was switched.
            val copyStackChanged = copyStack.root != newCopyStack?.root || stack !== state.stackGroup.currentStack
            // If the reused entry stayed in a stack with the same root and the current stack
            // object did not change, no listener is called.
            if (!copyStackChanged) {
                return@runOrQueue
            }

            val switched = stack !== state.stackGroup.currentStack
            stack = state.stackGroup.currentStack
            notifyListener(stack.root?.getFragmentClass(), switched, size, stack.size)
        } else {
            show(entry)
        }
    }

    private fun findFragment(predicate: (Fragment) -> Boolean): FragmentImpl? {
        // Looks only at the fragments currently attached to the underlying manager. A match that
        // is not a FragmentImpl yields null.
        return fragmentManager.original().fragments.firstOrNull(predicate) as? FragmentImpl
    }

    override fun removeFromBackStack(fr: FragmentImpl) {
        runOrQueue {
            val currentFragment = state.currentEntry == fr.fragmentEntry
            // Removing the visible entry is handled as a normal back step, which returns without
            // effect when goBack declines.
            if (currentFragment) {
                goBack()
            } else {
                val entry = fr.fragmentEntry ?: return@runOrQueue
                // Drops the pending result link that points at the removed entry, so no result is
                // later delivered for it.
                val result = state.launchResults.firstOrNull { it.idTo == entry.id }
                if (result != null) {
                    state.launchResults.remove(result)
                }

                remove(entry)
                state.stackGroup.removeStack(entry)
                state.stackGroup.popCurrentEntry()
                // The removal queued by remove runs here in its own transaction.
                flushQueued()
            }
        }
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null bundle means a fresh start and keeps the state built in the constructor.
        val reimpl = AppStateCache.restoreParcelable(savedInstanceState ?: return, KEY_STATE, FragmentNavigationControllerState::class.java)
        if (reimpl == null) {
            L.e("can't restore fragment state!")
            // If saved state exists but cannot be read, the whole process is restarted instead of
            // continuing with stacks that do not match the restored fragments.
            AppRecreate.ProcessPhoenix.restart(AppContextHolder.context)
            return
        }

        this.state = reimpl!!
    }

    fun saveState(savedInstanceState: Bundle?) {
        AppStateCache.saveParcelable(savedInstanceState ?: return, KEY_STATE, state)
    }

    fun currentFragment(): FragmentImpl? {
        return state.currentEntry?.let { e -> fragmentManager.findFragmentById(e.id) }
    }

    /**
     * находим фрагмент по классу
     */
    fun findFragmentByClass(clazz: Class<out FragmentImpl>): FragmentImpl? {
        // Walks every entry in every stack and returns the first whose class equals clazz exactly
        // and whose fragment still exists; subclasses do not match.
        val list = LinkedList<FragmentEntry>()
        state.stackGroup.collectEntries(list)

        for (e in list) {
            if (e.getFragmentClass() == clazz) {
                val impl = e.findFragment(fragmentManager)
                if (impl != null) {
                    return impl
                }
            }
        }

        return null
    }

    fun showForResult(currentFragment: FragmentImpl, entry: FragmentEntry, reqCode: Int) {
        runOrQueue {
            val switched = state.stackGroup.containsRoot(entry.getRootFragmentClass())
            state.stackGroup.selectStack(entry)

            fragmentManager.beginTransaction()
            // Marks the new fragment as started for a result before the caller's link is recorded
            // below.
            addOrShow(entry, null).resultRequested = true
            runPendingAction(fragmentManager)

            // No link is recorded when the caller has no implementation id, so that caller never
            // gets a result.
            FragmentEntry.getImplId(currentFragment)?.let {
                state.launchResults.add(LaunchForResultInfo(it, entry.id, reqCode))
            }

            if (switched) {
                // notify root hidden? when?
                listener.onRootChanged(state.stackGroup.currentStack.root!!.getFragmentClass())
            }
        }
    }

    /**
     * Returns true when it handled the back step. A non-empty queue is only flushed, and that
     * counts as one step. Otherwise it returns false when the stack count is zero, or when it is
     * one and force is false; for example a count of 1 without force gives false, and a count of 2
     * proceeds.
     */
    fun goBack(force: Boolean = false): Boolean {
        val stack = state.stackGroup.currentStack
        val size = stack.size

        if (pendingActions.isNotEmpty()) {
            // сначала выполняем отложенные действия
            flushQueued()
            return true
        }

        val stackSize = state.stackGroup.stackCount
        if (stackSize <= 0 || !(force || stackSize != 1)) {
            return false
        }

        fragmentManager.beginTransaction()
        // remove current
        val fromEntry = state.stackGroup.currentStack.pop()
        val resultInfo = remove(fromEntry)
        state.stackGroup.popCurrentEntry()

        val toEntry = state.stackGroup.currentStack.top
        if (toEntry != null) {
            // Passing fromEntry makes the popped fragment lose visibility and skips the enter
            // animation of the fragment coming back.
            val previousFragment = addOrShow(toEntry, fromEntry)

            val switched = stack !== state.stackGroup.currentStack
            val newStack = state.stackGroup.currentStack
            notifyListener(newStack.root?.getFragmentClass(), switched, size, newStack.size)
            runPendingAction(fragmentManager)

            val retInfo = state.launchResults.firstOrNull { it.idTo == fromEntry?.id }
            if (retInfo != null && resultInfo != null) {
                // The caller is searched in the main manager first, then in the returning
                // fragment's child manager, then in the first parent manager of that child manager
                // that knows the id.
                var sourceFragment: Fragment? = fragmentManager.findFragmentById(retInfo.idFrom)
                if (sourceFragment == null) {
                    sourceFragment = previousFragment.childManager.findFragmentById(retInfo.idFrom)

                    if (sourceFragment == null) {
                        val parentManager = previousFragment.childManager.parentManagers.firstOrNull { it.findFragmentById(retInfo.idFrom) != null }
                        sourceFragment = parentManager?.findFragmentById(retInfo.idFrom)
                    }
                }
                // Delivers the request code stored at launch with the result code and intent
                // captured when the fragment was removed.
                sourceFragment?.onActivityResult(retInfo.reqCode, resultInfo.resultCode, resultInfo.intent)
                state.launchResults.remove(retInfo)
            }

        } else {
            // переход в initial
            flushQueued()
            listener.onRootChanged(null)
            runPendingAction(fragmentManager)
        }

        return true
    }

    /**
     * возвращаем класс root фрагмента стека
     */
    fun getPreviousClass(from: FragmentImpl): Class<out FragmentImpl>? {
        val entry = from.fragmentEntry
        val stack = state.stackGroup.stackFor(entry)
        val root = stack?.root?.getFragmentClass()
        val size = stack?.size ?: 0
        // Example: a stack of size 1 whose root has another class than from gives null; size 2
        // gives the root class.
        return if (size > 1 || from.javaClass == root) root else null
    }

    fun getTopClass(impl: FragmentImpl): Class<out FragmentImpl>? {
        return state.stackGroup.stackFor(impl.fragmentEntry)?.top?.getFragmentClass()
    }

    fun isOnlyOfType(impl: FragmentImpl): Boolean {
        val s = state.stackGroup.stackFor(impl.fragmentEntry)
        return s != null && s.size == 1 && s.top?.getFragmentClass() == impl.javaClass
    }

    fun isTop(impl: FragmentImpl): Boolean {
        val s = state.stackGroup.stackFor(impl.fragmentEntry)
        // Also true when the fragment belongs to no stack, because a missing stack has no root.
        return impl.fragmentEntry == s?.root || s?.root == null
    }

    /**
     * скрываем фрагмент по entry
     */
    private fun hide(entry: FragmentEntry?): FragmentImpl? {
        // Clears currentEntry when the hidden entry was current; the hide runs later in
        // flushQueued's transaction.
        if (entry == null) {
            return null
        }
        val fr = fragmentManager.findFragmentById(entry.id)
        if (fr != null) {
            if (entry == state.currentEntry) {
                state.currentEntry = null
            }

            pendingActions.add {
                fragmentManager.hideFragment(fr)
            }
            return fr
        }
        return null
    }

    private fun remove(entry: FragmentEntry?): ResultData? {
        if (entry == null) {
            return null
        }
        val fr = fragmentManager.findFragmentById(entry.id)
        if (fr != null) {
            if (entry == state.currentEntry) {
                state.currentEntry = null
            }

            pendingActions.add {
                fragmentManager.removeFragment(fr)
            }
            // Reads the result when the removal is queued, not when it runs.
            return ResultData(fr.resultCode, fr.resultData)
        }
        return null
    }

    internal fun flushQueued() {
        if (pendingActions.isEmpty()) {
            return
        }
        fragmentManager.beginTransaction()
        // Works on a copy and empties the list first, because actions may add new entries to
        // pendingActions while they run.
        val actions = ArrayList<() -> Unit>(pendingActions)
        pendingActions.clear()
        for (action in actions) {
            action()
        }
        fragmentManager.commitTransaction()
    }

    /**
     * Removes the fragments of the given entries, in a transaction of its own
     * that is committed immediately.
     */
    private fun removeFragmentsFor(fragmentManager: FragmentManagerImpl, entries: List<FragmentEntry>) {
        fragmentManager.beginTransaction()

        for (e in entries) {
            val fr = fragmentManager.findFragmentById(e.id)
            if (fr != null) {
                fragmentManager.removeFragment(fr)
            }
        }

        fragmentManager.commitTransaction()
    }

    private fun clearStackByFr(currentStack: FStack, root: FragmentEntry) = runOrQueue {
            // Pops and queues removal of entries until root is on top; if root is not in the
            // stack, it empties the stack.
            while (!currentStack.isEmpty && currentStack.top != root) {
                val e = currentStack.top
                remove(e)
                currentStack.pop()
            }
        }

    private fun runPendingAction(fragmentManager: FragmentManagerImpl) {
        // The commit must come first, since the visibility hints and clearing the animation act on
        // fragments that the committed transaction added or showed.
        fragmentManager.commitTransaction()
        pendingAction?.invoke()
        pendingAction = null
    }

    /**
     * onRootChanged is always called; onStackChanged only when the current stack changed and the
     * old one had entries. Example: switching from a stack of 3 to one of 1 calls
     * onStackChanged(root, true, true).
     */
    private fun notifyListener(newRoot: Class<out FragmentImpl>?, switched: Boolean, oldSize: Int, newSize: Int) {
        listener.onRootChanged(newRoot)
        if (switched && oldSize > 0) {
            listener.onStackChanged(newRoot, oldSize != newSize, newSize == 1)
        }
    }

    data class LaunchForResultInfo(val idFrom: String, val idTo: String, val reqCode: Int) : Serializer.StreamParcelableAdapter() {
        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<LaunchForResultInfo> = object : Serializer.Creator<LaunchForResultInfo> {

                override fun createFromSerializer(src: Serializer): LaunchForResultInfo {
                    // Reads idFrom, idTo and reqCode in the same order serializeTo writes them.
                    return LaunchForResultInfo(src.readString()!!, src.readString()!!, src.readInt())
                }

                override fun newArray(size: Int): Array<LaunchForResultInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun serializeTo(dest: Serializer) {
            dest.writeString(idFrom)
            dest.writeString(idTo)
            dest.writeInt(reqCode)
        }
    }

    companion object {
        /**
         * Bundle key under which saveState stores the state and restoreState reads it back.
         */
        private const val KEY_STATE = "_fragment_navigation_controller_key_state"
    }
}
