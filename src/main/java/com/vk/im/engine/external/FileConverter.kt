package com.vk.im.engine.external

/** Turns the file of an attach into the form that is uploaded; DEFAULT leaves it as it is. */
interface FileConverter {
    companion object {
        /**
         * JvmField, so Java code reads DEFAULT as a plain static field.
         */
        @JvmField
        val DEFAULT: FileConverter = object : FileConverter {}
    }
}
