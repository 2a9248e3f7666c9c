/*
 * Pairs a story's source Uri, fixed at construction, with a Bitmap that stays null until setBitmap
 * is called.
 */
package com.vk.cameraui.entities;

import android.graphics.Bitmap;
import android.net.Uri;

public final class StoryRawData {
  private Bitmap bitmap;
  private final Uri uri;

  public StoryRawData(Uri uri) {
    this.uri = uri;
  }

  public final Bitmap getBitmap() {
    return bitmap;
  }

  public final void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  public final Uri getUri() {
    return uri;
  }
}
