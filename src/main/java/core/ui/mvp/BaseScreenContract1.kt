package core.ui.mvp

/**
 * A screen's view, bound to its presenter of type P.
 */
interface BaseScreenContract1<P : BaseScreenContract>
