package com.vk.common.view.flex

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlexLayoutTest {

    /**
     * Edges in the order left, top, right, bottom.
     */
    private fun View.bounds() = listOf(left, top, right, bottom)

    @Test
    fun threeTilesFillTheWidthAndAMoveGivesTheMovedOneTheFirstPlace() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val flex = FlexLayout(activity).apply { spacing = 10 }
        // 610 wide with 10 between tiles: two 300-wide tiles and one gap fill a row exactly.
        activity.setContentView(FrameLayout(activity).apply { addView(flex, FrameLayout.LayoutParams(610, 900)) })
        // a wide first image goes above the other two, which share the row below it
        val (a, b, c) = listOf(400 to 300, 300 to 400, 300 to 400).map { (w, h) ->
            View(activity).also { flex.addView(it, ViewGroup.LayoutParams(w, h)) }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The 400 by 300 tile scaled to 610 wide is 457.5 tall, shown as 458.
        assertEquals(listOf(0, 0, 610, 458), a.bounds())
        // The second row starts at 458 plus the 10 gap, which is 468, and ends 400 lower at 868.
        assertEquals(listOf(0, 468, 300, 868), b.bounds())
        assertEquals(listOf(310, 468, 610, 868), c.bounds())

        // the last (tall) image moves to the first place: it takes the left, the others stack at its right
        flex.moveView(2, 0, c.left.toFloat(), c.top.toFloat())
        // A second of main-looper time lets the move finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(c, a, b), (0 until 3).map { flex.getChildAt(it) })
        // The tall tile is 366 wide, so the right column starts at 376 and is 234 wide.
        assertEquals(listOf(0, 0, 366, 488), c.bounds())
        // The stacked tiles are 172 and 306 tall with a 10 gap between. Both columns end at 488.
        assertEquals(listOf(376, 0, 610, 172), a.bounds())
        assertEquals(listOf(376, 182, 610, 488), b.bounds())
    }
}
