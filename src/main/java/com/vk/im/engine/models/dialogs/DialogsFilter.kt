/*
 * Four filters of the dialog list; DialogsCountStorageModel keeps a count for each filter.
 */
package com.vk.im.engine.models.dialogs

enum class DialogsFilter {
    MAIN,
    UNREAD,
    REQUESTS,
    BUSINESS_NOTIFY
}
