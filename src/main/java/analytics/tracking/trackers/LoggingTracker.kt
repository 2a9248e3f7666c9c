package analytics.tracking.trackers

/**
 * The logging tracker that VkTracker's events name among their trackers, by its id.
 */
class LoggingTracker private constructor() {
    val id: String = "LoggingTracker"

    /**
     * The private constructor makes instance the only LoggingTracker there is.
     */
    companion object {
        @JvmStatic
        val instance = LoggingTracker()
    }
}
