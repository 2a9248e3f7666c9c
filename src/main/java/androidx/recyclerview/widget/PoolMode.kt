package androidx.recyclerview.widget

/**
 * How a view pool provider fills its pool: not ahead of time ([DEFAULT]), while the main thread
 * is idle ([IDLE_PREFETCH]), on a thread of its own ([ASYNC_PREFETCH]); [NONE] shares no pool.
 */
enum class PoolMode {
    DEFAULT,
    IDLE_PREFETCH,
    ASYNC_PREFETCH,
    /**
     * With NONE, getPool gives every caller a new pool and prefetch never runs.
     */
    NONE
}
