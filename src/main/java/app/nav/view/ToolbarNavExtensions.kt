/*
 * Adds a Toolbar extension that hands the toolbar, NavController and AppBarConfiguration to
 * NavigationUI, which keeps the toolbar in sync with navigation.
 */
package app.nav.view

import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

fun Toolbar.setupWithNavController(
    navController: NavController,
    configuration: AppBarConfiguration
) =
    NavigationUI.setupWithNavController(this, navController, configuration)
