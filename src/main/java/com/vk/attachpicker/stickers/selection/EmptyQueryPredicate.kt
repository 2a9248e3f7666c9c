/*
 * RxJava filter that passes only zero-length queries, so a whitespace-only query fails.
 */
package com.vk.attachpicker.stickers.selection

import io.reactivex.functions.Predicate

internal object EmptyQueryPredicate : Predicate<String> {

    override fun test(t: String) = t.isEmpty()
}
