/*
 * Declares a single callback that receives a Dialog and a boolean forward flag.
 */
package com.vk.core.ui.v;

import android.app.Dialog;

public interface UiTrackingListeners {
    void notifyDialogSwitched(Dialog dialog, boolean forward);
}
