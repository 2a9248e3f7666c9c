/*
 * RxJava filter that passes a query only when the isNotEmptyText extension accepts it.
 */
package com.vk.attachpicker.stickers.selection

import com.vk.core.extensions.isNotEmptyText
import io.reactivex.functions.Predicate

internal object NonBlankQueryPredicate : Predicate<String> {

    override fun test(t: String) = t.isNotEmptyText()
}
