package app.connect.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.connect.model.ConnectResult
import app.connect.web.ConnectViewModel
import app.sbconnect.SbConnectCallback

/**
 * Hosts the Student Beans Connect page (ConnectFragment) for a route and country, and reports how it ended to the
 * callback given to start: a copied code is logged, closing completes, an error is reported; each of these but
 * the copied code closes the page. External links open in the browser.
 */
class ConnectActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_SLUG = "slug"
        private const val EXTRA_COUNTRY = "country"

        /** The callback of the page being shown; an Intent cannot carry it. */
        private var pendingCallback: SbConnectCallback? = null

        fun start(context: Context, slug: String, country: String, callback: SbConnectCallback) {
            pendingCallback = callback
            val intent = Intent(context, ConnectActivity::class.java)
                .putExtra(EXTRA_SLUG, slug)
                .putExtra(EXTRA_COUNTRY, country)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val viewModel by lazy { ViewModelProvider(this)[ConnectViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, ConnectFragment().apply {
                    arguments = bundleOf(
                        EXTRA_SLUG to intent.getStringExtra(EXTRA_SLUG),
                        EXTRA_COUNTRY to intent.getStringExtra(EXTRA_COUNTRY)
                    )
                })
                .commitNow()
        }
        viewModel.result.observe(this) { onResult(it) }
    }

    private fun onResult(result: ConnectResult) {
        val callback = pendingCallback
        when (result.type) {
            1 -> callback?.onLog("Offer code copied: ${result.offerCode}")
            2 -> {
                callback?.onError(result.errorMessage)
                close()
            }
            3 -> result.externalUrl?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            else -> {
                callback?.onComplete()
                close()
            }
        }
    }

    private fun close() {
        pendingCallback = null
        finish()
    }
}
