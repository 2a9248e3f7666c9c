package com.vtosters.lite.fragments.documents

import com.vk.api.base.Document

/** What a document row does when tapped (opens it) or held (its menu; true when shown). */
interface DocumentClickListener {
    fun openDocument(document: Document?)

    /**
     * Returns true when the hold was handled and a menu shown; either callback may be handed null.
     */
    fun onDocumentLongClick(b: Document?): Boolean
}
