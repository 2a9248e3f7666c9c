package com.vk.auth.main

/**
 * The restore reason used when openRestore is called without one.
 */
object DefaultRestoreReason : BaseRestoreReason()
