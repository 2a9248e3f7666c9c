/*
 * Holds a catalog and its extended data as one stream-serializable unit for caching, and converts
 * between that unit and a CatalogResponse. Both parts are written catalog first, then extended
 * data, and CREATOR reads them back in that order. If either part decodes as null, the !! checks
 * throw.
 */
package com.vk.catalog2.core.cache

import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.core.serialize.Serializer

class CatalogCacheEntry(
    val catalog: CatalogCatalog,
    val extendedData: CatalogExtendedData
) : Serializer.StreamParcelableAdapter() {

    /**
     * The write order here must match the read order in createFromSerializer.
     */
    override fun serializeTo(dst: Serializer) {
        dst.writeStreamParcelable(catalog)
        dst.writeStreamParcelable(extendedData)
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogCacheEntry> {
            override fun createFromSerializer(serializer: Serializer): CatalogCacheEntry =
                CatalogCacheEntry(
                    serializer.readStreamParcelable<CatalogCatalog>(CatalogCatalog::class.java.classLoader)!!,
                    serializer.readStreamParcelable<CatalogExtendedData>(CatalogExtendedData::class.java.classLoader)!!
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogCacheEntry>(size)
        }

        /**
         * toResponse and fromResponse pass the same two values between the cache entry and the
         * response.
         */
        fun toResponse(entry: CatalogCacheEntry): CatalogResponse<CatalogCatalog> =
            CatalogResponse(entry.catalog, entry.extendedData)

        fun fromResponse(response: CatalogResponse<CatalogCatalog>): CatalogCacheEntry =
            CatalogCacheEntry(response.catalog, response.extendedData)
    }
}
