package com.vk.auth.main

/**
 * Sealed root of restore reasons, so a when over its subclasses can be exhaustive.
 */
sealed class BaseRestoreReason
