package com.vk.catalog2.core.ui

/**
 * What a catalog's pager does with the holders of its pages: the page shown runs, the others wait.
 */
interface CatalogPagerTabsAdapter {
    /** The page at [position] is shown: its list resumes, the others pause. */
    fun onPageSelected(position: Int)

    fun updateTabletUi()

    /**
     * Pauses every page, the shown one included; resumeCurrent restarts only the page shown.
     */
    fun pauseAll()

    fun resumeCurrent()

    fun scrollCurrentToTop()
}
