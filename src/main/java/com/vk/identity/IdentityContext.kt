package com.vk.identity

import com.vk.core.extensions.CollectionExt
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.identity.IdentityAddress
import com.vk.dto.identity.IdentityCard
import com.vk.dto.identity.IdentityCardData
import com.vk.dto.identity.IdentityEmail
import com.vk.dto.identity.IdentityPhone
import org.json.JSONObject

/**
 * Класс для хранения всех данных по запросам
 * на подставление данных профиля на сторону клиента.
 *
 * [cardIds] запрашиваемые поля карточек
 * [cardData] выбранные данные пользователем
 * [application] приложение, которое запросило данные
 * [version] версия карточки
 */
class IdentityContext(
    val cardIds: List<String>,
    val cardData: IdentityCardData,
    val application: ApiApplication,
    val version: Int
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads in the same order writeToParcel writes: version, joined ids, card data, application.
     * Any type id containing a comma would split into extra ids on read.
     */
    constructor(serializer: Serializer) : this(
        version = serializer.readInt(),
        cardIds = serializer.readString()!!.split(","),
        cardData = serializer.readStreamParcelable(IdentityCardData::class.java.classLoader)!!,
        application = serializer.readStreamParcelable(ApiApplication::class.java.classLoader)!!
    )

    /**
     * Получение карты для указанного типа
     *
     * @param type тип запрашиваемой карты
     * @return карта или null, если не найдена
     */
    fun getCard(type: String): IdentityCard? {
        return cardData.getSelectedCard(type)
    }

    /**
     * Получение карт для указанного типа
     *
     * @param type тип запрашиваемой карты
     * @return массив карт или null, если не найден
     */
    fun getCards(type: String): ArrayList<IdentityCard> {
        return cardData.getCards(type)
    }

    /**
     * Получение индекса карты для указанного типа
     *
     * @param type тип запрашиваемой карты
     * @return индекс карты для указанного типа
     */
    fun indexOfCard(type: String): Int {
        return cardData.getSelectedCardId(type)
    }

    /**
     * Проверка карт для переданного типа
     * @param types тип проверяемых карт
     * @return результат [IdentityCardData.isLimitReached] для переданного типа
     */
    fun hasCard(types: String): Boolean {
        return cardData.isLimitReached(types)
    }

    /**
     * Проверка отсутствия данных для запрашиваемых полей
     */
    val isEmpty: Boolean
        get() = cardData.containsEmptyType(cardIds)
    val appId: Int
        get() = application.id

    /**
     * Сохранение данных всех выбранных полей
     *
     * @return объект json, содержащий данные всех выбранных полей или
     * null, если отсутствуют данные для запрашиваемых полей.
     */
    fun toJson(): JSONObject? {
        // When isEmpty is true, null is returned instead of an empty object.
        if (isEmpty) return null
        val json = JSONObject()
        for (type in cardIds) {
            // Types with no selected card are skipped and leave no key.
            val card = cardData.getSelectedCard(type) ?: continue
            /**
             * Сохраняем данные в json в зависимости от типа.
             */
            if (card is IdentityEmail) {
                json.put("email", card.email)
            } else if (card is IdentityPhone) {
                json.put("phone", card.number)
            } else if (card is IdentityAddress) {
                val jsonAddress = JSONObject()
                // Throws if the country or city id is not found in cardData.
                val countryTitle = cardData.findCountry(card.countryId)!!.title
                jsonAddress.put("country", countryTitle)
                val cityTitle = cardData.findCity(card.cityId)!!.title
                jsonAddress.put("city", cityTitle)
                jsonAddress.put("specified_address", card.specifiedAddress)
                // An empty postal code omits the key rather than writing an empty string.
                if (card.postalCode.length > 0) jsonAddress.put("postal_code", card.postalCode)
                json.put("address", jsonAddress)
            }
        }
        return json
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<IdentityContext> = object : Serializer.Creator<IdentityContext> {
            override fun createFromSerializer(serializer: Serializer): IdentityContext {
                return IdentityContext(serializer)
            }

            override fun newArray(size: Int): Array<IdentityContext?> {
                return arrayOfNulls(size)
            }
        }
    }


    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(version)
        // Comma-joined to match the split in the Serializer constructor.
        serializer.writeString(CollectionExt.join(cardIds, ","))
        serializer.writeStreamParcelable(cardData)
        serializer.writeStreamParcelable(application)
    }
}
