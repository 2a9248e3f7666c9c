package androidx.recyclerview.widget

import android.content.Context

/**
 * A view pool provider's setup: the adapter (made by [adapterFactory]) whose view holders it
 * keeps, how many of each view type ([viewTypes]: type to count), the thread priority of its
 * prefetch and how it fills the pool.
 */
class PoolConfig(
    val name: String,
    val adapterFactory: (Context) -> RecyclerView.Adapter<*>,
    val context: Context,
    val logger: Logger,
    val viewTypes: Map<Int, Int>,
    val priority: Int,
    val mode: PoolMode
)
