/*
 * Adds extra vertical space above the first item and below the last item of a RecyclerView whose
 * adapter is a PaginatedRecyclerAdapter wrapping a CatalogRecyclerAdapter. getItemOffsets first
 * lets the base decorator fill outRect, then adds topOffset or bottomOffset to those values rather
 * than replacing them. Any other adapter setup makes it throw.
 */
package com.vk.catalog2.core.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

import com.vk.catalog2.core.ui.CatalogRecyclerAdapter;
import com.vk.catalog2.core.ui.decorations.CatalogRecyclerVerticalOffsetsItemDecorator;
import com.vk.lists.PaginatedRecyclerAdapter;

/**
 * Декоратор для {@link androidx.recyclerview.widget.RecyclerView} с {@link CatalogRecyclerAdapter}.<br/>
 * Декоратор добавляет дополнительный отступ сверху для первого элемента списка и снизу для последнего
 */
public final class CatalogRecyclerTopBottomOffsetDecorator extends CatalogRecyclerVerticalOffsetsItemDecorator {

    private final int topOffset;
    private final int bottomOffset;

    /**
     * Создает экземпляр декоратора.
     *
     * @param topOffset    размер отступа сверху
     * @param bottomOffset размер отступа снизу
     */
    public CatalogRecyclerTopBottomOffsetDecorator(@Px int topOffset, @Px int bottomOffset) {
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base decorator's offsets are computed first; the lines below add to them with +=.
        super.getItemOffsets(outRect, view, parent, state);
        PaginatedRecyclerAdapter paginatedAdapter = parent.getAdapter() instanceof PaginatedRecyclerAdapter ? (PaginatedRecyclerAdapter) parent.getAdapter() : null;
        // The last-item check below uses the wrapped catalog adapter's item count, not the
        // paginated wrapper's count.
        CatalogRecyclerAdapter catalogAdapter = (paginatedAdapter != null ? paginatedAdapter.wrappedAdapter : null) instanceof CatalogRecyclerAdapter ? (CatalogRecyclerAdapter) paginatedAdapter.wrappedAdapter : null;
        if (catalogAdapter != null) {
            int currentChildPosition = parent.getChildAdapterPosition(view);
            if (currentChildPosition == 0) {
                outRect.top += topOffset;
            }
            // Example: with 5 catalog items, position 4 gets bottomOffset; with one item, position
            // 0 gets both offsets. With 0 items the check is against -1.
            if (currentChildPosition == catalogAdapter.getItemCount() - 1) {
                outRect.bottom += bottomOffset;
            }
        } else {
            // Thrown when the adapter is absent, is not paginated, or does not wrap a
            // CatalogRecyclerAdapter.
            throw new RuntimeException();
        }
    }
}
