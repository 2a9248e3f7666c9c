/*
 * Lays out views supplied by an adapter in columns whose cell proportions come from a GridLayout
 * description. fill recycles the previous holders through the old adapter, creates and binds one
 * holder per adapter position, and requests a layout. onMeasure builds a Grid from the available
 * width and the items' aspect ratios, measures each child exactly to its cell and stores the grid.
 * onLayout then places the children at the stored cell offsets. Children are matched to cells in
 * column order, top to bottom within each column.
 */
package com.vk.catalog2.core.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Trace
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.extensions.measureExactly
import com.vk.log.L

class DynamicGridLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ViewGroup(context, attrs, defStyleAttr) {

    interface Holder {
        val view: View
    }

    interface Adapter {
        val count: Int
        val layout: GridLayout
        fun createHolder(parent: ViewGroup, position: Int): Holder
        fun bindHolder(holder: Holder, position: Int)
        fun recycleHolder(holder: Holder)
    }

    private var gridLayout: GridLayout? = null
    private var grid: Grid? = null

    private val holders = mutableListOf<Holder>()
    /**
     * Gap between cells. Half of it is passed to Grid as each column's padding, so an interval of
     * 16 px gives 8.
     */
    private val itemInterval = this.resources.getDimensionPixelSize(DimenResources.dynamic_grid_item_interval)

    private var adapter: Adapter? = null

    /**
     * Each column of the layout becomes a grid column, and each item in it is added as a cell by
     * its height/width ratio, so an item 300 wide and 200 tall gives about 0.667. Once all cells
     * are added, fitColumnsToHeight hands the tallest column's height to every column.
     */
    private fun composeGrid(width: Int, padding: Int, layout: GridLayout): Grid {
        Trace.beginSection("DynamicGridLayout#composeGrid")
        val grid = Grid(layout.columns.orEmpty().size, width, padding)

        layout.columns.orEmpty().forEachIndexed { columnPosition, column ->
            val gridColumn = grid.getColumn(columnPosition)
            column.items.forEach {
                // Добавляем каждый элемент в колонку
                gridColumn.addCell(it.height.toFloat() / it.width)
            }
        }
        grid.fitColumnsToHeight()
        Trace.endSection()
        return grid
    }

    /**
     * The index is the adapter position used in fill; a position at or beyond
     * getAttachedHolderCount throws.
     */
    fun getHolder(position: Int): Holder = holders[position]

    fun fill(adapter: Adapter) {
        Trace.beginSection("DynamicGridLayout#fill")
        val oldAdapter = this.adapter
        // Удаляем все старые октрытые холдеры
        for (i in holders.indices.reversed()) {
            removeViewAt(i)
            oldAdapter?.recycleHolder(holders.removeAt(i))
        }

        this.adapter = adapter
        gridLayout = adapter.layout
        val count = adapter.count

        // Открываем столько холдеров, сколько нужно и добавляем их вью
        for (i in 0 until count) {
            val holder = adapter.createHolder(this, i)
            addView(holder.view)
            holders.add(holder)
        }

        // Байндим данные сразу всем холдерам
        Trace.beginSection("DynamicGridLayout#fill#bindChildren")
        holders.forEachIndexed { i, holder -> adapter.bindHolder(holder, i) }
        Trace.endSection()

        // The grid is not rebuilt here; the new layout takes effect on the next onMeasure.
        requestLayout()
        Trace.endSection()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    fun getAttachedHolderCount() = holders.size

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Does nothing until onMeasure has stored a grid. Cells beyond the adapter count are
        // skipped, but the position counter still advances.
        grid?.let { grid ->
            val count = adapter?.count ?: 0
            Trace.beginSection("DynamicGridLayout#onLayout")
            var childViewPosition = 0

            grid.getColumns().asSequence().flatMap { it.cells.asSequence() }.forEach { cell ->
                // Сетка уже измерена, нужно просто поднять все вью на свои места
                if (childViewPosition < count) {
                    getChildAt(childViewPosition).layout(
                            paddingStart + cell.outerX, paddingTop + cell.outerY,
                            paddingStart + cell.outerX + cell.contentWidth, paddingTop + cell.outerY + cell.contentHeight)
                }
                childViewPosition++
            }
            Trace.endSection()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Before fill has supplied a GridLayout and an adapter, only the default ViewGroup
        // measurement from super applies.
        val gridLayout = gridLayout ?: return
        val count = adapter?.count ?: return
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var childViewPosition = 0

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            L.warn("Cannot use DynamicGridLayout with UNSPECIFIED width spec")
            return
        }

        // The height is always computed from the grid; a height spec other than UNSPECIFIED only
        // produces a warning.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            L.warn("DynamicGridLayout has height spec different from UNSPECIFIED. Height restrictions will be disregarded")
        }

        Trace.beginSection("DynamicGridLayout#onMeasure")
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val grid = composeGrid(width - paddingStart - paddingEnd, itemInterval / 2, gridLayout)

        Trace.beginSection("DynamicGridLayout#onMeasure#measureChildren")
        grid.getColumns().asSequence().flatMap { it.cells.asSequence() }.forEach { cell ->
            // При слишком большом номере позиции индекс будет выходить за границы детей - такого быть не должно
            if (childViewPosition < count) {
                val view = getChildAt(childViewPosition)
                // Измеряем всех детей с учетом разметки, сгенерированной сеткой
                view.measureExactly(cell.contentWidth, cell.contentHeight)
            }
            childViewPosition++
        }
        Trace.endSection()
        this.grid = grid
        // The width is the full spec size whatever its mode. The height is the tallest column plus
        // the vertical padding.
        setMeasuredDimension(width, paddingTop + paddingBottom + grid.height)
        Trace.endSection()
    }

    companion object {

        // Цвета и кисти для отладочной отрисовки сетки
        private val DEBUG_FILL_COLORS =
                arrayOf(
                        Color.BLUE,
                        Color.GRAY,
                        Color.GREEN,
                        Color.MAGENTA,
                        Color.CYAN,
                        Color.RED,
                        Color.YELLOW,
                        Color.BLACK
                )
                        .asSequence()
                        .map { it and 0x44ffffff }
                        .toList()

        private val DEBUG_FILL_PAINT = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
        }

        private val DEBUG_STROKE_PAINT = Paint().apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
        }
    }
}
