package com.vk.core.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.Property;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tinting of drawables and their alpha as an animatable property.
 */
public final class DrawableUtils {
    private DrawableUtils() {}

    /** The drawable's alpha, 0..255, for property animators. */
    public static final Property<Drawable, Integer> ALPHA = new Property<Drawable, Integer>(Integer.class, "alpha") {
        @Override
        public Integer get(Drawable drawable) {
            // DrawableCompat reads alpha even on versions without Drawable.getAlpha.
            return DrawableCompat.getAlpha(drawable);
        }

        @Override
        public void set(Drawable drawable, Integer value) {
            drawable.setAlpha(value);
        }
    };

    /** A mutated copy of the drawable tinted with the color states. */
    public static Drawable tint(Drawable drawable, ColorStateList colors) {
        // Mutating first keeps the tint off other drawables loaded from the same resource.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /** The drawable tinted with a theme attribute, a color resource or a color value. */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableRes, int tint) {
        // Null when the drawable cannot be loaded; the tint follows the same three forms as the
        // Kotlin version.
        return ContextExtKt.getTintedDrawable(context, drawableRes, tint);
    }

    public static Drawable tintedDrawable(Context context, @DrawableRes int drawableRes, int tint) {
        return getTintedDrawable(context, drawableRes, tint);
    }
}
