/*
 * Carries a captured photo file and the chosen peer ids, and writes them to and reads them from
 * the Serializer stream in one fixed order.
 */
package com.vk.cameraui.entities

import com.vk.core.serialize.Serializer
import java.io.File

data class CameraPhotoParameters(val photo: File, val selectedPeerIds: List<Int>) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads the fields in the same order that serializeTo writes them. A null file or a null array
     * fails here with a NullPointerException.
     */
    constructor(serializer: Serializer) : this(
        serializer.readSerializable<File>()!!,
        serializer.readIntArray()!!.toList()
    )

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CameraPhotoParameters> {
            override fun newArray(size: Int): Array<CameraPhotoParameters?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(serializer: Serializer): CameraPhotoParameters {
                return CameraPhotoParameters(serializer)
            }
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeSerializable(photo)
        serializer.writeIntArray(selectedPeerIds.toIntArray())
    }
}
