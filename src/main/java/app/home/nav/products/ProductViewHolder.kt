/*
 * Binds one product to the double-carousel item layout: it sets the data-binding variables, wires
 * the wishlist heart and notify-me buttons to the ContentAssetListener, loads the image with
 * Glide, fills the price and opens the product detail screen on tap. The heart is hidden at bind
 * time and can only become visible from the Glide success callback, so its visibility waits on the
 * image load. Tapping the container removes the heart and notify-me click handlers, so they work
 * again only after the next bind.
 */
package app.home.nav.products

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AppPrefs
import app.core.HomeNavigationDirections
import app.evtelor.RequestManagers
import app.common.CurrencyFormatter
import app.common.SessionManager
import app.zalmelin.ContentAssetListener
import app.zalmelin.ScarcityNotifications.isSkuSubscribed
import app.databinding.ProductDoubleCarouselBinding
import app.pricing.BaseProduct
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import androidx.core.view.ViewCompat
import androidx.navigation.Navigation
import app.nav.fragment.sharedElementExtras
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import timber.log.Timber
import android.graphics.drawable.Drawable

class ProductViewHolder(private val binding: ProductDoubleCarouselBinding, private val allowWishlist: Boolean) : RecyclerView.ViewHolder(binding.root) {
    /**
     * hasIds is true when the adapter was given an id list; it skips the heart click handler here
     * and the heart visibility update in the image callback.
     */
    fun bind(listener: ContentAssetListener?, productSearchHit: BaseProduct, hasIds: Boolean, imageSize: Int) {
        binding.viewModel = productSearchHit
        binding.shareHandler = listener

        val notHasIds = !hasIds
        val productNotSetProduct: Boolean = !productSearchHit.isProductSet()
        // The heart gets a click handler only with no ids, a non-set product and a product that is
        // not coming soon; in both branches it starts GONE.
        if (notHasIds &&
                productNotSetProduct &&
                !productSearchHit.isComingSoon()) {
            binding.wishlistHeart.setVisibility(View.GONE)
            binding.wishlistHeart.product = productSearchHit
            binding.wishlistHeart.setOnClickListener {
                val sessionManager = SessionManager.getInstance()
                // Logged out calls openSku; logged in calls setNotifyMeState(id, false) if already
                // wishlisted, otherwise openCategory, each with the product id.
                if (!sessionManager.isLoggedIn(binding.root.context)) {
                    listener?.openSku(productSearchHit.productId)
                } else {
                    if (binding.wishlistHeart.isWishlisted) {
                        listener?.setNotifyMeState(productSearchHit.productId, false)
                    } else {
                        listener?.openCategory(productSearchHit.productId)
                    }
                }
            }
        } else {
            binding.wishlistHeart.setVisibility(View.GONE)
        }

        binding.notifyMe.setOnClickListener {
            val sessionManager = SessionManager.getInstance()
            if (!sessionManager.isLoggedIn(binding.root.context)) {
                listener?.subscribeNotifyMe(
                        NotifyMeHelper.TYPE.ITEM,
                        productSearchHit.productId,
                        SubscriptionLocation.PLP
                )
            } else {
                // A logged-in user already subscribed for the selected variant and customer id
                // gets no action from this tap.
                if (!isSkuSubscribed(
                                productSearchHit.productSwatchSelectedVariantId,
                                AppPrefs.fromContext(binding.root.context).customerId
                        )
                ) {
                    listener?.showNotifyMeDialog(
                            binding.root.context,
                            NotifyMeHelper.TYPE.ITEM,
                            productSearchHit.productId,
                            SubscriptionLocation.PLP
                    )
                }
            }
        }

        //Set image
        val productSet = productSearchHit !is ProductSearchHit && (productSearchHit as PDPProduct).isProductSet()
        // Only a PDPProduct that is a product set takes the first image of its first image group;
        // a null anywhere in that chain, or any other product, falls back to getImageUrl with
        // imageSize.
        var imageUrl = if (productSet) (productSearchHit as PDPProduct).image_groups?.firstOrNull()?.images?.firstOrNull()?.link
        else null
        if (imageUrl == null) imageUrl = productSearchHit.getImageUrl(itemView.context, imageSize)
        // RESOURCE disk caching stores the decoded, transformed image rather than the source data.
        RequestManagers.with(itemView.context).load(imageUrl)
                .placeholder(R.drawable.home_slider_placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                    ): Boolean {
                        Timber.e(e)
                        // Returning false lets Glide continue its default failure handling; the
                        // error is only logged.
                        return false
                    }

                    override fun onResourceReady(
resource: Drawable,
                            model: Any?,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                    ): Boolean {
                        // Visibility changes only without ids: hidden with no listener or for
                        // premier, product-set and coming-soon products, shown otherwise.
                        if (!hasIds) {
                            if (listener == null) {
                                binding.wishlistHeart.setVisibility(View.GONE)
                            } else if (productSearchHit.isPremier()
                                    || productSearchHit.isProductSet()
                                    || productSearchHit.isComingSoon()) {
                                binding.wishlistHeart.setVisibility(View.GONE)
                            } else {
                                binding.wishlistHeart.setVisibility(View.VISIBLE)
                            }
                        }
                        // Returning false lets Glide still set the drawable on binding.icon.
                        return false
                    }
                }).into(binding.icon)

        // Set the price
        if (productSearchHit.isComingSoon()) {
            // INVISIBLE keeps the price's space in the layout, unlike the GONE used for product
            // sets.
            binding.price.setVisibility(View.INVISIBLE)
        } else if (productSearchHit.isProductSet()) {
            // For a product set the title shows the product_set_price_from text with the price
            // formatted in the context's currency code, and the price view is removed.
            binding.title.text = String.format(
                    binding.root.context.getString(R.string.product_set_price_from),
                    CurrencyFormatter.formatPrice(
                            binding.root.context,
                            productSearchHit.price,
                            CurrencyFormatter.getCurrencyCode(binding.root.context)
                    )
            )
            binding.title.setVisibility(View.VISIBLE)
            binding.price.setVisibility(View.GONE)
        } else {
            binding.price.setVisibility(View.VISIBLE)
            binding.price.bindPrice(productSearchHit, 1, false)
        }

        // The product is read from binding.viewModel at tap time and nothing happens if it is
        // null; the product-set list still comes from the productSearchHit passed to bind.
        binding.container.setOnClickListener { v ->
            val product = binding.viewModel
            if (product != null) {
                // A null size is passed here, and the same url goes to ViewCompat.setTransitionName, the extras and the
                // PDP directions.
                val url = product.getImageUrl(binding.root.context, null)
                ViewCompat.setTransitionName(binding.container, url)
                // A null url becomes an empty shared-element name in the extras.
                val extras = sharedElementExtras(v to (url ?: ""))
                val productDirections = HomeNavigationDirections.actionToPdp(product.productId)
                productDirections.setTitleImageUrl(url)
                productDirections.setSelectedColorId(product.getCurrentColorId())
                productDirections.setProductSetList(productSearchHit.getProductSets()?.toTypedArray())
                Navigation.findNavController(v).navigate(productDirections, extras)
                // After navigating, heart and notify-me taps do nothing until bind sets handlers
                // again.
                binding.wishlistHeart.setOnClickListener(null)
                binding.notifyMe.setOnClickListener(null)
            }
        }
    }
}
