/*
 * Carries a button title, button URL, duration and a key-to-string map of image URLs as an
 * OnPlayerModeChangedCmd, with equality, hashing and printing over all four fields. equals and
 * hashCode both walk imgUrls by index, so equal commands always produce equal hashes.
 */
package com.vk.audioipc.communication.u.b.e.e.p

import android.util.SparseArray
import com.vk.audioipc.communication.u.b.e.e.OnPlayerModeChangedCmd
import java.util.Objects

class OnAdvertisementModeChangedCmd(
    btnTitle: String?,
    btnUrl: String?,
    duration: Int,
    imgUrls: SparseArray<String>
) : OnPlayerModeChangedCmd {

    val btnTitle: String? = btnTitle

    val btnUrl: String? = btnUrl

    val duration: Int = duration

    val imgUrls: SparseArray<String> = imgUrls

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is OnAdvertisementModeChangedCmd) {
            val onAdvertisementModeChangedCmd: OnAdvertisementModeChangedCmd = other

            if (btnTitle != onAdvertisementModeChangedCmd.btnTitle) {
                return false
            }
            if (btnUrl != onAdvertisementModeChangedCmd.btnUrl) {
                return false
            }
            if (duration != onAdvertisementModeChangedCmd.duration) {
                return false
            }
            // Sizes must match first, because the loop below indexes both arrays up to this size.
            if (imgUrls.size() != onAdvertisementModeChangedCmd.imgUrls.size()) {
                return false
            }

            // SparseArray has no content equality, so compare entry by entry
            val imgUrlsSize = imgUrls.size()
            for (i in 0 until imgUrlsSize) {
                // SparseArray keeps keys in ascending order, so equal mappings line up index by
                // index: {2, 5} against {2, 5} matches at i=0 and i=1.
                if (imgUrls.keyAt(i) != onAdvertisementModeChangedCmd.imgUrls.keyAt(i)) {
                    return false
                }
                if (imgUrls.valueAt(i) != onAdvertisementModeChangedCmd.imgUrls.valueAt(i)) {
                    return false
                }
            }

            return true
        }

        return false
    }

    override fun hashCode(): Int {
        var imgUrlsHash = 0
        for (i in 0 until imgUrls.size()) {
            // Folds each key/value pair in index order, so an empty array contributes 0 and the
            // same pairs always give the same imgUrlsHash.
            imgUrlsHash = 31 * imgUrlsHash + Objects.hash(imgUrls.keyAt(i), imgUrls.valueAt(i))
        }
        return Objects.hash(btnTitle, btnUrl, duration, imgUrlsHash)
    }

    override fun toString(): String {
        return "OnAdvertisementModeChangedCmd(" +
                "btnTitle=" + btnTitle +
                ", btnUrl=" + btnUrl +
                ", duration=" + duration +
                ", imgUrls=" + imgUrls +
                ")"
    }

}
