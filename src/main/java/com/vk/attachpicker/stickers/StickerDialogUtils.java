/*
 * Picks dialog theme resources for sticker dialogs and fades views in. Both public theme getters
 * go through resolveDialogTheme. getDialogTheme passes a null context, so only
 * getDialogThemeDarkIfInKeyboardMode can select the keyboard-mode theme.
 */
package com.vk.attachpicker.stickers;

import android.content.Context;
import android.view.View;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.vk.core.util.Screen;

public final class StickerDialogUtils {
   public static final StickerDialogUtils INSTANCE = new StickerDialogUtils();

   public static final int getDialogTheme(boolean darkTheme) {
      return INSTANCE.resolveDialogTheme(darkTheme, null);
   }

   public final void animateShow(View anchorView) {
      // Animates alpha up to fully opaque over 200 ms; the view must start at a lower alpha for a
      // fade to be visible.
      anchorView.animate().alpha(1.0F).setDuration(200L).setInterpolator(new FastOutLinearInInterpolator()).start();
   }

   private final int resolveDialogTheme(boolean dark, Context context) {
      int theme;
      // The keyboard-mode theme takes precedence over the dark flag; a null context skips that
      // check and falls through to the dark or light choice.
      if (context != null && Screen.isKeyboardMode(context)) {
         theme = 2131952096;
      } else if (dark) {
         theme = 2131951981;
      } else {
         theme = 2131951980;
      }

      return theme;
   }

   private StickerDialogUtils() {
   }

   public static final int getDialogThemeDarkIfInKeyboardMode(boolean darkTheme, Context context) {
      return INSTANCE.resolveDialogTheme(darkTheme, context);
   }
}
