/*
 * Log severity levels, declared from VERBOSE up to ERROR, then NONE.
 */
package com.vk.im.log

enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    NONE
}
