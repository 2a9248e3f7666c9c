/*
 * Keeps one recycled view pool, capped per view type, and can fill it before any list needs
 * holders. IDLE_PREFETCH makes one holder in each idle moment of the calling thread's message
 * queue. ASYNC_PREFETCH makes holders on a single background thread and posts each one to the main
 * thread to be pooled. Both paths share the prefetching flag, which stopPrefetch, a failed holder
 * or an empty to-do list clears. setContextTheme and clearVhWithContext empty the pool;
 * clearVhWithContext does so only when the current context wraps the given activity.
 */
package androidx.recyclerview.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.FrameLayout
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * One recycled view pool shared by the lists that show one adapter's view holders, and the
 * inflater they are made with. Unless its mode is [PoolMode.DEFAULT] or [PoolMode.NONE], it fills
 * the pool ahead of time with the configured number of holders of each view type.
 */
class ViewPoolProvider(private val config: PoolConfig) {

    /**
     * Pooling after async creation always happens on the main thread through this handler, and
     * clearVhWithContext drops its pending posts.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Each type's cap equals its configured count, so the pool keeps no more holders of a type
     * than prefetch makes.
     */
    private val sharedPool = RecyclerView.RecycledViewPool().apply {
        config.viewTypes.forEach { (type, count) -> setMaxRecycledViews(type, count) }
    }
    /**
     * setContextTheme replaces the context and the inflater together, so holders and inflated
     * views share one theme.
     */
    private var context: Context = config.context
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The executor is created on the first async prefetch and reused by later ones.
     */
    private var executor: ExecutorService? = null
    private var pending: Future<*>? = null
    /**
     * Written on the main thread and read by the background loop, so it is volatile.
     */
    @Volatile
    private var prefetching = false

    fun getInflater(): LayoutInflater = inflater

    /** The shared pool; with [PoolMode.NONE] a list's own. */
    fun getPool(): RecyclerView.RecycledViewPool =
        if (config.mode == PoolMode.NONE) RecyclerView.RecycledViewPool() else sharedPool

    /** Holders are made under the theme [themeResId] from now on; those of the old one go. */
    fun setContextTheme(themeResId: Int) {
        // The theme wraps config.context, not the current context, so repeated calls do not stack
        // themes.
        context = ContextThemeWrapper(config.context, themeResId)
        inflater = LayoutInflater.from(context)
        // Holders inflated under the old theme are dropped.
        sharedPool.clear()
    }

    fun startPrefetch() {
        if (prefetching || (config.mode != PoolMode.IDLE_PREFETCH && config.mode != PoolMode.ASYNC_PREFETCH)) return
        // the view types still missing from the pool, one entry a holder
        val needed = ArrayDeque(config.viewTypes.flatMap { (type, count) -> List((count - sharedPool.getRecycledViewCount(type)).coerceAtLeast(0)) { type } })
        // With counts {1 to 3, 2 to 1} and one type-1 holder already pooled, needed is [1, 1, 2].
        // coerceAtLeast stops a type pooled past its count from giving List a negative size. An
        // empty list means the pool is full, so nothing starts.
        if (needed.isEmpty()) return
        prefetching = true
        if (config.mode == PoolMode.IDLE_PREFETCH) {
            // one holder an idle moment, until all are made or prefetch stops
            Looper.myQueue().addIdleHandler {
                // Returning true keeps the idle handler registered. When all holders are made or
                // prefetch is off, it returns false, which removes the handler and clears the
                // flag.
                if (prefetching && needed.isNotEmpty()) put(createHolder(needed.removeFirst()))
                (prefetching && needed.isNotEmpty()).also { if (!it) prefetching = false }
            }
        } else {
            val executor = executor ?: Executors.newSingleThreadExecutor { r ->
                Thread(r, "ViewPoolProvider-" + config.name).apply {
                    // The priority is clamped to the thread range, e.g. 0 becomes
                    // Thread.MIN_PRIORITY.
                    priority = config.priority.coerceIn(Thread.MIN_PRIORITY, Thread.MAX_PRIORITY)
                }
            }.also { executor = it }
            lateinit var task: Future<*>
            // Each created holder is posted rather than pooled here, because the pool is used from
            // the main thread.
            task = executor.submit {
                while (prefetching && needed.isNotEmpty()) {
                    val holder = createHolder(needed.removeFirst())
                    // A holder made after stopPrefetch cancelled the task is dropped instead of
                    // pooled.
                    main.post { if (!task.isCancelled) put(holder) }
                }
                prefetching = false
            }
            pending = task
        }
    }

    fun stopPrefetch() {
        prefetching = false
        // Cancelling with interruption also stops a background loop that is blocked inside
        // createHolder.
        pending?.cancel(true)
        pending = null
    }

    /** The pooled holders go when they were made in [activity]. */
    fun clearVhWithContext(activity: Activity) {
        // Walks the ContextWrapper chain: a ContextThemeWrapper over the activity matches through
        // its baseContext.
        var c: Context? = context
        while (c != null) {
            if (c === activity) {
                stopPrefetch()
                // Drops posted but not yet pooled holders, which would otherwise refill the pool
                // after it is cleared.
                main.removeCallbacksAndMessages(null)
                sharedPool.clear()
                return
            }
            c = (c as? ContextWrapper)?.baseContext
        }
    }

    private fun createHolder(type: Int): RecyclerView.ViewHolder? = try {
        // A fresh adapter is made for each holder, and the FrameLayout serves only as the parent
        // for inflation.
        config.adapterFactory(context).createViewHolder(FrameLayout(context), type)
    } catch (e: Exception) {
        config.logger.log(e)
        null
    }

    private fun put(holder: RecyclerView.ViewHolder?): Boolean {
        if (holder == null) {
            // A failed creation ends prefetch, so a type that cannot be built is not retried.
            prefetching = false
            return false
        }
        sharedPool.putRecycledView(holder)
        config.logger.log("${config.name}: view type ${holder.itemViewType} pooled")
        return true
    }
}
