/*
 * Full-screen dialog that hosts a ScreenContainer from its layout and forwards push, clear, pause
 * and resume to it. Back and dismiss requests go to the container first, so they pop screens one
 * at a time. The dialog itself closes when the container reports through onDismiss that its stack
 * is empty. A layout listener keeps feeding the decor view's top padding to the container as its
 * mode.
 */
package com.vk.core.simplescreen;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.vk.core.ui.themes.VKThemeHelper;
import com.vtosters.lite.R;

public class WindowScreenContainer extends Dialog implements ScreenContainer.OnDismissListener {
    private final ScreenContainer container;

    public WindowScreenContainer(@NonNull Activity owner) {
        super(owner, 2131951901);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes, so only width, height, animation and
        // soft-input mode change.
        lp.copyFrom(getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.windowAnimations = 2131951979;
        // ADJUST_NOTHING keeps the layout from resizing or panning when the keyboard opens.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        this.getWindow().setAttributes(lp);
        if (owner.getResources().getBoolean(2131034122)) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(owner.getLayoutInflater().inflate(2131559497, null));

        container = findView(R.id.container);
        container.setOnDismissListener(this);
        final View decorView = findView(R.id.decor_view);
        // Passes the decor view's top padding as the mode on every layout pass, so the current
        // screen sees setTopInset repeatedly.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.setMode(decorView.getPaddingTop());
            }
        });

        VKThemeHelper.applyToWindow(getWindow());
    }

    public final <T extends View> T findView(@IdRes int resourceId) {
        return findViewById(resourceId);
    }

    public void clear() {
        container.clearScreens();
    }

    public void push(BaseScreen screen) {
        container.pushScreen(screen);
    }

    public void pause() {
        container.pauseCurrent();
    }

    public void resume() {
        container.resumeCurrent();
    }

    @Override
    public void dismiss() {
        // Calls super.dismiss only when the container had no screen; otherwise the top screen
        // handles back or is popped, and popping the last one closes the dialog through onDismiss.
        if (!container.onBackPressed()) {
            super.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        super.dismiss();
    }
}
