/*
 * Accumulates photo picker activity in memory and reports it as tracker events. Callers record
 * selections per Uri, at most one edit record, the set of Uris opened in full view, and whether
 * the picker is for IM. flushAnalytics then sends everything twice, once per tracker group, and
 * clears the collected data. The first group gets event names unchanged; the statlog group gets
 * names with dots turned into underscores and lowercased.
 */
package com.vk.attachpicker.analytics

import analytics.tracking.trackers.LoggingTracker
import analytics.tracking.trackers.StatlogTracker
import android.net.Uri
import android.util.ArrayMap
import androidx.collection.ArraySet
import com.vk.attachpicker.render.api.ApiFilterWrapper
import com.vk.attachpicker.stickers.BitmapSticker
import com.vk.attachpicker.stickers.StickersState
import com.vk.attachpicker.stickers.text.TextSticker
import com.vk.metrics.eventtracking.VkTracker

object PhotoAttachesAnalytics {
    private val fabricNameMapper: (String) -> String = { it }
    /**
     * For example, "UI.PICKER.FULL_VIEW" becomes "ui_picker_full_view".
     */
    private val statlogNameMapper: (String) -> String = { it.replace(".", "_").toLowerCase() }
    /**
     * Keyed by Uri, so selecting the same Uri again replaces the earlier entry, and the last call
     * decides whether it counts as quick.
     */
    private val selections = ArrayMap<Uri, Selection>()
    private var editState: Edit? = null
    private val fullViewUris = ArraySet<Uri>()
    /**
     * flushAnalytics does not reset this flag, so it carries over to later flushes until setForIm
     * is called again.
     */
    private var forIm: Boolean = false

    /**
     * The emptiness check ignores forIm. Clearing happens only after both trackEvents passes, so
     * both tracker groups receive the same data.
     */
    fun flushAnalytics() {
        if (selections.isEmpty() && editState == null && fullViewUris.isEmpty())
            return

        trackEvents(fabricNameMapper, listOf("FabricTracker", LoggingTracker.instance.id))
        trackEvents(statlogNameMapper, listOf(StatlogTracker.instance.id))

        selections.clear()
        fullViewUris.clear()
        editState = null
    }

    fun addSelection(pos: Int, fullView: Boolean, uri: Uri) {
        selections[uri] = Selection(fullView, false, pos)
    }

    fun addFullViewItem(uri: Uri) {
        fullViewUris.add(uri)
    }

    fun setForIm(forIm: Int?) {
        // A null or non-positive value gives false: 1 gives true, while 0 and -1 give false.
        this.forIm = (forIm ?: 0) > 0
    }

    /**
     * Any non-zero autoEnhance below zero still counts as false; only values greater than 0 set
     * the flag.
     */
    fun setEditState(camera: Boolean, state: StickersState, drawingEnabled: Boolean, filter: ApiFilterWrapper, autoEnhance: Float) {
        editState = Edit(
                saved = true,
                drawing = drawingEnabled,
                stickers = state.stickers.any { it is BitmapSticker },
                text = state.stickers.any { it is TextSticker },
                filters = filter.id != "FILTER_ID_ORIGINAL",
                camera = camera,
                autoEnhance = autoEnhance > 0)
    }

    fun clearEditState() {
        // Records a discarded edit with every other flag false, including camera, so the full view
        // event is still sent on flush.
        editState = Edit(saved = false)
    }

    fun addQuickSelection(pos: Int, fullView: Boolean, uri: Uri) {
        selections[uri] = Selection(fullView, true, pos)
    }

    fun removeSelection(uri: Uri) {
        selections.remove(uri)
    }

    private fun trackEvents(nameMapper: (String) -> String, targets: List<String>) {
        for (selection in selections.values) {
            VkTracker.log({
                name = nameMapper("UI.PICKER.SELECTION")

                "for_im" set forIm
                "position" set selection.pos
                "full_view" set selection.fromFullView
                "quick" set selection.quick
            }, targets)
        }
        // Sends at most one edit event per flush.
        editState?.let { editState ->
            VkTracker.log({
                name = nameMapper("UI.PICKER.EDIT")

                "for_im" set forIm
                "saved" set editState.saved
                "camera" set editState.camera
                "drawing" set editState.drawing
                "stickers" set editState.stickers
                "text" set editState.text
                "filters" set editState.filters
                "auto_enhance" set editState.autoEnhance
            }, targets)
        }

        // The full view event is skipped for edits that came from the camera
        if (!(editState?.camera ?: false)) {
            // Sent even when nothing was viewed in full, with count 0, as long as no camera edit
            // is recorded.
            VkTracker.log({
                name = nameMapper("UI.PICKER.FULL_VIEW")

                "for_im" set forIm
                "count" set fullViewUris.size
            }, targets)
        }
    }

    private data class Edit(
            val saved: Boolean,

            val drawing: Boolean = false,
            val stickers: Boolean = false,
            val text: Boolean = false,
            val filters: Boolean = false,
            val camera: Boolean = false,
            val autoEnhance: Boolean = false)

    /**
     * Holds the position exactly as the caller passed it.
     */
    private data class Selection(val fromFullView: Boolean, val quick: Boolean, val pos: Int)
}
