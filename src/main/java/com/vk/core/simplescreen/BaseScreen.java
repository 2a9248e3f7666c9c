/*
 * Base for screens kept on a ScreenContainer stack. The container attaches itself through
 * setContainer, builds the view once via getOrCreateView, and drives onResume, onPause and
 * onDestroy, whose flags isResumed and isDestroyed report. Navigation calls such as close and
 * openScreen go back to the container. They do nothing when the screen is detached, and close also
 * does nothing once the screen is destroyed. The Activity, resources and strings all come from the
 * container, so they are only reachable while the screen is attached.
 */
package com.vk.core.simplescreen;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;

public abstract class BaseScreen {
    private ScreenContainer container;
    /**
     * Bound to the main looper, so runDelayed callbacks run on the UI thread whatever thread
     * schedules them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private View view;

    private boolean destroyed = false;
    private boolean resumed = false;

    public abstract View createView(LayoutInflater inflater);

    public String getString(int resId) {
        try {
            // With no container, getActivity returns null and this call throws; the catch turns
            // that, or an unknown id, into an empty string.
            return getResources().getString(resId);
        } catch (Exception e) {
            return "";
        }
    }


    public void close() {
        if (destroyed || container == null) {
            return;
        }
        container.popScreen();
    }

    /**
     * What a close asks for; screens override it to stop their work first, then call super.
     */
    public void onClose() {
        close();
    }

    public void openScreen(BaseScreen screen) {
        if (screen == null || container == null) {
            return;
        }
        container.pushScreen(screen);
    }

    protected void setContainer(ScreenContainer container) {
        // Moving to another container takes the old view out of its parent and forgets it, so the
        // next getOrCreateView inflates a fresh one; setting the same container again keeps the
        // view.
        if (this.container != container) {
            this.container = container;
            if (view != null) {
                ViewGroup group = (ViewGroup) view.getParent();
                if (group != null) {
                    group.removeView(view);
                }
                view = null;
            }
        }
    }

    public void runDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    protected void setKeepScreenOn(boolean on) {
        // Needs an attached screen, since getActivity is null otherwise and this line throws.
        Window wnd = getActivity().getWindow();
        if (wnd == null) return;
        if (on)
            wnd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            wnd.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public Activity getActivity() {
        return container != null ? container.activity : null;
    }

    @CallSuper
    public void onResume() {
        resumed = true;
    }

    @CallSuper
    public void onPause() {
        resumed = false;
    }

    @CallSuper
    public void onDestroy() {
        destroyed = true;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void setTopInset(int topInset) {

    }

    public View getOrCreateView(LayoutInflater from) {
        if (view == null) {
            view = createView(from);
            // Clickable so touches on empty areas of this screen are consumed here rather than
            // passed to views behind it.
            view.setClickable(true);
        }
        return view;
    }

    public Resources getResources() {
        return getActivity().getResources();
    }

    public View getView() {
        return view;
    }

    public boolean isActive() {
        // Active means attached to a container that has an activity, and not yet destroyed.
        return getActivity() != null && !destroyed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isResumed() {
        return resumed;
    }
}
