/*
 * Holds the list of payment cards with the id of the selected one, and exposes title lookups over
 * that list. fromJson reads the array nested at cards.items, and the list plus the selected id go
 * through a Serializer as a typed list followed by a string.
 */
package com.vk.dto.money

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class MoneyGetCardsResult(
    val cards: List<MoneyCard>,
    val selectedCard: String
) : Serializer.StreamParcelableAdapter() {

    val isEmpty: Boolean get() = cards.isEmpty()
    /**
     * Null when there are no cards; otherwise the title of the card at index 0.
     */
    val firstCardTitle: String? get() = if (isEmpty) null else cards[0].title
    /**
     * Takes the first card whose id equals selectedCard, so with duplicate ids the earlier card
     * wins, and it gives null when no id matches.
     */
    val selectedCardTitle: String? get() = cards.firstOrNull { it.id == selectedCard }?.title

    override fun serializeTo(s: Serializer) {
        // The list is read back with MoneyCard.CREATOR, so each element is restored through
        // MoneyCard's own field order.
        s.writeTypedList(cards)
        s.writeString(selectedCard)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<MoneyGetCardsResult> {
            override fun createFromSerializer(s: Serializer) = MoneyGetCardsResult(s.readTypedList(MoneyCard.CREATOR)!!, s.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<MoneyGetCardsResult>(size)
        }

        fun fromJson(json: JSONObject): MoneyGetCardsResult {
            // The cards are nested one level down: the "items" array sits inside the "cards"
            // object rather than at the top level.
            val items = json.optJSONObject("cards").optJSONArray("items")

            return MoneyGetCardsResult(
                // Entries that are not JSON objects are skipped.
                (0 until items.length()).mapNotNull { i ->
                    items.optJSONObject(i)
                        ?.let {
                            MoneyCard.fromJson(it)
                        }
                },
                json.optString("selected_card")
            )
        }
    }
}
