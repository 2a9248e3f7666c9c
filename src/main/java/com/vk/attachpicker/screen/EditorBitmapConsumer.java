package com.vk.attachpicker.screen;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Adapts an Rx bitmap emission to the editor callback, forwarding the captured draw runnable, blur
 * request reference, blur flag and filter name unchanged.
 */
public final class EditorBitmapConsumer implements Consumer {
   private final EditorScreen.StickerListener editor;
   private final Runnable drawEditor;
   private final AtomicReference blurReqRef;
   private final boolean useBlur;
   private final String filter;

   public EditorBitmapConsumer(EditorScreen.StickerListener editor, Runnable drawEditor, AtomicReference blurReqRef, boolean useBlur, String filter) {
      this.editor = editor;
      this.drawEditor = drawEditor;
      this.blurReqRef = blurReqRef;
      this.useBlur = useBlur;
      this.filter = filter;
   }

   @Override
   public final void accept(Object bitmap) {
      // The cast throws ClassCastException if the stream emits anything but a Bitmap.
      this.editor.onBitmapLoaded(this.drawEditor, this.blurReqRef, this.useBlur, this.filter, (Bitmap) bitmap);
   }
}
