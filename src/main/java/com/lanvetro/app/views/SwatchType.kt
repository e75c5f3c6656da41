package com.lanvetro.app.views

/** Where a row of swatches shows; each place gives the swatches its own size. */
enum class SwatchType {
    PLP_1x1, PLP_2x2, PDP, BOTTOM_SHEET
}
