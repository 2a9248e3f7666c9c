package com.vk.auth.utils

import com.vk.auth.api.models.ValidatePhoneResult
import com.vk.auth.verification.base.CodeState

/** Reads from auth.validatePhone's answer which wait the code screen starts with. */
object ValidatePhoneUtils {

    /** A code sent by a call that resets waits as one; any other keeps the waiting state, timed by the answer's delay. */
    @JvmStatic
    fun getCodeState(result: ValidatePhoneResult, waiting: CodeState): CodeState {
        // Seconds become milliseconds in Long, e.g. 60 gives 60000. Zero or negative takes the
        // default delay.
        val delay = if (result.delaySeconds > 0) result.delaySeconds * 1000L else CodeState.defaultDelay
        val now = System.currentTimeMillis()
        return when {
            // This is checked first, so a call reset wins even when the screen was in an SMS wait.
            result.validationType == "callreset" -> CodeState.CallResetWait(now, delay)
            // Any other wait is returned as it was, with its old start time and delay.
            waiting is CodeState.SmsWait -> CodeState.SmsWait(now, delay)
            else -> waiting
        }
    }
}
