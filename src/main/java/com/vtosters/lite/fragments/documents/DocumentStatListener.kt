package com.vtosters.lite.fragments.documents

import com.vk.api.base.Document

/** Hears which document row, at which position, was tapped. */
interface DocumentStatListener {
    /**
     * The document is never null here, unlike in the click listener.
     */
    fun trackDocumentClick(document: Document, position: Int)
}
