package com.lanvetro.start

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.lanvetro.app.startup.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Drives the app as a user does, for the tests and the start command: launches the launcher activity
 * and follows the activities the app itself starts.
 */
class AppDriver {

    lateinit var current: Activity
        private set

    fun launch(): AppDriver {
        newProcess()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)
        current = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        return settle()
    }

    /**
     * Robolectric gives each test a new Application but keeps the classes loaded, so the app's
     * process-wide singletons and caches would carry the last test's session: they are dropped, as a new process would.
     */
    private fun newProcess() {
        listOf(
            "app.core.AppPrefs" to "instance", "com.lanvetro.app.SecurePrefs" to "instance",
            "app.cache.AssetCache" to "instance", "app.cache.SlotCache" to "instance",
            "app.common.SessionManager" to "INSTANCE",
            "app.checkout.payment.AppSessionStore" to "instance", "app.evtelor.EvtelorFacadeHolder" to "facade",
        ).forEach { (type, field) ->
            Class.forName(type).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        com.lanvetro.mobile.service.retro.service.ApiService.setToken(null)
        java.util.Locale.setDefault(RuntimeEnvironment.getApplication().resources.configuration.locales[0])
        app.home.tabs.ContentAssetCache.clearCache()
        app.home.profile.inbox.InboxCache.clear()
        app.zalmelin.ScarcityNotifications.setNotificationsList(com.lanvetro.mobile.service.retro.model.ScarcitySubscriptionsResult("", listOf(), listOf()))
        app.core.AppCache.clearCountryCaches()
        app.core.AppCache.cacheLastRefreshed(0)
        io.reactivex.schedulers.Schedulers.shutdown() // the last test's timers and retries die with its process
        io.reactivex.schedulers.Schedulers.start()
    }

    /** The intents the app handed to other apps (a browser, the store page, a share sheet), oldest first. */
    val sentOut = mutableListOf<Intent>()

    /** The activities below the current one, each with the intent that started the one above it. */
    private val backStack = ArrayDeque<Pair<Activity, Intent>>()

    /**
     * Runs the main looper and the app's background work until nothing new happens for a while. Started
     * activities are created; a finished one hands its result back to the one below.
     */
    fun settle(): AppDriver {
        var quiet = 0
        var waited = 0
        while (quiet < 20) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null && next.component == null) sentOut += next
            if (next?.component != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                backStack.addLast(current to next)
                current = Robolectric.buildActivity(type, next).setup().get()
                quiet = 0
            } else if (current.isFinishing && backStack.isNotEmpty()) {
                val (below, intent) = backStack.removeLast()
                shadowOf(below).receiveResult(intent, shadowOf(current).resultCode, shadowOf(current).resultIntent)
                current = below
                quiet = 0
            } else {
                // An I/O thread still waiting for the stand-in's answer keeps the app busy (for up to 10 s).
                if (!fetching() || ++waited > 100) quiet++
                Thread.sleep(100)
            }
        }
        return this
    }

    /** Whether one of Rx's I/O threads is running, e.g. reading an answer (an idle one is parked). */
    private fun fetching() =
        Thread.getAllStackTraces().keys.any { it.name.startsWith("RxCachedThreadScheduler") && it.state == Thread.State.RUNNABLE }

    /** The windows a finger can reach: a showing dialog or sheet on top, then the current activity's. */
    fun roots(): List<View> = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView,
        current.window.decorView)

    fun view(name: String): View {
        val id = current.resources.getIdentifier(name, "id", current.packageName)
        return roots().firstNotNullOfOrNull { it.findViewById(id) }
            ?: error("no view $name on ${current.javaClass.name}, showing ${roots().flatMap { texts(it) }}")
    }

    /** Whether a finger can reach this view: it shows, and it and every view around it have a size on screen. */
    private fun reachable(view: View): Boolean {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)) // the next frame lays out a new window
        var v: View? = view
        while (v != null) {
            if (v.width == 0 || v.height == 0) return false
            v = v.parent as? View
        }
        return view.isShown
    }

    fun tap(name: String): AppDriver = tap(view(name))

    /** Taps this view as a finger does: only where it shows, and a disabled one ignores the tap. */
    fun tap(view: View): AppDriver {
        check(reachable(view)) { "a finger can't reach ${describe(view)} on ${current.javaClass.name}" }
        check(view.isEnabled) { "${describe(view)} is disabled" }
        view.performClick()
        return settle()
    }

    /** Taps a row of a list (a popup's too) where it shows: a list takes the tap on its row, which has no listener of its own. */
    fun tapRow(list: android.widget.AbsListView, position: Int): AppDriver {
        val row = list.getChildAt(position - list.firstVisiblePosition)
        check(row != null && reachable(row)) { "a finger can't reach row $position on ${current.javaClass.name}" }
        list.performItemClick(row, position, list.getItemIdAtPosition(position))
        return settle()
    }

    /** Taps the row or button that shows this text, where a finger on it would: its nearest view that takes taps. */
    fun tapText(text: String, within: View? = null): AppDriver {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is android.widget.TextView && v.text.toString() == text -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var view = (within?.let { listOf(it) } ?: roots()).firstNotNullOfOrNull { find(it) }
            ?: error("no \"$text\" on ${current.javaClass.name}, showing ${roots().flatMap { texts(it) }}")
        while (!view.hasOnClickListeners()) view = view.parent as? View ?: error("nothing takes a tap on \"$text\"")
        return tap(view)
    }

    private fun describe(view: View) =
        runCatching { current.resources.getResourceEntryName(view.id) }.getOrDefault(view.javaClass.simpleName)

    fun type(name: String, text: String): AppDriver {
        val field = view(name) as EditText
        check(reachable(field)) { "a finger can't reach $name on ${current.javaClass.name}" }
        field.setText(text)
        return this
    }

    /** Presses the keyboard's Done key in this field, as the soft keyboard sends it. */
    fun done(name: String): AppDriver {
        view(name).onCreateInputConnection(android.view.inputmethod.EditorInfo())!!.performEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        return settle()
    }

    /**
     * Acts as the browser behind the current activity's WebView, which Robolectric does not run: fetches the page
     * it was told to load, offers each redirect to its WebViewClient as WebView does, and on the final page
     * reports the page finished and answers the page script the activity evaluated with the page's text.
     */
    fun browse(): AppDriver {
        fun find(v: View): android.webkit.WebView? = v as? android.webkit.WebView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val web = find(current.window.decorView) ?: error("no WebView on ${current.javaClass.name}")
        val shadow = shadowOf(web)
        var url = shadow.lastLoadedUrl
        repeat(10) {
            val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
            connection.instanceFollowRedirects = false
            android.webkit.CookieManager.getInstance().getCookie(url)?.let { connection.setRequestProperty("Cookie", it) }
            if (connection.responseCode in 300..399) {
                url = java.net.URI(url).resolve(connection.getHeaderField("Location")).toString()
                if (shadow.webViewClient.shouldOverrideUrlLoading(web, url)) return settle()
            } else {
                val text = (connection.errorStream ?: connection.inputStream).reader().readText().replace(Regex("<[^>]*>"), "")
                shadow.webViewClient.onPageFinished(web, url)
                shadow.lastEvaluatedJavascriptCallback?.onReceiveValue(com.google.gson.Gson().toJson(text))
                return settle()
            }
        }
        return settle()
    }

    /**
     * Logs the known shopper in from Welcome, empties the bag and puts these variants in it through the
     * app's own basket calls, then opens checkout as the bag's Checkout button does (delivery step).
     */
    fun checkoutWith(vararg variantIds: String): AppDriver = checkoutAs("shopper@example.com", *variantIds)

    /** From the delivery step (the saved address and its first method) to the payment step. */
    fun toPayment(): AppDriver = tap("order_payment_button")

    /** Starts the activity of this intent (e.g. a notification's tap) over the current one and follows it. */
    fun open(intent: Intent): AppDriver {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        backStack.addLast(current to intent)
        current = Robolectric.buildActivity(type, intent).setup().get()
        return settle()
    }

    /** Launches the splash with this intent (a link or a launcher shortcut), as the system does, in a new process. */
    fun launch(intent: Intent): AppDriver {
        newProcess()
        backStack.clear()
        intent.setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)
        current = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        return settle()
    }

    /** As [checkoutWith], for another known customer (password Passw0rd!) in the store of the test's locale. */
    fun checkoutAs(email: String, vararg variantIds: String): AppDriver {
        launch().tap("welcome_login_button").type("login_email_edit_text", email)
            .type("login_password_edit_text", "Passw0rd!").tap("login_button")
        val facade = app.evtelor.EvtelorFacadeHolder.facadeFor(current)
        val customerId = app.core.AppPrefs.fromContext(current).customerId!!
        facade.getCustomerBaskets(customerId).subscribe({ result ->
            result.baskets?.forEach { facade.deleteBasket(current, it.basket_id).subscribe({}, {}) }
        }, {})
        settle()
        val items = ArrayList(variantIds.map { com.lanvetro.mobile.service.retro.model.product.ProductItem.withProductId(it) })
        facade.addItemsToBasket(current, customerId, items).subscribe({}, { throw it })
        settle()
        com.lanvetro.app.checkout.CheckoutActivity.openCheckout(current, true)
        return settle()
    }

    /** On the payment step, chooses the option whose row shows this text, with a tap on that text. */
    fun pickPayment(option: String): AppDriver {
        val list = view("payment_options_recycler") as androidx.recyclerview.widget.RecyclerView
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { option in texts(it) }
        return tapText(option, row)
    }

    /**
     * Acts as the system's permission dialog, which Robolectric does not show: the user allows (or refuses) what the
     * current activity last asked for, and the answer goes back to the activity under its request code.
     */
    fun answerPermissions(allow: Boolean): AppDriver {
        val request = shadowOf(current).lastRequestedPermission
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        val answer = if (allow) android.content.pm.PackageManager.PERMISSION_GRANTED else android.content.pm.PackageManager.PERMISSION_DENIED
        current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { answer })
        return settle()
    }

    /** The texts this view and the views inside it show. */
    fun texts(v: View): List<String> = (v as? android.widget.TextView)?.let { listOf(it.text.toString()) }
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
}
