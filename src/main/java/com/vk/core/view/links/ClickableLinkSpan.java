/*
 * Base text style for links: it paints them in a theme-driven color with an optional typeface and
 * leaves click and long-click handling to subclasses. A span either wraps a URL and bundle as an
 * AwayLink, in which case it starts clickable, or holds only a listener, in which case it starts
 * non-clickable with no link. The color is kept in a DynamicColorHolder that starts from the
 * theme's text-link attribute and is changed by passing another attribute id.
 */
package com.vk.core.view.links;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import res.theme.attr.ThemeAttr;

import com.vk.core.ui.themes.DynamicColorHolder;
import com.vk.dto.newsfeed.AwayLink;

public abstract class ClickableLinkSpan extends CharacterStyle {
    public static final int DEFAULT_LINK_COLOR;

    public static final int LINK_COLOR;
    private boolean clickable = true;

    protected LinkClickListener clickListener;
    /**
     * Stores an attribute id, not a color value; setColor hands it a new attribute id and getColor
     * reads the color back from it.
     */
    private DynamicColorHolder colorHolder = new DynamicColorHolder(DEFAULT_LINK_COLOR);
    protected LinkClickListener fallbackListener;

    @Nullable
    protected final AwayLink link;

    private Typeface typeface;

    public interface LinkClickListener {
        void onLinkClick(@Nullable AwayLink link);
    }

    /**
     * Gives code outside the class hierarchy a way to call the protected clone. The copy is
     * shallow, so it shares its listeners, link and color holder with the source span.
     */
    public static Object cloneSpan(ClickableLinkSpan clickableLinkSpan) throws CloneNotSupportedException {
        return clickableLinkSpan.clone();
    }

    static {
        int textLink = ThemeAttr.text_link;
        DEFAULT_LINK_COLOR = textLink;
        LINK_COLOR = textLink;
    }

    /**
     * A span built from a listener alone has no link, so getUrl returns null, and it starts with
     * clickable set to false.
     */
    public ClickableLinkSpan(LinkClickListener linkClickListener) {
        this.clickListener = linkClickListener;
        this.clickable = false;
        this.link = null;
    }

    public ClickableLinkSpan(String url, Bundle bundle) {
        this.link = new AwayLink(url, bundle);
    }

    public int getColor() {
        return this.colorHolder.getColor();
    }

    public void setColor(@AttrRes int attrRes) {
        this.colorHolder.setAttrRes(attrRes);
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setFallbackListener(LinkClickListener linkClickListener) {
        this.fallbackListener = linkClickListener;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isUnderlined() {
        return true;
    }

    public abstract void onClick(Context context);

    public abstract void onLongClick(Context context);

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isClickable() {
        return this.clickable;
    }

    /**
     * The color is applied only while isUnderlined returns true, which holds unless a subclass
     * overrides it. A null typeface leaves the paint's current face untouched.
     */
    public void updateDrawState(TextPaint textPaint) {
        if (isUnderlined()) {
            textPaint.setColor(getColor());
        }
        Typeface typeface2 = this.typeface;
        if (typeface2 != null) {
            textPaint.setTypeface(typeface2);
        }
    }

    public String getUrl() {
        AwayLink awayLink = this.link;
        if (awayLink != null) {
            return awayLink.getUrl();
        }
        return null;
    }
}
