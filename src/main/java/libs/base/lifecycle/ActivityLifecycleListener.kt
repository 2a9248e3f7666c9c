package libs.base.lifecycle

/** Told of an activity's lifecycle events; each one does nothing unless overridden. */
abstract class ActivityLifecycleListener {
    open fun onActivityDestroyed() {}
}
