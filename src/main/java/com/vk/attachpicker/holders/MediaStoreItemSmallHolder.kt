/*
 * Builds a fixed 96 dp square cell in code and fills it on each bind from a media store entry and
 * the shared selection context. Each bind first cancels the previous thumbnail load. It then sets
 * the badge from the entry's index in the selection and the video mark from the entry's kind.
 */
package com.vk.attachpicker.holders

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.SelectionContext
import com.vk.attachpicker.adapter.PhotoSmallAdapter
import com.vk.core.util.Screen
import com.vk.imageloader.VKImageLoader
import com.vk.mediastore.system.MediaStoreEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * One thumbnail of the media strip: the entry's picture, loaded off the main thread, its place
 * among the picked entries as a badge, and a video mark.
 */
class MediaStoreItemSmallHolder(
    context: Context,
    private val selectionContext: SelectionContext,
    private val adapter: PhotoSmallAdapter,
    private val showBadges: Boolean,
    private val showDuration: Boolean,
) : RecyclerView.ViewHolder(FrameLayout(context)) {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val badge = TextView(context).apply {
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x2a, 0x5f, 0x9e))
        gravity = Gravity.CENTER
    }
    private val videoMark = TextView(context).apply {
        text = "video"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.argb(0x99, 0, 0, 0))
    }

    init {
        val size = Screen.dp(96)
        (itemView as FrameLayout).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(badge, FrameLayout.LayoutParams(Screen.dp(24), Screen.dp(24), Gravity.TOP or Gravity.END))
            addView(videoMark, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        }
    }

    private var loading: Disposable? = null

    fun bind(position: Int, entry: MediaStoreEntry) {
        // Disposing the old load and clearing the drawable must come first: a holder is reused for
        // other entries, and a late bitmap from the previous entry would otherwise land on this
        // cell.
        loading?.dispose()
        image.setImageDrawable(null)
        // Only photos get a thumbnail load here, so a video cell stays blank under its video mark;
        // a failed load is swallowed by the empty error handler and also leaves the cell blank.
        if (!entry.isVideo) {
            loading = VKImageLoader.getBitmap(entry.uri, Screen.dp(96))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(image::setImageBitmap) { }
        }
        image.contentDescription = entry.uri.toString()
        val index = selectionContext.indexOf(entry)
        badge.text = index.toString()
        // The badge shows only when badges are on and indexOf is above zero; its text is set even
        // when it stays hidden.
        badge.visibility = if (showBadges && index > 0) TextView.VISIBLE else TextView.GONE
        videoMark.visibility = if (showDuration && entry.isVideo) TextView.VISIBLE else TextView.GONE
    }
}
