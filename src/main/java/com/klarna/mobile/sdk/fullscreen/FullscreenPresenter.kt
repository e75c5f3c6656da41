/*
 * Moves the payment WebView out of its PaymentView into a fullscreen dialog and back, following a
 * four-step cycle of FullscreenState. validateTransition checks an incoming action against the
 * current state, and moveWebView advances the state and logs the change. The view methods build on
 * each other: showFullscreen needs the WebView still inside the PaymentView, replaceOverlay reuses
 * the screenshot from addScreenshot and the dialog from showFullscreen, and restoreWebView needs
 * that dialog showing. The screenshot view, the dialog and the overlay height are shared between
 * these calls, and failures are reported as analytics error events.
 */
package com.klarna.mobile.sdk.fullscreen

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Resources
import android.view.ViewGroup
import android.view.Window
import com.lanvetro.coast.R
import com.klarna.mobile.sdk.bridge.PaymentViewAbstraction
import com.klarna.mobile.sdk.payload.MovingFullscreenPayload
import com.klarna.mobile.sdk.logging.severity.AnalyticsEventFactory
import com.klarna.mobile.sdk.analytics.AnalyticsEventType
import com.klarna.mobile.sdk.core.communication.WebViewMessage
import com.klarna.mobile.sdk.core.di.SdkComponent
import com.klarna.mobile.sdk.core.log.Logger
import com.klarna.mobile.sdk.component.control.PaymentComponents
import com.klarna.mobile.sdk.core.util.PropertyDelegate
import com.klarna.mobile.sdk.core.util.platform.DialogHelper as DialogUtils
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * This class handles everything related to moving the WebView into a fullscreen dialog, to then do the reverse when
 * the fullscreen is closed.
 *
 * It needs to keep track of any sourceId, for which only that source is allowed to move the WebView.
 * It also holds references to the different component views, such as PaymentView, WebView and the fullscreenDialog.
 */
internal class FullscreenPresenter : CoroutineScope, SdkComponent {

    override var parentComponent: SdkComponent? by PropertyDelegate()

    private var paymentComponents: PaymentComponents? by PropertyDelegate()

    /**
     * If there is a defined source host, keep it in the presenter to allow incoming messages only from that source
     */
    var sourceId: String? = null
    /**
     * Capture shown in place of the WebView; set by addScreenshot, reused by replaceOverlay as the
     * dialog content, and cleared by the dialog's dismiss listener.
     */
    private var screenshotView: ScreenshotView? = null
    /**
     * Main-thread scope tied to nativeMessageBridgeJob; the getter reads the job on each access,
     * so the job being declared below it does not leave it unset at use.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + nativeMessageBridgeJob
    private val nativeMessageBridgeJob: Job = Job()
    private var fullscreenDialog: Dialog? = null
    /**
     * Advanced by moveWebView one step per call, and read by validateTransition and
     * updateOverlayHeight.
     */
    var state: FullscreenState = FullscreenState.Gone
    /**
     * Overlay height in pixels, or WRAP_CONTENT; null until updateOverlayHeight runs, in which
     * case replaceOverlay falls back to MATCH_PARENT.
     */
    private var overlayHeight: Int? = null

    fun storePaymentComponents(components: PaymentComponents) {
        this.paymentComponents = components
    }

    fun isFullscreenShowing(): Boolean {
        return fullscreenDialog?.isShowing ?: false
    }

    fun hasSourceId(): Boolean {
        return sourceId != null
    }

    /**
     * With no sourceId every source passes; once one is set, only an exact string match does.
     */
    fun isSourceAllowed(source: String): Boolean {
        return if (!hasSourceId()) {
            true
        } else {
            source == sourceId
        }
    }

    fun addScreenshot(): Boolean {
        // Both views are required; without them nothing is captured and false is returned.
        if (paymentComponents?.getPaymentView() == null || paymentComponents?.getWebView() == null) return false
        try {
            val paymentView = paymentComponents!!.getPaymentView()!!
            val webView = paymentComponents!!.getWebView()!!
            val context = paymentView.context

            val screenshotView = ScreenshotView(context = context)
            // The capture is taken before the WebView's height is changed below, so it shows the
            // current layout.
            screenshotView.captureScreenshot(webView)
            this.screenshotView = screenshotView

            // Placed inside the PaymentView so the area still shows the capture after
            // createFullscreenDialog removes the WebView.
            paymentView.addView(screenshotView)

            // The run block returns Unit, so the comparison only tests whether the WebView has
            // layout params; with none, the height is left alone and false is returned even though
            // the screenshot was added.
            return  webView.layoutParams?.run {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            } != null
        } catch (t: Throwable) {
            logEvent(
                AnalyticsEventFactory
                    .createErrorEvent(
                        name = "failedToAddScreenshotToPaymentView",
                        error = "${t.message} caused by: ${t.cause}"
                    )
                    .withPaymentView(paymentComponents?.getPaymentView())
                    .withWebView(paymentComponents?.getWebView())
            )
        }
        return false
    }

    private fun createFullscreenDialog(): Dialog? {
        if (paymentComponents?.getPaymentView() == null || paymentComponents?.getWebView() == null) return null

        val paymentView = paymentComponents!!.getPaymentView()!!
        val webView = paymentComponents!!.getWebView()!!
        val dialog =
            Dialog(
                paymentView.context,
                R.style.RollingUpDialogTheme_KlarnaInAppSDK
            )

        // Back presses and outside taps cannot close the dialog, so it closes through an explicit
        // call such as the dismiss in restoreWebView.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // A View can have only one parent, so the WebView is detached from the PaymentView before
        // becoming the dialog's content; adding it while still attached would throw.
        paymentView.removeView(webView)

        dialog.setContentView(webView)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.setOnDismissListener(
            FullscreenDismissListener(paymentView, this)
        )

        return dialog
    }

    fun showFullscreen(): Boolean {
        // A new dialog is built on each call and overwrites any earlier reference; null means one
        // of the views was missing.
        fullscreenDialog = createFullscreenDialog()
        if (fullscreenDialog == null) {
            Logger.logError(this, "Failed to create fullscreen webview")
            logEvent(
                AnalyticsEventFactory
                    .createErrorEvent(
                        name = "failedToCreateFullscreenDialog",
                        error = "PaymentView or WebView is null"
                    )
                    .withPaymentView(paymentComponents?.getPaymentView())
                    .withWebView(paymentComponents?.getWebView())
            )
        }
        fullscreenDialog?.let { DialogUtils.show(it) }
        // A null dialog counts as not showing, so a failed creation logs both error events and
        // returns false.
        val isShowing = fullscreenDialog?.isShowing ?: false
        if (!isShowing) {
            logEvent(
                AnalyticsEventFactory
                    .createErrorEvent(
                        name = "failedToShowFullscreenDialog",
                        error = "The dialog may have been successfully created but is not showing"
                    )
                    .withPaymentView(paymentComponents?.getPaymentView())
                    .withWebView(paymentComponents?.getWebView())
            )
        }

        return isShowing
    }

    fun replaceOverlay(): Boolean {
        val paymentComponentsPaymentView = paymentComponents?.getPaymentView()
        if (paymentComponentsPaymentView == null) {
            logEvent(
                AnalyticsEventFactory
                    .createErrorEvent(
                        name = "failedToReplaceOverlay",
                        error = "PaymentView reference is null"
                    )
                    .withWebView(paymentComponents?.getWebView())
            )
            return false
        }
        val paymentComponentsWebView = paymentComponents?.getWebView()
        if (paymentComponentsWebView == null) {
            logEvent(
                AnalyticsEventFactory
                    .createErrorEvent(
                        name = "failedToReplaceOverlay",
                        error = "WebView reference is null"
                    )
                    .withPaymentView(paymentComponentsPaymentView)
            )
            return false
        }

        // The screenshot is detached from the PaymentView first so it can become the dialog's
        // content, keeping the dialog covered while the WebView leaves it.
        screenshotView?.parent?.let {
            (it as? ViewGroup)?.removeView(screenshotView)
        }
        screenshotView?.let {
            // Recaptured so the dialog shows the WebView's latest look; setting it as content
            // replaces the WebView inside the dialog.
            it.captureScreenshot(paymentComponentsWebView)
            fullscreenDialog?.setContentView(it)
        }

        val paymentView = paymentComponentsPaymentView
        val webView = paymentComponentsWebView
        (webView.parent as ViewGroup?)?.removeView(webView)
        // Clears the PaymentView, including anything else still attached, before the WebView is
        // added back as its only child.
        paymentView.removeAllViews()
        paymentView.addView(
            webView
        )
        // Reassigning the params makes the view apply the new height; a stored overlayHeight sizes
        // the returned WebView, otherwise it fills the PaymentView.
        webView.layoutParams = webView.layoutParams?.apply {
            height = overlayHeight ?: ViewGroup.LayoutParams.MATCH_PARENT
        }
        return true
    }

    fun restoreWebView(): Boolean {
        // Dismissing is refused unless a dialog exists and is showing; the error text says which
        // of the two conditions failed.
        if (fullscreenDialog == null || fullscreenDialog?.isShowing != true) {
            logEvent(
                AnalyticsEventFactory
                    .createErrorEvent(
                        name = "failedToRestoreWebView",
                        error = if (fullscreenDialog == null) "Fullscreen dialog is null" else "Fullscreen dialog is not showing"
                    )
                    .withPaymentView(paymentComponents?.getPaymentView())
                    .withWebView(paymentComponents?.getWebView())
            )
            return false
        }
        // Dismissing fires FullscreenDismissListener, which clears screenshotView; dropping the
        // reference makes a later showFullscreen start from a new dialog.
        fullscreenDialog?.dismiss()
        fullscreenDialog = null
        return true
    }

    fun moveWebView(message: WebViewMessage? = null) {
        // The state cycles in a fixed order whatever the message holds, so four calls bring it
        // back to Gone.
        val nextState = when (state) {
            FullscreenState.Gone -> FullscreenState.ReplacedWebView
            FullscreenState.ReplacedWebView -> FullscreenState.PresentingFullscreen
            FullscreenState.PresentingFullscreen -> FullscreenState.ReplacedOverlay
            FullscreenState.ReplacedOverlay -> FullscreenState.Gone
        }

        // The event records the old and new state names before the state is updated.
        logEvent(
            AnalyticsEventFactory
                .createEvent(AnalyticsEventType.MOVING_FULLSCREEN)
                .withPayload(MovingFullscreenPayload.create(state.name, nextState.name))
                .withMessage(message)
        )
        state = nextState
    }

    fun validateTransition(message: WebViewMessage): Boolean {
        val currentState = state
        // Each known action is valid in exactly one state, e.g. fullscreenMoveWebView only in
        // ReplacedWebView; a known action in the wrong state returns false without logging, while
        // an unknown action maps to null.
        val isValid = when (message.action) {
            "fullscreenMoveWebView" -> {
                currentState == FullscreenState.ReplacedWebView
            }

            "fullscreenReplaceWebView" -> {
                currentState == FullscreenState.Gone
            }

            "fullscreenReplaceOverlay" -> {
                currentState == FullscreenState.PresentingFullscreen
            }

            "fullscreenRestoreWebView" -> {
                currentState == FullscreenState.ReplacedOverlay
            }

            else -> null
        }
        if (isValid != null) {
            return isValid
        }

        // Only unknown actions reach this point; they are reported as an error event and a
        // warning.
        logEvent(
            AnalyticsEventFactory
                .createErrorEvent(
                    name = "incorrectMovingFullscreenTransition",
                    error = "Received an incorrect moving fullscreen action (${message.action})"
                )
                .withMessage(message)
        )
        Logger.logWarning(this, "Invalid action ${message.action} during current state $currentState")
        return false
    }

    fun updateOverlayHeight(value: Float) {
        // The value is scaled to pixels by the system display density and padded by 10; e.g. 200
        // at density 2.5 gives 500 + 10 = 510.
        overlayHeight = (value * Resources.getSystem().displayMetrics.density).roundToInt() + 10
        // If the overlay height is larger than the parent container, let the WebView wrap its content
        val paymentView = paymentComponents?.getPaymentView()
        // Until the PaymentView has been laid out its height is 0, so any positive result becomes
        // WRAP_CONTENT here.
        if (paymentView != null && (overlayHeight ?: 0) > paymentView.height)
            overlayHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        // Update only when the webView is in original state
        if (state == FullscreenState.Gone) {
            paymentComponents?.getWebView()?.let {
                val webView = it
                // Reassigning the same params object makes the view request a new layout with the
                // changed height.
                webView.layoutParams?.height = overlayHeight ?: ViewGroup.LayoutParams.WRAP_CONTENT
                webView.layoutParams = webView.layoutParams
            }
        }

    }

    /**
     * Clears the screenshot view once the fullscreen dialog is dismissed.
     */
    internal class FullscreenDismissListener(
        private val paymentView: PaymentViewAbstraction,
        internal val presenter: FullscreenPresenter
    ) : DialogInterface.OnDismissListener {

        override fun onDismiss(dialog: DialogInterface) {
            // Only the screenshot reference is cleared; the WebView placement and the state are
            // left as they are.
            presenter.screenshotView = null
        }

    }
}
