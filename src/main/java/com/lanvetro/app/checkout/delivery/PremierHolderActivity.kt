/*
 * Hosts the premier flow in its own screen. It inflates a navigation graph, starts it at the pdp
 * destination with brand passed as "product_id", and ties the toolbar to the nav controller so its
 * title and up button follow navigation.
 */
package com.lanvetro.app.checkout.delivery

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.core.brand
import app.common.BaseActivity
import app.databinding.PremierHolderBinding
import com.lanvetro.coast.R

class PremierHolderActivity : BaseActivity() {

    private lateinit var binding: PremierHolderBinding

    /**
     * Lazy because the NavHostFragment exists only after setContentView. Reading the controller
     * any earlier would fail the lookup or the cast.
     */
    private val navControllerLazy = lazy {
        val navHostFragment =
            supportFragmentManager
                .findFragmentById(R.id.premier_holder_container) as NavHostFragment
        navHostFragment.navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PremierHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        var args = Bundle().apply { putString("product_id", brand) }
        getNavController().also { navController ->
            navController.navInflater.inflate(R.navigation.nav_checkout_premier_workaround).also {
                // The start destination is set before setGraph, so the arguments bundle reaches
                // pdp.
                it.setStartDestination(R.id.pdp)
                navController.setGraph(it, args)
            }

            // Built from the graph so that its start destination counts as top level.
            val appBarConfiguration = AppBarConfiguration.Builder(navController.graph).build()
            binding.toolbar.apply {

                setSupportActionBar(this)
                NavigationUI.setupWithNavController(this, navController, appBarConfiguration)
            }

        }
    }

    fun getNavController(): NavController = navControllerLazy.value
}
