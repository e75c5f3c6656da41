/*
 * Receives the expanded or collapsed state whenever an accordion row changes.
 */
package app.zalmelin.adapter

interface AccordionListener {
    fun onExpansionChanged(isExpanded: Boolean)
}
