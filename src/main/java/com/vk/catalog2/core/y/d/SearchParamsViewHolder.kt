package com.vk.catalog2.core.y.d

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder

/**
 * A search's parameters panel over [content]: shown on demand, hidden when applied or when the
 * search ends; a listener hears each change of its visibility.
 */
abstract class SearchParamsViewHolder(private val content: CatalogViewHolder) : CatalogViewHolder {
    private var panel: View? = null
    private var listener: ((Boolean) -> Unit)? = null

    /** The panel's view, made once. */
    protected abstract fun createParamsView(context: Context): View

    /** Fills the panel from the current parameters before it shows. */
    protected abstract fun onParamsShown()

    /** Whether the parameters differ from the defaults. */
    abstract fun hasParams(): Boolean

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        // The content is added first so the panel, added after it, draws over it in the
        // FrameLayout.
        root.addView(content.createView(inflater, root, savedInstanceState))
        panel = createParamsView(inflater.context).also {
            // It starts hidden, so the first showParams counts as a change and the listener hears
            // it.
            it.visibility = View.GONE
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return root
    }

    fun setOnVisibilityChangedListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun showParams() {
        // The panel is filled even when it is already visible, so a repeated call refreshes its
        // fields.
        onParamsShown()
        setPanelVisible(true)
    }

    fun hideParams() = setPanelVisible(false)

    /** Leaving the search closes the panel. */
    fun onSearchStateChanged(search: Boolean) {
        if (!search) hideParams()
    }

    private fun setPanelVisible(visible: Boolean) {
        // Before createView there is no panel: showing or hiding does nothing and the listener
        // hears nothing.
        val panel = panel ?: return
        // An unchanged visibility returns early, so the listener hears only real changes.
        if ((panel.visibility == View.VISIBLE) == visible) return
        panel.visibility = if (visible) View.VISIBLE else View.GONE
        listener?.invoke(visible)
    }

    /**
     * Binding and release go to the wrapped content only; the panel is left as it is.
     */
    override fun bind(block: UIBlock) = content.bind(block)

    override fun release() = content.release()
}
