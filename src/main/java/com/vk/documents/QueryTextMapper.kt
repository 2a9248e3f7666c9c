package com.vk.documents

import b.h.v.TextViewTextChangeEvent
import io.reactivex.functions.Function

class QueryTextMapper : Function<TextViewTextChangeEvent, String> {
    override fun apply(event: TextViewTextChangeEvent): String {
        // Trimming makes inputs that differ only in surrounding spaces produce the same query.
        return event.text().trim().toString()
    }
}
