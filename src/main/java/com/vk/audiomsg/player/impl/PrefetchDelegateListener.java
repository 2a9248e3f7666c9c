/*
 * Receives prefetch results on the main thread: per-track success or failure with its Uri, batch
 * completion, and removals, one by one or as a collection.
 */
package com.vk.audiomsg.player.impl;

import android.net.Uri;

import androidx.annotation.MainThread;

import com.vk.audiomsg.player.AudioMsgTrack;
import com.vk.audiomsg.player.Source;

import java.util.Collection;

@MainThread
public interface PrefetchDelegateListener {
    void onPrefetched(Source source, AudioMsgTrack track, Uri uri);

    void onPrefetchFailed(Source source, AudioMsgTrack track, Uri uri, Throwable ex);

    void onTracksPrefetched(Source source, Collection<AudioMsgTrack> tracks);

    void onPrefetchRemoved(Source source, AudioMsgTrack track, Uri uri);

    void onTracksPrefetchRemoved(Source source, Collection<AudioMsgTrack> tracks);
}
