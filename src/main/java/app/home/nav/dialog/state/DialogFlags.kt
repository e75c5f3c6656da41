/*
 * Holds one process-wide mutable flag, false until code sets it.
 */
package app.home.nav.dialog.state

object DialogFlags {
       var flag=false
}
