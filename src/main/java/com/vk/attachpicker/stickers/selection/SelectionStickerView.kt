package com.vk.attachpicker.stickers.selection

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.StickersRecyclerView
import com.vk.attachpicker.stickers.selection.h.Sticker
import com.vk.attachpicker.util.PickerStickers
import com.vk.core.util.Screen
import com.vk.dto.stickers.StickerItem
import com.vk.dto.stories.model.StickerType
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The sticker panel over the editor: a bar with its close button above the tabs' place and a grid
 * of the editor's stickers (PickerStickers, the recent ones first). A tap on a sticker hands it to
 * the listener. Each time it is shown it asks for the stickers again, so the recent ones move up.
 */
class SelectionStickerView(
    context: Context,
    val openFrom: OpenFrom,
    private val dark: Boolean,
    val listener: SelectionStickerCallbacks
) : FrameLayout(context) {

    enum class OpenFrom { EDIT, STORY }

    /** The story's clickable sticker kinds that this panel may offer (none in the photo editor). */
    var permittedStickers: Set<StickerType> = emptySet()
        private set

    val tabsContainer: LinearLayout
    val contentView: StickersRecyclerView
    private val adapter = StickersGridAdapter()
    private var loading: Disposable? = null

    init {
        setBackgroundColor(if (dark) 0xF0000000.toInt() else 0xF0202020.toInt())
        isClickable = true
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        tabsContainer = LinearLayout(context)
        tabsContainer.gravity = Gravity.CENTER_VERTICAL
        val close = TextView(context)
        close.id = R.id.close
        close.setText(R.string.close)
        close.setTextColor(Color.WHITE)
        close.setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
        close.setOnClickListener { listener.close() }
        tabsContainer.addView(close)
        column.addView(tabsContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        contentView = StickersRecyclerView(context)
        prepareStickerRecyclerView(contentView)
        contentView.adapter = adapter
        column.addView(contentView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(column, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        PickerStickers.getCachedStickers()?.let { adapter.setItems(it) }
    }

    fun setTopPadding(top: Int) {
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
    }

    fun setPermittedClickableStickers(permitted: Set<StickerType>) {
        permittedStickers = permitted
    }

    fun createLayoutManager(): LinearLayoutManager = GridLayoutManager(context, COLUMNS)

    /** Gives the list its grid and returns the grid's layout manager. */
    fun prepareStickerRecyclerView(recyclerView: RecyclerView): LinearLayoutManager {
        val layoutManager = createLayoutManager()
        recyclerView.layoutManager = layoutManager
        recyclerView.setPadding(Screen.dp(8), 0, Screen.dp(8), Screen.dp(8))
        recyclerView.clipToPadding = false
        return layoutManager
    }

    /** Back to the top of the list. */
    fun reset() {
        contentView.scrollToPosition(0)
    }

    /** Asks for the stickers again; the cached ones stay until the answer comes. */
    fun onShown() {
        loading?.dispose()
        loading = PickerStickers().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.setItems(it) }, {})
    }

    fun hide() {
        loading?.dispose()
        animate().alpha(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
            }
        }).start()
    }

    private fun onStickerClick(item: StickerItem) {
        if (item.isAvailable()) {
            listener.onStickerSelected(Sticker(item.packId, item.id, item.getImageUrl(Screen.width() / 3), item.getPreviewUrl()))
        }
    }

    private inner class StickersGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<StickerItem> = emptyList()

        fun setItems(items: List<StickerItem>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = VKImageView(parent.context)
            image.setAspectRatio(1f)
            val padding = Screen.dp(8)
            image.setPadding(padding, padding, padding, padding)
            image.contentDescription = parent.context.getString(R.string.choose_sticker)
            image.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Screen.width() / COLUMNS)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val image = holder.itemView as VKImageView
            image.alpha = if (item.isAvailable()) 1f else 0.3f
            image.load(item.getImageUrl(Screen.width() / COLUMNS))
            image.setOnClickListener { onStickerClick(item) }
        }
    }

    private companion object {
        const val COLUMNS = 4
    }
}
