/*
 * Turns a text-change event from the search field into its text with surrounding whitespace
 * trimmed, which is then used as the query.
 */
package com.vk.documents

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Function

class QueryTextMapper : Function<TextViewTextChangeEvent, String> {
    override fun apply(event: TextViewTextChangeEvent): String {
        return event.text().trim().toString()
    }
}
