/*
 * Drives the app from launch under Robolectric with a paused main looper, through AppDriver. It
 * checks Home's content feed and the pages its blocks open: which block types show and which are
 * filtered out, layout sizes, story spacing, the feed cache lifetime, countdowns, links, the video
 * page, notify-me, the Christmas reveal, the shake effect, search links and pushes. Each test
 * restarts ShopApiServer and clears ContentAssetCache, so the feed is fetched again. Most tests
 * start from guestHome or registeredHome, which wait for the feed to show. The getters below look
 * up the activity, nav controller, recycler and adapter on every read, so they follow navigation
 * and recreation.
 */
package com.lanvetro.app.home

import android.app.NotificationManager
import android.content.ClipboardManager
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.connect.ui.ConnectActivity
import app.core.AppPrefs
import app.databinding.AssetColumnBannerBinding
import app.databinding.ItemAssetBannerBinding
import app.evtelor.EvtelorFacadeHolder
import app.home.tabs.ContentAssetCache
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.lanvetro.app.LanvetroApp
import com.lanvetro.app.push.PushNotificationService
import com.lanvetro.app.shop.vdp.VDPFragment
import com.lanvetro.app.startup.splash.SplashActivity
import com.lanvetro.app.views.ContentAssetWebViewActivity
import com.lanvetro.app.zalmelin.adapter.ContentAssetAdapter
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBanner
import com.lanvetro.app.zalmelin.models.ContentAssetColumnBanner
import com.lanvetro.app.zalmelin.models.ContentAssetShareNotifyCta
import com.lanvetro.app.zalmelin.models.ContentAssetSlider
import com.lanvetro.app.zalmelin.models.ContentAssetStories
import com.lanvetro.app.zalmelin.viewholders.StoriesViewHolder
import com.lanvetro.app.zalmelin.viewholders.BannerViewHolder
import app.zalmelin.viewholders.ColumnBannerViewHolder
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult
import com.lanvetro.start.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.mockito.Mockito
import java.util.Calendar
import java.util.GregorianCalendar
import shopapi.ShopApiServer
import java.time.Duration
import java.util.Date

/** H1–H7 and S9: the Home feed and the content pages, run from the launcher against the shop API stand-in (UK store). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "en-rGB")
class ContentJobsTest {

    /**
     * One driver per test instance. Its current activity changes as screens open and close.
     */
    private val app = AppDriver()
    /**
     * The cast throws when the front activity is not HomeActivity, so the Home getters are read
     * only while Home is in front.
     */
    private val home get() = app.current as HomeActivity
    private val nav: NavController
        get() = (home.supportFragmentManager.findFragmentById(R.id.main_content) as NavHostFragment).navController
    private val feed get() = app.view("homepage_recycler_view") as RecyclerView
    /**
     * Read live from the adapter, so it reflects what the feed actually shows after filtering.
     */
    private val assets: List<ContentAsset> get() = (feed.adapter as ContentAssetAdapter).dataSet
    /**
     * The NavHostFragment's primary navigation fragment is the destination shown. The !! throws if
     * there is none.
     */
    private val screen get() = home.supportFragmentManager.findFragmentById(R.id.main_content)!!.childFragmentManager.primaryNavigationFragment!!

    @Before
    fun startApi() {
        ShopApiServer.stop()
        ShopApiServer.start()
        // The cache is static. Clearing it keeps an earlier test's list from being served, which
        // the cache test's assertSame and assertNotSame rely on.
        ContentAssetCache.clearCache()
    }

    private fun guestHome() = app.launch().tap("welcome_home_button").also { awaitFeed() }

    /** Home's feed comes in over several calls, which on a busy machine may outlast settle(): waits until it shows. */
    private fun awaitFeed() {
        // At most 30 settle rounds. The loop returns as soon as any row exists. If the feed stays
        // empty it returns quietly, and the test's own assertions fail later.
        repeat(30) {
            // Before Home's layout exists the lookup gives null, which counts as zero rows.
            if ((app.current.findViewById<RecyclerView>(R.id.homepage_recycler_view)?.adapter?.itemCount ?: 0) > 0) return
            app.settle()
        }
    }

    private fun registeredHome() {
        app.launch().tap("welcome_register_button")
        // nanoTime gives each run its own address.
        val email = "content${System.nanoTime()}@example.com"
        app.type("register_first_name_edit", "Ada").type("register_last_name_edit", "Lovelace")
            .type("login_email_edit_text", email).type("confirm_email_edit_text", email)
            .type("login_password_edit_text", "Secret123").tap("dob_edit_text")
        // Tapping the birth date field opens a DatePickerDialog. The cast throws if the latest
        // dialog is of another kind.
        val picker = ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        // Months are zero-based, so 0 sets 15 January 1990.
        picker.updateDate(1990, 0, 15)
        app.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE)).tap("do_register")
        awaitFeed()
    }

    /** The feed row at this position, scrolled into view and bound. */
    private fun row(position: Int): View {
        // Scrolling and settling let the row be laid out and bound.
        // findViewHolderForAdapterPosition gives null for an unbound row, which !! turns into an
        // exception.
        feed.scrollToPosition(position)
        app.settle()
        return feed.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tapBanner(name: String) {
        // indexOfFirst gives -1 when no banner has that name, and row(-1) then fails.
        app.tap(row(assets.indexOfFirst { (it as? ContentAssetBanner)?.name == name }).findViewById<View>(R.id.content_asset_image))
    }

    /**
     * Moves the main looper's clock forward, running every post that falls due within those
     * seconds.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun `H1 Home shows every block type and a banner opens its category`() {
        guestHome()
        // Simple class names are matched against "ContentAsset" plus each suffix below.
        val types = assets.map { it.javaClass.simpleName }.toSet()
        listOf("Banner", "Slider", "Cta", "Carousel", "CategoryCarousel", "ColumnBanner", "Pager", "DropStrip", "ShareNotifyCta",
            "Stories", "Accordion", "LandingIntro", "InfoBanner", "Video", "UltimateBanner", "LiveTextBanner")
            .forEach { assertTrue("no $it in $types", "ContentAsset$it" in types) }
        // Visiting each position in turn binds every row at least once before the checks.
        assets.indices.forEach { feed.scrollToPosition(it); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue("Shop now" in app.texts(row(assets.indexOfFirst { it is ContentAssetSlider })))
        val opened = mutableListOf<Int>()
        // Every destination id is collected, so the move to plp is seen even if another
        // destination follows it.
        nav.addOnDestinationChangedListener { _, destination, _ -> opened += destination.id }
        tapBanner("New season dresses")
        assertTrue(R.id.plp in opened)
    }

    @Test
    fun `H1 rule - an asset needing a later build or a slider with no products is skipped, one needing this build stays`() {
        guestHome()
        // The names of the banners that survived filtering.
        val names = assets.mapNotNull { (it as? ContentAssetBanner)?.name }
        assertFalse("Later version" in names)
        assertTrue("This version" in names)
        // Slider category ids that stayed in the feed: the test expects coats to show and knitwear
        // to be dropped.
        val sliders = assets.mapNotNull { (it as? ContentAssetSlider)?.cgid }
        assertTrue("coats" in sliders)
        assertFalse("knitwear" in sliders)
        // Once the app is updated to the later build, its asset shows.
        shadowOf(app.current.packageManager).getInternalMutablePackageInfo(app.current.packageName).longVersionCode = 21100000
        guestHome()
        assertTrue("Later version" in assets.mapNotNull { (it as? ContentAssetBanner)?.name })
    }

    @Test
    fun `H1 rule - narrow column banners are scaled up to the screen width, and a banner of no given height takes its image's`() {
        guestHome()
        val columns = AssetColumnBannerBinding.inflate(LayoutInflater.from(app.current), FrameLayout(app.current), false)
        // Two columns of 50 by 100 each. bind takes null as its first argument.
        ColumnBannerViewHolder(columns).bind(null, Gson().fromJson(
            """{"type":"column_banner","images":[{"type":"banner","image_width":50,"image_height":100},{"type":"banner","image_width":50,"image_height":100}]}""",
            ContentAssetColumnBanner::class.java))
        // A height above the images' native 100 shows the row was scaled up to the screen width.
        assertTrue(columns.columnLayout.layoutParams.height > 100)
        val banner = ItemAssetBannerBinding.inflate(LayoutInflater.from(app.current), FrameLayout(app.current), false)
        // A width and height of 0 mean no size was given.
        BannerViewHolder(banner).bind(null, Gson().fromJson("""{"type":"banner","name":"b","image_width":0,"image_height":0}""", ContentAssetBanner::class.java))
        // One second of idling lets the layout work posted by bind run.
        idleFor(1)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, banner.bannerImage.layoutParams.height)
    }

    @Test
    fun `H1 rule - stories bound again as the feed scrolls keep the same spacing`() {
        guestHome()
        val position = assets.indexOfFirst { it is ContentAssetStories }
        (0..position).forEach { feed.scrollToPosition(it); shadowOf(Looper.getMainLooper()).idle() }
        row(position)
        val stories = (feed.findViewHolderForAdapterPosition(position) as StoriesViewHolder).binding.storySlider
        // Recomputed on each call: the space between the first two story children.
        val gap = { stories.getChildAt(1).left - stories.getChildAt(0).right }
        val first = gap()
        // Binding the same holder twice more must leave that gap unchanged.
        repeat(2) { feed.adapter!!.bindViewHolder(feed.findViewHolderForAdapterPosition(position)!!, position); app.settle() }
        assertEquals(first, gap())
    }

    @Test
    fun `H1 rule - the feed is served from the cache for 15 minutes, then loaded again`() {
        guestHome()
        // The first list fetched after the cache was cleared.
        val first = ContentAssetCache.getAssetList()
        assertNotNull(first)
        // Going to the landing page and back makes Home ask for its feed again.
        nav.navigate(R.id.landing, Bundle().apply { putString("assetId", "landing-party") })
        app.settle()
        nav.popBackStack()
        app.settle()
        // assertSame passes only when the very same list object is served, i.e. no reload within
        // 15 minutes.
        assertSame(first, ContentAssetCache.getAssetList())
        // Reflection sets the private static listTimestamp to 15 minutes plus 1 ms ago.
        // setLong(null, …) works only because the field is static.
        ContentAssetCache::class.java.getDeclaredField("listTimestamp").apply { isAccessible = true }
            .setLong(null, Date().time - 15 * 60 * 1000 - 1)
        nav.navigate(R.id.landing, Bundle().apply { putString("assetId", "landing-party") })
        app.settle()
        nav.popBackStack()
        app.settle()
        // Past the limit a new list object is loaded, and the feed still shows rows.
        assertNotSame(first, ContentAssetCache.getAssetList())
        assertTrue(assets.isNotEmpty())
    }

    @Test
    fun `H1 rule - a countdown ticks until its end date and is hidden once that has passed`() {
        guestHome()
        // endDate is written with the cache's own dateFormat, so it parses the way the app parses
        // served dates.
        fun banner(end: Long) = Gson().fromJson(
            """{"type":"banner","name":"c","image_width":10,"image_height":10,"headerCountdown":{"lineCount":1,"bodyText":"Ends in",
               "startDate":"01-01-2021 00:00:00","endDate":"${ContentAssetCache.dateFormat.format(Date(end))}"}}""",
            ContentAssetBanner::class.java
        )
        val binding = ItemAssetBannerBinding.inflate(LayoutInflater.from(app.current), FrameLayout(app.current), false)
        // The end is 2 h 30 s away. After one second of ticking, the subtitle shows the hours as "
        // 02".
        BannerViewHolder(binding).bind(null, banner(Date().time + 2 * 3600_000 + 30_000))
        idleFor(1)
        assertEquals(View.VISIBLE, binding.subtitle.visibility)
        assertTrue(binding.subtitle.text.toString(), binding.subtitle.text.contains(" 02"))
        // The end passed a minute ago. The subtitle is GONE straight after bind, with no idling.
        BannerViewHolder(binding).bind(null, banner(Date().time - 60_000))
        assertEquals(View.GONE, binding.subtitle.visibility)
    }

    @Test
    fun `H2 a landing page link opens the tabbed campaign page`() {
        guestHome()
        // A landing-page path is handed to Home's link handling, with null as the second argument.
        home.handleDeeplink(Uri.parse("https://www.example.com/landing-page/landing-party"), null)
        app.settle()
        assertEquals(R.id.landing, nav.currentDestination?.id)
        val tabs = app.view("tab_layout") as TabLayout
        assertEquals(View.VISIBLE, tabs.visibility)
        // Both tab titles are checked, in order.
        assertEquals(listOf("Discover", "Shop dresses"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun `H3 a web link of a block opens the in-app page with the customer id`() {
        // This test logs in instead of browsing as a guest, because the expected address carries a
        // customer id.
        app.launch().tap("welcome_login_button")
            .type("login_email_edit_text", "shopper@example.com").type("login_password_edit_text", "Passw0rd!")
            .tap("login_button")
        awaitFeed()
        tapBanner("Tops")
        assertEquals(ContentAssetWebViewActivity::class.java, app.current.javaClass)
        val url = shadowOf(app.view("web_view") as WebView).lastLoadedUrl
        // The address is the failure message, so a mismatch shows what was loaded.
        assertTrue(url, url.contains("/web/uk/tops") && url.contains("customerid=abq7Hc0xYqkVgRmDwKsLrNa1Ze"))
    }

    @Test
    fun `H4 a playlist link opens the video page playing through ExoPlayer`() {
        guestHome()
        tapBanner("Live now")
        assertEquals(R.id.vdp, nav.currentDestination?.id)
        // The video page is the primary navigation fragment under main_content.
        val vdp = home.supportFragmentManager.findFragmentById(R.id.main_content)!!.childFragmentManager.primaryNavigationFragment as VDPFragment
        val player = vdp.player!!
        // The playlist yields two media items, the first ending in look-1.mp4.
        assertEquals(2, player.mediaItemCount)
        assertTrue(player.getMediaItemAt(0).playbackProperties!!.uri.toString().endsWith("/media/video/look-1.mp4"))
    }

    @Test
    fun `H5 notify me subscribes the collection after email consent`() {
        // Registered, so notify-me can subscribe instead of asking for a login.
        registeredHome()
        val position = assets.indexOfFirst { it is ContentAssetShareNotifyCta }
        app.tap(row(position).findViewById<View>(R.id.notify_cta))
        val sheet = ShadowDialog.getLatestDialog()
        val confirm = sheet.findViewById<View>(R.id.notify_me_submit_button)
        // Submit stays disabled until the email consent switch is ticked.
        assertFalse(confirm.isEnabled)
        app.tap(sheet.findViewById<CompoundButton>(R.id.notify_me_email))
        assertTrue(confirm.isEnabled)
        app.tap(confirm)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.confirmation_container).visibility)
        var subscriptions: ScarcitySubscriptionsResult? = null
        // Reads the subscriptions back for the stored customer id. Success fills subscriptions and
        // an error is rethrown.
        EvtelorFacadeHolder.facadeFor(app.current).getScarcitySubscriptions(AppPrefs.fromContext(app.current).customerId!!)
            .subscribe({ subscriptions = it }, { throw it })
        // Settling lets the subscription result arrive before it is read.
        app.settle()
        assertEquals(listOf("dresses"), subscriptions!!.categories)
        // Once subscribed, the row's notify button is disabled.
        assertFalse(row(position).findViewById<View>(R.id.notify_cta).isEnabled)
    }

    @Test
    fun `H5 rule - signed out, notify me asks to log in first`() {
        guestHome()
        app.tap(row(assets.indexOfFirst { it is ContentAssetShareNotifyCta }).findViewById<View>(R.id.notify_cta))
        // Signed out, the dialog shown is the login prompt, holding its login button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_login_prompt_login_button))
    }

    @Test
    fun `H6 three taps on the Christmas reveal show the code and copy it`() {
        guestHome()
        tapBanner("Unwrap your code")
        // Robolectric leaves the window hidden (GONE), which holds back Lottie until shown; a device shows it.
        app.current.window.decorView.let { it.javaClass.getMethod("getViewRootImpl").invoke(it) }
            .let { it.javaClass.getMethod("dispatchAppVisibility", Boolean::class.java).invoke(it, true) }
        app.settle()
        // Each tap is followed by three one-second idles and a settle, so the animations' delayed
        // steps run before the code is read.
        app.tap("xmas_lottie_animations").tap("xmas_lottie_animations")
        repeat(3) { idleFor(1) }
        app.settle()
        val eruption = app.view("christmas_lottie_animation_eruption") as LottieAnimationView
        // The failure message lists the hint text and the eruption view's visibility and animation
        // state for diagnosis. The value checked is the code text.
        assertEquals("${(app.view("interactive_hint") as TextView).text} ${eruption.isShown} ${eruption.drawable.isVisible} ${eruption.windowVisibility} ${eruption.isAnimating} ${eruption.progress}",
            "XMAS-SNOW-25", (app.view("final_live_string") as TextView).text.toString())
        app.tap("copy_code_btn")
        val clipboard = app.current.getSystemService(ClipboardManager::class.java)
        // The first clipboard item must hold the same code.
        assertEquals("XMAS-SNOW-25", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun `H7 a Student Beans banner opens the Connect page, which closes back to Home`() {
        guestHome()
        tapBanner("Students save 10%")
        assertEquals(ConnectActivity::class.java, app.current.javaClass)
        val url = shadowOf(app.view("wv_connect_web_view") as WebView).lastLoadedUrl
        assertTrue(url, url.contains("/inapp/offers/"))
        app.tap("iv_connect_close")
        assertEquals(HomeActivity::class.java, app.current.javaClass)
    }

    @Test
    fun `H8 rule - outside 20-31 Dec 2021 Home does not listen for shakes`() {
        guestHome()
        // The easter_egg view is itself the SensorEventListener that Home would register.
        val egg = app.view("easter_egg") as SensorEventListener
        // Run with the real clock, this checks that no listener is registered.
        assertFalse(shadowOf(app.current.getSystemService(SensorManager::class.java)).hasListener(egg))
    }

    @Test
    fun `H8 between 20 and 31 Dec 2021 three shakes on Home make snow fall`() {
        guestHome()
        // mockStatic with CALLS_REAL_METHODS replaces only getInstance, and only until use closes
        // it. Leaving Home and coming back inside that scope makes Home check the date again.
        Mockito.mockStatic(Calendar::class.java, Mockito.CALLS_REAL_METHODS).use { clock ->
            clock.`when`<Calendar> { Calendar.getInstance() }.thenAnswer { GregorianCalendar(2021, Calendar.DECEMBER, 24) }
            nav.navigate(R.id.landing, Bundle().apply { putString("assetId", "landing-party") })
            app.settle()
            nav.popBackStack()
            app.settle()
        }
        val snow = app.view("snowfall")
        // The snow stays hidden before any shake.
        assertEquals(View.GONE, snow.visibility)
        val sensors = shadowOf(app.current.getSystemService(SensorManager::class.java))
        repeat(3) {
            // Each event is an accelerometer reading of 25, 20 and 15 on the three axes, stamped
            // with the current nanoTime.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER),
                floatArrayOf(25f, 20f, 15f)).setTimestamp(System.nanoTime()).build())
            // A real 250 ms sleep spaces the three events apart in time.
            Thread.sleep(250)
        }
        assertEquals(View.VISIBLE, snow.visibility)
    }

    @Test
    fun `S8 a shopapp search link opens the results of its query from the start`() {
        // The app is started straight from a VIEW intent, not through the welcome screen.
        app.launch(android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("shopapp://search/satin")))
        assertEquals(R.id.plp, nav.currentDestination?.id)
        val products = (app.view("plp_recycler") as RecyclerView).adapter!!
        // The query arrives as the searchTerm argument, and more than one product is listed.
        assertEquals("satin", screen.arguments?.getString("searchTerm"))
        assertTrue(products.itemCount > 1)
    }

    @Test
    fun `S9 a push shows in Main_Channel_Urgent and its tap opens the linked page through the splash`() {
        guestHome()
        // setupService creates the service. The message bundle uses the pinpoint.* keys for title,
        // body and link.
        Robolectric.setupService(PushNotificationService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString("pinpoint.notification.title", "Party season")
            putString("pinpoint.notification.body", "Shop the edit")
            putString("pinpoint.deeplink", "https://www.example.com/landing-page/landing-party")
        }))
        // The most recent notification posted is the one checked.
        val notification = shadowOf(app.current.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("Main_Channel_Urgent", notification.channelId)
        // The tap's intent, read from the notification's PendingIntent, targets SplashActivity.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        // Following it must end on Home at the landing destination.
        app.open(tap)
        assertEquals(HomeActivity::class.java, app.current.javaClass)
        assertEquals(R.id.landing, nav.currentDestination?.id)
    }

    @Test
    fun `S9 a rich push with a category link shows its image and its tap opens that category through the splash`() {
        guestHome()
        Robolectric.setupService(PushNotificationService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString("category", "collection_1")
            putString("pinpoint.notification.title", "New in dresses")
            putString("pinpoint.notification.body", "Shop the edit")
            // The image address is built from publicWebsite by replacing "/web/" with the dresses
            // media path. The !! throws if publicWebsite is not configured.
            putString("pinpoint.notification.imageUrl", LanvetroApp.appConfig.publicWebsite!!.replace("/web/", "/media/c/dresses"))
            putString("cgid", "dresses")
        }))
        // Settling lets the notification be posted before it is read.
        app.settle()
        val notification = shadowOf(app.current.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals("Main_Channel_Urgent", notification.channelId)
        // A big content view present means the expanded layout with the image was built.
        assertNotNull(notification.bigContentView)
        app.open(shadowOf(notification.contentIntent).savedIntent)
        assertEquals(R.id.plp, nav.currentDestination?.id)
        // The cgid value reaches the plp screen as its categoryId argument.
        assertEquals("dresses", screen.arguments?.getString("categoryId"))
    }
}
