/*
 * Shows a web view, looked up by webViewId in a shared registry, inside a full-screen dialog that
 * cannot be cancelled, and relays back-key presses to the page as a message through the native
 * component. show builds the layout from a touch overlay plus the web view, placed full, top or
 * bottom, and slides non-full placements in with a vertical translation animation. Tapping the
 * overlay or calling dismissDialogIfShowing ends the session: the overlay path animates out first
 * and then dismisses. The dialog field is shared by show, dismissDialogIfShowing and the animation
 * listener. loadUrl, loadHtml, setWebViewHeight and scrollWebView act on the same registry entry
 * whether or not a dialog is showing.
 */
package com.klarna.mobile.sdk.fullscreen

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.webkit.WebView
import android.widget.RelativeLayout
import com.lanvetro.coast.R
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.component.control.NativeComponent
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import com.klarna.mobile.sdk.core.util.platform.DialogHelper
import com.klarna.mobile.sdk.core.webview.WebViewStorage as WebViewRegistry
import java.net.URI
import java.net.URISyntaxException
import java.util.UUID

/**
 * webViewId is mutable, and every method looks the web view up again by the current id, so
 * changing it retargets all later calls.
 */
internal class FullscreenController(
    private val nativeFunctionsController: NativeComponent,
    var webViewId: Int
) : SdkComponent {

    // dialog
    private var dialog: Dialog? = null

    override var parentComponent: SdkComponent? by PropertyDelegate()

    /**
     * Takes the first seven characters of a dash-free random UUID as the message id, and addresses
     * the message to "*".
     */
    private fun sendBackButtonPressed() {
        val messageId = UUID.randomUUID().toString()
            .replace("-", "")
            .slice(0..6)
        val source = nativeFunctionsController.componentName
        val windowMessage = WebViewMessage(
            "backButtonPressed",
            source,
            "*",
            messageId,
            emptyMap()
        )
        nativeFunctionsController.sendMessage(windowMessage)
    }
    /**
     * A property that returns true if the dialog is currently showing
     *
     * @return isShowing property of the dialog
     */
    val isDialogShowing: Boolean
        get() = dialog?.isShowing ?: false


    /**
     * A method used to call dismiss on the dialog if needed
     *
     * @return true if dialog could be dismissed, false otherwise
     */
    fun dismissDialogIfShowing(): Boolean {
        // The state is read before dismissing so the return value reports whether a dialog was
        // showing; clearing the field makes isDialogShowing false afterwards.
        val shouldBeDismissed = isDialogShowing
        if (shouldBeDismissed) {
            dialog?.dismiss()
            dialog = null
        }
        return shouldBeDismissed
    }

    /**
     * The overlay fills the layout beneath the web view and catches taps outside it. It gets a
     * click listener only when visible is exactly true; a tap slides the web view out, and the
     * animation's end then dismisses the dialog.
     */
    private fun createTouchOverlay(context: Context, c: PlacementConfig2): View {
        val b = View(context)
        b.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        if (c.visible == true) {
            b.setOnClickListener { view: View ->
                if (view.id == b.id) {
                    animateWebView(c.placement, true, c.alpha)
                }
            }
        }
        return b
    }

    /**
     * Shows the fullscreen web view in a dialog, styled and placed according to the given configuration.
     *
     * @param activityContext required in order to be able to show the dialog
     * @return the result of showing the dialog, false if there is no web view
     */
    fun show(activityContext: Context, fullscreenConfiguration: PlacementConfig2): Boolean {
        // Transparent selects the translucent theme; Darken and any other or missing tag select
        // the half-translucent theme.
        val themeValue: Int
        when (fullscreenConfiguration.tag) {
            OverlayStyle.Transparent.value -> themeValue = R.style.Theme_AppCompat_Translucent_KlarnaInAppSDK
            OverlayStyle.Darken.value -> themeValue = R.style.Theme_AppCompat_HalfTranslucent_KlarnaInAppSDK
            else -> {
                themeValue = R.style.Theme_AppCompat_HalfTranslucent_KlarnaInAppSDK
            }
        }
        val wrapper = WebViewRegistry.registry().webViewWrapper(webViewId)

        // With no web view this returns false before a new dialog is created, so any earlier
        // dialog field is left as it was.
        val webView = wrapper?.webView ?: return false

        dialog = Dialog(activityContext, themeValue)
        // Because the dialog cannot be cancelled, the back key does not close it and reaches the
        // key listener below instead.
        dialog?.setCancelable(false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        webView.setBackgroundColor(Color.TRANSPARENT)

        val fullscreenLayout = buildLayout(activityContext, webView, fullscreenConfiguration)
        dialog?.setContentView(fullscreenLayout)
        // A back key is consumed and forwarded to the page as backButtonPressed; other keys return
        // false so normal handling continues.
        dialog?.setOnKeyListener { _, keyCode, _ ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_BACK) {
                sendBackButtonPressed()
                true
            } else {
                false
            }
        }

        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Non-full placements start offset and slide to zero once the window is visible; Full
        // appears with no animation.
        dialog?.setOnShowListener {
            if (fullscreenConfiguration.placement != FullscreenPlacement.Full.value) {
                animateWebView(fullscreenConfiguration.placement, false, fullscreenConfiguration.alpha)
            }
        }
        dialog?.let {
            return DialogHelper.show(it)
        } ?: run {
            dialog = null
            return false
        }
    }

    fun loadUrl(inputUrl: String) {
        var url = inputUrl

        if (url.endsWith(".pdf")) {
            url = "https://docs.google.com/viewerng/viewer?url=$url"
        } else if (url.startsWith("//")) {
            url = "https:$url"
        }
        val wrapper = WebViewRegistry.registry().webViewWrapper(webViewId)
        if (wrapper != null) {
            val webView = wrapper.webView
            // A malformed url throws URISyntaxException, which is logged and the load is skipped.
            val refreshedURI = try {
                val currentURI = URI(url)
                val sdkTimeStampQuery = "mobileSdkTimestamp=" + System.currentTimeMillis()
                val query: String = if (currentURI.query != null) {
                    currentURI.query + "&" + sdkTimeStampQuery
                } else {
                    sdkTimeStampQuery
                }
                URI(currentURI.scheme, currentURI.authority, currentURI.path, query, currentURI.fragment)
            } catch (e: URISyntaxException) {
                Logger.logError(this, "Failed to parse url: ${e.message}")
                return
            }

            // If a wrapper exists but its web view is null, execution falls through to the same
            // error logging as a missing wrapper.
            if (webView != null) {
                webView.loadUrl(refreshedURI.toString())
                return
            }
        }
        Logger.logError(this, "Missing web view wrapper")
        val event = AnalyticsEventFactory.createError(
            name = "failedToLoadSeparateFullscreenUrl",
            message = "Failed to load url because there is no wrapper for fullscreen web view id $webViewId, url: $url"
        ).withExtra("url" to url)
        logEvent(event)
    }

    /**
     * The url serves as both the base URL for relative links and the history URL.
     */
    fun loadHtml(htmlSnippet: String, url: String) {
        val wrapper = WebViewRegistry.registry().webViewWrapper(webViewId)
        val webView = wrapper?.webView
        if (webView != null) {
            webView.loadDataWithBaseURL(url, htmlSnippet, "text/html", "UTF-8", url)
        } else {
            Logger.logError(this, "Missing web view wrapper")
            val event = AnalyticsEventFactory.createError(
                name = "failedToLoadSeparateFullscreenHtml",
                message = "Failed to load because there was no wrapper for fullscreen web view id $webViewId, url: $url"
            )
            logEvent(event)
        }
    }

    /**
     * The height is truncated to whole pixels, so 320.9f becomes 320. The new params have no top
     * or bottom alignment rule.
     */
    fun setWebViewHeight(height: Float) {
        val renderedHeight = height.toInt()
        val layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, renderedHeight)
        val wrapper = WebViewRegistry.registry().webViewWrapper(webViewId)
        wrapper?.webView?.layoutParams = layoutParams
    }

    /**
     * Only dx and dy are used, and they set an absolute scroll position rather than an offset.
     */
    fun scrollWebView(dy: Int, dx: Int, scrollXDelta: Int, scrollYDelta: Int, isTouchEvent: Boolean) {
        val wrapper = WebViewRegistry.registry().webViewWrapper(webViewId)
        wrapper?.webView?.scrollTo(dx, dy)
    }

    /**
     * Listener to dismiss when animation completes
     */
    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {}
        override fun onAnimationEnd(animator: Animator) {
            dialog?.dismiss()
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationStart(animator: Animator) {}
    }

    /**
     * Animates the web view's vertical translation in, or out when returning; returning dismisses the dialog afterwards
     */
    private fun animateWebView(placement: String, isReturning: Boolean, offsetValue: Float?) {
        val wrapper = WebViewRegistry.registry().webViewWrapper(webViewId)
        val webView = wrapper?.webView
        // A null offset means -500f. Top flips the sign, so an offset of 300f gives a translation
        // of -300 for Top and 300 for Bottom.
        val defaultValue: Float = offsetValue ?: -500f
        val translation = defaultValue.let { if (placement == FullscreenPlacement.Top.value) -it else it }
        val valueFrom: Float
        val valueTo: Float
        when {
            isReturning -> {
                valueFrom = 0f
                valueTo = translation
                // Full placement never slides, so returning from it dismisses at once.
                if (placement == FullscreenPlacement.Full.value) {
                    dialog?.dismiss()
                    return
                }
            }
            else -> {
                valueFrom = translation
                valueTo = 0f
            }
        }
        // The animation runs for 250 ms. Its end callback arrives on a later frame, so the
        // listener added after start still triggers the dismissal.
        val animator = ObjectAnimator.ofFloat(webView, "translationY", valueFrom, valueTo)
        animator.duration = 250
        animator.start()
        if (isReturning) {
            animator.addListener(animatorListener)
        }
    }

    /**
     * The overlay is added before the web view, so the web view draws on top and takes touches
     * inside its own bounds.
     */
    private fun buildLayout(context: Context, webView: WebView, config: PlacementConfig2): RelativeLayout {
        val fullscreenLayout = RelativeLayout(context)
        fullscreenLayout.layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        val touchOverlay = createTouchOverlay(context, config)
        // Drag blocking applies only when enabled is exactly false; a null value leaves scrolling
        // active.
        if (config.enabled == false) {
            preventTouchMove(webView)
        }
        webView.layoutParams = createLayoutParams(webView, config)
        val parent = webView.parent
        val parentGroup = parent as? ViewGroup
        // Every child of the old parent is removed, not just the web view, because a view must be
        // detached before it can be added to the new layout.
        parentGroup?.removeAllViews()
        fullscreenLayout.addView(touchOverlay)
        fullscreenLayout.addView(webView)
        return fullscreenLayout
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun preventTouchMove(webView: WebView) {
        webView.setOnTouchListener(MoveConsumingTouchListener)
    }

    private fun createLayoutParams(webView: WebView, config: PlacementConfig2): RelativeLayout.LayoutParams {
        val heightValue = if (config.placement != FullscreenPlacement.Full.value) {
            // For non-full placements alpha is used as a pixel height and truncated, so 400.7
            // gives 400; null falls back to full height.
            config.alpha?.toInt() ?: MATCH_PARENT
        } else {
            MATCH_PARENT
        }
        val params = RelativeLayout.LayoutParams(MATCH_PARENT, heightValue)
        when (config.placement) {
            FullscreenPlacement.Bottom.value -> {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            FullscreenPlacement.Top.value -> {
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }

            else -> {
                // Full or any unrecognised placement resets the translation so an earlier slide
                // offset does not persist.
                webView.translationY = 0f
            }
        }

        return params
    }

    private object MoveConsumingTouchListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Returning true for moves stops drag scrolling, while down and up events still reach
            // the web view, so taps keep working.
            if (event.action == MotionEvent.ACTION_MOVE) {
                return true
            }
            return false
        }
    }
}
