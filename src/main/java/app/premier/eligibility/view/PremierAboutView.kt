/*
 * Shows the premier about page inside the popup. A header content slot always loads, and the info
 * area either loads a fixed content asset when no product was given or renders the product's short
 * description. AboutLoadListener hides the spinner once the info view reports loading finished,
 * whether or not it succeeded. The view joins the popup as an ActionListener but does nothing on
 * attach.
 */
package app.premier.eligibility.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.common.ViewHelpers
import app.databinding.PremierAboutBinding
import com.lanvetro.app.home.premier.PremierPopupDialog
import com.lanvetro.app.views.contentslot.ContentAssetView
import com.lanvetro.mobile.service.retro.model.ContentAssetResult
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

class PremierAboutView(context: Context, private var product: PDPProduct?): FrameLayout(context), PremierPopupDialog.ActionListener {
    init {
        initViews()
    }

    private fun initViews() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val binding = PremierAboutBinding.inflate(inflater, this, true)
        binding.contentAssetViewInfo.setLoadListener(AboutLoadListener(binding))
        binding.contentAssetViewHeader.loadSlot("app-premier-about")
        // A null product falls back to the remote asset. Otherwise the short description is
        // wrapped as an asset body and shown without refresh, with tapped links opened through
        // ViewHelpers.
        if (product == null) {
            binding.contentAssetViewInfo.loadAsset("mobile-app_premier-about-us")
        } else {
            val result = ContentAssetResult()
            result.c_body = product?.short_description
            binding.contentAssetViewInfo.applyAssetNoRefresh(result, object: ViewHelpers.OnLinkClickListener {
                override fun onLinkClick(url: String) {
                    ViewHelpers.openUrl(url, context)
                }
            }, null)
        }
    }

    override fun onAttach() {}

    private class AboutLoadListener(private val binding: PremierAboutBinding): ContentAssetView.LoadListener {
        override fun onLoaded(success: Boolean) {
            binding.progressLayout.progress.visibility = View.GONE
        }
    }
}
