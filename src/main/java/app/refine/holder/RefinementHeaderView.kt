/*
 * Callbacks a header row uses to show or clear its selected values.
 */
package app.refine.holder

interface RefinementHeaderView {
    fun clearSelectedFilters()
    fun showSelectedFilters(joinedSelectedValues: String)
}
