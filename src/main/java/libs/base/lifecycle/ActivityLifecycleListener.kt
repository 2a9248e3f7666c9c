package libs.base.lifecycle

/** Told of one activity's lifecycle events (see addLifecycleListener in com.vk.core.extensions). */
abstract class ActivityLifecycleListener {
    /**
     * Empty by default, so subclasses override only what they need.
     */
    open fun onActivityDestroyed() {
    }
}
