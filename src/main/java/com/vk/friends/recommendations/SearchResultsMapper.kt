/*
 * Turns a contact search response into list items, in order. Each found profile becomes a REQUEST
 * item. If suggestions exist, a search_top_friends TITLE follows, then one REQUEST item per
 * suggestion.
 */
package com.vk.friends.recommendations

import com.vk.api.account.AccountSearchContacts
import com.vk.dto.common.data.VKFromList
import com.vtosters.lite.R
import io.reactivex.functions.Function

object SearchResultsMapper : Function<AccountSearchContacts.Response, VKFromList<Item>> {
    override fun apply(result: AccountSearchContacts.Response): VKFromList<Item> {
        val items = VKFromList<Item>(null)
        for (profile in result.found) {
            val item = Item(Item.Type.REQUEST, profile = profile)
            items.add(item)
        }
        // Example: 2 found and 3 suggested give 6 items; with 0 suggested, only the 2 found items
        // remain and there is no title.
        if (result.suggested.isNotEmpty()) {
            val title = Item(Item.Type.TITLE, title = R.string.search_top_friends)
            items.add(title)
            for (profile in result.suggested) {
                val suggestedItem = Item(Item.Type.REQUEST, profile = profile)
                items.add(suggestedItem)
            }
        }
        return items
    }
}
