package libs.base.lifecycle

/** Told of one activity's lifecycle once it is registered with addLifecycleListener. */
abstract class ActivityLifecycleListener {
    open fun onActivityDestroyed() {}
}
