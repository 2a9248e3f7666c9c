package com.vtosters.lite.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context helpers.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * The activity a context belongs to, looking through context wrappers; null when there is none.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Unwraps one layer per pass; a context that is not a wrapper ends the search with
            // null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
