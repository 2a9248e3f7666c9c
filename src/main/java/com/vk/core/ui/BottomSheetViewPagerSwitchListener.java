/*
 * Page-change listener tied to at most one ViewPager at a time; it passes that pager to its
 * callback whenever a page is selected.
 */
package com.vk.core.ui;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class BottomSheetViewPagerSwitchListener extends ViewPager.SimpleOnPageChangeListener {

    private final PageSwitchCallback callback;
    private ViewPager viewPager;

    public BottomSheetViewPagerSwitchListener(@NonNull PageSwitchCallback callback) {
        super();
        this.callback = callback;
    }

    public void detach() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = null;
    }

    public void attach(ViewPager viewPager) {
        // Detaching first unregisters this listener from any previous pager, so re-attaching never
        // leaves it on two pagers.
        detach();
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        callback.onPageChosen(viewPager);
    }

    public interface PageSwitchCallback {
        /**
         * Вызывается при выборе страницы в подключённом ViewPager
         */
        void onPageChosen(@NonNull ViewPager viewPager);
    }
}
