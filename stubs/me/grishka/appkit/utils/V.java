// Stand-in for the V helper of the appkit library, which no registry serves: only the members
// that the app calls, written from those calls.
package me.grishka.appkit.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.view.View;

/**
 * View helpers: dp to pixels, and showing or hiding a view with a fade.
 */
public final class V {
    private static final long FADE_MS = 200;

    private V() {}

    /** Pixels for dp, rounded; a non-zero value gives at least one pixel. */
    public static int dp(float dp) {
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        if (px == 0f) return 0;
        int rounded = Math.round(px);
        return rounded != 0 ? rounded : (px > 0 ? 1 : -1);
    }

    /**
     * Fades the view in (VISIBLE) or out (GONE or INVISIBLE, set when the fade ends). The listener
     * hears the fade's start and end; a view already in that state is left alone.
     */
    public static void setVisibilityAnimated(View view, int visibility, Animator.AnimatorListener listener) {
        if (view == null) return;
        boolean show = visibility == View.VISIBLE;
        if (show ? view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f : view.getVisibility() == visibility) {
            return;
        }
        view.animate().cancel();
        if (show) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
        }
        view.animate().alpha(show ? 1f : 0f).setDuration(FADE_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) view.setVisibility(visibility);
                view.animate().setListener(null);
                if (listener != null) listener.onAnimationEnd(animation);
            }
        }).start();
    }
}
