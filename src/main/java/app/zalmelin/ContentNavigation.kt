/*
 * Holds an optional navigation URI and title, and an addCustomerDetails flag.
 */
package app.zalmelin

data class ContentNavigation(
        val navigationUri: String?,
        val title: String?,
        val addCustomerDetails: Boolean
)
