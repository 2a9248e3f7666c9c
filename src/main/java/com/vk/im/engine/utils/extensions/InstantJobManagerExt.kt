package com.vk.im.engine.utils.extensions

import com.vk.instantjobs.InstantJobManager

/** Cancels, under the given name, the queued jobs of the message with this local id. */
fun InstantJobManager.enqueueNamedJob(name: String, msgLocalId: Int) = cancelJobs(name) { it.key == msgLocalId }
