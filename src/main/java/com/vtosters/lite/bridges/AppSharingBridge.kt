/*
 * Turns each shareable item into a web link through linkOf and sends it as plain text through the
 * system chooser; shareFile alone sends a file stream instead. Calls that take a context start the
 * chooser as a new task. Calls that take a launcher use startActivityForResult with the caller's
 * request code, so the result returns to that caller.
 */
package com.vtosters.lite.bridges

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.vk.bridges.SharingBridgeInterface
import com.vk.dto.common.VideoFile
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.music.Artist
import com.vk.dto.music.Playlist
import com.vk.navigation.ActivityLauncher
import java.io.File

/**
 * The app's sharing bridge: each item goes out as its web address (or a file as a stream) through
 * the system's share sheet. This slice has no in-app sharing (to a wall or a chat), so "external"
 * makes no difference.
 */
class AppSharingBridge : SharingBridgeInterface {

    override fun shareApp(launcher: ActivityLauncher, app: ApiApplication, source: String?, requestCode: Int) =
        shareUrl(launcher, "https://vk.com/app${app.id}", requestCode)

    override fun shareArtist(context: Context, artist: Artist) = shareText(context, "https://vk.com/artist/${artist.id}")

    override fun shareFile(context: Context, path: String) {
        // The authority is the package name plus .files. It must match a declared FileProvider, or
        // getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".files", File(path))
        // The read grant lets the receiving app open the content URI.
        start(context, Intent(Intent.ACTION_SEND).setType("*/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    /**
     * Both launcher-based item shares build the link the same way and return the result under the
     * caller's request code.
     */
    override fun shareForResult(launcher: ActivityLauncher, requestCode: Int, item: Any) =
        shareUrl(launcher, linkOf(item), requestCode)

    override fun shareItem(launcher: ActivityLauncher, item: Any, source: String?, requestCode: Int) =
        shareUrl(launcher, linkOf(item), requestCode)

    override fun shareLink(context: Context, link: String, external: Boolean) = shareText(context, link)

    override fun shareObject(context: Context, item: Any) = shareText(context, linkOf(item))

    override fun sharePlaylist(context: Context, playlist: Playlist) = shareText(context, linkOf(playlist))

    override fun shareText(context: Context, text: String) = start(context, textIntent(text))

    /**
     * The chooser has no title and is started for a result through the launcher.
     */
    override fun shareUrl(launcher: ActivityLauncher, url: String, requestCode: Int) =
        launcher.startActivityForResult(Intent.createChooser(textIntent(url), null), requestCode)

    override fun shareVideoFile(context: Context, video: VideoFile) = shareText(context, linkOf(video))

    /**
     * Known types get their own path; for example, a Playlist with owner 5 and id 7 ends in
     * music/playlist/5_7. Any other item is appended by its toString after the site root.
     */
    private fun linkOf(item: Any): String = when (item) {
        is Playlist -> "https://vk.com/music/playlist/${item.ownerId}_${item.id}"
        is VideoFile -> "https://vk.com/video${item.ownerId}_${item.videoId}"
        is Artist -> "https://vk.com/artist/${item.id}"
        is ApiApplication -> "https://vk.com/app${item.id}"
        else -> "https://vk.com/$item"
    }

    private fun textIntent(text: String) = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    /**
     * Every context-based share goes through the chooser, and the new-task flag lets an
     * application context start it.
     */
    private fun start(context: Context, intent: Intent) =
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
