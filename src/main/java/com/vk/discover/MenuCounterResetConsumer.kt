/*
 * On every emitted value, even null, sets the discover menu counter to zero and then refreshes the
 * menu counters.
 */
package com.vk.discover

import com.vtosters.lite.MenuCounterUpdater
import com.vtosters.lite.MenuCountersState
import io.reactivex.functions.Consumer

private object MenuCounterResetConsumer : Consumer<Boolean> {
    override fun accept(it: Boolean?) {
        MenuCountersState.setDiscoverCount(0)
        MenuCounterUpdater.update()
    }
}
