/*
 * Horizontal strip of tabs for a sticker picker, built inside one LinearLayout: icon tabs and
 * sticker pack tabs are appended in call order, and each tab's index is its position in that
 * layout. Tab indices and page indices differ by headerTabsCount, so page 0 is the first tab after
 * the header tabs. A click moves the selection through setCurrentPage and then reports the page to
 * the delegate, which must be set before any tab can be clicked. selectTab marks the selected tab,
 * tints icon tabs and scrolls the tab into view, and onDraw paints an underline and a circle
 * behind the current tab.
 */
package com.vk.attachpicker.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.vk.attachpicker.Picker;
import com.vk.core.ui.themes.VKThemeHelper;
import com.vk.core.util.Screen;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.imageloader.view.VKImageView;
import com.vk.stickers.StickersConfig;

public class StickersTabStrip extends HorizontalScrollView {
    /**
     * Called on every tab click without a null check.
     */
    private OnPageSelectedListener delegate;
    private int indicatorColor = VKThemeHelper.resolveColor(2130968801);
    private int underlineColor = 0;
    /**
     * Last scroll target chosen by scrollToChild, used to skip a repeat scroll to the same
     * position.
     */
    private int lastScrollX = 0;
    private int inactiveTabColor = VKThemeHelper.resolveColor(2130969167);
    private int activeTabColor = VKThemeHelper.resolveColor(2130968610);
    private int indicatorRadius = Screen.dp(22);
    private int tabPadding = Screen.dp(8);
    private int tabOffset = Screen.dp(52);
    private int underlineHeight = Screen.dp(2);
    private Paint paint;
    private LinearLayout tabsContainer;
    private int tabCount;
    /**
     * Number of leading tabs that are not pages; zero until setHeaderTabsCount is called.
     */
    private int headerTabsCount = 0;
    private int currentPosition = 0;

    public interface OnPageSelectedListener {
        void onPageSelected(int page);
    }

    public StickersTabStrip(Context context) {
        super(context);
        setFillViewport(true);
        // Needed so that onDraw runs for this ViewGroup, which otherwise skips drawing itself.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        this.tabsContainer = new LinearLayout(context);
        this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(this.tabsContainer);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
    }

    private void setTabContentDescription(ImageView imageView, int type) {
        Integer num = null;
        // Types 0 to 5 each pick a string resource; any other type leaves the tab without a
        // description.
        switch (type) {
            case 0:
                num = Integer.valueOf(2131889781);
                break;
            case 1:
                num = Integer.valueOf(2131889817);
                break;
            case 2:
                num = Integer.valueOf(2131889800);
                break;
            case 3:
                num = Integer.valueOf(2131889793);
                break;
            case 4:
                num = Integer.valueOf(2131889808);
                break;
            case 5:
                num = Integer.valueOf(2131889814);
                break;
        }
        if (num != null) {
            imageView.setContentDescription(getContext().getString(num.intValue()));
        }
    }

    private void scrollToChild(int position) {
        if (this.tabCount != 0 && this.tabsContainer.getChildAt(position) != null) {
            int left = this.tabsContainer.getChildAt(position).getLeft();
            // Every tab after the first is kept one tabOffset in from the left edge when scrolled
            // to.
            if (position > 0) {
                left -= this.tabOffset;
            }
            int scrollX = getScrollX();
            // Example in px with tabOffset 52, width 400, scrollX 0 and a child at 500: left
            // becomes 448, which is not left of the view, but 52 + 448 = 500 exceeds 400 - 104 =
            // 296, so the target is 448 - 400 + 156 = 204.
            if (left != this.lastScrollX) {
                // A tab starting before the visible area makes its adjusted left the new scroll
                // position.
                if (left < scrollX) {
                    this.lastScrollX = left;
                    smoothScrollTo(this.lastScrollX, 0);
                } else if (this.tabOffset + left > ((getWidth() + scrollX) - this.tabOffset) - this.tabOffset) {
                    this.lastScrollX = (left - getWidth()) + (this.tabOffset * 3);
                    smoothScrollTo(this.lastScrollX, 0);
                }
            }
        }
    }

    public void removeAllTabs() {
        // Only the tabs, their count and the selection are reset; the scroll target and header tab
        // count are kept.
        this.tabsContainer.removeAllViews();
        this.tabCount = 0;
        this.currentPosition = 0;
    }

    public void setCurrentPage(int page) {
        int tab = page + this.headerTabsCount;
        // Only indices of existing tabs are selected.
        if (tab >= 0 && tab < this.tabCount) {
            // Passing 0 keeps selectTab on its normal scroll path, since its other branch needs a
            // position above 1 equal to this argument.
            selectTab(tab, 0);
        }
    }

    public void addIconTab(int iconRes, int type) {
        // The index is captured before the count grows, so the click listener keeps this tab's
        // position in the container.
        final int index = this.tabCount;
        this.tabCount = index + 1;
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setForeground(ContextCompat.getDrawable(getContext(), 2131233161));
        frameLayout.setFocusable(true);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A header tab, with an index below headerTabsCount, does not change the
                // selection, yet the delegate still gets a negative page: with two header tabs,
                // the first reports -2.
                if (index >= StickersTabStrip.this.headerTabsCount) {
                    StickersTabStrip.this.setCurrentPage(index - StickersTabStrip.this.headerTabsCount);
                }
                StickersTabStrip.this.delegate.onPageSelected(index - StickersTabStrip.this.headerTabsCount);
            }
        });
        ImageView imageView = new ImageView(getContext());
        setTabContentDescription(imageView, type);
        // This starting tint is replaced by the active or inactive colour the first time selectTab
        // changes the selection.
        imageView.setColorFilter(Picker.getColor(2131100097));
        imageView.setImageResource(iconRes);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        frameLayout.addView(imageView, new FrameLayout.LayoutParams(Screen.dp(48), Screen.dp(48), 17));
        this.tabsContainer.addView(frameLayout);
    }

    public void addStickerPackTab(StickerStockItem stockItem) {
        final int index = this.tabCount;
        this.tabCount = index + 1;
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setForeground(ContextCompat.getDrawable(getContext(), 2131233161));
        frameLayout.setFocusable(true);
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab index is turned into a page index before it is passed on.
                StickersTabStrip.this.setCurrentPage(index - StickersTabStrip.this.headerTabsCount);
                // The page reported is the tab index less the header tabs.
                StickersTabStrip.this.delegate.onPageSelected(index - StickersTabStrip.this.headerTabsCount);
            }
        });
        this.tabsContainer.addView(frameLayout);
        // Only pack tabs set their selected state when created, so a pack tab added at the current
        // position shows as selected at once.
        frameLayout.setSelected(index == this.currentPosition);
        VKImageView vKImageView = new VKImageView(getContext());
        GenericDraweeHierarchy genericDraweeHierarchy = vKImageView.getHierarchy();
        genericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        vKImageView.load(stockItem.getIconUrl(StickersConfig.ICON_SIZE));
        vKImageView.setPadding(this.tabPadding, this.tabPadding, this.tabPadding, this.tabPadding);
        vKImageView.setContentDescription(stockItem.getTitle());
        frameLayout.addView(vKImageView, new FrameLayout.LayoutParams(Screen.dp(48), Screen.dp(48), 17));
    }

    public void selectTab(int position, int i2) {
        // Reselecting the current tab does nothing, not even a scroll.
        if (this.currentPosition != position) {
            // The new position is stored even when no tab exists there, in which case nothing else
            // happens.
            this.currentPosition = position;
            if (position < this.tabsContainer.getChildCount()) {
                int index = 0;
                while (index < this.tabsContainer.getChildCount()) {
                    FrameLayout frameLayout = (FrameLayout) this.tabsContainer.getChildAt(index);
                    boolean active = true;
                    boolean selected = index == position;
                    frameLayout.setSelected(selected);
                    View childAt = frameLayout.getChildAt(0);
                    // The class must be exactly ImageView, as in icon tabs; pack tabs hold a
                    // VKImageView and are not tinted here.
                    if (childAt.getClass() == ImageView.class) {
                        ImageView imageView = (ImageView) childAt;
                        if (index != position) {
                            active = false;
                        }
                        imageView.setColorFilter(active ? this.activeTabColor : this.inactiveTabColor);
                    }
                    index++;
                }
                // When i2 equals the position and the position is above 1, the tab before it is
                // scrolled to instead.
                if (i2 == position && position > 1) {
                    scrollToChild(position - 1);
                } else {
                    scrollToChild(position);
                }
                invalidate();
            }
        }
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInEditMode()) {
            // Nothing is drawn until at least one tab exists.
            if (this.tabCount != 0) {
                int height = getHeight();
                this.paint.setColor(this.underlineColor);
                // The underline spans the whole tab container, not just the visible width, along
                // its bottom underlineHeight pixels.
                canvas.drawRect(0.0f, (float) (height - this.underlineHeight), (float) this.tabsContainer.getWidth(), (float) height, this.paint);
                View childAt = this.tabsContainer.getChildAt(this.currentPosition);
                float right = 0.0f;
                float left = 0.0f;
                if (childAt != null) {
                    left = (float) childAt.getLeft();
                    right = (float) childAt.getRight();
                }
                this.paint.setColor(this.indicatorColor);
                // The circle is centred on the current tab, or at x = 0 when no tab exists at that
                // position; children are drawn after onDraw, so it sits behind the tab icons.
                canvas.drawCircle(left + ((right - left) / 2.0f), ((float) (getMeasuredHeight() / 2)) - ((float) getPaddingTop()), (float) this.indicatorRadius, this.paint);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setDelegate(OnPageSelectedListener onPageSelectedListener) {
        this.delegate = onPageSelectedListener;
    }

    public void setHeaderTabsCount(int count) {
        this.headerTabsCount = count;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        invalidate();
    }

    public void setUnderlineColorResource(int colorRes) {
        this.underlineColor = getResources().getColor(colorRes);
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        this.underlineHeight = height;
        invalidate();
    }
}
