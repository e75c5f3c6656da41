/*
 * Hosts the Connect web page in a WebView and reports its outcome through an activity-scoped
 * ConnectViewModel. onCreateView inflates the layout and checks it into a binding, and
 * onActivityCreated configures the WebView, installs the script bridge and loads the page. The
 * bridge, web client, back key, close button and file chooser failures each write a ConnectResult
 * into the view model. The binding lives only between onCreateView and onDestroyView, and a file
 * request started by ConnectChromeClient is completed in onActivityResult.
 */
package app.connect.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.connect.binding.ConnectBinding
import app.connect.bridge.JsBridge
import app.connect.model.ConnectResult
import app.connect.res.ConnectIds
import app.connect.res.ConnectLayouts
import app.connect.web.BackKeyListener
import app.connect.web.CloseClickListener
import app.connect.web.ConnectChromeClient
import app.connect.web.ConnectViewModel
import app.connect.web.ConnectWebViewClient

class ConnectFragment : Fragment() {
    companion object {
        internal fun getViewModel(fragment: ConnectFragment): ConnectViewModel {
            return fragment.viewModel
        }

        /**
         * Acts only when the back key is released: it steps back through page history and reports
         * a close (type 0) only when none remains. Returning true consumes the event; key-down and
         * other keys return false.
         */
        internal fun onBackKey(fragment: ConnectFragment, keyCode: Int, event: KeyEvent): Boolean {
            return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                if (fragment.binding.wvConnectWebView.canGoBack()) {
                    fragment.binding.wvConnectWebView.goBack()
                } else {
                    getViewModel(fragment).mutableResult.value = ConnectResult(0)
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * Set by ConnectChromeClient when the page asks for files, and answered in onActivityResult
     * for request code 100.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    private val viewModel by activityViewModels<ConnectViewModel>()
    private var _binding: ConnectBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, while _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Shared sink for the bridge, web client and chrome client; posting to the activity-scoped
     * view model lets the hosting activity observe the result.
     */
    internal val resultHandler = { result: ConnectResult ->
        getViewModel(this).mutableResult.value = result
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching to the container; the root is later cast to ConstraintLayout
        // for the binding.
        val rootView = inflater.inflate(ConnectLayouts.fragmentConnect, container, false)
        // every view is required; the id of the first missing one is reported
        var viewId = ConnectIds.clConnectContainer
        val connectContainer = rootView.findViewById<ConstraintLayout>(viewId)
        if (connectContainer != null) {
            viewId = ConnectIds.ivConnectClose
            val closeImage = rootView.findViewById<ImageView>(viewId)
            if (closeImage != null) {
                viewId = ConnectIds.ivConnectLogo
                val logoImage = rootView.findViewById<ImageView>(viewId)
                if (logoImage != null) {
                    viewId = ConnectIds.pbConnectLoading
                    val progressBar = rootView.findViewById<ProgressBar>(viewId)
                    if (progressBar != null) {
                        viewId = ConnectIds.tbConnectToolbar
                        val toolbar = rootView.findViewById<Toolbar>(viewId)
                        if (toolbar != null) {
                            viewId = ConnectIds.wvConnectWebView
                            val webView = rootView.findViewById<WebView>(viewId)
                            if (webView != null) {
                                _binding = ConnectBinding(
                                    rootView as ConstraintLayout,
                                    connectContainer,
                                    closeImage,
                                    logoImage,
                                    progressBar,
                                    toolbar,
                                    webView
                                )
                                return rootView
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; viewId still holds that view's id, so the
        // message names the missing view.
        val resourceName = rootView.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val webViewClient = ConnectWebViewClient(resultHandler)
        // A missing argument is interpolated into the URL path as the text null.
        val slug: String? = arguments?.getString("slug")
        val country: String? = arguments?.getString("country")
        val url = "https://connect.offers.example/inapp/$slug/$country"
        val androidObj = JsBridge(resultHandler)

        // Clients, JavaScript, DOM storage and the bridge are all set before loadUrl, so the first
        // page load already runs with them.
        binding.wvConnectWebView.webViewClient = webViewClient
        binding.wvConnectWebView.webChromeClient = ConnectChromeClient(this)
        binding.wvConnectWebView.settings.javaScriptEnabled = true
        binding.wvConnectWebView.settings.domStorageEnabled = true
        // Page scripts reach JsBridge's annotated methods through the global name Android.
        binding.wvConnectWebView.addJavascriptInterface(androidObj, "Android")
        binding.wvConnectWebView.loadUrl(url)
        binding.wvConnectWebView.setOnKeyListener(BackKeyListener(this))
        binding.closeButton.setOnClickListener(CloseClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only request code 100, the one ConnectChromeClient uses, is handled; other codes are
        // ignored.
        when (requestCode) {
            100 -> {
                if (intent == null) {
                    filePathCallback?.onReceiveValue(null)
                    return
                }
                // parseResult turns the chooser's result code and intent into the selected URIs;
                // the callback is then cleared so a later chooser starts fresh.
                filePathCallback?.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, intent)
                )
                filePathCallback = null
            }
        }
    }
}
