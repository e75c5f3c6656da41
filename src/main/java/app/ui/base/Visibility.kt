/*
 * Lets callers check whether a view is ready; BaseFragment answers with its attached flag plus a
 * non-null view.
 */
package app.ui.base

interface Visibility {
    fun isViewReady(): Boolean
}
