/*
 * Wraps a single music SearchSuggestion as a catalog block. serializeTo writes the suggestion
 * after the base UIBlock fields, and the Serializer constructor reads it back from the same
 * position. The suggestion also drives equality, the hash, the log text and the key, and CREATOR
 * rebuilds blocks from a Serializer.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.GeneralFunctions
import com.vk.core.serialize.Serializer
import com.vk.dto.music.SearchSuggestion
import java.util.Objects

class UIBlockSearchSuggestion : UIBlock
{
    val suggestion : SearchSuggestion

    constructor(
        blockId : String,
        viewType : CatalogViewType,
        dataType : CatalogDataType,
        title : String,
        size : Int,
        tags : List<String>,
        isHidden : Boolean,
        suggestion : SearchSuggestion
    ) : super( blockId, viewType, dataType, title, size, tags, 0, isHidden )
    {
        this.suggestion = suggestion
    }

    override fun serializeTo( s : Serializer )
    {
        super.serializeTo(s)
        s.writeStreamParcelable(suggestion)
    }
    
    override fun copy() : UIBlockSearchSuggestion
    {
        return UIBlockSearchSuggestion(
            blockId, viewType, dataType, ref, ownerId, reactOnEvents, isEditable, suggestion
        )
    }

    override fun equals(other : Any?) : Boolean
    {
        // The type check comes first, so a block of another type with the same base fields and
        // suggestion is never equal.
        return other is UIBlockSearchSuggestion
            && UIBlock.isEqual(this, other)
            && suggestion == other.suggestion
    }

    override fun hashCode() : Int
    {
        return Objects.hash(
            UIBlock.hash(this),
            suggestion
        )
    }

    override fun toString() : String
    {
        return "${GeneralFunctions.simpleClassName(this)}<${suggestion.title}>"
    }

    override val key: String get() {
        // Joins title and id with an underscore, so title rock and id 7 give rock_7, and two
        // suggestions with the same title and id share a key.
        return "${suggestion.title}_${suggestion.id}"
    }
    
    constructor( s : Serializer )
        : super(s)
    {
        // The !! makes a stream without a suggestion fail with NullPointerException instead of
        // building a block.
        suggestion = s.readStreamParcelable(SearchSuggestion::class.java.classLoader)!!
    }

    companion object
    {
        @Suppress("unused")
        @JvmField
        val CREATOR : Serializer.Creator<UIBlockSearchSuggestion> = object : Serializer.Creator<UIBlockSearchSuggestion>
        {
            override fun createFromSerializer( s : Serializer ) : UIBlockSearchSuggestion?
            {
                // Called by the Serializer to rebuild a block through the Serializer constructor
                // above.
                return UIBlockSearchSuggestion(s)
            }

            override fun newArray( size : Int ) : Array<UIBlockSearchSuggestion?>
            {
                return arrayOfNulls(size)
            }
        }
    }
}
