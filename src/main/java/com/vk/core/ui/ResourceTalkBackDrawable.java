/*
 * An immutable value object built from three resource ids that sets an ImageView's icon and spoken
 * content description in one call. applyTo chooses a tinted or plain image depending on whether
 * the tint attribute id is zero, then resolves the description string from the view's context.
 * equals and hashCode compare all three ids, so instances with equal ids are interchangeable as
 * keys.
 */
package com.vk.core.ui;

import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.vk.core.ui.themes.VKThemeHelper;

final class ResourceTalkBackDrawable implements TalkBackDrawable {
    private final int drawableRes;
    private final int tintResId;
    private final int contentDescriptionRes;

    public ResourceTalkBackDrawable(@DrawableRes int drawableRes, @StringRes int contentDescriptionRes, @AttrRes int tintResId) {
        this.drawableRes = drawableRes;
        this.contentDescriptionRes = contentDescriptionRes;
        this.tintResId = tintResId;
    }

    @Override
    public void applyTo(ImageView view) {
        // Zero is the "no tint" value that the factory's default helper passes in. Any nonzero
        // value is treated as a theme attribute to tint with.
        if (this.tintResId != 0) {
            VKThemeHelper.setIconTint(view, this.drawableRes, this.tintResId);
        } else {
            view.setImageResource(this.drawableRes);
        }
        // contentDescriptionRes must name an existing string resource, because Resources.getString
        // throws when it does not.
        view.setContentDescription(view.getContext().getString(this.contentDescriptionRes));
    }

    public String toString() {
        return "ResourceTalkBackDrawable(drawableRes=" + this.drawableRes + ", contentDescriptionRes=" + this.contentDescriptionRes + ", tintResId=" + this.tintResId + ')';
    }

    public int hashCode() {
        // Standard 31-multiplier combination. For example, ids 1, 2 and 3 give (1*31+2)*31 = 1023,
        // plus 3 = 1026. Large ids simply wrap around on int overflow.
        int i = ((this.drawableRes * 31) + this.contentDescriptionRes) * 31;
        return i + this.tintResId;
    }

    public boolean equals(Object obj) {
        // The same reference returns true at once. Null or another type fails instanceof and
        // returns false.
        if (this != obj) {
            if (obj instanceof ResourceTalkBackDrawable) {
                ResourceTalkBackDrawable resourceTalkBackDrawable = (ResourceTalkBackDrawable) obj;
                if (this.drawableRes != resourceTalkBackDrawable.drawableRes || this.contentDescriptionRes != resourceTalkBackDrawable.contentDescriptionRes || this.tintResId != resourceTalkBackDrawable.tintResId) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
