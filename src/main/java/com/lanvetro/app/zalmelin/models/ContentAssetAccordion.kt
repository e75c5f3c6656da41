/*
 * Holds the accordion's category list as a content asset with a default vertical padding of 16 and
 * no default background colour.
 */
package com.lanvetro.app.zalmelin.models

/**
 * Expandable list separated by category
 */

class ContentAssetAccordion(

    val categories: List<AccordionCategory>

) : ContentAsset() {

    override fun getDefaultVerticalPadding() = 16

    override fun getDefaultBackgroundColorId(): Int? = null
}
