/*
 * Declares the ways callers can share an app, artist, file, link, playlist, text, url, video or
 * any other object. Methods that take an ActivityLauncher and a requestCode tie the share to a
 * result code for that launcher. Methods that take only a Context carry no request code, so no
 * result code is tied to them.
 */
package com.vk.bridges;

import android.content.Context;

import com.vk.dto.common.VideoFile;
import com.vk.dto.common.data.ApiApplication;
import com.vk.dto.music.Artist;
import com.vk.dto.music.Playlist;
import com.vk.navigation.ActivityLauncher;

/**
 * Bridge for sharing apps, music, files, links and videos.
 */
public interface SharingBridgeInterface {
   void shareApp(ActivityLauncher launcher, ApiApplication app, String source, int requestCode);

   void shareArtist(Context context, Artist artist);

   void shareFile(Context context, String path);

   /**
    * requestCode identifies the result returned to the launcher.
    */
   void shareForResult(ActivityLauncher launcher, int requestCode, Object item);

   void shareItem(ActivityLauncher launcher, Object item, String source, int requestCode);

   /**
    * external chooses sharing outside the app over sharing inside it.
    */
   void shareLink(Context context, String link, boolean external);

   void shareObject(Context context, Object item);

   void sharePlaylist(Context context, Playlist playlist);

   void shareText(Context context, String text);

   void shareUrl(ActivityLauncher launcher, String url, int requestCode);

   void shareVideoFile(Context context, VideoFile video);
}
