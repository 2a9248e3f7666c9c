/*
 * Sets the spacing around each Discover list row from the template of the item at that adapter
 * position. Card-like templates get side and top spacing. Header blocks get extra top space when
 * they start a new block. Two-column grid media gets outer and inner spacing by column, plus a top
 * gap that depends on the row above. Every row also gets horizontalOffset on both sides.
 */
package com.vk.discover;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.core.ui.CardDrawable;
import com.vk.dto.discover.DiscoverItem;
import com.vk.extensions.ResourcesExt;

import me.grishka.appkit.utils.V;

public final class DiscoverItemDecorator extends RecyclerView.ItemDecoration {

    private final DiscoverAdapter adapter;
    private final CardDrawable background;
    private final int horizontalOffset;

    private final int sideSpacing;
    private final int topSpacing;
    private final int gridSpacing;
    private final int gridTopSpacing;
    private final int titleSpacing;

    /**
     * Reused on every call and filled by background.getPadding, so its values are only valid right
     * after that call.
     */
    private final Rect padding;

    public DiscoverItemDecorator(
            @NonNull DiscoverAdapter adapter,
            @NonNull Resources resources,
            int horizontalOffset,
            boolean useElevation
    ) {
        super();
        this.adapter = adapter;
        this.horizontalOffset = horizontalOffset;

        sideSpacing = ResourcesExt.dpToPx(resources, 4f);
        topSpacing = ResourcesExt.dpToPx(resources,2f);
        titleSpacing = ResourcesExt.dpToPx(resources, 2f);
        // This value is negative, so grid offsets pull neighbouring cells toward each other.
        // gridTopSpacing doubles it, to -4 dp, for grid rows that follow another grid row.
        gridSpacing = ResourcesExt.dpToPx(resources, -2f);
        gridTopSpacing = gridSpacing * 2;

        // Nothing draws this drawable here. Only its padding is read, to size the gap above a new
        // header block.
        background = new CardDrawable(resources, -1, V.dp(2f),!useElevation, CardDrawable.CORNER_RADIUS);

        padding = new Rect();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The base implementation resets outRect to zero, so every += below starts from 0.
        super.getItemOffsets(outRect, view, parent, state);

        final int position = parent.getChildAdapterPosition(view);
        // getChildAdapterPosition returns -1 for a view with no adapter position. isValidPosition
        // then yields a null item.
        final DiscoverItem item = adapter.isValidPosition(position) ? adapter.getItemAt(position) : null;
        final DiscoverItem.Template itemViewType = item != null ? item.getTemplate() : null;
        // With no item or template, or with a template that has no case, only horizontalOffset is
        // added at the end.
        if (itemViewType != null) {
            switch (itemViewType) {
                case INFO:
                case POST_TEXT:
                case POST_MEDIA:
                case HASHTAGS:
                case ARTICLES:
                case LIVE:
                case ARTICLE:
                case CAROUSEL:
                case EXPERTS:
                case PODCAST:
                case ADS_COMPACT:
                    outRect.right += sideSpacing;
                    outRect.left += sideSpacing;
                    outRect.top += topSpacing;
                    break;
                case STORIES:
                case TITLE:
                case LAZY_STORIES:
                    // Position 0 gets no gap, so the list does not open with empty space. The gap
                    // goes only above the first header of a run, so a title placed right after
                    // stories stays attached to them. The gap is titleSpacing plus the card
                    // padding's top.
                    if (item.getLayoutParams().isHeaderBlock() && position != 0) {
                        // add extra padding between blocks
                        DiscoverItem previousItem = adapter.isValidPosition(position - 1) ? adapter.getItemAt(position - 1) : null;
                        if (previousItem == null || previousItem.getLayoutParams() == null || !previousItem.getLayoutParams().isHeaderBlock()) {
                            background.getPadding(padding);
                            outRect.top += titleSpacing + padding.top;
                        }
                    }
                    break;
                case GRID_MEDIA:
                    // The index is taken modulo 2. Remainder 0 is the left column, which gets
                    // sideSpacing on its outer left edge and gridSpacing on the inner right edge.
                    // Remainder 1 mirrors this. The default case only catches a negative index,
                    // whose remainder is negative.
                    final int indexInRow = item.getLayoutParams().getIndexInRow() % 2;
                    switch (indexInRow) {
                        case 0:
                            outRect.right += gridSpacing;
                            outRect.left += sideSpacing;
                            break;
                        case 1:
                            outRect.right += sideSpacing;
                            outRect.left += gridSpacing;
                            break;
                        default:
                            outRect.right += gridSpacing;
                            outRect.left += gridSpacing;
                            break;
                    }
                    // top offset depends on whether the previous item is also a grid item
                    final int previousItemPosition = position - indexInRow - 1;
                    final DiscoverItem previousItem = adapter.isValidPosition(previousItemPosition) ? adapter.getItemAt(previousItemPosition) : null;
                    // A row that follows another grid row gets the negative gridTopSpacing. A row
                    // that starts the grid, or has no valid previous item, gets topSpacing
                    // instead.
                    outRect.top += previousItem != null && previousItem.getTemplate() == DiscoverItem.Template.GRID_MEDIA ? gridTopSpacing : topSpacing;
                    break;
                default:
                    break;
            }
        }

        // additional horizontal padding
        outRect.left += horizontalOffset;
        outRect.right += horizontalOffset;
    }

}
