/*
 * Shows a product set as a vertical list inside a LinearLayout, one row per product with image,
 * price, colour swatches, an expandable details panel and buy and wishlist buttons. Callers assign
 * the four listener lambdas and call setProducts, and each row invokes those lambdas when the user
 * picks a colour, taps add or taps the heart. Whether a row's details panel is open is kept on the
 * product itself in showProductSetDetails, so a recycled row is rebound in the same open or closed
 * state. Child views of the inflated layout are looked up through an id-keyed cache that is
 * created on first use.
 */
package com.lanvetro.app.shop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.common.ViewHelpers
import app.databinding.ProductSetItemBindingImpl
import app.databinding.ProductSetRowBinding
import app.evtelor.RequestManagers
import app.pricing.BaseProduct
import app.pricing.ProductActionListener

import com.lanvetro.app.shop.swatches.SwatchBottomSheetDialog
import com.lanvetro.app.views.SwatchType
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.PDPProduct

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

class ProductSetView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The lambdas are read at click time, not at bind time, so they may be set before or after
     * setProducts; a null one makes that action do nothing.
     */
    var swatchSelectedListener : ((product: PDPProduct) -> Unit)? = null
    var buyProductListener : ((product: PDPProduct) -> Unit)? = null
    var addToWishlistListener : ((id: String) -> Unit)? = null
    var removeFromWishlistListener : ((id: String) -> Unit)? = null

    /**
     * Maps a view id to the view found for it. It is created lazily by findCachedView and never
     * cleared.
     */
    private var viewCache : HashMap<Int,View>? = null
    init {
        // attachToRoot is true, so the layout's children become children of this view, and the
        // recycler can then be found by id right away.
        LayoutInflater.from(context).inflate(R.layout.view_product_sets,this,true);
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        (findCachedView(R.id.product_sets_recycler) as RecyclerView).layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * An empty list changes nothing, so any earlier list and the current visibility stay as they
     * are. A non-empty list makes the view visible and installs a fresh adapter on each call.
     */
    fun setProducts(productList : List<PDPProduct>) {
        if(productList.isNotEmpty()) {
            visibility = View.VISIBLE
            (findCachedView(R.id.product_sets_recycler) as RecyclerView).adapter = ProductSetAdapter(productList)
        }
    }

    /**
     * Returns the cached view when one is stored. Otherwise it calls findViewById and stores the
     * result, so later calls skip the search. A null result is stored too, but it reads back as
     * null and is searched for again.
     */
    private fun findCachedView(id: Int): View?{
        if(viewCache == null){viewCache = hashMapOf()}
        var view = viewCache!![id]
        if(view == null){
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Reads the list it was given and never calls notify, so showing another list means calling
     * setProducts again.
     */
    inner class ProductSetAdapter(val productList : List<PDPProduct>) : RecyclerView.Adapter<ProductSetViewHolder>() {
        override fun getItemCount(): Int {
            return productList.size
        }

        override fun onBindViewHolder(holder: ProductSetViewHolder, position: Int) {
            val item = productList[position]
            holder.bind(item,position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductSetViewHolder {
            val binding = ProductSetItemBindingImpl(null, LayoutInflater.from(parent.context).inflate(R.layout.row_product_set, parent, false))
            return  ProductSetViewHolder(binding)
        }
    }

    inner class ProductSetViewHolder(val binding: ProductSetRowBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds every part of the row again each time, since a recycled holder still carries the
         * listeners and state of its previous product.
         */
        fun bind(product: PDPProduct, position: Int){
            binding.setProduct(product)
            // Screen width left over beside the product image
            val imageWidth =  (context.resources.displayMetrics.widthPixels -
                    context.resources.getDimension(R.dimen.card_image_width) -
                    context.resources.getDimension(R.dimen.swatches_product_set_margin_sum)).toInt()
            // The first load asks for a 104 dp image and skips the memory cache. A later colour
            // change reloads at the card_image_width size instead.
            RequestManagers.with(binding.root)
                    .load(product.getImageUrl(context, ViewHelpers.dpToPx(context, 104)))
                    .apply(RequestOptions()
                            .skipMemoryCache(true)
                    )
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(binding.badge)
            binding.priceView.bindPrice(product, 1, false)
            // Only a colour change and the request for more swatches do anything here; the other
            // callbacks are left empty.
            binding.swatchPreview.bindSwatches(product, object: ProductActionListener {
                override fun onWishlistToggled(product: BaseProduct, state: Boolean, position: Int?) {}
                override fun onShareClicked(product: BaseProduct) {}
                override fun onImageClicked(product: BaseProduct, sharedElementView: View, position: Int) {}
                override fun onDetailsClicked(product: BaseProduct) {}
                override fun onSizeSelected(product: BaseProduct, position: Int) {}

                override fun onVariantChanged(position: Int, colorId: String) {
                    // The colour is stored before the listener is called, so the listener receives
                    // the product with its new colour, and the image is then reloaded for that
                    // colour.
                    product.selectedColorId = colorId
                    swatchSelectedListener?.invoke(product)
                    RequestManagers.with(binding.root)
                            .load(product.getImageUrl(context, resources.getDimensionPixelSize(R.dimen.card_image_width)))
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(binding.badge)
                }

                // Opens a bottom sheet with all colours. A pick runs onVariantChanged, which
                // notifies and reloads the image, and then rebinds the preview as BOTTOM_SHEET
                // type with this same listener, so later picks in the row still reach it.
                override fun onShowMoreSwatches(productIndex: Int) {
                    val dialog = SwatchBottomSheetDialog(context,product)
                    dialog.colorSelectedListener = {
                        onVariantChanged(productIndex, it)
                        product.selectedColorId = it
                        binding.swatchPreview.bindSwatches(
                            product,
                            this,
                            productIndex,
                            imageWidth,
                            SwatchType.BOTTOM_SHEET
                        )
                    }
                    dialog.show()
                }

            },position, imageWidth, SwatchType.PDP)

            // Restores the panel without animation: open shows the panel with the arrow image
            // turned 180 degrees, closed hides it at 0.
            if(product.showProductSetDetails){
                binding.contentAsset.visibility = View.VISIBLE
                binding.image.rotation = 180f
            }else{
                binding.contentAsset.visibility = View.GONE
                binding.image.rotation = 0f
            }

            binding.contentAsset.visibility = if(product.showProductSetDetails) View.VISIBLE else View.GONE
            binding.secondaryButton.setOnClickListener{
                // The flag is flipped first, and the branch below animates toward the new state.
                product.showProductSetDetails = !product.showProductSetDetails

                if(product.showProductSetDetails){
                    binding.contentAsset.visibility = View.VISIBLE
                    // The panel becomes visible at alpha 0 so that the fade runs from fully
                    // transparent; the rotation and the fade share the platform short animation
                    // time.
                    binding.contentAsset.alpha = 0f
                    val rotateAnimator = ObjectAnimator.ofFloat(binding.image, "rotation",0f,180f)
                    rotateAnimator.interpolator = AccelerateDecelerateInterpolator()
                    rotateAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                    val fadeAnimator = ObjectAnimator.ofFloat(binding.contentAsset, "alpha",0f,1f)
                    fadeAnimator.interpolator = AccelerateDecelerateInterpolator()
                    fadeAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                    AnimatorSet().apply {
                        play(rotateAnimator).with(fadeAnimator)
                    }.start()

                    // The panel content is built from the product and filled in after the
                    // animation starts, and links inside it open through ViewHelpers.openUrl.
                    binding.contentAsset.applyAssetNoRefresh(product.generateProductDetailContentAsset(context), object: ViewHelpers.OnLinkClickListener{
                        override fun onLinkClick(url: String) {
                            ViewHelpers.openUrl(url, context)
                        }
                    }, null)

                }else{

                    val rotateAnimator = ObjectAnimator.ofFloat(binding.image, "rotation",180f,0f)
                    rotateAnimator.interpolator = AccelerateDecelerateInterpolator()
                    rotateAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                    val fadeAnimator = ObjectAnimator.ofFloat(binding.contentAsset, "alpha",1f,0f)
                    fadeAnimator.interpolator = AccelerateDecelerateInterpolator()
                    fadeAnimator.duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

                    // The panel is set to GONE only once the fade ends, so it stays in the layout
                    // while it fades out.
                    fadeAnimator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding.contentAsset.visibility = View.GONE
                        }
                    })
                    binding.contentAsset.visibility = View.VISIBLE
                    AnimatorSet().apply {
                        play(rotateAnimator).with(fadeAnimator)
                    }.start()

                }
            }
            binding.addButton.setOnClickListener{
                buyProductListener?.invoke(product)
            }
            // The heart holds the product, and its isWishlisted value at the moment of the click
            // decides whether the add listener or the remove listener receives the productId.
            binding.wishlistHeart.product = product
            binding.wishlistHeart.setOnClickListener{
                if(!binding.wishlistHeart.isWishlisted){
                    addToWishlistListener?.invoke(product.productId)
                }else{
                    removeFromWishlistListener?.invoke(product.productId)
                }
            }
        }
    }
}
