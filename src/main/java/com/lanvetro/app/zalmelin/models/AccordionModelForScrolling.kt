/*
 * Holds an expanded flag together with an integer position; immutable and compared by value.
 */
package com.lanvetro.app.zalmelin.models

data class AccordionModelForScrolling(
        val isExpanded: Boolean,
        val position: Int
    )
