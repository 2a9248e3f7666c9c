/*
 * Callers can ask hasVideo before using the matrix, data or radius. The matrix is built on each
 * call from the media info, the target size and the mirror flag. The static default rotation is a
 * constant and ignores the sticker passed in.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Matrix;

import common.core.media.MediaUtils;

import com.vk.cameraui.entities.StoryRawVideoData;

/**
 * Sticker that may carry video: its matrix for a target size and mirroring, its raw data, corner
 * radius and presence.
 */
public interface IVideoSticker extends ISticker {
   Matrix getVideoMatrix(MediaUtils.MediaInfo mediaInfo, int width, int height, boolean mirror);

   StoryRawVideoData getVideoData();

   int getVideoRadius();

   boolean hasVideo();

   public static final class VideoStickerDefaults {
      /**
       * Default rotation is 0, meaning no rotation.
       */
      public static int getDefaultVideoRotation(IVideoSticker sticker) {
         return 0;
      }
   }
}
