// Stand-in for androidx.navigation:navigation-ui-ktx 2.3.5 (not served on Maven Central):
// the Toolbar and NavController extensions the app calls, on top of the served navigation-ui.
package androidx.navigation.ui

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController

fun Toolbar.setupWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()
) {
    NavigationUI.setupWithNavController(this, navController, configuration)
}

fun NavController.navigateUp(appBarConfiguration: AppBarConfiguration): Boolean =
    NavigationUI.navigateUp(this, appBarConfiguration)
