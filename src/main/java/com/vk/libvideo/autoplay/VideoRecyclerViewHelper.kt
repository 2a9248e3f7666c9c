package com.vk.libvideo.autoplay

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.vk.libvideo.autoplay.j.ScreenTopPlayStrategy

/**
 * Follows a list's scrolling to know which of its videos plays by itself: when the list stops,
 * the first item that [strategy] accepts and whose media [provider] gives is the one. The video
 * player itself is not part of this slice; this keeps the choice (null while paused or released).
 */
class VideoRecyclerViewHelper(
    context: Context,
    private val provider: AutoPlayProvider,
    private val strategy: ScreenTopPlayStrategy
) : RecyclerView.OnScrollListener() {
    private var recyclerView: RecyclerView? = null
    private var paused = false

    var current: AutoPlay? = null
        private set

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        this.recyclerView = recyclerView
        if (newState == RecyclerView.SCROLL_STATE_IDLE) choose()
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        this.recyclerView = recyclerView
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) choose()
    }

    private fun choose() {
        val list = recyclerView ?: return
        current = if (paused) null else (0 until list.childCount).asSequence()
            .map { list.getChildAt(it) }
            .filter { strategy.isPlayable(it) }
            .mapNotNull { provider.getAutoPlay(list.getChildAdapterPosition(it)) }
            .firstOrNull()
    }

    fun onViewCreated() {
        paused = false
    }

    fun onPause() {
        paused = true
        current = null
    }

    fun onResume() {
        paused = false
        choose()
    }

    fun release() {
        onPause()
        recyclerView = null
    }
}
