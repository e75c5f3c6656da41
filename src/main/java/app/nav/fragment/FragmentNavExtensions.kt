/*
 * Adds a Fragment extension that finds its NavController through NavHostFragment.
 */
package app.nav.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

fun Fragment.findNavController(): NavController =
    NavHostFragment.findNavController(this)
