package app.core

import com.lanvetro.coast.R

/**
 * Attribute sets that custom views read with obtainStyledAttributes.
 */
object StyleableIds {
    /** Breadcrumb: index 0 the label, index 1 the step number. */
    @JvmField
    val BREADCRUMB: IntArray = R.styleable.Breadcrumb
}
