package com.vk.im.engine.external

/** Turns a story attach into the form that is sent; DEFAULT leaves it as it is. */
interface StoryConverter {
    companion object {
        /**
         * JvmField, so Java code reads DEFAULT as a plain static field.
         */
        @JvmField
        val DEFAULT: StoryConverter = object : StoryConverter {}
    }
}
