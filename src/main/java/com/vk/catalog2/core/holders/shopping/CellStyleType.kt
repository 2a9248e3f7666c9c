package com.vk.catalog2.core.holders.shopping

/** How a grid's cells look: large with their titles, large pictures alone, or small. */
enum class CellStyleType { Big, Small, BigWithText }
