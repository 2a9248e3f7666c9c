package com.vk.im.engine.reporters

/** The engine's reporters of what the client does. */
class ImReporters(val cancelReporter: CancelReporter = CancelReporter())
