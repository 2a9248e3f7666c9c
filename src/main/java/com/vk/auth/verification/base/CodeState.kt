/*
 * Sealed chain of code-delivery waits. WithTime states carry a start time and delay, and next()
 * builds the following state and links it back through prev. SmsWait leads to NotReceive with the
 * same attempt. NotReceive starts another SmsWait while the attempt is below 1, and a
 * VoiceCallWait otherwise.
 */
package com.vk.auth.verification.base

import java.io.Serializable
import java.util.concurrent.TimeUnit

sealed class CodeState : Serializable {

    companion object {
        val defaultDelay: Long
            get() = DEFAULT_DELAY_MS

        private val DEFAULT_DELAY_MS = TimeUnit.MINUTES.toMillis(1)
    }

    class AppWait(initTime: Long) : CodeState.WithTime(initTime, 0L) {
        /**
         * With zero delay, AppWait expires on the first check, and the NotReceive it creates
         * schedules a zero-delay SmsWait.
         */
        override fun createNext(): CodeState = NotReceive(0, 0L)
    }

    class SmsWait(
        initTime: Long,
        delay: Long,
        private val attempt: Int = 0
    ) : CodeState.WithTime(initTime, delay) {
        override fun createNext(): CodeState = NotReceive(attempt)
    }

    class VoiceCallWait(initTime: Long, delay: Long) : CodeState.WithTime(initTime, delay) {
        override fun createNext(): CodeState = NotReceive(2)
    }

    class CallResetWait(initTime: Long, delay: Long) : CodeState.WithTime(initTime, delay) {
        override fun createNext(): CodeState = NotReceive(3)
    }

    class NotReceive(val attempt: Int = 0, private val nextDelay: Long = CodeState.defaultDelay) : CodeState() {
        override fun createNext(): CodeState {
            // NotReceive(0) gives SmsWait with attempt 1; NotReceive(1) or higher gives
            // VoiceCallWait.
            return if (attempt < 1) {
                SmsWait(System.currentTimeMillis(), nextDelay, attempt + 1)
            } else {
                VoiceCallWait(System.currentTimeMillis(), nextDelay)
            }
        }
    }

    abstract class WithTime(val initTime: Long, val delay: Long) : CodeState()

    var prev: CodeState? = null
        private set

    /**
     * Each new state keeps a reference to its predecessor, so the whole history stays reachable.
     */
    fun next(): CodeState = createNext().also { it.prev = this }

    protected abstract fun createNext(): CodeState
}
