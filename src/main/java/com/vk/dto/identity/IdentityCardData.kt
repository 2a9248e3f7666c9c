/*
 * Holds a user's phones, emails and addresses, each an IdentityCard of type "phone", "email" or
 * "address", together with country and city lookups and per-type count limits. It is built either
 * from a JSON response or from a Serializer stream. Most public methods dispatch on that type
 * string to one of three mutable lists, and any other string gives an empty result or does
 * nothing. The selected card per type is kept in preferences, not in the object: the companion's
 * setSelectedId writes an id, and getSelectedCard reads it back, falling back to the first card.
 */
package com.vk.dto.identity

import com.vk.core.preference.Preference
import com.vk.core.serialize.Serializer
import com.vk.dto.common.City
import com.vk.dto.common.Country
import org.json.JSONArray
import org.json.JSONObject

/**
 * Набор документов и связанных данных, пользователя.
 */
class IdentityCardData(
    private val phones: ArrayList<IdentityPhone>,
    private val emails: ArrayList<IdentityEmail>,
    private val addresses: ArrayList<IdentityAddress>,
    private val countries: ArrayList<Country>,
    private val cities: ArrayList<City>,
    private val limits: List<IdentityLimit>
) : Serializer.StreamParcelableAdapter() {
    /**
     * Declared before the init block so the map already exists when collectLabels fills it, since
     * Kotlin runs property initializers and init blocks in source order.
     */
    private val labels = HashMap<String, ArrayList<IdentityLabel>>()

    /**
     * Reads the six lists in exactly the order serializeTo writes them, so reordering either side
     * would put data into the wrong list. Each !! throws if the stream yields no list.
     */
    constructor(s: Serializer) : this(
        s.readArrayList(IdentityPhone::class.java.classLoader)!!,
        s.readArrayList(IdentityEmail::class.java.classLoader)!!,
        s.readArrayList(IdentityAddress::class.java.classLoader)!!,
        s.readArrayList(Country::class.java.classLoader)!!,
        s.readArrayList(City::class.java.classLoader)!!,
        s.readArrayList(IdentityLimit::class.java.classLoader)!!
    )

    /**
     * getJSONArray throws when any of the six keys is missing or is not an array, so construction
     * fails instead of producing an empty list.
     */
    constructor(json: JSONObject) : this(
        readPhones(json.getJSONArray("phones")),
        readEmails(json.getJSONArray("emails")),
        readAddresses(json.getJSONArray("addresses")),
        readCountries(json.getJSONArray("countries")),
        readCities(json.getJSONArray("cities")),
        readLimits(json.getJSONArray("limits"))
    )

    /**
     * Zero when there are no phones, otherwise the stored preference, which also defaults to 0.
     */
    private val selectedPhoneId: Int
        get() = if (phones.isEmpty()) 0 else Preference.getDefault().getInt("identity_selected_phone_id", 0)

    private val selectedEmailId: Int
        get() = if (emails.isEmpty()) 0 else Preference.getDefault().getInt("identity_selected_email_id", 0)

    private val selectedAddressId: Int
        get() = if (addresses.isEmpty()) 0 else Preference.getDefault().getInt("identity_selected_address_id", 0)

    fun getEmails(): ArrayList<IdentityEmail> = emails

    fun getPhones(): ArrayList<IdentityPhone> = phones

    fun getAddresses(): ArrayList<IdentityAddress> = addresses

    /**
     * Labels are collected only here, so cards later added or removed through addCard and
     * removeCard do not change what getLabels returns.
     */
    init {
        collectLabels("phone")
        collectLabels("email")
        collectLabels("address")
    }

    private fun getLimitValue(type: String): Int {
        // singleOrNull followed by !! requires exactly one limit entry for the type; both a
        // missing entry and a duplicate entry throw.
        return limits.singleOrNull { it.type == type }!!.maxCount
    }

    fun isLimitReached(type: String): Boolean {
        // Example: three phones and a phone limit with maxCount 3 give 3 >= 3, so the result is
        // true.
        return getCards(type).count() >= getLimitValue(type)
    }

    // Index of the last card with the given id, or -1
    private fun indexOfCardId(cards: ArrayList<IdentityCard>, cardId: Int): Int {
        return cards.indexOfLast { it.cardId == cardId }
    }

    private fun indexOfCard(card: IdentityCard?): Int {
        // Searches only the list for the card's own type and matches on cardId, not on object
        // identity.
        return if (card == null) -1 else indexOfCardId(getCards(card.type), card.cardId)
    }

    fun addCard(card: IdentityCard) {
        // For a type other than the three known ones, getCards returns a fresh empty list, so
        // cardIndex is -1 and the when below adds nothing.
        val cardIndex = indexOfCard(card)

        // Удаляем чтобы не было дублей
        if (cardIndex != -1)
            removeCardAt(card.type, cardIndex)

        // An existing card with the same cardId is removed and the new one is inserted at its old
        // index, so an update keeps its position. For example, replacing b in [a, b, c] gives [a,
        // b', c]. A card with a new cardId is appended.
        when (card.type) {
            "phone" -> {
                if (cardIndex == -1) {
                    phones.add(card as IdentityPhone)
                } else {
                    phones.add(index = cardIndex, element = (card as IdentityPhone))
                }
            }
            "email" -> {
                if (cardIndex == -1) {
                    emails.add(card as IdentityEmail)
                } else {
                    emails.add(cardIndex, card as IdentityEmail)
                }
            }
            "address" -> {
                if (cardIndex == -1) {
                    addresses.add(card as IdentityAddress)
                } else {
                    addresses.add(cardIndex, card as IdentityAddress)
                }
            }
        }
    }

    fun removeCard(card: IdentityCard?) {
        if (card == null) return
        removeCardAt(card.type, indexOfCard(card))
    }

    fun removeCardAt(type: String, index: Int) {
        // Unknown types are ignored; for the known types the index must lie within that list.
        when (type) {
            "phone" -> phones.removeAt(index)
            "email" -> emails.removeAt(index)
            "address" -> addresses.removeAt(index)
        }
    }

    fun containsEmptyType(types: List<String>): Boolean {
        // Returns true at the first listed type whose list is empty. Unknown types are skipped,
        // and an empty types list gives false.
        types.forEach {
            when (it) {
                "phone" -> if (phones.isEmpty()) return true
                "email" -> if (emails.isEmpty()) return true
                "address" -> if (addresses.isEmpty()) return true
            }
        }
        return false
    }

    private val selectedPhone: IdentityPhone?
        get() = findPhone(selectedPhoneId) ?: phones.firstOrNull()

    private val selectedEmail: IdentityEmail?
        get() = findEmail(selectedEmailId) ?: emails.firstOrNull()

    private val selectedAddress: IdentityAddress?
        get() = findAddress(selectedAddressId) ?: addresses.firstOrNull()

    fun getLabels(type: String): ArrayList<IdentityLabel> {
        // A type without new labels never gets a map entry, so callers receive a new empty list
        // that is not stored.
        return if (labels.containsKey(type)) {
            labels[type]!!
        } else {
            arrayListOf()
        }
    }

    fun getSelectedCard(type: String): IdentityCard? {
        return when (type) {
            "phone" -> selectedPhone
            "email" -> selectedEmail
            "address" -> selectedAddress
            else -> null
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getCards(type: String): ArrayList<IdentityCard> {
        return when (type) {
            "phone" -> phones as ArrayList<IdentityCard>
            "email" -> emails as ArrayList<IdentityCard>
            "address" -> addresses as ArrayList<IdentityCard>
            else -> arrayListOf()
        }
    }

    fun getSelectedCardId(type: String): Int {
        // 0 means there is no card of that type, the same value the selected-id getters use when a
        // list is empty.
        return getSelectedCard(type)?.cardId ?: 0
    }

    private fun findAddress(id: Int): IdentityAddress? {
        return addresses.singleOrNull { a -> a.id == id }
    }

    private fun findEmail(id: Int): IdentityEmail? {
        return emails.singleOrNull { it.id == id }
    }

    /**
     * Looks up cards by id, like the selection getters, and returns null when the id is absent or
     * shared by several cards.
     */
    fun findCard(type: String, id: Int): IdentityCard? {
        return when (type) {
            "phone" -> findPhone(id)
            "email" -> findEmail(id)
            "address" -> findAddress(id)
            else -> null
        }
    }

    fun findCity(id: Int): City? {
        return cities.singleOrNull { it.id == id }
    }

    fun findCountry(id: Int): Country? {
        return countries.singleOrNull { a -> a.id == id }
    }

    private fun findPhone(id: Int): IdentityPhone? {
        return phones.singleOrNull { a -> a.id == id }
    }

    fun addCity(city: City) {
        // indexOf relies on City.equals, so a city equal to one already present is not added
        // again.
        if (cities.indexOf(city) == -1) {
            cities.add(city)
        }
    }

    fun addCountry(country: Country) {
        // Same equals-based duplicate check as addCity.
        if (countries.indexOf(country) == -1) {
            countries.add(country)
        }
    }

    /**
     * This write order must stay in step with the Serializer constructor's read order. Labels are
     * not written; the init block rebuilds them from the cards when the object is read back.
     */
    override fun serializeTo(s: Serializer) {
        s.writeList(phones)
        s.writeList(emails)
        s.writeList(addresses)
        s.writeList(countries)
        s.writeList(cities)
        s.writeList(limits)
    }

    private fun collectLabels(type: String) {
        val typeLabels = ArrayList<IdentityLabel>()
        getCards(type).forEach {
            val label = it.label
            // Keeps only labels flagged isNew, each one once by equals, in the order their cards
            // appear.
            if (label.isNew && typeLabels.indexOf(label) == -1) typeLabels.add(label)
        }
        if (typeLabels.isNotEmpty()) {
            labels[type] = typeLabels
        }
    }

    override fun equals(o: Any?): Boolean {
        // Compares only the six data lists; labels take no part.
        return (this === o) || (o is IdentityCardData && phones == o.phones && emails == o.emails && addresses == o.addresses &&
                countries == o.countries && cities == o.cities && limits == o.limits)
    }

    override fun hashCode(): Int {
        // Combines the same six lists that equals compares, using the multiply-by-31 step, so
        // equal objects give equal hashes.
        var result = phones.hashCode()
        result = 31 * result + emails.hashCode()
        result = 31 * result + addresses.hashCode()
        result = 31 * result + countries.hashCode()
        result = 31 * result + cities.hashCode()
        result = 31 * result + limits.hashCode()
        return result
    }

    override fun toString(): String {
        return "IdentityCardData(phones=$phones, emails=$emails, addresses=$addresses, countries=$countries, cities=$cities, limits=$limits)"
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<IdentityCardData> {
            override fun createFromSerializer(s: Serializer): IdentityCardData {
                return IdentityCardData(s)
            }

            override fun newArray(size: Int): Array<IdentityCardData?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The id goes to preferences rather than to an instance, so it changes the selection of
         * every IdentityCardData read afterwards. The keys match those read by the selected-id
         * getters, and unknown types are ignored.
         */
        fun setSelectedId(type: String, id: Int) {
            when (type) {
                "phone" -> setSelectedPhoneId(id)
                "email" -> setSelectedEmailId(id)
                "address" -> setSelectedAddressId(id)
            }
        }

        private fun setSelectedPhoneId(id: Int) {
            Preference.getDefault().edit().putInt("identity_selected_phone_id", id).apply()
        }

        private fun setSelectedEmailId(id: Int) {
            Preference.getDefault().edit().putInt("identity_selected_email_id", id).apply()
        }

        private fun setSelectedAddressId(id: Int) {
            Preference.getDefault().edit().putInt("identity_selected_address_id", id).apply()
        }

        /**
         * A null array yields an empty list. Every element must be a JSON object, or getJSONObject
         * throws; the same holds for each reader below.
         */
        private fun readAddresses(list: JSONArray?): ArrayList<IdentityAddress> {
            val addresses = arrayListOf<IdentityAddress>()
            if (list != null) {
                for (i in 0 until list.length()) {
                    val json = list.getJSONObject(i)
                    addresses.add(IdentityAddress(json))
                }
            }
            return addresses
        }

        private fun readCities(list: JSONArray?): ArrayList<City> {
            val addresses = arrayListOf<City>()
            if (list != null) {
                for (i in 0 until list.length()) {
                    val json = list.getJSONObject(i)
                    addresses.add(City(json))
                }
            }
            return addresses
        }

        private fun readCountries(list: JSONArray?): ArrayList<Country> {
            val addresses = arrayListOf<Country>()
            if (list != null) {
                for (i in 0 until list.length()) {
                    val json = list.getJSONObject(i)
                    // Countries are built field by field from id and title only, and getInt and
                    // getString throw when either field is missing.
                    val country = Country()
                    country.id = json.getInt("id")
                    country.title = json.getString("title")
                    addresses.add(country)
                }
            }
            return addresses
        }

        private fun readEmails(list: JSONArray?): ArrayList<IdentityEmail> {
            val addresses = arrayListOf<IdentityEmail>()
            if (list != null) {
                for (i in 0 until list.length()) {
                    val json = list.getJSONObject(i)
                    addresses.add(IdentityEmail(json))
                }
            }
            return addresses
        }

        private fun readLimits(list: JSONArray?): ArrayList<IdentityLimit> {
            val addresses = arrayListOf<IdentityLimit>()
            if (list != null) {
                for (i in 0 until list.length()) {
                    val json = list.getJSONObject(i)
                    addresses.add(IdentityLimit(json))
                }
            }
            return addresses
        }

        private fun readPhones(list: JSONArray?): ArrayList<IdentityPhone> {
            val addresses = arrayListOf<IdentityPhone>()
            if (list != null) {
                for (i in 0 until list.length()) {
                    val json = list.getJSONObject(i)
                    addresses.add(IdentityPhone(json))
                }
            }
            return addresses
        }
    }
}
