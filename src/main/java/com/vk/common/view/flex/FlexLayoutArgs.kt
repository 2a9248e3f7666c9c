package com.vk.common.view.flex

// <- спецификация измерения ширины
// <- спецификация измерения высоты
// <- максимально допустимая ширина
// <- максимально допустимая высота
// Информация для каждой вьюхи о требуемом размере
// <- расстояние между вьюхами
// <- минимально допустимый размер
data class FlexLayoutArgs(
    var containerWidthMeasureSpec: Int,
    var containerHeightMeasureSpec: Int,
    var containerMaxWidth: Int,
    var containerMaxHeight: Int,
    var childrenRequestSizes: MutableList<ViewSizeRequest>,
    var spacing: Int = 0,
    var minSize: Int = 0
)
