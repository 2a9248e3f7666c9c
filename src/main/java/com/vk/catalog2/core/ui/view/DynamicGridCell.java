/*
 * Immutable value for one cell of a column-based grid, holding its position, content size and
 * padding plus outer coordinates derived from them. The constructor shifts the cell origin by
 * padding and adds padding on both sides of the content height. DynamicGridColumn stacks cells by
 * outerHeight and replaces a cell through the masked copy to change only its height. Equality,
 * hash and text form use only the five constructor inputs, since the derived fields follow from
 * them.
 */
package com.vk.catalog2.core.ui.view;

final class DynamicGridCell {
    private final int cellX;
    private final int cellY;
    private final int contentWidth;
    private final int contentHeight;
    private final int padding;
    private final int outerX;
    private final int outerY;
    private final int outerHeight;

    public DynamicGridCell(int cellX, int cellY, int contentWidth, int contentHeight, int padding) {
        this.cellX = cellX;
        this.cellY = cellY;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.padding = padding;
        // Example: cellX 10, cellY 0, padding 4 and contentHeight 100 give outerX 14, outerY 4 and
        // outerHeight 108.
        this.outerX = this.cellX + this.padding;
        this.outerY = this.cellY + this.padding;
        this.outerHeight = this.contentHeight + 2 * this.padding;
    }

    /**
     * additionalWidth is read as a bit mask, and each set bit keeps this_'s value instead of the
     * argument: 1 cellX, 2 cellY, 4 contentWidth, 8 contentHeight, 16 padding. Example: 23 is
     * 1+2+4+16, so every value except contentHeight is kept and only the new height is used. The
     * last argument is not read.
     */
    public static DynamicGridCell copy(DynamicGridCell this_, int newCellX, int newCellY, int newContentWidth, int newContentHeight, int newPadding, int additionalWidth, Object object) {
        if ((additionalWidth & 1) != 0) {
            newCellX = this_.cellX;
        }

        if ((additionalWidth & 2) != 0) {
            newCellY = this_.cellY;
        }

        if ((additionalWidth & 4) != 0) {
            newContentWidth = this_.contentWidth;
        }

        if ((additionalWidth & 8) != 0) {
            newContentHeight = this_.contentHeight;
        }

        if ((additionalWidth & 16) != 0) {
            newPadding = this_.padding;
        }

        return this_.copy(newCellX, newCellY, newContentWidth, newContentHeight, newPadding);
    }

    public final int getContentHeight() {
        return this.contentHeight;
    }

    /**
     * Always builds a new cell, so the outer fields are recomputed by the constructor from the new
     * values.
     */
    public final DynamicGridCell copy(int newCellX, int newCellY, int newContentWidth, int newContentHeight, int newPadding) {
        return new DynamicGridCell(newCellX, newCellY, newContentWidth, newContentHeight, newPadding);
    }

    public final int getContentWidth() {
        return this.contentWidth;
    }

    public final int getOuterX() {
        return this.outerX;
    }

    public final int getOuterY() {
        return this.outerY;
    }

    public final int getOuterHeight() {
        return this.outerHeight;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DynamicGridCell) {
                DynamicGridCell other = (DynamicGridCell) obj;
                // Only the five inputs are compared; the derived outer fields match whenever these
                // do.
                if (this.cellX == other.cellX && this.cellY == other.cellY && this.contentWidth == other.contentWidth && this.contentHeight == other.contentHeight && this.padding == other.padding) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same five fields as equals with factor 31, so equal cells get equal hashes;
        // int overflow simply wraps.
        int result = this.cellX;
        result = result * 31 + this.cellY;
        result = result * 31 + this.contentWidth;
        result = result * 31 + this.contentHeight;
        result = result * 31 + this.padding;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Cell(x=").append(this.cellX).append(", y=").append(this.cellY).append(", contentWidth=").append(this.contentWidth).append(", contentHeight=").append(this.contentHeight).append(", padding=").append(this.padding).append(")");
        return builder.toString();
    }
}
