/*
 * Binds one product tile in a horizontal slider: it sets the data-binding models, picks and loads
 * the tile image with Glide, shows a low-stock label, and wires up the wishlist heart, the
 * notify-me button and the tile tap. Every click action goes through the nullable
 * ContentAssetListener, so with a null listener the heart and notify-me clicks do nothing. The
 * heart always starts hidden, and only the image-load callback can show it, so it stays hidden if
 * the image never loads. Tapping the tile opens the product page with a shared-element transition
 * keyed on the image URL, then removes the heart and notify-me click listeners.
 */
package app.home.nav.products

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.ViewCompat
import androidx.navigation.Navigation
import app.nav.fragment.sharedElementExtras
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.NotifyMeHelper
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.payload.SubscriptionLocation
import com.lanvetro.mobile.service.retro.model.product.PDPProduct
import com.lanvetro.mobile.service.retro.model.product.ProductSearchHit
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.core.AppPrefs
import app.core.HomeNavigationDirections
import app.common.SessionManager
import app.zalmelin.ContentAssetListener
import app.zalmelin.ScarcityNotifications
import app.databinding.ItemProductSliderBinding
import app.evtelor.RequestManagers
import app.pricing.BaseProduct

/**
 * All displayed state comes from the bind arguments, so bind must be called again for every
 * position this recycled holder shows.
 */
class ProductHitViewHolder(private val binding: ItemProductSliderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        contentAssetListener: ContentAssetListener?,
        productSearchHit: BaseProduct,
        hideWishlist: Boolean,
        stockCount: Int?,
        imageSize: Int
    ) {
        // The tile-tap handler below reads productSliderModel back, so it always opens the product
        // bound most recently.
        binding.productSliderModel = productSearchHit
        binding.contentAssetModel = contentAssetListener

        with(binding) {
            // Product sets, coming-soon items and callers passing hideWishlist never get a heart
            // click listener, and the image callback below keeps the heart hidden for all three.
            if (hideWishlist ||
                productSearchHit.isProductSet() ||
                productSearchHit
                    .isComingSoon()
            ) {
                wishlistHeart.visibility = View.GONE
            } else {
                // Shown once the image has loaded
                wishlistHeart.visibility = View.GONE
                wishlistHeart.product = productSearchHit
                wishlistHeart.setOnClickListener {
                    // Login is checked when the user clicks, not at bind time, so logging in or
                    // out after binding changes what the click does.
                    if (SessionManager.getInstance().isLoggedIn(root.context)) {
                        if (wishlistHeart.isWishlisted) {
                            contentAssetListener?.setNotifyMeState(
                                productSearchHit.productId,
                                false
                            )
                        } else {
                            contentAssetListener?.openCategory(productSearchHit.productId)
                        }
                    } else {
                        contentAssetListener?.openSku(productSearchHit.productId)
                    }
                }
            }

            notifyMe.setOnClickListener {
                // Logged-in users who already have the selected swatch variant subscribed under
                // their customer id get no action; the subscription check uses the variant id,
                // while the listener calls receive the product id.
                if (!SessionManager.getInstance().isLoggedIn(root.context)) {
                    contentAssetListener?.subscribeNotifyMe(
                        NotifyMeHelper.TYPE.ITEM,
                        productSearchHit.productId,
                        SubscriptionLocation.PLP
                    )
                } else {
                    if (!ScarcityNotifications.isSkuSubscribed(
                            productSearchHit.productSwatchSelectedVariantId,
                            AppPrefs.fromContext(root.context).customerId
                        )
                    ) {
                        contentAssetListener?.showNotifyMeDialog(
                            root.context,
                            NotifyMeHelper.TYPE.ITEM,
                            productSearchHit.productId,
                            SubscriptionLocation.PLP
                        )
                    }
                }
            }
        }

        // A product set with a stored image link uses that link as is, ignoring imageSize; every
        // other product asks getImageUrl for a URL sized by imageSize.
        val url =
            if (productSearchHit !is ProductSearchHit) {
                // The cast makes image_groups reachable; a BaseProduct that is neither a
                // ProductSearchHit nor a PDPProduct throws ClassCastException here.
                productSearchHit as PDPProduct
                if (productSearchHit.isProductSet() &&
                    productSearchHit.image_groups?.firstOrNull()?.images?.firstOrNull()?.link != null
                ) {
                    // The !! cannot fail because the condition above checked this same chain for
                    // null.
                    productSearchHit.image_groups?.firstOrNull()?.images?.firstOrNull()?.link!!
                } else {
                    productSearchHit.getImageUrl(itemView.context, imageSize)
                }
            } else {
                productSearchHit.getImageUrl(itemView.context, imageSize)
            }

        // The placeholder shows until the load finishes, and DiskCacheStrategy.RESOURCE keeps only
        // the decoded result on disk, not the downloaded source.
        RequestManagers.with(itemView.context)
            .load(url)
            .placeholder(R.drawable.home_slider_placeholder)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide carry on with its normal failure handling for
                    // sliderImage; the heart stays hidden because only onResourceReady can reveal
                    // it.
                    timber.log.Timber.e(e)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // With hideWishlist the heart stays as bind left it (GONE); otherwise it is
                    // shown only when a listener exists and the product is not premier, a set or
                    // coming soon.
                    if (!hideWishlist) {
                        if (contentAssetListener == null) {
                            binding.wishlistHeart.visibility = View.GONE
                        } else if (productSearchHit.isPremier() ||
                            productSearchHit.isProductSet() ||
                            productSearchHit
                                .isComingSoon()
                        ) {
                            binding.wishlistHeart.visibility = View.GONE
                        } else {
                            binding.wishlistHeart.visibility = View.VISIBLE
                        }
                    }
                    // Returning false lets Glide still place the drawable into sliderImage.
                    return false
                }
            })
            .into(binding.sliderImage)

        // Only a known count below 10 shows the label: 3 shows it with "3", while 10 or more hides
        // it.
        if (stockCount != null) {
            if (stockCount < 10) {
                binding.stockCount.visibility = View.VISIBLE

                binding.stockCount.text = itemView.context.getString(R.string.d_in_stock, "$stockCount")
            } else {
                binding.stockCount.visibility = View.GONE
            }
        }

        binding.sliderRoot.setOnClickListener {
            // getImageUrl with a null size gives the URL used both as the shared-element
            // transition name and as the product page's title image.
            binding.productSliderModel?.let { product ->
                val imageUrl = product.getImageUrl(binding.root.context, null)
                ViewCompat.setTransitionName(binding.sliderRoot, imageUrl)
                // The clicked view is paired with the same name set on sliderRoot just above,
                // which lets the transition match it on the product page.
                val extras = sharedElementExtras(it to (imageUrl ?: ""))
                val action = HomeNavigationDirections.actionToPdp(product.productId)
                action.setTitleImageUrl(imageUrl)
                action.setSelectedColorId(product.getCurrentColorId())
                action.setProductSetList(product.getProductSets()?.toTypedArray())
                Navigation.findNavController(it).navigate(action, extras)

                // Clear listeners once navigating to the product page
                binding.wishlistHeart.setOnClickListener(null)
                binding.notifyMe.setOnClickListener(null)
            }
        }
    }
}
