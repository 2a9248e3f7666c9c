/*
 * Reuses the tab layout that TabLayoutVh builds for a view pager and adds a UI tracking listener
 * for tab selection.
 */
package com.vk.catalog2.core.holders.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.holders.containers.TabLayoutVh
import com.vk.catalog2.core.holders.containers.ViewPagerVh
import com.vk.core.ui.v.j.i.UiTrackingTabLayoutListener
import com.vk.core.view.VKTabLayout
import com.vk.stat.scheme.SchemeStat

class MusicTabLayoutVh(
        vh: ViewPagerVh
) : TabLayoutVh(vh) {

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?): View {
        // The cast assumes the parent holder's view is a VKTabLayout and throws ClassCastException
        // otherwise.
        return (super.createView(inflater, container, saved) as VKTabLayout).apply {
            // The tracking listener is given two screens in order, MUSIC_MY and then
            // MUSIC_RECOMMENDED.
            addOnTabSelectedListener(UiTrackingTabLayoutListener().apply {
                setScreens(listOf(
                        SchemeStat.EventScreen.MUSIC_MY,
                        SchemeStat.EventScreen.MUSIC_RECOMMENDED))
            })
        }
    }
}
