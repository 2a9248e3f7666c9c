/*
 * Callback types for modal dialogs and bottom sheets: button, cancel and sheet listeners, a
 * ButtonInfo pairing a code with an optional action, and ModalDialogListener, which implements the
 * button, key, dismiss and cancel listeners together. ModalDialogListener sends button presses to
 * its positive or negative ButtonInfo; its other callbacks do nothing, so subclasses override only
 * what they need.
 */
package com.vk.core.dialogs.bottomsheet;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface ModalDialogInterface {
    /**
     * One shared Sentinel; its private constructor prevents any other instance.
     */
    public static final Sentinel instance = Sentinel.instance;

    public static final class Sentinel {
        static final Sentinel instance = new Sentinel();

        private Sentinel() {
        }
    }

    public static final class ButtonInfo {
        private final Function0<Unit> callback;
        private final int code;

        /**
         * callback may be null; ModalDialogListener checks it before invoking.
         */
        public ButtonInfo(int code, Function0<Unit> callback) {
            this.code = code;
            this.callback = callback;
        }

        public final Function0<Unit> getCallback() {
            return this.callback;
        }

        public final int getCode() {
            return this.code;
        }
    }

    public interface ButtonClickListener {
        void onClick2(int which);
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface BottomSheetListener {
        void onSheet(ModalBottomSheet modalBottomSheet);
    }

    public static class ModalDialogListener implements ButtonClickListener, DialogInterface.OnKeyListener, DialogInterface.OnDismissListener, CancelListener {
        private final ButtonInfo negativeAction;
        private final ButtonInfo positiveAction;

        /**
         * First argument is the positive action, second the negative; each is dereferenced when
         * its button is pressed.
         */
        public ModalDialogListener(ButtonInfo buttonInfo, ButtonInfo buttonInfo2) {
            this.positiveAction = buttonInfo;
            this.negativeAction = buttonInfo2;
        }

        public final ButtonInfo getNegativeAction() {
            return this.negativeAction;
        }

        public final ButtonInfo getPositiveAction() {
            return this.positiveAction;
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onClick2(int which) {
            // -2 and -1 are the platform's negative and positive button values; any other value is
            // ignored, and the stored ButtonInfo codes are not consulted.
            if (which != -2) {
                if (which == -1) {
                    Function0 callback = this.positiveAction.getCallback();
                    if (callback != null) {
                        callback.invoke();
                    }
                }
            } else {
                Function0 callback2 = this.negativeAction.getCallback();
                if (callback2 != null) {
                    callback2.invoke();
                }
            }
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
        }

        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            // Returning false leaves every key to the dialog's default handling.
            return false;
        }
    }
}
