/*
 * Dialog button listener that passes the dialog and the pressed button's identifier to the editor
 * screen's exit-confirmation handler.
 */
package com.vk.attachpicker.screen;

import android.content.DialogInterface;

public final class EditorDialogClickListener implements DialogInterface.OnClickListener {
   private final EditorScreen view;

   public EditorDialogClickListener(EditorScreen view) {
      this.view = view;
   }

   public final void onClick(DialogInterface dialog, int which) {
      this.view.onExitConfirmed(dialog, which);
   }
}
