package com.vk.api.internal

/** Asks whether the API host answers at all, within the given time. */
class PingCall(val timeoutMs: Long = 5000L)
