/*
 * Declares post actions: checking availability for a context, reporting likes, and sharing a
 * video, news entry or photo. Each share returns a PostsBridge for the caller to finish.
 */
package com.vk.bridges;

import android.content.Context;

import com.vk.dto.common.VideoFile;
import com.vk.dto.newsfeed.Likable;
import com.vk.dto.newsfeed.entries.NewsEntry;
import com.vk.dto.photo.Photo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Bridge for post sharing and likes; share methods return a builder to configure before launch.
 */
public interface PostsBridgeInterface {
   boolean isAvailable(Context context);

   PostsBridge shareVideo(VideoFile video);

   /**
    * callback and ref may be null; the likable is the object being liked.
    */
   void notifyLike(Likable likable, Context context, String source, Function0<Unit> callback, String ref);

   /**
    * The public modifier is already implied for interface methods, so these two behave like the
    * others.
    */
   public PostsBridge shareNewsEntry(NewsEntry entry);

   public PostsBridge sharePhoto(Photo photo);
}
