/*
 * Builds one vertical column of grid cells at a fixed x, placing each new cell directly below the
 * previous one by tracking the running height. Content width is the column width minus padding on
 * both sides, and each content height follows from an aspect ratio. adjustLastCellHeight stretches
 * or shrinks the last cell so the column ends at a target height.
 */
package com.vk.catalog2.core.ui.view;

import com.vk.log.L;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

final class DynamicGridColumn {

    private final int totalWidth;
    private final int padding;
    private final int contentWidth;
    private final List<DynamicGridCell> cells;
    private int currentHeight;
    private final int columnX;

    public DynamicGridColumn(int columnX, int totalWidth, int padding) {
        this.columnX = columnX;
        this.totalWidth = totalWidth;
        this.padding = padding;
        // Example: totalWidth 200 and padding 8 give contentWidth 184.
        this.contentWidth = totalWidth - 2 * padding;
        cells = new ArrayList<>();
    }

    public final List<DynamicGridCell> getCells() {
        return cells;
    }

    public final void addCell(float aspect) {
        // aspect is height over width and the result is truncated, e.g. 184 * 0.75 gives 138.
        int contentHeight = (int) (contentWidth * aspect);
        DynamicGridCell cell = new DynamicGridCell(columnX, currentHeight, contentWidth, contentHeight, padding);
        cells.add(cell);
        currentHeight += cell.getOuterHeight();
    }

    public final void adjustLastCellHeight(int newHeight) {
        if (cells.isEmpty()) {
            L.e("Cannot adjust empty column height!");
            return;
        }

        int diff = newHeight - currentHeight;
        DynamicGridCell lastCell = CollectionsKt.last(cells);
        // Mask 23 keeps x, y, width and padding and replaces only the content height. diff can be
        // negative, e.g. height 300 with target 280 shrinks the last cell by 20.
        DynamicGridCell lastAdjustedCell = DynamicGridCell.copy(lastCell, 0, 0, 0, lastCell.getContentHeight() + diff, 0, 23, null);
        currentHeight = newHeight;
        cells.set(CollectionsKt.getLastIndex(cells), lastAdjustedCell);
    }

    public final int getCurrentHeight() {
        return currentHeight;
    }
}
