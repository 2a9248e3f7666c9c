package com.vk.bridges

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.vk.api.base.BooleanApiRequest
import com.vtosters.lite.R
import com.vtosters.lite.data.Groups

/**
 * The dialogs that join a community: a plain question for a group or page, and the choice between
 * going and maybe going for an event. The answer is sent with groups.join; onResult hears whether
 * the user joined.
 */
object GroupsBridge {

    /**
     * Only builds the dialog; the caller shows it. No or cancel reports false without a request.
     */
    fun showSubscribeDialog(context: Context, groupId: Int, referer: String?, trackCode: String?, onResult: (Boolean) -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(R.string.join_group)
            .setPositiveButton(R.string.yes) { _, _ -> join(groupId, false, referer, trackCode, onResult) }
            .setNegativeButton(R.string.no) { _, _ -> onResult(false) }
            .setOnCancelListener { onResult(false) }
            .create()

    fun showSubscribeDialogNotMember(context: Context, groupId: Int, referer: String?, trackCode: String?, onResult: (Boolean) -> Unit): AlertDialog {
        // Item 0 is going and item 1 is maybe, which is sent as not_sure.
        val choices = arrayOf(context.getString(R.string.group_event_join), context.getString(R.string.group_event_join_unsure))
        return AlertDialog.Builder(context)
            .setItems(choices) { _, which -> join(groupId, which == 1, referer, trackCode, onResult) }
            .setOnCancelListener { onResult(false) }
            .create()
    }

    private fun join(groupId: Int, notSure: Boolean, referer: String?, trackCode: String?, onResult: (Boolean) -> Unit) {
        val request = BooleanApiRequest("groups.join").param("group_id", groupId)
        if (notSure) request.param("not_sure", 1)
        // The referer goes out as the source parameter. Null ones are left out.
        referer?.let { request.param("source", it) }
        trackCode?.let { request.param("track_code", it) }
        // Only a join marks the groups for reload. Any error reports false.
        request.toUiObservable().subscribe({ joined ->
            if (joined) Groups.setNeedsReload(true)
            onResult(joined)
        }, { onResult(false) })
    }
}
