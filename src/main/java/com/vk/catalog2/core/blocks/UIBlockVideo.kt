/*
 * Carries one VideoFile as a catalog block and exposes it through the videoFile property that
 * CatalogAutoPlayVideoProvider requires. serializeTo writes the file after the base UIBlock
 * fields, and the Serializer constructor reads it back from the same position. Equality, the hash,
 * the log text and the key all depend on it.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.ui.CatalogAutoPlayVideoProvider
import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile
import java.util.Objects

class UIBlockVideo
    : UIBlock
    , CatalogAutoPlayVideoProvider
{
    override val videoFile : VideoFile

    constructor(
        blockId : String,
        viewType : CatalogViewType,
        dataType : CatalogDataType,
        title : String,
        size : Int,
        tags : List<String>,
        isHidden : Boolean,
        file : VideoFile
    ) : super( blockId, viewType, dataType, title, size, tags, 0, isHidden )
    {
        videoFile = file
    }

    override fun serializeTo( s : Serializer )
    {
        super.serializeTo(s)
        s.writeStreamParcelable(videoFile)
    }

    override fun copy() : UIBlockVideo
    {
        // The new block receives the result of videoFile.copy() rather than this block's instance,
        // while every other argument is passed as it is.
        val file = this.videoFile.copy()
        return UIBlockVideo(
            blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, file
        )
    }

    override fun equals(other : Any?) : Boolean
    {
        return other is UIBlockVideo
            && UIBlock.isEqual(this, other)
            && videoFile == other.videoFile
    }

    fun getAutoPlayVideoFile() : VideoFile
    {
        // Returns the same object as the videoFile property.
        return videoFile
    }

    override fun hashCode() : Int
    {
        return Objects.hash( UIBlock.hash(this), videoFile )
    }

    override fun toString() : String
    {
        return "Video[${videoFile.title}]"
    }

    override val key: String get() {
        // The video id as text, so videoId 456 gives the key 456, and two blocks for the same
        // video share a key.
        return videoFile.videoId.toString()
    }

    companion object
    {
        @Suppress("unused")
        @JvmField
        val CREATOR : Serializer.Creator<UIBlockVideo> = object : Serializer.Creator<UIBlockVideo>
        {
            override fun createFromSerializer( s : Serializer ) : UIBlockVideo?
            {
                return UIBlockVideo(s)
            }

            override fun newArray( size : Int ) : Array<UIBlockVideo?>
            {
                return arrayOfNulls(size)
            }
        }
    }

    constructor( s : Serializer )
        : super(s)
    {
        // The !! turns a missing file into a NullPointerException.
        videoFile = s.readStreamParcelable(VideoFile::class.java.classLoader)!!
    }
}
