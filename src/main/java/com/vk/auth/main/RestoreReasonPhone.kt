package com.vk.auth.main

/** The password of the account that has this phone is restored. */
class RestoreReasonPhone(val phone: String?) : BaseRestoreReason()
