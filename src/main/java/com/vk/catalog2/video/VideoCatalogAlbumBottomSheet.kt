/*
 * Shows a modal bottom sheet with edit and remove actions for one video album. The sheet, album
 * and owner id live in the singleton, so a second show replaces the first one's state. show stores
 * the album and owner, builds a ModalAdapter over Options with a binder and click listener, and
 * keeps the returned sheet. A tap runs onAction, then closes the sheet after the platform short
 * animation time. The dismiss listener and the delayed dismiss both clear the sheet reference.
 */
package com.vk.catalog2.video

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.vk.bridges.videoBridge
import com.vk.core.dialogs.adapter.ModalAdapter
import com.vk.core.dialogs.adapter.ModalItemBinder
import com.vk.core.dialogs.adapter.ViewReferrer
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.extensions.setStartIcon
import com.vk.dto.video.VideoAlbum
import com.vk.libvideo.VideoAttrs
import com.vk.libvideo.VideoDrawables
import com.vk.libvideo.VideoLayouts
import com.vk.libvideo.VideoStrings
import com.vk.libvideo.VideoViewIds
import com.vk.libvideo.events.VideoAlbumRemovedEvent
import com.vk.libvideo.events.VideoEventBus

object VideoCatalogAlbumBottomSheet {
    private var bottomSheet: ModalBottomSheet? = null
    /**
     * Cleared after the first action, so later taps in the same sheet do nothing until show is
     * called again.
     */
    private var album: VideoAlbum? = null
    private var ownerId = 0L

    fun show(activity: Activity, ownerId: Long, album: VideoAlbum) {
        this.ownerId = ownerId
        this.album = album
        val adapter = createAdapter(activity)
        adapter.items = buildOptions()
        val bottomSheet = ModalBottomSheet.Builder(activity)
        // Clears the stored sheet however it closes, so DismissRunnable never dismisses a sheet
        // that is already gone.
        bottomSheet.setOnDismissListener(DismissListener)
        bottomSheet.setAdapter(adapter, true)
        // The returned sheet is kept so that DismissRunnable can close it later.
        this.bottomSheet = bottomSheet.show("video_catalog_album_options")
    }

    private object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            bottomSheet = null
        }
    }

    /**
     * createReferrer caches the title view, and bind reads it back by the same VideoViewIds.title
     * id, so the two lookups must keep using the same id.
     */
    private class OptionsBinder : ModalItemBinder<Options>() {
        override fun createReferrer(itemView: View): ViewReferrer {
            val referrer = ViewReferrer()
            val titleTv = itemView.findViewById<View>(VideoViewIds.title)
            referrer.add(titleTv)
            return referrer
        }

        override fun bind(referrer: ViewReferrer, item: Options, position: Int) {
            val titleTv = referrer.get(VideoViewIds.title) as TextView
            titleTv.setStartIcon(item.iconResId, VideoAttrs.action_sheet_action_foreground)
            titleTv.setText(item.nameResId)
        }
    }

    /**
     * The constructor context is used only to read the animation duration; onAction takes the
     * tapped view's context instead.
     */
    private class OptionsClickListener(private val context: Context) : ModalAdapter.OnItemClickListener<Options> {
        override fun onItemClick(itemView: View, item: Options, position: Int) {
            onAction(itemView.context, item)
            scheduleDismiss(itemView)
        }

        /**
         * Dismissal is posted on the item view after config_shortAnimTime milliseconds rather than
         * done at once, and it runs even when onAction returned early.
         */
        private fun scheduleDismiss(itemView: View) {
            val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime)
            itemView.postDelayed(DismissRunnable, duration.toLong())
        }

        /**
         * This is a single shared runnable, so its dismiss and reset act on whichever sheet is
         * stored at the time it runs.
         */
        private object DismissRunnable : Runnable {
            override fun run() {
                bottomSheet?.dismiss()
                bottomSheet = null
            }
        }
    }

    private fun createAdapter(context: Context): ModalAdapter<Options> {
        val builder = ModalAdapter.Builder<Options>()
        builder.setLayout(VideoLayouts.bottom_menu_simple_item_view, LayoutInflater.from(context))
        builder.setBinder(OptionsBinder())
        builder.setClickListener(OptionsClickListener(context))
        return builder.build()
    }

    /**
     * The list order is the order of the rows, with edit first and remove second.
     */
    private fun buildOptions(): List<Options> {
        val options = ArrayList<Options>()
        options += Options.EDIT
        options += Options.REMOVE
        return options
    }

    private fun onAction(context: Context, option: Options) {
        // Posts the removal event with the owner id and album captured here, before the reset
        // below clears the album field.
        val removedOwnerId = ownerId
        val removedAlbum = album
        val onActionDone: () -> Unit = { VideoEventBus.post(VideoAlbumRemovedEvent(removedOwnerId, removedAlbum)) }
        // With no album stored (already acted on, or show never called), the tap does nothing.
        val targetAlbum = album ?: return
        val id = option.id
        if (id == VideoViewIds.edit) {
            videoBridge.editAlbum(context, ownerId, targetAlbum)
        } else if (id == VideoViewIds.remove) {
            val builder = VkAlertDialog.Builder(context)
            builder.setTitle(VideoStrings.video_alert_title)
            builder.setMessage(VideoStrings.video_album_confirm_remove)
            builder.setPositiveButton(VideoStrings.delete) { _, _ ->
                videoBridge.removeAlbum(context, targetAlbum.id, targetAlbum.ownerId, onActionDone)
            }
            builder.setNegativeButton(VideoStrings.cancel, null)
            builder.show()
        }

        // Cleared for both actions right away, even while the confirmation dialog is still open;
        // the dialog's lambda uses the captured targetAlbum instead.
        album = null
    }

    /**
     * onAction matches id against VideoViewIds to pick the action; each entry also gives the icon
     * and label that OptionsBinder draws.
     */
    private enum class Options(@IdRes val id: Int, @DrawableRes val iconResId: Int, @StringRes val nameResId: Int) {
        EDIT(VideoViewIds.edit, VideoDrawables.ic_write_outline_28, VideoStrings.video_album_edit),
        REMOVE(VideoViewIds.remove, VideoDrawables.ic_delete_outline_28, VideoStrings.video_album_remove);
    }
}
