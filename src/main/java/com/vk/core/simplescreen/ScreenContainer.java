/*
 * FrameLayout that keeps a stack of BaseScreen objects and shows only the top one. pushScreen
 * pauses and hides the current top, then attaches and resumes the new screen. popScreen destroys
 * the top, then re-attaches or reveals the one below and resumes it. When the stack empties, the
 * OnDismissListener is told, so a host such as a dialog can close itself. The activity is found
 * from the context at construction and is used to inflate views and hide the keyboard;
 * clearScreens destroys every screen and then drops the activity.
 */
package com.vk.core.simplescreen;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.util.KeyboardUtils;
import com.vtosters.lite.utils.Utils;

import java.util.ArrayList;

public class ScreenContainer extends FrameLayout {
    private final ArrayList<BaseScreen> screens = new ArrayList<>();
    private OnDismissListener dismissListener;
    private int mode;
    protected Activity activity;

    public ScreenContainer(@NonNull Context context) {
        super(context);
        initActivity(context);
    }

    public ScreenContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initActivity(context);
    }

    public ScreenContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initActivity(context);
    }

    private void initActivity(@NonNull Context context) {
        activity = Utils.findActivity(context);
    }


    /**
     * Only a resumed screen is paused, so a second call or a never-resumed screen changes nothing;
     * the keyboard is hidden first, and the view goes GONE but stays attached.
     */
    private void pauseScreen(BaseScreen screen) {
        if (screen != null && screen.isResumed()) {
            if (activity != null) {
                KeyboardUtils.hideKeyboard((Context) activity);
            }
            screen.onPause();
            if (screen.getView() != null) {
                screen.getView().setVisibility(GONE);
            }
        }
    }

    /**
     * Order matters: the view is detached before onDestroy, and setContainer(null) then forgets
     * it, so the destroyed screen keeps no view.
     */
    private void removeScreen(BaseScreen screen) {
        pauseScreen(screen);
        if (screen.getView() != null && screen.getView().getParent() != null) {
            ((ViewGroup) screen.getView().getParent()).removeView(screen.getView());
        }
        screen.onDestroy();
        screen.setContainer(null);
        screens.remove(screen);
    }

    private void hideChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * Example with stack [A, B]: B is paused, detached and destroyed; A's view is made visible if
     * it is still a child here, otherwise it is created or moved here; then A is resumed. With
     * [A], the stack empties and the dismiss listener fires, as it also does when popping an
     * already empty stack.
     */
    public void popScreen() {
        if (screens.size() > 0) {
            removeScreen(screens.get(screens.size() - 1));
            if (screens.size() > 0) {
                BaseScreen screen = screens.get(screens.size() - 1);
                // Every child goes GONE first so that only the revealed screen's view shows.
                hideChildren();
                if (screen.getView() == null || screen.getView().getParent() != this) {
                    if (screen.getView() != null && screen.getView().getParent() != null) {
                        ((ViewGroup) screen.getView().getParent()).removeView(screen.getView());
                    }
                    // Uses the activity, which clearScreens sets to null.
                    addView(screen.getOrCreateView(activity.getLayoutInflater()));
                    screen.getView().setVisibility(VISIBLE);
                } else {
                    screen.getView().setVisibility(VISIBLE);
                }
                screen.onResume();
            }
        }
        if (screens.size() == 0) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    /**
     * The value is passed to the current screen's setTopInset and kept, so each screen pushed
     * later receives it too.
     */
    public void setMode(int mode) {
        this.mode = mode;
        BaseScreen screen = getCurrentScreen();
        if (screen != null) {
            screen.setTopInset(mode);
        }
    }

    /**
     * The screen is resumed before it is added to the list, so getCurrentScreen still returns the
     * previous screen during its onResume and setTopInset. Needs a non-null screen and an
     * activity.
     */
    public void pushScreen(BaseScreen screen) {
        BaseScreen lastScreen = getCurrentScreen();
        pauseScreen(lastScreen);
        screen.setContainer(this);
        addView(screen.getOrCreateView(activity.getLayoutInflater()));
        screen.onResume();
        screen.setTopInset(mode);

        screens.add(screen);
    }

    /**
     * Returns true whenever a screen was on the stack, whether it handled back itself or was
     * popped; with an empty stack it fires the dismiss listener and returns false.
     */
    public boolean onBackPressed() {
        final BaseScreen screen = getCurrentScreen();
        if (screen != null) {
            if (!screen.onBackPressed()) {
                popScreen();
                return true;
            }
            return true;
        } else if (getCurrentScreen() != null) {
            return true;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        return false;
    }

    public void clearScreens() {
        while (!this.screens.isEmpty()) {
            this.removeScreen(this.screens.get(this.screens.size() - 1));
        }
        activity = null;
    }

    /**
     * Unlike pauseScreen, this leaves the view visible and does not touch the keyboard.
     */
    public void pauseCurrent() {
        BaseScreen screen = getCurrentScreen();
        if (screen != null) {
            screen.onPause();
        }
    }

    public void resumeCurrent() {
        BaseScreen screen = getCurrentScreen();
        // The guard keeps onResume from running twice on a screen that is already resumed.
        if (screen != null && !screen.isResumed()) {
            screen.onResume();
        }
    }

    public BaseScreen getCurrentScreen() {
        return !this.screens.isEmpty() ? this.screens.get(this.screens.size() - 1) : null;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
