/*
 * Carries video encoder parameters and the chosen peer ids through the Serializer stream, and
 * CREATOR rebuilds an instance through the serializer constructor.
 */
package com.vk.cameraui.entities

import com.vk.core.serialize.Serializer
import com.vk.stories.util.CameraVideoEncoder

data class CameraVideoParameters(
    val encoderParams: CameraVideoEncoder.Parameters,
    val selectedPeerIds: List<Int>
) : Serializer.StreamParcelableAdapter() {

    /**
     * Field order must match serializeTo: the encoder parameters come first, loaded with their own
     * class loader, then the peer id array.
     */
    constructor(serializer: Serializer) : this(
        serializer.readStreamParcelable<CameraVideoEncoder.Parameters>(CameraVideoEncoder.Parameters::class.java.classLoader)!!,
        serializer.readIntArray()!!.toList()
    )

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CameraVideoParameters> {
            override fun newArray(size: Int): Array<CameraVideoParameters?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(serializer: Serializer): CameraVideoParameters {
                return CameraVideoParameters(serializer)
            }
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(encoderParams)
        // An empty peer list is written as an empty array and comes back as an empty list.
        serializer.writeIntArray(selectedPeerIds.toIntArray())
    }
}
