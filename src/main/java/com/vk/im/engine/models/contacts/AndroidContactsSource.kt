/*
 * Two values, CACHE and SYSTEM, naming where the device's contacts come from.
 */
package com.vk.im.engine.models.contacts

enum class AndroidContactsSource {
    CACHE,
    SYSTEM
}
