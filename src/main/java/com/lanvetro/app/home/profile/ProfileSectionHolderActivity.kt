/*
 * Hosts one profile section, picked by a string id in the launching intent. The companion builds
 * intents that carry the section id, an optional payload id and an animate flag. onCreate reads
 * these back, and setSection either inflates the nav graph with a start destination and an
 * argument bundle, or opens a mail chooser and finishes. The lazy navController is shared by
 * setSection, up navigation and setToolbar, so it must not be read before onCreate has set the
 * layout.
 */
package com.lanvetro.app.home.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController
import app.core.navItemIds
import app.databinding.ActivityHolderBinding
import app.checkout.payment.AppSessionStore
import app.common.BaseActivity
import com.lanvetro.app.home.profile.paymentmethods.PaymentMethodsFragment
import com.lanvetro.coast.R

class ProfileSectionHolderActivity : BaseActivity() {

    private lateinit var binding: ActivityHolderBinding

    /**
     * Found on first access from the fragment in the inflated layout; if the container is not
     * there yet, the cast throws.
     */
    val navController: NavController by lazy {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.profile_holder_container) as NavHostFragment
        navHostFragment.navController
    }

    /**
     * Set from the intent in onCreate, and true when the extra is absent.
     */
    private var shouldAnimate:Boolean = true
    companion object IntentFactory {
        /**
         * Both arguments may be null; with a null section id, setSection returns at once and no
         * graph is set.
         */
        fun createIntent(context: Context?, sectionId: String?): Intent {
            val intent = Intent(context, ProfileSectionHolderActivity::class.java)
            intent.putExtra(EXTRA_SECTION_ID, sectionId)
            return intent
        }

        fun createIntentWithPayload(context: Context, section_id: String, payloadId: String?): Intent {
            val intent = createIntent(context, section_id)
            intent.putExtra(EXTRA_PAYLOAD_ID, payloadId)
            return intent
        }
        /**
         * Builds its own intent instead of calling createIntent and adds no payload id, so the
         * section gets a null payload.
         */
        fun createIntentWithAnimation(context: Context, section_id: String, shouldAnimate:Boolean): Intent {
            val intent = Intent(context, ProfileSectionHolderActivity::class.java)
            intent.putExtra(EXTRA_SECTION_ID, section_id)
            intent.putExtra(EXTRA_SHOULD_ANIMATE, shouldAnimate)
            return intent
        }

        private const val EXTRA_SECTION_ID = "com.lanvetro.app.home.profile.EXTRA_SECTION_ID"
        private const val EXTRA_PAYLOAD_ID = "com.lanvetro.app.home.profile.EXTRA_PAYLOAD_ID"
        private const val EXTRA_SHOULD_ANIMATE = "com.lanvetro.app.home.profile.EXTRA_SHOULD_ANIMATE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHolderBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val sectionId = intent.getStringExtra(EXTRA_SECTION_ID)
        val payloadId = intent.getStringExtra(EXTRA_PAYLOAD_ID)
        // The default of true covers intents from the other two factories, which never set this
        // extra.
        shouldAnimate = intent.getBooleanExtra(EXTRA_SHOULD_ANIMATE, true)
        setSection(sectionId, payloadId)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The fallback listener returns false, so when the graph has no up destination navigateUp
        // reports false instead of handling it elsewhere.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setOpenableLayout(null).setFallbackOnNavigateUpListener { false }.build()

        // Tries the nav graph first and then the base class; only if both fail does it fall back
        // to a back press, and it still returns false.
        val navigatedUp = navController.navigateUp(appBarConfiguration) || super.onSupportNavigateUp()
        if (!navigatedUp) onBackPressed()
        return navigatedUp
    }

    private fun setSection(sectionId: String?, payloadId: String?) {
        if (sectionId == null) return

        val bundle: Bundle
        // All three address-book ids start at address_book with the payload as current_address.
        // Mode is 0 for plain and select and 2 for quick select. Unknown ids reach the empty else
        // and leave the container without a graph.
        when (sectionId) {
            "address_book" -> {
                bundle = bundleOf(
                    "current_address" to payloadId,
                    "mode" to 0
                )

                navController.navInflater.inflate(R.navigation.nav_profile_holder).apply {
                    setStartDestination(R.id.address_book)
                }.also {
                    // The bundle given to setGraph becomes the arguments of the start destination.
                    navController.setGraph(it, bundle)
                }

            }
            "address_book_select" -> {
                bundle = bundleOf(
                    "current_address" to payloadId,
                    "mode" to 0
                )

                navController.navInflater.inflate(R.navigation.nav_profile_holder).apply {
                    setStartDestination(R.id.address_book)
                }.also {
                    navController.setGraph(it, bundle)
                }
            }
            "address_book_select_quick_select" -> {
                bundle = bundleOf(
                    "current_address" to payloadId,
                    "mode" to 2
                )

                navController.navInflater.inflate(R.navigation.nav_profile_holder).apply {
                    setStartDestination(R.id.address_book)
                }.also {
                    navController.setGraph(it, bundle)
                }
            }

            "wallet" -> {
                // The payload is passed as current_method, so a missing payload arrives as a null
                // argument.
                bundle = bundleOf("current_method" to payloadId)

                navController.navInflater.inflate(R.navigation.nav_profile_holder).apply {
                    setStartDestination(R.id.payment_methods)
                }.also {
                    navController.setGraph(it, bundle)
                }

                // Publish the picked payment method, close this screen and drop the one-shot callback
                PaymentMethodsFragment.pendingCallback = {
                    AppSessionStore.getInstance().stateSubject.onNext(it)
                    finish()
                    PaymentMethodsFragment.pendingCallback = null
                }
            }
            "help_and_support_email" -> {
                // Order help by email: a mail composer with the order number as its subject.
                val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                    .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.OrderNo_s, payloadId))
                // The chooser is started before finish, so the mail app opens while this activity
                // closes without ever setting a graph.
                startActivity(Intent.createChooser(email, getString(R.string.email)))
                finish()
            }
            else -> {

            }
        }
    }

    /**
     * Uses navItemIds as the top-level destinations, not the graph used by onSupportNavigateUp, so
     * the two may differ on where up is offered.
     */
    fun setToolbar(toolbar: Toolbar) {
        val appBarConfiguration =
            AppBarConfiguration
                .Builder(navItemIds)
                    .setOpenableLayout(null)
                .setFallbackOnNavigateUpListener { false }
                .build()

        toolbar.setupWithNavController(navController, appBarConfiguration)
        setSupportActionBar(toolbar)
        // Set after setupWithNavController, so it replaces the icon the controller put in place
        // during setup.
        toolbar.setNavigationIcon(R.drawable.ic_back)
    }
}
