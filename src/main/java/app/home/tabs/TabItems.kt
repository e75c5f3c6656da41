/*
 * Mutable tab settings read by HomeTabsAdapter; every field defaults to empty.
 */
package app.home.tabs

data class TabItems(
    var tabOneTitle: String = "",
    var tabTwoTitle: String = "",
    var cgid: String = "",
    var assetId: String = "",
    var pageTitle: String = "",
)
