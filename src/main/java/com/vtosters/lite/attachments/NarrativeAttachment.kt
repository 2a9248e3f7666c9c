package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.narratives.Narrative

/**
 * A narrative (a set of stories) attached to a post. Equal when the narratives are.
 */
class NarrativeAttachment(val narrative: Narrative) : Attachment() {

    /**
     * The narrative's own title. Unlike the other attachments, this has no fallback to the base
     * title.
     */
    override val title: String get() = narrative.title

    /**
     * Only the narrative is written.
     */
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(narrative)
    }

    override fun equals(other: Any?) = other is NarrativeAttachment && other.narrative == narrative

    override fun hashCode() = narrative.hashCode()
}
