package app.premier.eligibility.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.PremierTermsBinding

class PremierTermsView(context: Context): FrameLayout(context) {
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = PremierTermsBinding.inflate(inflater, this, true)
        // The listener is set before loadAsset so that completion of the load is never missed.
        binding.contentAssetView.setLoadListener(TermsLoadListener(binding))
        binding.contentAssetView.loadAsset("mobile-app_premier-terms")
    }
}
