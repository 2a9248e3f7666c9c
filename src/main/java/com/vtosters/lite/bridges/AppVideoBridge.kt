/*
 * Implements the video bridge without an in-app player: every open, play or seek call builds a
 * vk.com web path and hands it to an ACTION_VIEW intent, and every playback query answers as if
 * nothing is loaded or playing. Adding a video from the device runs video.save first, which
 * returns an upload address, then posts the file's bytes there on an I/O thread and reports back
 * on the main thread. A successful add posts a list update event for the owner. Album edits,
 * deletes, adds and reports are single API requests whose errors end in a toast, and the picker
 * and recorder intents use request codes 701 and 702.
 */
package com.vtosters.lite.bridges

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.vk.api.base.ApiRequest
import com.vk.api.base.BooleanApiRequest
import com.vk.api.video.VideoAdd
import com.vk.api.video.VideoDeleteAlbum
import com.vk.api.video.VideoEditAlbum
import com.vk.bridges.VideoBridgeInterface
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Dismissable
import com.vk.core.util.ToastUtils
import com.vk.dto.common.VideoFile
import com.vk.dto.video.VideoAlbum
import com.vk.libvideo.events.VideoAlbumsUpdatedEvent
import com.vk.libvideo.events.VideoEventBus
import com.vk.libvideo.events.VideoListUpdatedEvent
import com.vk.navigation.ModalDialogCallback
import com.vtosters.lite.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * The app's video bridge. This slice has no player: a video or album opens as its web address,
 * and the playback state is that nothing plays. Videos are added from the device (picked with
 * request code 701, recorded with 702) through video.save and its upload address, or by a link.
 */
class AppVideoBridge : VideoBridgeInterface {

    /**
     * The first argument given to save here is the request code, so group_id is added only when
     * that code is negative. A false upload result and any error in either step end in the same
     * failure toast.
     */
    override fun uploadVideo(context: Context, uri: Uri, requestCode: Int) {
        // use closes the stream after readBytes; when the resolver gives no stream the method
        // returns with no request and no toast.
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        // The name is the uri's last path segment, or an empty string if it has none; flatMap
        // feeds the address from video.save into upload, so the POST starts only after save
        // answers.
        save(requestCode, "name", uri.lastPathSegment.orEmpty())
            .toUiObservable()
            .flatMap { url -> upload(url, bytes) }
            .subscribe({ ok -> if (ok) added(requestCode) else ToastUtils.show(R.string.video_upload_failed) }, { ToastUtils.show(R.string.video_upload_failed) })
    }

    /** The video section's "add by link": asks for the link and saves it to the owner's videos. */
    override fun openVideoSection(activity: Activity, ownerId: Int) {
        // The positive action gets the typed text as the link; on success added posts the update
        // for this same owner id.
        VkAlertDialog.Builder(activity).input()
            .setTitle(activity.getString(R.string.video_add_by_link))
            .setDefaults()
            .setPositiveAction(R.string.video_add) { _, link ->
                save(ownerId, "link", link.toString()).toUiObservable()
                    .subscribe({ added(ownerId) }, { ToastUtils.show(R.string.video_upload_failed) })
            }
            .show()
    }

    /** A video of the owner was added: the lists of the owner's videos show it. */
    private fun added(ownerId: Int) {
        ToastUtils.show(R.string.video_upload_done)
        // The event carries an otherwise empty VideoFile whose only set field is ownerId.
        VideoEventBus.post(VideoListUpdatedEvent(VideoFile().also { it.ownerId = ownerId }))
    }

    /**
     * Builds video.save with one caller-chosen parameter; a negative owner means a group and is
     * negated into group_id, e.g. owner -10 sends group_id 10, while a positive id adds nothing.
     */
    private fun save(ownerId: Int, key: String, value: String): ApiRequest<String> =
        SaveRequest().also {
            it.param(key, value)
            if (ownerId < 0) it.param("group_id", -ownerId)
        }

    private class SaveRequest : ApiRequest<String>("video.save") {
        /**
         * getJSONObject throws when there is no response object, and optString returns a non-null
         * string even when upload_url is absent.
         */
        override fun parse(response: JSONObject): String = response.getJSONObject("response").optString("upload_url")
    }

    /** Sends the file to the upload address in one part. */
    private fun upload(url: String, bytes: ByteArray): Observable<Boolean> = Observable.fromCallable {
        // The whole file goes in one POST, and Content-Range covers every byte, e.g. a 1000-byte
        // file sends bytes 0-999/1000. The Session-ID value is read from System.nanoTime at call
        // time.
        val request = Request.Builder().url(url).post(RequestBody.create(MediaType.parse("video/mp4"), bytes))
            .header("Content-Range", "bytes 0-${bytes.size - 1}/${bytes.size}")
            .header("Session-ID", System.nanoTime().toString()).build()
        // A new OkHttpClient is made for each upload; use closes the response, only a 2xx status
        // gives true, and a network exception reaches the subscriber as an error.
        OkHttpClient().newCall(request).execute().use { it.isSuccessful }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    /** Picks a video from the device for the fragment's result. */
    override fun hideVideoFragment(fragment: FragmentImpl) =
        fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 701)

    /** Records a new video for the fragment's result. */
    override fun showVideoFragment(fragment: FragmentImpl) =
        fragment.startActivityForResult(Intent(MediaStore.ACTION_VIDEO_CAPTURE), 702)

    /**
     * The dialog starts with the album's current title. The new title goes out with the album's
     * owner, id and comma-joined privacy values, and success posts an albums update for the
     * album's owner rather than the ownerId argument.
     */
    override fun editAlbum(context: Context, ownerId: Long, album: VideoAlbum) {
        VkAlertDialog.Builder(context).input()
            .setTitle(context.getString(R.string.video_album_edit))
            .setText(album.title)
            .setDefaults()
            .setPositiveAction(android.R.string.ok) { _, title ->
                VideoEditAlbum(album.ownerId, album.id, title.toString(), album.privacy.joinToString(",")).toUiObservable()
                    .subscribe({ VideoEventBus.post(VideoAlbumsUpdatedEvent(album.ownerId.toLong())) }, { ToastUtils.show(R.string.video_upload_failed) })
            }
            .show()
    }

    override fun removeAlbum(context: Context, albumId: Int, ownerId: Int, onRemoved: () -> Unit) {
        // onRemoved runs only after the delete succeeds; on failure a toast shows and the callback
        // is never called.
        VideoDeleteAlbum(ownerId, albumId).toUiObservable().subscribe({ onRemoved() }, { ToastUtils.show(R.string.video_upload_failed) })
    }

    override fun addVideo(context: Context, video: VideoFile, source: String?, ref: String?) {
        // A successful add does nothing visible; only a failure shows a toast.
        VideoAdd(video.ownerId, video.videoId, ref, source).toUiObservable().subscribe({}, { ToastUtils.show(R.string.video_upload_failed) })
    }

    override fun addVideoToAlbum(context: Context, ownerId: Long, album: VideoAlbum) {
        // Adding to an album only opens the album's page here, and ownerId is not used.
        openAlbum(context, album)
    }

    /**
     * Builds the path video<owner>_<id>, e.g. owner -10 and video 5 give video-10_5; source and
     * ref are dropped.
     */
    override fun openVideo(context: Context, video: VideoFile, source: String?, ref: String?) =
        view(context, "video${video.ownerId}_${video.videoId}")

    override fun openVideoById(context: Context, videoId: Int) = view(context, "video$videoId")

    /**
     * The activity is widened to Context so that the call lands on the private overload below and
     * does not call itself.
     */
    override fun openAlbum(activity: Activity, album: VideoAlbum) = openAlbum(activity as Context, album)

    /**
     * Album path: videos<owner>?section=album_<id>.
     */
    private fun openAlbum(context: Context, album: VideoAlbum) = view(context, "videos${album.ownerId}?section=album_${album.id}")

    /**
     * Only the owner id reaches the path; title, section, source and ref are dropped.
     */
    override fun openVideoWithParams(activity: Activity, ownerId: Int, title: String?, section: String?, source: String?, ref: String?) =
        view(activity, "videos$ownerId")

    override fun playVideo(context: Context, video: VideoFile) = openVideo(context, video, null, null)

    /**
     * Positions are dropped here and in seekVideo, so every play variant ends in openVideo's web
     * page.
     */
    override fun playVideoAt(context: Context, video: VideoFile, position: Int) = playVideo(context, video)

    override fun playVideoFrom(context: Context, video: VideoFile, position: Int, source: String?, onClose: () -> Unit) {
        playVideo(context, video)
        // onClose runs as soon as the view intent is started, not when the page is closed.
        onClose()
    }

    override fun seekVideo(context: Context, video: VideoFile, position: Long?) = playVideo(context, video)

    /**
     * Shares the video's web link as plain text through an ACTION_SEND intent.
     */
    override fun sendVideo(activity: Activity, video: VideoFile, source: String?) =
        activity.startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://vk.com/video${video.ownerId}_${video.videoId}"))

    override fun reportVideo(context: Context, video: VideoFile, source: String?, timestamp: Long?) {
        // Both outcomes of the report are ignored, so a failed report shows nothing.
        BooleanApiRequest("video.report").param("owner_id", video.ownerId).param("video_id", video.videoId).toUiObservable().subscribe({}, {})
    }

    override fun downloadVideo(video: VideoFile) = Unit

    override fun confirmVideoAction(context: Context, titleRes: Int, messageRes: Int, onConfirm: () -> Unit) {
        // onConfirm runs only on the Yes button; No passes a null listener and just closes the
        // dialog.
        VkAlertDialog.Builder(context).setTitle(titleRes).setMessage(messageRes)
            .setPositiveButton(R.string.yes) { _, _ -> onConfirm() }.setNegativeButton(R.string.no, null).show()
    }

    /**
     * Opens the page, tells the callback it was dismissed at once, and returns a Dismissable that
     * does nothing.
     */
    override fun showVideoDialog(activity: Activity, video: VideoFile, position: Int, callback: ModalDialogCallback?): Dismissable {
        playVideo(activity, video)
        callback?.onDismiss()
        return Dismissable {}
    }

    override fun showVideoMenu(context: Context, video: VideoFile, callback: ModalDialogCallback?) {
        // No menu is shown; the callback's onDismiss runs right away.
        callback?.onDismiss()
    }

    private fun view(context: Context, path: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/$path")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /**
     * These answers describe a player that never has anything loaded, counted or playing.
     */
    override fun formatTitle(title: CharSequence?): CharSequence? = title
    override fun getVideoCount() = 0
    override fun hasVideoPermission() = true
    override fun getVideoPosition() = 0
    override fun isFullscreen() = false
    override fun isLocked() = false
    override fun isMuted() = false
    override fun isPlaybackEnabled() = false
    /** The list cards read this as "show the restriction over the preview". */
    override fun isVideoAvailable(video: VideoFile) = video.contentRestricted
    /**
     * isPlayable is always the inverse of isVideoAvailable, so a restricted video is never
     * playable.
     */
    override fun isPlayable(video: VideoFile) = !video.contentRestricted
    override fun isVideoLoaded() = false
    override fun isVideoPlaying() = false
    override fun clearVideos() = Unit
    override fun releaseVideo() = Unit
}
