/*
 * Adapts a Kotlin callback to an Rx Consumer, passing each PollAttachment it receives to the
 * callback unchanged.
 */
package com.vk.articles

import com.vtosters.lite.attachments.PollAttachment
import io.reactivex.functions.Consumer

internal class PollAttachmentConsumer(
    private val callback: (PollAttachment) -> Unit
) : Consumer<PollAttachment> {
    override fun accept(attachment: PollAttachment) {
        callback(attachment)
    }
}
