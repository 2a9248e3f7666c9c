/*
 * Holds account values passed between processes: tokens, subscription and restriction flags, ad
 * limits, and the allowed type and section lists. It has value equality over all ten fields.
 * toString returns only the class name, so logging an instance prints none of the values.
 */
package com.vk.audioipc.player.libaudioipc_sensitive_data_provider

class SensitiveData(
        val accessKey: String?,
        val secretToken: String?,
        val hasMusicSubscription: Boolean,
        val audioBackgroundLimit: Int,
        val musicRestricted: Boolean,
        val audioAdAvailable: Boolean,
        val dayLimit: Int,
        val trackLimit: Int,
        val typeAllowed: List<String>?,
        val sections: List<String>?) {

    override fun toString(): String {
        return SensitiveData::class.java.simpleName
    }

    /**
     * Requires exactly the same runtime class, so an instance of a subclass never equals a
     * SensitiveData; lists compare with their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as SensitiveData

        if (accessKey != other.accessKey) return false
        if (secretToken != other.secretToken) return false
        if (hasMusicSubscription != other.hasMusicSubscription) return false
        if (audioBackgroundLimit != other.audioBackgroundLimit) return false
        if (musicRestricted != other.musicRestricted) return false
        if (audioAdAvailable != other.audioAdAvailable) return false
        if (dayLimit != other.dayLimit) return false
        if (trackLimit != other.trackLimit) return false
        if (typeAllowed != other.typeAllowed) return false
        if (sections != other.sections) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier scheme, mapping null to 0 and booleans to 1 or 0, so equal
     * objects give equal hashes; for example, all nulls, false and zeros give 0.
     */
    override fun hashCode(): Int {
        var result = accessKey?.hashCode() ?: 0
        result = 31 * result + (secretToken?.hashCode() ?: 0)
        result = 31 * result + (if (hasMusicSubscription) 1 else 0)
        result = 31 * result + audioBackgroundLimit
        result = 31 * result + (if (musicRestricted) 1 else 0)
        result = 31 * result + (if (audioAdAvailable) 1 else 0)
        result = 31 * result + dayLimit
        result = 31 * result + trackLimit
        result = 31 * result + (typeAllowed?.hashCode() ?: 0)
        result = 31 * result + (sections?.hashCode() ?: 0)
        return result
    }


}
