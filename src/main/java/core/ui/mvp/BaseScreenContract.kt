package core.ui.mvp

/**
 * A screen's presenter, driven by the screen's lifecycle. Every hook has an empty default, so a
 * presenter overrides only what it needs; Defaults gives Java implementers the same bodies.
 */
interface BaseScreenContract {
    /** False while the screen should not be updated. */
    fun isActive(): Boolean = true

    /** True when the presenter handled the back press. */
    fun onBackPressed(): Boolean = false

    fun onCreate() {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroyView() {}

    fun onDestroy() {}

    fun onDetach() {}

    /**
     * Each function here ignores its argument and matches one hook's default: handleBack returns
     * false as onBackPressed does, and onCreate and isActive have none.
     */
    object Defaults {
        @JvmStatic
        fun handleBack(contract: BaseScreenContract): Boolean = false

        @JvmStatic
        fun start(contract: BaseScreenContract) {}

        @JvmStatic
        fun resume(contract: BaseScreenContract) {}

        @JvmStatic
        fun pause(contract: BaseScreenContract) {}

        @JvmStatic
        fun stop(contract: BaseScreenContract) {}

        @JvmStatic
        fun destroyView(contract: BaseScreenContract) {}

        @JvmStatic
        fun destroy(contract: BaseScreenContract) {}

        @JvmStatic
        fun detach(contract: BaseScreenContract) {}
    }
}
