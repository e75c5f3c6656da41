/*
 * Binds a basket content asset, showing a title worded by the basket contents and either one large
 * product card or a row of product tiles. One unique product fills the header card and hides the
 * tile container and button. Two or more hide the header and build tiles for at most the first
 * three. Tapping a product opens its product page with a shared-element transition, and the basket
 * button calls the listener's dismiss; both refresh the stored basket timestamp under the same age
 * check. Without a listener only the title is bound.
 */
package app.zalmelin.viewholders

import com.bumptech.glide.load.engine.DiskCacheStrategy
import android.content.res.Resources
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.navigation.findNavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import app.core.AppPrefs
import app.core.HomeNavigationDirections
import app.common.DateUtils
import app.common.FormatUtils
import app.common.ViewHelpers
import app.zalmelin.ContentAssetListener
import app.core.AppCache
import app.databinding.ItemAssetBasketBinding
import app.databinding.ItemProductSliderBinding
import app.evtelor.RequestManagers
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetBasket
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import com.bumptech.glide.request.RequestOptions
import java.util.Date

class BasketViewHolder(
        private val binding: ItemAssetBasketBinding
) : AssetViewHolder(binding.root) {

    val context = binding.root.context

    override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
        binding.countDown = listener
        val basketAsset = data as ContentAssetBasket
        binding.asset = basketAsset

        val items = basketAsset.uniqueProductList

        bindBasketTitle(items)

        // Without a listener the product views are left as an earlier bind set them.
        if (listener != null) {
            // Horizontal padding of the asset, later subtracted when sizing the tiles in
            // bindBasketItems.
            val padding = data.paddingLeft + data.paddingRight
            // Any count other than 1 or 2 takes the first three items, so a larger basket shows
            // only three tiles.
            when (items.size) {
                1 -> bindFullBagItem(items[0], listener)
                2 -> bindBasketItems(listener, items, padding)
                else -> bindBasketItems(listener, arrayListOf(items[0], items[1], items[2]), padding)
            }
        }
    }

    private fun bindBasketTitle(items: ArrayList<ProductItem>) {
        // The customer's first name may be null, and getBagTitle then falls back to the unnamed
        // wording.
        val name = AppPrefs.fromContext(context).getCustomerFirstName()
        binding.let { bind ->
            bind.title.text = items.getBagTitle(name)

            // Runs once, before the next draw. If the named title wraps past one line, it is
            // swapped for the shorter unnamed wording. Returning true lets the draw go ahead.
            bind.title.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    bind.title.viewTreeObserver.removeOnPreDrawListener(this)
                    val layout: Layout = bind.title.layout
                    if (layout.lineCount > 1) {
                        bind.title.text = items.getBagTitle(shouldShorten = true)
                    }
                    return true
                }
            })
            val brand = "brand-a"
            if (brand == "brand-a" || brand == "brand-b" || brand == "brand-c") {
                bind.title.typeface = ResourcesCompat.getFont(context, R.font.basket_asset_font)
            } else {
                bind.title.typeface = ResourcesCompat.getFont(context, R.font.app_font)
            }
        }
    }

    /**
     * Picks the string resource from the basket contents: any line with quantity above 1 gives the
     * multiple-items wording, otherwise the line count decides. For example, two lines of quantity
     * 1 give the two-items string, while one line of quantity 3 gives the multiple-items string.
     * Named variants are used only when a name is given and shouldShorten is false, and the name
     * is then the format argument.
     */
    private fun ArrayList<ProductItem>.getBagTitle(
            name: String? = null,
            shouldShorten: Boolean = false
    ): String {
        val hasName = name != null && !shouldShorten
        val title = if (any { it.quantity > 1 }) {
            if (hasName) R.string.name_multiple_items_in_bag else R.string.multiple_items_in_bag
        } else when (size) {
            1 -> if (hasName) R.string.name_item_in_bag else R.string.item_in_bag
            2 -> if (hasName) R.string.name_two_items_in_bag else R.string.two_items_in_bag
            else -> if (hasName) R.string.name_multiple_items_in_bag else R.string.multiple_items_in_bag
        }
        return if (hasName) {
            context.getString(title, name)
        } else {
            context.getString(title)
        }
    }

    /**
     * Shows a single product in the header card with its stock label, name badge, price, image and
     * a colour, size and quantity line, and wires the image and view-bag clicks.
     */
    private fun bindFullBagItem(item: ProductItem, listener: ContentAssetListener) {
        binding.header.let { productLayout ->
            val productImage = productLayout.image
            val details = productLayout.title
            val viewBag = productLayout.button
            val price = productLayout.price
            val label = productLayout.label

            updateStockLabel(item, label)

            // Hides the tile container and its button in case an earlier bind of this reused
            // holder showed them.
            binding.container.let { container ->
                if (container.isVisible) {
                    container.visibility = View.GONE
                    binding.button.visibility = View.GONE
                }
            }

            productLayout.root.visibility = View.VISIBLE

            productLayout.badge.text = item.product_name
            price.bindPrice(item.relatedProduct!!, item.quantity, bagView = false)

            // The image skips the memory cache but keeps the decoded resource on disk, requested
            // at the card image width.
            RequestManagers.with(productImage).applyDefaultRequestOptions(RequestOptions().skipMemoryCache(true))
                    .load(item.relatedProduct?.getImageUrl(context,
                            context.resources.getDimensionPixelSize(
                                    R.dimen.card_image_width
                            )))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(productImage)
            // The details text and both click listeners are set only when relatedProduct is
            // non-null, since the chained let runs on the first let's result.
            item.relatedProduct?.let { relatedProduct ->
                val id = relatedProduct.id
                val colorName =
                        relatedProduct.getColorNameFromProductId(
                                id,
                                item.product_id
                        )
                val sizeName = item.relatedProduct?.getSizeFromProductId(relatedProduct.id)
                // Fills the details template with the capitalised colour name, the configured size
                // prefix plus size, and the quantity.
                details.text = String.format(context.getString(R.string.bag_item_details),
                        FormatUtils.capitalizeWords(colorName, false),
                        AppCache.getAppConfig(context).size_prefix + " " + sizeName,
                        item.quantity.toString()
                )
            }?.let {
                productImage.setOnClickListener {
                    val productParams = item.relatedProduct!!
                    val imageUrl = productParams.getImageUrl(context, null)
                    it.transitionName = imageUrl
                    // The image URL is also the transition name shared with the product page; an
                    // empty string stands in when it is null.
                    val extras = FragmentNavigatorExtras(it to imageUrl.orEmpty())
                    it.findNavController().navigate(
                            HomeNavigationDirections.actionToPdp(productParams.productId).apply {
                                setTitleImageUrl(imageUrl)
                                setSelectedColorId(productParams.selectedColorId)
                            },
                            extras)
                    // The stored basket timestamp is reset to now only while it is under 8 days
                    // old; an older one is left as it is.
                    if (DateUtils.daysSince(AppPrefs.fromContext(context).basketTimestamp) < 8) {
                        AppPrefs.fromContext(context).basketTimestamp = Date().time
                    }
                }
                viewBag.setOnClickListener { onViewBasketClicked(listener) }
            }
        }
    }

    /**
     * Dismisses through the listener, then applies the same timestamp refresh as the product
     * clicks.
     */
    fun onViewBasketClicked(listener: ContentAssetListener) {
        listener.dismiss()
        if (DateUtils.daysSince(AppPrefs.fromContext(context).basketTimestamp) < 8) {
            AppPrefs.fromContext(context).basketTimestamp = Date().time
        }
    }

    /**
     * Builds one tile per item in the container, sized so the tiles and the gaps between them fit
     * the screen width.
     */
    fun bindBasketItems(
            listener: ContentAssetListener,
            items: ArrayList<ProductItem>,
            padding: Int
    ) {
        binding.header.root.let { if (it.isVisible) it.visibility = View.GONE }
        binding.button.let { button ->
            button.setOnClickListener {
                onViewBasketClicked(listener)
            }
            button.visibility = View.VISIBLE
        }

        // Two items use one full default padding as the gap, three use two half paddings, and the
        // asset padding is added. For example, with a 1080-pixel screen, three items, an 8-pixel
        // half padding and 32 pixels of asset padding, paddingSpace is 8 × 2 + 32 = 48 and
        // imageSize is 1080 / 3 − 48 = 312.
        val paddingSpace = if (items.size == 2) {
            context.resources.getDimensionPixelSize(R.dimen.default_view_padding)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.default_view_padding_half)
        } * (items.size - 1) + padding
        // Uses the system display width, not the container's measured width.
        val imageSize = Resources.getSystem().displayMetrics.widthPixels / items.size - paddingSpace


        binding.container.apply {
            // Tiles are rebuilt only when the child count differs from the item count; otherwise
            // the existing children and their click listeners are kept.
            if (childCount != items.size) {
                removeAllViews()
                visibility = View.VISIBLE

                val inflater = LayoutInflater.from(binding.root.context)

                items.forEach { item ->
                    val binding = ItemProductSliderBinding.inflate(inflater)
                    // Each tile's height is its width scaled by the usual image ratio dimension.
                    binding.root.layoutParams = LinearLayout.LayoutParams(
                            imageSize,
                            (imageSize * ViewHelpers.getDimenFloat(context, R.dimen.usual_image_ratio)).toInt()
                    )

                    binding.contentAssetModel = listener
                    binding.sliderRoot.setOnClickListener {
                        val productParams = item.relatedProduct!!
                        val imageUrl = productParams.getImageUrl(context, null)
                        it.transitionName = imageUrl
                        val extras = FragmentNavigatorExtras(it to imageUrl.orEmpty())
                        it.findNavController().navigate(
                                HomeNavigationDirections.actionToPdp(productParams.productId).apply {
                                    setTitleImageUrl(imageUrl)
                                    setSelectedColorId(productParams.selectedColorId)
                                },
                                extras)
                        if (DateUtils.daysSince(AppPrefs.fromContext(context).basketTimestamp) < 8) {
                            AppPrefs.fromContext(context).basketTimestamp = Date().time
                        }
                    }
                    binding.productSliderModel = item.relatedProduct
                    updateStockLabel(item, binding.stockCount)

                    RequestManagers.with(itemView.context).load(item.relatedProduct?.getImageUrl(itemView.context, imageSize))
                            .placeholder(R.drawable.home_slider_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .into(binding.sliderImage)
                    addView(binding.root)
                    // Appends a spacer view half the default padding wide and 1 pixel tall after
                    // each tile.
                    addView(View(context), context.resources.getDimensionPixelSize(R.dimen.default_view_padding_half), 1)
                }
            }

        }
    }

    fun updateStockLabel(item: ProductItem, label: AppCompatTextView) {
        // A null stock counts as 11, so the label stays hidden. It shows only for non-premier
        // items with stock from 1 to 10.
        label.visibility = if (!item.isPremier && (item.stock ?: 11) in 1..10) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The text is rewritten only for stock from 1 to 10; otherwise the label keeps its earlier
        // text while hidden.
        item.stock?.let { stock ->
            if (stock in 1..10) {
                label.text = String.format(context.getString(R.string.d_in_stock), stock.toString())
            }
        }
    }

    override fun unbind() {

    }
}
