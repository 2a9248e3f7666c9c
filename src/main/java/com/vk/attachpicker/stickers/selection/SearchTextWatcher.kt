/*
 * Text watcher that passes the edited text to the Emoji singleton's replaceEmoji after every
 * change.
 */
package com.vk.attachpicker.stickers.selection

import android.text.Editable
import com.vk.core.util.TextWatcherAdapter
import com.vk.emoji.Emoji

class SearchTextWatcher : TextWatcherAdapter() {

    override fun afterTextChanged(editable: Editable?) {
        Emoji.getInstance().replaceEmoji(editable)
    }
}
