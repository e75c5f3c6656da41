package com.lanvetro.app.checkout.delivery

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import app.shop.core.AppConfig
import app.common.BaseActivity
import app.shop.core.databinding.ActivityHolderPremierBinding
import com.lanvetro.coast.R

class PremierHolderActivity : BaseActivity() {

    private lateinit var binding: ActivityHolderPremierBinding

    /**
     * Lazy so the fragment lookup runs after setContentView. Earlier access fails the
     * NavHostFragment cast.
     */
    private val navControllerLazy = lazy {
        val navHostFragment =
            supportFragmentManager
                .findFragmentById(R.id.premier_holder_container) as NavHostFragment
        navHostFragment.navController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHolderPremierBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The brand is passed under "product_id" to the start destination.
        var args = bundleOf("product_id" to AppConfig.getBrand())
        getNavController().also { navController ->
            navController.navInflater.inflate(R.navigation.nav_checkout_premier_workaround).also {
                // The start destination is overridden before setGraph so args reach pdp.
                it.setStartDestination(R.id.pdp)
                navController.setGraph(it, args)
            }

            // Built from the graph, making the start destination top-level with no up arrow.
            val appBarConfiguration = AppBarConfiguration(navController.graph)
            binding.toolbar.apply {

                setSupportActionBar(this)
                setupWithNavController(navController, appBarConfiguration)
            }

        }
    }

    fun getNavController(): NavController = navControllerLazy.value
}
