/*
 * Hides the terms page's progress spinner when its content asset finishes loading, whatever the
 * success flag says.
 */
package app.premier.eligibility.view

import android.view.View
import app.databinding.PremierTermsBinding
import com.lanvetro.app.views.contentslot.ContentAssetView

class TermsLoadListener(private val binding: PremierTermsBinding): ContentAssetView.LoadListener {
    override fun onLoaded(success: Boolean) {
        binding.progressLayout.progress.visibility = View.GONE
    }
}
