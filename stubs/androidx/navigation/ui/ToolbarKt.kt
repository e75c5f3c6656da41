// Stand-in for androidx.navigation:navigation-ui-ktx 2.3.5 (not served on Maven Central):
// the Toolbar extension the app calls, on top of the served navigation-ui.
package androidx.navigation.ui

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController

fun Toolbar.setupWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()
) {
    NavigationUI.setupWithNavController(this, navController, configuration)
}
