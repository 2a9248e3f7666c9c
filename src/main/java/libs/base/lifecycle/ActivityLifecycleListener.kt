package libs.base.lifecycle

/**
 * Hears one activity's lifecycle, once added to it with addLifecycleListener; each hook does
 * nothing unless overridden.
 */
abstract class ActivityLifecycleListener {
    open fun onActivityDestroyed() {}
}
