package app.nav.view

import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Extension for bottom nav view setup
 */
fun BottomNavigationView.setupWithNavController(navController: NavController) =
    NavigationUI.setupWithNavController(this, navController)
