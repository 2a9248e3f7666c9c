/*
 * Stateless dialog button listener that dismisses the dialog whichever button was pressed; the
 * constructor is private, so use the single shared INSTANCE.
 */
package com.vk.attachpicker.screen;

import android.content.DialogInterface;

public final class EditorDialogDismissListener implements DialogInterface.OnClickListener {
   public static final EditorDialogDismissListener INSTANCE = new EditorDialogDismissListener();

   private EditorDialogDismissListener() {
   }

   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
