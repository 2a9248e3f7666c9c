package analytics.tracking.trackers

/**
 * The statlog tracker that VkTracker's events name among their trackers, by its id.
 */
class StatlogTracker private constructor() {
    val id: String = "StatlogTracker"

    /**
     * The private constructor makes instance the only StatlogTracker there is.
     */
    companion object {
        @JvmStatic
        val instance = StatlogTracker()
    }
}
