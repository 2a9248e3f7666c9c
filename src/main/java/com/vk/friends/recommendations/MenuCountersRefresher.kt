/*
 * Whatever Boolean arrives is ignored: it resets the friends menu counter to 0, then refreshes the
 * menu counters.
 */
package com.vk.friends.recommendations

import com.vtosters.lite.MenuCounterUpdater
import com.vtosters.lite.MenuCountersState
import io.reactivex.functions.Consumer

object MenuCountersRefresher : Consumer<Boolean> {
    fun updateMenuCounters(result: Boolean) {
        MenuCountersState.setFriendsCounter(0)
        MenuCounterUpdater.update()
    }

    override fun accept(e: Boolean) {
        updateMenuCounters(e)
    }
}
