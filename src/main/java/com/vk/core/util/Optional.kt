package com.vk.core.util

/** A value that may be absent, for streams that cannot carry null. */
class Optional<T>(val value: T?)
