/*
 * Draws rounded cards behind RecyclerView items and paints the gaps around them in a page color,
 * driven by bit flags that a Provider returns for each adapter position. getItemOffsets turns the
 * flags into item insets; onDraw walks the visible children sorted by top, works out the same
 * flags again and draws one CardDrawable per card. It carries a card's top across children in
 * groupTop and the last drawn bottom in lastBottom. Bit 2 opens a card, 4 closes it, 1 lies inside
 * it, and 2 with 4 makes a single-item card; 8 and 16 drop the right and left inset; 32 and 64
 * select the first- and last-item spacing.
 */
package com.vk.core.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.theme.attrs.ThemeAttr;

import com.vk.core.ui.themes.Themable;
import com.vk.core.ui.themes.VKThemeHelper;
import com.vk.core.util.Screen;
import com.vk.log.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CardItemDecorator extends RecyclerView.ItemDecoration implements Themable {
    /**
     * Page color painted over the whole canvas when the adapter is missing or empty; a value of 0
     * skips that fill. applyTheme resets it.
     */
    private int backgroundColor = VKThemeHelper.resolveColor(ThemeAttr.background_page);
    private final CardDrawable cardDrawable;
    /**
     * When false, onDraw still draws the card drawables but skips every page-color fill, including
     * the card edges.
     */
    private boolean drawEnabled = true;
    /**
     * Pixel spacing used instead of topSpacing when an item carries bit 32, just as
     * lastItemBottomSpacing replaces bottomSpacing for bit 64; both are set through setSpacing.
     */
    private int firstItemTopSpacing;
    /**
     * Captured at construction and used by onDraw for decorated bounds and the single-column
     * check; getItemOffsets instead asks the RecyclerView for its current manager.
     */
    private final RecyclerView.LayoutManager layoutManager;
    private int lastItemBottomSpacing;
    /**
     * Page-color paint used for every fill outside the cards.
     */
    private Paint paint;
    /**
     * Scratch rect reused by drawCardEdges to hold the card padding, so no Rect is allocated per
     * draw.
     */
    private final Rect padding;
    private final Provider provider;
    /**
     * Reused child buffer, filled and sorted at the start of each onDraw and cleared at its end.
     */
    private final ArrayList<View> sortedChildren;
    /**
     * When false, position 0 gets no top inset, and onDraw treats it as the continuation of a card
     * rather than a card start.
     */
    private boolean topInsetEnabled;
    /**
     * Orders children by their current top so cards are built top-down whatever the child index
     * order is; identical views compare as 0 before any subtraction.
     */
    private final Comparator<View> childTopComparator = new Comparator<View>() {
        @Override
        public int compare(View lhs, View rhs) {
            if (lhs.equals(rhs)) {
                return 0;
            }
            return lhs.getTop() - rhs.getTop();
        }
    };
    /**
     * Default pixel gaps added above and below each card; firstItemTopSpacing and
     * lastItemBottomSpacing replace them at the list ends.
     */
    private int bottomSpacing = 0;
    private int topSpacing = 0;

    /**
     * Uses the theme's page color and CardDrawable.CORNER_RADIUS.
     */
    public CardItemDecorator(Resources resources, Provider provider, RecyclerView.LayoutManager layoutManager, boolean withShadow) {
        this(resources, provider, layoutManager, withShadow, VKThemeHelper.resolveColor(ThemeAttr.background_page), CardDrawable.CORNER_RADIUS);
    }

    /**
     * Throws NullPointerException when provider is null. The card is filled with the theme's
     * content color, and pageColor only seeds the paint; applyTheme later replaces it with the
     * theme's page color.
     */
    public CardItemDecorator(Resources resources, Provider provider, RecyclerView.LayoutManager layoutManager, boolean withShadow, int pageColor, float cornerRadius) {
        this.sortedChildren = new ArrayList<>();
        this.padding = new Rect();
        this.topInsetEnabled = true;
        if (provider != null) {
            this.provider = provider;
            this.layoutManager = layoutManager;
            this.cardDrawable = new CardDrawable(resources, VKThemeHelper.resolveColor(ThemeAttr.background_content), Screen.dp(2), withShadow, cornerRadius);
            this.paint = new Paint();
            this.paint.setColor(pageColor);
            return;
        }
        throw new NullPointerException("provider must be not null");
    }

    /**
     * The decorated bottom already includes the insets from getItemOffsets; adding the rounded
     * translationY keeps cards attached to items while they animate.
     */
    private int getBottomWithTranslation(View view) {
        return this.layoutManager.getDecoratedBottom(view) + Math.round(view.getTranslationY());
    }

    private int getTopWithTranslation(View view) {
        return this.layoutManager.getDecoratedTop(view) + Math.round(view.getTranslationY());
    }

    public int getBottomSpacing() {
        return this.bottomSpacing;
    }

    /**
     * Hook run last in getItemOffsets with the finished insets, so a subclass can adjust them for
     * a given position.
     */
    protected void onItemBoundsSet(Rect outRect, int position) {
    }

    public void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
    }

    /**
     * All four values are pixels, added straight into the insets and the card bounds.
     */
    public void setSpacing(int topSpacing, int bottomSpacing, int firstItemTopSpacing, int lastItemBottomSpacing) {
        this.topSpacing = topSpacing;
        this.bottomSpacing = bottomSpacing;
        this.firstItemTopSpacing = firstItemTopSpacing;
        this.lastItemBottomSpacing = lastItemBottomSpacing;
    }

    public void setTopInsetEnabled(boolean enabled) {
        this.topInsetEnabled = enabled;
    }

    /**
     * Re-resolves the card, paint and background colors from the current theme, so colors passed
     * to the constructor do not survive a theme change.
     */
    @Override // com.vk.core.ui.themes.Themable
    public void applyTheme() {
        this.cardDrawable.setColor(VKThemeHelper.resolveColor(ThemeAttr.background_content));
        this.paint.setColor(VKThemeHelper.resolveColor(ThemeAttr.background_page));
        this.backgroundColor = VKThemeHelper.resolveColor(ThemeAttr.background_page);
    }

    /**
     * Insets start from the card drawable's padding plus spacing and are then trimmed where the
     * card continues into a neighbor. Example: in a single-column list, position 0 with flags 2
     * gains bit 32, so top becomes padding.top + firstItemTopSpacing, and bottom becomes 0 because
     * the card goes on into the next item.
     */
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // Positions past the adapter's end get no insets at all.
        if (childAdapterPosition >= recyclerView.getAdapter().getItemCount()) {
            rect.set(0, 0, 0, 0);
            return;
        }
        int itemFlags = this.provider.getItemFlags(childAdapterPosition);
        // Items without flags stand outside any card and get no offset.
        if (itemFlags == 0) {
            return;
        }
        this.cardDrawable.getPadding(rect);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grids with more than one span are left out of the automatic end marks below and rely
        // only on the provider's flags.
        boolean isGrid = manager instanceof GridLayoutManager;
        // in a single-column list, 32 marks the first item and 64 the last one
        if ((isGrid && ((GridLayoutManager) manager).getSpanCount() == 1) || ((manager instanceof LinearLayoutManager) && !isGrid)) {
            if (childAdapterPosition == 0) {
                itemFlags |= 32;
            }
            if (childAdapterPosition == recyclerView.getAdapter().getItemCount() - 1) {
                itemFlags |= 64;
            }
        }
        rect.top += (itemFlags & 32) == 32 ? this.firstItemTopSpacing : this.topSpacing;
        rect.bottom += (itemFlags & 64) == 64 ? this.lastItemBottomSpacing : this.bottomSpacing;
        // A one-item card (bits 2 and 4) keeps both vertical insets. Otherwise the checks run 2,
        // then 4, then 1, so flags 3 count as a card start and lose only the bottom inset.
        if (!((itemFlags & 6) == 6)) {
            if ((itemFlags & 2) == 2) {
                rect.bottom = 0;
            } else if ((itemFlags & 4) == 4) {
                rect.top = 0;
            } else if ((itemFlags & 1) == 1) {
                rect.bottom = 0;
                rect.top = 0;
            }
        }
        // Bits 8 and 16 remove the right and left inset respectively.
        if ((itemFlags & 8) == 8) {
            rect.right = 0;
        }
        if ((itemFlags & 16) == 16) {
            rect.left = 0;
        }
        // With the top inset disabled, the first item sits flush with the top, whatever its flags
        // chose.
        if (childAdapterPosition == 0 && !this.topInsetEnabled) {
            rect.top = 0;
        }
        onItemBoundsSet(rect, childAdapterPosition);
    }

    /**
     * Reads the resources and the current layout manager once, so a later setLayoutManager is not
     * seen by onDraw.
     */
    public CardItemDecorator(RecyclerView recyclerView, Provider provider, boolean withShadow) {
        this(recyclerView.getResources(), provider, recyclerView.getLayoutManager(), withShadow);
    }

    /**
     * The adapter itself must implement Provider; otherwise the cast throws ClassCastException,
     * and a null adapter reaches the constructor's null check.
     */
    public CardItemDecorator(RecyclerView recyclerView, boolean withShadow) {
        this(recyclerView, (Provider) recyclerView.getAdapter(), withShadow);
    }

    /**
     * Paints the page color around a card's bounds: side strips, 2 dp corner squares, and top and
     * bottom bands that also cover the spacing given by extraTop and extraBottom. Does nothing
     * while drawing is disabled.
     */
    private void drawCardEdges(Canvas canvas, Rect rect, int extraTop, int extraBottom) {
        if (this.drawEnabled) {
            if (rect.bottom < rect.top) {
                L.warn((Object) "bad bounds", this.padding);
            }
            // cardPadding points at this.padding, so adding the spacing below changes this.padding
            // too; later reads of padding.top and padding.bottom include it.
            this.cardDrawable.getPadding(this.padding);
            Rect cardPadding = this.padding;
            cardPadding.top += extraTop;
            cardPadding.bottom += extraBottom;
            if (cardPadding.left > 0) {
                canvas.drawRect(0.0f, (float) (rect.top + cardPadding.top), (float) (rect.left + cardPadding.left), (float) (rect.bottom - cardPadding.bottom), this.paint);
                // Subtracting min(0, extraTop) cancels a negative spacing. With drawable padding
                // top 6 and extraTop -4, cardPadding.top is 2 and the square starts at rect.top +
                // 6.
                canvas.drawRect((float) (rect.left + this.padding.left), (float) ((rect.top + this.padding.top) - Math.min(0, extraTop)), (float) (rect.left + this.padding.left + Screen.dp(2)), (float) ((rect.top + this.padding.top) - Math.min(0, extraTop) + Screen.dp(2)), this.paint);
                canvas.drawRect((float) (rect.left + this.padding.left), (float) ((rect.bottom - this.padding.bottom) - Screen.dp(2)), (float) (rect.left + this.padding.left + Screen.dp(2)), (float) (rect.bottom - this.padding.bottom), this.paint);
            }
            if (this.padding.right > 0) {
                canvas.drawRect((float) (rect.right - cardPadding.left), (float) (rect.top + cardPadding.top), (float) canvas.getWidth(), (float) (rect.bottom - this.padding.bottom), this.paint);
                canvas.drawRect((float) ((rect.right - this.padding.right) - Screen.dp(2)), (float) ((rect.top + this.padding.top) - Math.min(0, extraTop)), (float) (rect.right - this.padding.right), (float) ((rect.top + this.padding.top) - Math.min(0, extraTop) + Screen.dp(2)), this.paint);
                canvas.drawRect((float) ((rect.right - this.padding.right) - Screen.dp(2)), (float) ((rect.bottom - this.padding.bottom) - Screen.dp(2)), (float) (rect.right - this.padding.right), (float) (rect.bottom - this.padding.bottom), this.paint);
            }
            // Skipped when the card's inner top, rect.top + padding.top, is at or above the canvas
            // top.
            if (this.padding.top > 0 && rect.top > (-cardPadding.top)) {
                // Starts at rect.top - extraTop, which in onDraw is the unspaced child or group
                // top, so the band covers the spacing as well as the shadow padding.
                canvas.drawRect(0.0f, (float) (rect.top - extraTop), (float) canvas.getWidth(), (float) ((rect.top + this.padding.top) - Math.min(0, extraTop)), this.paint);
            }
            // Runs from the inner bottom down through extraBottom, and is skipped once the card
            // ends at or past the canvas bottom.
            if (this.padding.bottom > 0 && rect.bottom < canvas.getHeight()) {
                canvas.drawRect(0.0f, (float) (rect.bottom - this.padding.bottom), (float) canvas.getWidth(), (float) (rect.bottom + extraBottom), this.paint);
            }
        }
    }

    /**
     * A card is drawn when its closing item is reached, or early at the last visible child, the
     * last item, or, for a middle item, the first visible child, so cards cut by the viewport
     * still appear. A card whose bottom lies above lastBottom is not drawn, and the area below
     * lastBottom is finally filled with the page color.
     */
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDraw(canvas, recyclerView, state);
        // An absent or empty adapter draws only the background color and skips all card work.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() <= 0) {
            int color = this.backgroundColor;
            if (color != 0) {
                canvas.drawColor(color);
                return;
            }
            return;
        }
        // The cards span horizontally from the RecyclerView's left edge to its right edge, inside
        // its padding.
        int left = recyclerView.getLeft() + recyclerView.getPaddingLeft();
        int right = recyclerView.getRight() - recyclerView.getPaddingRight();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            this.sortedChildren.add(recyclerView.getChildAt(i));
        }
        Collections.sort(this.sortedChildren, this.childTopComparator);
        // bottom of the last drawn card, and top of the card whose end has not been drawn yet
        int lastBottom = 0;
        int groupTop = Integer.MIN_VALUE;
        for (int index = 0; index < this.sortedChildren.size(); index++) {
            View child = this.sortedChildren.get(index);
            int childAdapterPosition = recyclerView.getChildAdapterPosition(child);
            // Children without an adapter position are skipped.
            if (childAdapterPosition >= 0) {
                boolean isLastItem = childAdapterPosition == recyclerView.getAdapter().getItemCount() - 1;
                // A child past the adapter's end is covered with the page color and ends the pass,
                // so later children get nothing drawn.
                if (childAdapterPosition >= recyclerView.getAdapter().getItemCount()) {
                    if (this.drawEnabled) {
                        canvas.drawRect(0.0f, (float) getTopWithTranslation(child), (float) canvas.getWidth(), (float) getBottomWithTranslation(child), this.paint);
                    }
                    break;
                } else {
                    int itemFlags = this.provider.getItemFlags(childAdapterPosition);
                    // 128 keeps the first item from being marked as the list start
                    boolean skipFirstMark = (itemFlags & 128) == 128;
                    // With the top inset off, the first item loses bit 2. Flags 6 become 4,
                    // closing a card that has no top, and flags 2 become 0, which is turned into 1
                    // so the item still draws inside a card.
                    if (childAdapterPosition == 0 && !this.topInsetEnabled && itemFlags != 0) {
                        itemFlags &= -3;
                        if (itemFlags == 0) {
                            itemFlags = 1;
                        }
                    }
                    // Same single-column end marks as getItemOffsets, except that bit 128
                    // withholds the first-item mark.
                    if ((this.layoutManager instanceof GridLayoutManager) && ((GridLayoutManager) this.layoutManager).getSpanCount() == 1 || ((this.layoutManager instanceof LinearLayoutManager) && !(this.layoutManager instanceof GridLayoutManager))) {
                        if (childAdapterPosition == 0 && !skipFirstMark) {
                            itemFlags |= 32;
                        }
                        if (isLastItem) {
                            itemFlags |= 64;
                        }
                    }
                    // One-item card, e.g. a child from 100 to 300 with spacing 8 above and below
                    // gets bounds 108 to 292; any open group is closed.
                    if ((itemFlags & 6) == 6) {
                        int top = getTopWithTranslation(child);
                        int bottom = getBottomWithTranslation(child);
                        this.cardDrawable.setBounds(left, top + ((itemFlags & 32) == 32 ? this.firstItemTopSpacing : this.topSpacing), right, bottom - ((itemFlags & 64) == 64 ? this.lastItemBottomSpacing : this.bottomSpacing));
                        drawCardEdges(canvas, this.cardDrawable.getBounds(), (itemFlags & 32) == 32 ? this.firstItemTopSpacing : this.topSpacing, (itemFlags & 64) == 64 ? this.lastItemBottomSpacing : this.bottomSpacing);
                        this.cardDrawable.draw(canvas);
                        groupTop = Integer.MIN_VALUE;
                        lastBottom = bottom;
                    } else if ((itemFlags & 2) == 2) {
                        int top = getTopWithTranslation(child);
                        if (index == recyclerView.getChildCount() - 1 || isLastItem) {
                            int bottom = getBottomWithTranslation(child) + Screen.dp(2);
                            if (bottom >= lastBottom) {
                                this.cardDrawable.setBounds(left, ((itemFlags & 32) == 32 ? this.firstItemTopSpacing : this.topSpacing) + top, right, bottom - ((itemFlags & 64) == 64 ? this.lastItemBottomSpacing : this.bottomSpacing));
                                drawCardEdges(canvas, this.cardDrawable.getBounds(), (itemFlags & 32) == 32 ? this.firstItemTopSpacing : this.topSpacing, (itemFlags & 64) == 64 ? this.lastItemBottomSpacing : this.bottomSpacing);
                                this.cardDrawable.draw(canvas);
                                lastBottom = bottom;
                            }
                        }
                        groupTop = top;
                    } else if ((itemFlags & 1) == 1) {
                        // When no start item was seen in this pass, the group begins 5 dp above
                        // this middle item's own top.
                        if (groupTop == Integer.MIN_VALUE) {
                            groupTop = getTopWithTranslation(child) - Screen.dp(5);
                        }
                        // Middle items draw the open card only at the edges of the pass: the first
                        // or last visible child, or the last item.
                        if (index == recyclerView.getChildCount() - 1 || isLastItem || index == 0) {
                            int bottom = getBottomWithTranslation(child) + Screen.dp(2);
                            if (bottom >= lastBottom) {
                                this.cardDrawable.setBounds(left, ((itemFlags & 32) == 32 ? this.firstItemTopSpacing : this.topSpacing) + groupTop, right, bottom - ((itemFlags & 64) == 64 ? this.lastItemBottomSpacing : this.bottomSpacing));
                                drawCardEdges(canvas, this.cardDrawable.getBounds(), (itemFlags & 32) == 32 ? this.firstItemTopSpacing : this.topSpacing, (itemFlags & 64) == 64 ? this.lastItemBottomSpacing : this.bottomSpacing);
                                this.cardDrawable.draw(canvas);
                                lastBottom = bottom;
                            }
                        }
                    } else if ((itemFlags & 4) == 4) {
                        // Card end: the card spans from groupTop, or this child's top if no start
                        // was seen, to the child's bottom. It is drawn only with positive height,
                        // but lastBottom and groupTop are updated either way.
                        if (groupTop == Integer.MIN_VALUE) {
                            groupTop = getTopWithTranslation(child);
                        }
                        int bottom = getBottomWithTranslation(child);
                        if (bottom >= lastBottom) {
                            this.cardDrawable.setBounds(left, ((itemFlags & 32) == 32 ? this.firstItemTopSpacing : this.topSpacing) + groupTop, right, bottom - ((itemFlags & 64) == 64 ? this.lastItemBottomSpacing : this.bottomSpacing));
                            if (this.cardDrawable.getBounds().bottom > this.cardDrawable.getBounds().top) {
                                drawCardEdges(canvas, this.cardDrawable.getBounds(), (itemFlags & 32) == 32 ? this.firstItemTopSpacing : this.topSpacing, (itemFlags & 64) == 64 ? this.lastItemBottomSpacing : this.bottomSpacing);
                                this.cardDrawable.draw(canvas);
                            }
                            lastBottom = bottom;
                            groupTop = Integer.MIN_VALUE;
                        }
                    } else if (this.drawEnabled && itemFlags == 0) {
                        canvas.drawRect(0.0f, (float) getTopWithTranslation(child), (float) canvas.getWidth(), (float) getBottomWithTranslation(child), this.paint);
                    }
                }
            }
        }
        // With no card drawn, lastBottom stays 0 and the whole height is filled.
        if (this.drawEnabled && lastBottom < recyclerView.getHeight()) {
            canvas.drawRect(0.0f, (float) lastBottom, (float) canvas.getWidth(), (float) recyclerView.getHeight(), this.paint);
        }
        // The buffer is a field reused across passes; without clearing, children would pile up
        // from frame to frame.
        this.sortedChildren.clear();
    }
}
