/*
 * Splits a width into equal integer columns, so a width of 1000 over 3 columns gives columns 333
 * wide at x 0, 333 and 666. The grid height is the tallest column's current height.
 */
package com.vk.catalog2.core.ui.view

/**
 * Сетка элементов по колонкам.
 */
internal class Grid(private val columnCount: Int, width: Int, padding: Int) {

    private val columns = ArrayList<DynamicGridColumn>()

    init {
        val columnWidth = width / columnCount

        for (columnPosition in 0 until columnCount) {
            columns.add(DynamicGridColumn(columnPosition * columnWidth, columnWidth, padding))
        }
    }

    fun getColumn(position: Int) = columns[position]

    fun fitColumnsToHeight() = height.let { gridHeight -> columns.forEach { it.adjustLastCellHeight(gridHeight) } }

    fun getColumns(): List<DynamicGridColumn> = columns

    val height get() = columns.asSequence().map(DynamicGridColumn::getCurrentHeight).maxOrNull() ?: 0
}
