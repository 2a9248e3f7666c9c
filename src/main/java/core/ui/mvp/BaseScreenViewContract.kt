package core.ui.mvp

/**
 * A screen's view, bound to its presenter of type P.
 */
interface BaseScreenViewContract<P : BaseScreenContract>
