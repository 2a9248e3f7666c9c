/*
 * Shows and hides the soft keyboard through delayed messages on a main-looper Handler, and offers
 * null-tolerant soft-input mode setters and a plain-text clipboard copy. showKeyboard and
 * hideKeyboard wrap the work in a Runnable task and post it after 50 ms as a show or hide message;
 * KeyboardHandler runs the task when that message arrives. Tasks hold their view or context
 * weakly, so a task whose target has been collected does nothing. Each task that does its work
 * also posts a task-done message, which the handler ignores.
 */
package com.vk.core.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

public class KeyboardUtils {

    /**
     * Show and hide messages carry their Runnable task in obj; the task-done code carries no
     * object.
     */
    private static final int MSG_SHOW_KEYBOARD = 23;
    private static final int MSG_HIDE_KEYBOARD = 24;
    private static final int MSG_KEYBOARD_TASK_DONE = 25;
    private static final long DELAY_SHOW_KEYBOARD_TASK = 50L;
    private static final long DELAY_HIDE_KEYBOARD_TASK = 50L;
    private static final long DELAY_KEYBOARD_TASK_DONE = 100L;

    /**
     * Bound to the main looper, so every task touches views and InputMethodManager on the UI
     * thread, whichever thread posted it.
     */
    private static final Handler handler = new KeyboardHandler(Looper.getMainLooper());
    private static HideKeyboardTask pendingTask;

    private static class KeyboardHandler extends Handler {
        KeyboardHandler(final Looper looper) {
            super(looper);
        }

        @Override
        @NonNull
        public String getMessageName(@NonNull final Message message) {
            return super.getMessageName(message);
        }

        /**
         * Runs obj only for show or hide messages whose obj is a Runnable; any other code, a null
         * obj or a non-Runnable obj is dropped silently.
         */
        @Override
        public void handleMessage(@NonNull final Message msg) {
            int msgId = msg.what;
            Object obj = msg.obj;
            if (obj != null) {
                if ((msgId == MSG_SHOW_KEYBOARD || msgId == MSG_HIDE_KEYBOARD) && obj instanceof Runnable) {
                    Runnable pending = (Runnable) obj;
                    pending.run();
                }
            }
        }
    }

    /**
     * Holds the view weakly, so a queued task does not keep a destroyed screen alive for the 50 ms
     * delay. The receiver is held strongly, so the caller's result callback still fires. If the
     * view is collected, the task does nothing.
     */
    private static class ShowKeyboardTask implements Runnable {
        private WeakReference<View> viewRef;
        @Nullable
        private final ResultReceiver resultReceiver;

        ShowKeyboardTask(@NonNull final View view, @Nullable final ResultReceiver resultReceiver) {
            this.viewRef = new WeakReference<>(view);
            this.resultReceiver = resultReceiver;
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null) {
                // Marker message without a task; the handler does not run anything for it
                handler.sendMessageDelayed(handler.obtainMessage(MSG_KEYBOARD_TASK_DONE), DELAY_KEYBOARD_TASK_DONE);
                // Focus is requested first so the view is the focused input target when
                // showSoftInput is called; the outcome is reported to resultReceiver when one was
                // given.
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT, resultReceiver);
            }
        }
    }

    private static class HideKeyboardTask implements Runnable {
        /**
         * Each constructor sets exactly one of the two references, and the other stays an empty
         * reference, so run can test both with get().
         */
        private WeakReference<Context> contextRef = new WeakReference<>(null);
        private WeakReference<View> viewRef = new WeakReference<>(null);

        HideKeyboardTask(@NonNull final Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        HideKeyboardTask(@NonNull final View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // A context-built task only ever takes this branch; a view-built task has an empty
            // contextRef and falls through to the view branch.
            final Context context = contextRef.get();
            if (context != null) {
                // Hiding uses the activity's decor view token; when toActivity yields null, the
                // task ends without hiding or posting the task-done message.
                final Activity activity = ContextExtKt.toActivity(context);
                if (activity == null) return;
                handler.sendMessageDelayed(handler.obtainMessage(MSG_KEYBOARD_TASK_DONE), DELAY_KEYBOARD_TASK_DONE);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                return;
            }

            final View view = viewRef.get();
            if (view != null) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG_KEYBOARD_TASK_DONE), DELAY_KEYBOARD_TASK_DONE);
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the token of the window the view is attached to.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Each setter replaces the window's whole soft-input mode with a single adjust flag, and a
     * null argument is ignored.
     */
    public static void setAdjustNothing(final Activity activity) {
        if (activity != null)
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public static void setAdjustPan(final Window window) {
        if (window != null)
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static void setAdjustResize(final Window window) {
        if (window != null) {
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static void showKeyboard(View view) {
        showKeyboard(view, null);
    }

    /**
     * Returns at once; the keyboard is requested about 50 ms later on the main thread, and each
     * call queues its own task.
     */
    public static void showKeyboard(View view, @Nullable ResultReceiver resultReceiver) {
        handler.sendMessageDelayed(
                handler.obtainMessage(MSG_SHOW_KEYBOARD, new ShowKeyboardTask(view, resultReceiver)),
                DELAY_SHOW_KEYBOARD_TASK);
    }

    /**
     * A null context returns without posting. The context is held weakly, so if it is collected
     * before the 50 ms delay elapses, nothing is hidden.
     */
    public static void hideKeyboard(@Nullable final Context context) {
        if (context == null) return;
        pendingTask = new HideKeyboardTask(context);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_KEYBOARD, pendingTask), DELAY_HIDE_KEYBOARD_TASK);
    }

    public static void hideKeyboard(@Nullable final View view) {
        // Same flow as the Context overload, but the hide uses this view's window token.
        if (view == null) return;
        pendingTask = new HideKeyboardTask(view);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_KEYBOARD, pendingTask), DELAY_HIDE_KEYBOARD_TASK);
    }

    /**
     * Null or empty text is ignored; the text also serves as the clip's label.
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        if (TextUtils.isEmpty(text)) return;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(text, text);
        clipboard.setPrimaryClip(clip);
    }
}
