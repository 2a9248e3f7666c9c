/*
 * Rx error handler that puts the stored position back into the profile block's offset, then logs
 * the throwable.
 */
package com.vk.catalog2.core.holders.friends

import com.vk.api.base.logError
import com.vk.catalog2.core.blocks.UIBlockProfile
import io.reactivex.functions.Consumer

internal class RevertProfileConsumer(val profile: UIBlockProfile, val position: Int) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        profile.offset = position
        t.logError()
    }
}
