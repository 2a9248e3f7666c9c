/*
 * Holds a product's price data and merchant, read either from a JSON object with nested price and
 * currency objects or from a Serializer stream. serializeTo and CREATOR must keep the same field
 * order: price, currency code, old price, discount, orders count, then merchant name. equals,
 * hashCode and toString cover all six fields.
 */
package com.vk.dto.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONException
import org.json.JSONObject

class Product(val price: Int, val currencyCode: String,
              val oldPrice: Int, val discount: Int, val ordersCount: Int, val merchant: Merchant) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(this.price)
        serializer.writeString(this.currencyCode)
        serializer.writeInt(this.oldPrice)
        serializer.writeInt(this.discount)
        serializer.writeInt(this.ordersCount)
        // Written as the server name so that Merchant.fromServerName can read it back
        serializer.writeString(merchant.toString())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Product) return false

        if (price != other.price) return false
        if (currencyCode != other.currencyCode) return false
        if (oldPrice != other.oldPrice) return false
        if (discount != other.discount) return false
        if (ordersCount != other.ordersCount) return false
        if (merchant != other.merchant) return false

        return true
    }

    override fun hashCode(): Int {
        var result = price
        // Combines the fields with the usual multiply-by-31 scheme over the same fields equals
        // compares, so equal products hash equally.
        result = 31 * result + currencyCode.hashCode()
        result = 31 * result + oldPrice
        result = 31 * result + discount
        result = 31 * result + ordersCount
        result = 31 * result + merchant.hashCode()
        return result
    }

    override fun toString(): String {
        return "Product(price=$price, currencyCode=$currencyCode, oldPrice=$oldPrice, discount=$discount, ordersCount=$ordersCount, merchant=$merchant)"
    }


    /**
     * Wraps the companion's fromJson so it can be passed wherever a JsonParser<Product> is
     * expected.
     */
    class ProductJsonParser(private val creator: ProductCompanion) : JsonParser<Product>() {

        override fun parse(json: JSONObject): Product {
            return creator.fromJson(json)
        }

    }

    companion object ProductCompanion {
        @JvmField
        val CREATOR: Serializer.Creator<Product> = object : Serializer.Creator<Product> {
            override fun createFromSerializer(serializer: Serializer): Product {
                // Reads in the exact order serializeTo wrote; a null currency string throws
                // IllegalArgumentException from requireNotNull.
                return Product(serializer.readInt(), requireNotNull(serializer.readString()), serializer.readInt(),
                        serializer.readInt(), serializer.readInt(), Merchant.fromServerName(serializer.readString()))
            }

            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Built with the companion itself as creator, so parsing ends in fromJson.
         */
        val parser: JsonParser<Product> = ProductJsonParser(this)

        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): Product {
            // A missing "price" object or "price.currency" object throws JSONException, while
            // missing numeric fields default to 0.
            val price = json.getJSONObject("price")
            val amount = price.optInt("amount")
            val oldAmount = price.optInt("old_amount")
            val discount = price.optInt("discount_rate")
            val currencyName = price.getJSONObject("currency").optString("name")
            val ordersCount = json.optInt("orders_count")
            // Only the exact name "aliexpress" gives ALIEXPRESS; an absent or any other merchant
            // gives NONE.
            val merchant = Merchant.fromServerName(json.optString("merchant"))

            return Product(amount, currencyName,
                    oldAmount, discount, ordersCount, merchant)
        }
    }
}
