/*
 * Declares the audio actions that other code calls through AudioBridge.instance: opening audio
 * screens, sections and playlists, starting, pausing or stopping playback, loading by id, and
 * extracting or sharing a video's sound.
 */
package com.vk.bridges;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.dto.common.VideoFile;
import com.vk.dto.music.MusicTrack;
import com.vk.dto.music.Playlist;

import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Bridge for audio playback, sections and extracting audio from videos.
 */
public interface AudioBridgeInterface {
   /**
    * Returns an Intent instead of starting anything, so the caller decides how to launch it.
    */
   Intent createAudioIntent(Context context);

   void createPlaylist(Context context, int ownerId, String source);

   /**
    * The returned Disposable cancels the load; callers keep it to avoid a late callback.
    */
   Disposable loadAudioAsync(String id, Function0<Unit> callback);

   void openAudio(Context context);

   void openAudioSection(Context context, int ownerId, String source);

   void openAudioUrl(Context context, String url);

   void extractAudio(Context context, VideoFile video);

   /**
    * Takes the same video as extractAudio plus a source string.
    */
   void extractAudioTo(Context context, VideoFile video, String source);

   /**
    * Playlist and track playback take an Activity rather than a Context.
    */
   void openPlaylist(Activity activity, String source, Playlist playlist);

   void pausePlayback();

   void playPlaylist(Activity activity, Playlist playlist);

   void playTrack(Activity activity, String source, MusicTrack track);

   void releasePlayer();

   void shareVideoAudio(Context context, VideoFile video);

   void startAudioService(Context context);

   void stopPlayback();

   /**
    * Shows how much background playback time is left, as formatted text.
    */
   void updateRemainingTime(Context context, String remaining);
}
