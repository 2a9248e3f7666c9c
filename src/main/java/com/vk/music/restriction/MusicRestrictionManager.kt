package com.vk.music.restriction

import android.app.AlertDialog
import com.vk.common.AppStateTracker
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vtosters.lite.R

/**
 * Shows, over the activity in front, the notice that music without a subscription stops while the
 * app is in the background.
 */
class MusicRestrictionManager {

    private var dialog: AlertDialog? = null

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show(context: MusicPlaybackLaunchContext) {
        // With no activity in front nothing is shown, and the earlier dialog reference stays.
        val activity = AppStateTracker.getCurrentActivity() ?: return
        // A new show replaces the kept reference, so isShowing reports only the latest dialog.
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.music_restriction_title)
            .setMessage(R.string.music_restriction_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
