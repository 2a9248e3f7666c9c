/*
 * A contract for anything that puts an image and its accessibility description onto an ImageView.
 * Callers reach the single factory through FACTORY, and its create methods build
 * ResourceTalkBackDrawable instances.
 */
package com.vk.core.ui;

import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public interface TalkBackDrawable {
    TalkBackDrawableFactory FACTORY = TalkBackDrawableFactory.INSTANCE;

    void applyTo(ImageView imageView);

    final class TalkBackDrawableFactory {
        static final TalkBackDrawableFactory INSTANCE = new TalkBackDrawableFactory();

        /**
         * The private constructor makes INSTANCE the only factory.
         */
        private TalkBackDrawableFactory() {
        }

        public final TalkBackDrawable create(
                @DrawableRes int drawableRes,
                @StringRes int contentDescriptionRes,
                @AttrRes int tintAttrRes
        ) {
            return new ResourceTalkBackDrawable(drawableRes, contentDescriptionRes, tintAttrRes);
        }

        // Default-argument helper: bit 4 of the mask means no tint was given.
        public static TalkBackDrawable create(
                TalkBackDrawableFactory talkBackDrawableFactory,
                @DrawableRes int drawableRes,
                @StringRes int contentDescriptionRes,
                int tintAttrRes,
                int mask,
                Object obj
        ) {
            // With mask 4 the tint becomes 0, so applyTo sets a plain, untinted image. With mask 0
            // the given tint is kept. drawableRes and contentDescriptionRes are always passed
            // through unchanged.
            if ((mask & 4) != 0) {
                tintAttrRes = 0;
            }
            return talkBackDrawableFactory.create(drawableRes, contentDescriptionRes, tintAttrRes);
        }
    }
}
