/*
 * Adapts ViewPager's object-per-page protocol to plain views: instantiateItem asks the subclass
 * for the page, adds it to the container and returns the view itself as the page's key, so
 * isViewFromObject is an identity check and destroyItem can cast the key back to a view to remove
 * it.
 */
package com.vk.attachpicker.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager adapter whose pages are plain views that the subclass creates.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {
    public abstract View createPage(int position, ViewPager parent);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = createPage(position, (ViewPager) container);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
