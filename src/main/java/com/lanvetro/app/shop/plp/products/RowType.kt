package com.lanvetro.app.shop.plp.products

/** The PLP grid: one, two or three products per row. */
enum class RowType {
    ROW_1x1, ROW_2x2, ROW_3x4
}
