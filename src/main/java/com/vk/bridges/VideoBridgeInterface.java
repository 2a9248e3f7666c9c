/*
 * Declares the video operations that callers reach through one bridge: opening and playing videos,
 * queries of the player state, albums, dialogs, reporting and uploads. The callbacks are Kotlin
 * Function0<Unit> lambdas, so Java callers must return Unit.INSTANCE from them.
 * VideoBridgeDefaults holds the static helpers that fill in Kotlin default arguments before
 * calling the four-argument openVideo, addVideo and reportVideo. The default three-argument
 * openVideo does the same for callers that give no ref.
 */
package com.vk.bridges;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.vk.core.fragments.FragmentImpl;
import com.vk.core.util.Dismissable;
import com.vk.dto.common.VideoFile;
import com.vk.dto.video.VideoAlbum;
import com.vk.navigation.ModalDialogCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Bridge for video playback, albums, dialogs and uploads.
 */
public interface VideoBridgeInterface {
   /**
    * source and ref may arrive as null, because addVideo$default passes null for whichever one the
    * caller left out.
    */
   void addVideo(Context context, VideoFile video, String source, String ref);

   void addVideoToAlbum(Context context, long ownerId, VideoAlbum album);

   void clearVideos();

   /**
    * onConfirm is a Kotlin lambda, so a Java caller builds it as a Function0 that returns
    * Unit.INSTANCE.
    */
   void confirmVideoAction(Context context, int titleRes, int messageRes, Function0<Unit> onConfirm);

   void downloadVideo(VideoFile video);

   /**
    * Returns a formatted copy of the title for display.
    */
   CharSequence formatTitle(CharSequence title);

   int getVideoCount();

   boolean hasVideoPermission();

   int getVideoPosition();

   boolean isFullscreen();

   boolean isLocked();

   boolean isMuted();

   boolean isPlaybackEnabled();

   boolean isVideoAvailable(VideoFile video);

   boolean isVideoLoaded();

   boolean isVideoPlaying();

   void openAlbum(Activity activity, VideoAlbum album);

   /**
    * source and ref may arrive as null, either from the three-argument default form or from
    * openVideo$default.
    */
   void openVideo(Context context, VideoFile video, String source, String ref);

   void openVideoById(Context context, int videoId);

   void openVideoSection(Activity activity, int ownerId);

   void openVideoWithParams(Activity activity, int ownerId, String title, String section, String source, String ref);

   void playVideo(Context context, VideoFile video);

   void playVideoAt(Context context, VideoFile video, int position);

   /**
    * position is where playback starts; onClose runs when the player closes.
    */
   void playVideoFrom(Context context, VideoFile video, int position, String source, Function0<Unit> onClose);

   void releaseVideo();

   /**
    * timestamp is boxed and may be null.
    */
   void reportVideo(Context context, VideoFile video, String source, Long timestamp);

   /**
    * position is a boxed Long, so callers can pass null.
    */
   void seekVideo(Context context, VideoFile video, Long position);

   void sendVideo(Activity activity, VideoFile video, String source);

   void showVideoFragment(FragmentImpl fragment);

   void hideVideoFragment(FragmentImpl fragment);

   /**
    * The returned Dismissable closes the dialog that was shown.
    */
   Dismissable showVideoDialog(Activity activity, VideoFile video, int position, ModalDialogCallback callback);

   void showVideoMenu(Context context, VideoFile video, ModalDialogCallback callback);

   /**
    * requestCode is the code the upload result comes back with.
    */
   void uploadVideo(Context context, Uri uri, int requestCode);

   void editAlbum(Context context, long ownerId, VideoAlbum album);

   /**
    * onRemoved runs once the album is gone.
    */
   void removeAlbum(Context context, int albumId, int ownerId, Function0<Unit> onRemoved);

   /**
    * Whether a video whose content is restricted may still be played.
    */
   boolean isPlayable(VideoFile video);

   // The form with a source alone that Kotlin callers use (VideoBridgeDefaults' null ref).
   default void openVideo(Context context, VideoFile video, String source) {
      // This passes the same null ref that openVideo$default gives when mask bit 8 is set, so both
      // routes treat a missing ref alike.
      openVideo(context, video, source, null);
   }

   // Applies the Kotlin default arguments selected by the mask bits.
   final class VideoBridgeDefaults {
      /**
       * Bit 4 gives a null source and bit 8 a null ref; bits 1 and 2 cover context and video,
       * which have no default.
       */
      public static void openVideo$default(VideoBridgeInterface bridge, Context context, VideoFile video, String source, String ref, int mask, Object marker) {
         if(marker == null) {
            // Each set bit means the caller left that argument out, so the value passed in is only
            // a placeholder and is replaced. For example, mask 12 sets bits 4 and 8 and turns both
            // source and ref into null, while mask 8 keeps the source that was given.
            if((mask & 4) != 0) {
               source = null;
            }

            if((mask & 8) != 0) {
               ref = null;
            }

            // The call is dispatched through the interface, so the implementation's openVideo
            // receives the filled-in values.
            bridge.openVideo(context, video, source, ref);
         } else {
            // A non-null marker means a super call; this path rejects it.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openVideo");
         }
      }

      /**
       * Same mask rules as openVideo$default: bit 4 gives a null source, bit 8 a null ref.
       */
      public static void addVideo$default(VideoBridgeInterface bridge, Context context, VideoFile video, String source, String ref, int mask, Object marker) {
         if(marker == null) {
            if((mask & 4) != 0) {
               source = null;
            }

            if((mask & 8) != 0) {
               ref = null;
            }

            // The call is dispatched through the interface with the defaults applied, exactly as
            // in openVideo$default.
            bridge.addVideo(context, video, source, ref);
         } else {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addVideo");
         }
      }

      /**
       * Bit 4 gives a null source and bit 8 a null timestamp, which is why timestamp is a boxed
       * Long.
       */
      public static void reportVideo$default(VideoBridgeInterface bridge, Context context, VideoFile video, String source, Long timestamp, int mask, Object marker) {
         if(marker == null) {
            if((mask & 4) != 0) {
               source = null;
            }

            if((mask & 8) != 0) {
               // Because null is the default here, every reportVideo implementation receives a
               // null timestamp whenever the caller omits it.
               timestamp = null;
            }

            bridge.reportVideo(context, video, source, timestamp);
         } else {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportVideo");
         }
      }
   }
}
