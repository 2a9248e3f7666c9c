/*
 * RxJava consumer that hands each received bitmap to the sticker listener's addStickerBitmap,
 * together with the redraw callback, the shared blur-request reference, the blur flag and the
 * filter name, all fixed at construction.
 */
package com.vk.attachpicker.screen;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

public final class EditorBitmapConsumer implements Consumer {
   private final StickerListener editor;
   private final Runnable drawEditor;
   private final AtomicReference blurReqRef;
   private final boolean useBlur;
   private final String filter;

   public EditorBitmapConsumer(StickerListener editor, Runnable drawEditor, AtomicReference blurReqRef, boolean useBlur, String filter) {
      this.editor = editor;
      this.drawEditor = drawEditor;
      this.blurReqRef = blurReqRef;
      this.useBlur = useBlur;
      this.filter = filter;
   }

   @Override
   public final void accept(Object bitmap) throws Exception {
      // The cast assumes the upstream emits Bitmap values; any other object type fails here with a
      // ClassCastException.
      this.editor.addStickerBitmap(this.drawEditor, this.blurReqRef, this.useBlur, this.filter, (Bitmap) bitmap);
   }
}
