package com.vk.auth.api.models

/** The extra check that the token endpoint asks for, by the "validation_type" it names. */
enum class ValidationType(val value: String) {
    SMS("2fa_sms"),
    APP("2fa_app"),
    CALL_RESET("2fa_callreset"),
    LIBVERIFY("2fa_libverify"),
    PHONE("phone"),
    URL("url");

    /**
     * fromValue gives null for null or for a name not listed, so a new server value does not
     * throw.
     */
    companion object {
        @JvmStatic
        fun fromValue(value: String?): ValidationType? = values().firstOrNull { it.value == value }
    }
}
