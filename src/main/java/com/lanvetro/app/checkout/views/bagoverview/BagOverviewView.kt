/*
 * A collapsible bag summary for checkout. While attached to a window it follows the session basket
 * and shows a title with the item count and the products in a RecyclerView. The list switches
 * between a horizontal preview and a vertical full list with dividers. Removing an item or
 * changing its quantity goes through the evtelor facade. A removal only saves the returned basket
 * to the session store, while an update also binds it here directly. The leave button asks for
 * confirmation, then finishes the host activity with a result code.
 */
package com.lanvetro.app.checkout.views.bagoverview

import android.content.Context
import android.graphics.Rect
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import com.lanvetro.app.Analytics
import com.lanvetro.app.checkout.CheckoutActivity
import com.lanvetro.app.home.cart.basket.BooProductDialog
import com.lanvetro.app.utils.LanvetroClientException
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.product.ProductItem
import app.core.AppPrefs
import app.evtelor.EvtelorFacadeHolder
import app.checkout.payment.AppSessionStore
import app.dialog.SimpleDialog
import app.common.ActivityUtils
import app.common.DisposableUtils
import app.error.DisposableManager
import app.error.ErrorDisplay

class BagOverviewView @JvmOverloads constructor(
		context: Context,
		attrs: AttributeSet? = null,
		defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), BagOverviewAdapter.BagOverviewListener {

	/**
	 * Created in onAttachedToWindow and disposed with productSubscription in onDetachedFromWindow;
	 * a later attach subscribes again.
	 */
	private var basketSubscription: Disposable? = null
	private var productSubscription: Disposable? = null
	/**
	 * The last basket passed to bindBasket; onRemoveClicked reads its id with !!, so it must be
	 * bound before a removal.
	 */
	private var basket: Basket? = null
	var comingFromBagFragment = false

	/**
	 * The layout must be inflated first, because both setup methods look up its views by id.
	 */
	init {
		inflate(context, R.layout.view_bag_overview_expander, this)
		setUpRecycler()
		setUpClickListeners()
	}

	override fun onRemoveClicked(productItem: ProductItem) {
		// Removal happens only when the session store reports a basket; the !! then assumes
		// bindBasket has already run at least once.
		if (AppSessionStore.getInstance().hasBasket()) {
			val basketId = basket!!.basket_id
			deleteProduct(basketId, productItem)
		}
	}

	/**
	 * The old product id and quantity come from the clicked item and the new ones from the dialog,
	 * so updateProduct can tell a variant swap from a plain quantity change.
	 */
	override fun onQuantityChanged(productItem: ProductItem) {
		val activity = ActivityUtils.getActivity(context)
		val dialog = BooProductDialog(activity, productItem, object : BooProductDialog.ProductDialogListener {
			override fun onFinished() {}
		})
		dialog.setUpdateMode(object : BooProductDialog.UpdateListener {
			override fun onUpdate(newProductId: String, quantity: Int) {
				dialog.closeDialog()
				// item_id!! throws if the clicked item has no item id.
				newProductId?.let { updateProduct(productItem.item_id!!, productItem.product_id, it, productItem.quantity, quantity) }
			}
		})
		dialog.show()
	}

	override fun onCheckoutClicked() {
		updateLayoutForMode()
	}


	/**
	 * Tapping the arrow expands or collapses the list. Expanding rotates the arrow to 180 degrees,
	 * and collapsing rotates it on to 360 degrees, which looks the same as the start.
	 */
	fun setUpClickListeners() {
		findViewById<AppCompatImageView>(R.id.bag_overview_arrow).setOnClickListener {
			if (findViewById<RecyclerView>(R.id.bag_overview_recycler).visibility !=
							VISIBLE) {
				findViewById<RecyclerView>(R.id.bag_overview_recycler).visibility = VISIBLE
				findViewById<AppCompatImageView>(R.id.bag_overview_arrow).animate().rotation(180f).setDuration(500)
						.setInterpolator(AccelerateDecelerateInterpolator()).start()
			} else {
				findViewById<RecyclerView>(R.id.bag_overview_recycler).visibility = GONE
				findViewById<AppCompatImageView>(R.id.bag_overview_arrow).animate().rotation(360f).setDuration(
								500) // time same as for visibility above
						.setInterpolator(AccelerateDecelerateInterpolator()).start()
				// Forcing full mode first makes updateLayoutForMode always take its FULL branch.
				// The collapsed list therefore ends in horizontal preview mode whichever mode it
				// was in, and any divider is removed.
				val adapter = findViewById<RecyclerView>(R.id.bag_overview_recycler).adapter as? BagOverviewAdapter
				adapter?.showFullMode()
				updateLayoutForMode()
			}
		}

		findViewById<LanvetroButton>(R.id.bag_overview_leave_button).setOnClickListener {
			SimpleDialog(context)
					.setTitle(R.string.LeaveCheckout)
					.setMessage(R.string.Areyou_sure_you_want_to_leave_checkout_nAny_information_will_be_removed)
					.setPositiveButton(R.string.OK) { _, _ ->
						val activity = ActivityUtils.getActivity(context)
						// The host activity gets result RESULT_LEAVE_CHECKOUT before it closes.
						activity.setResult(CheckoutActivity.RESULT_LEAVE_CHECKOUT)
						// setResult must come before finish so the result code reaches the caller.
						activity.finish()
					}
					.setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
					.show()
		}
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		// Baskets whose product_items is null are skipped, so the title and list keep their
		// previous contents.
		basketSubscription = AppSessionStore.getInstance().basketObservable().subscribe { basket ->
			if (basket.product_items != null) {
				bindBasket(basket)
			}
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		DisposableUtils.disposeAll(basketSubscription, productSubscription)
	}

	fun setUpRecycler() {
		// The horizontal layout matches the adapter's starting PREVIEW mode; updateLayoutForMode
		// relies on the mode and the layout manager agreeing.
		findViewById<RecyclerView>(R.id.bag_overview_recycler).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
		findViewById<RecyclerView>(R.id.bag_overview_recycler).adapter = BagOverviewAdapter(BagOverviewAdapter.Mode.PREVIEW, false, this)

		findViewById<RecyclerView>(R.id.bag_overview_recycler).setOnClickListener { onCheckoutClicked() }
		findViewById<RecyclerView>(R.id.bag_overview_recycler).setHasFixedSize(true)
	}

	/**
	 * On success the basket is only saved to the session store and is not bound here. On error,
	 * the dialog's retry runs the same removal again.
	 */
	private fun deleteProduct(basketId: String, productItem: ProductItem) {
		val evtelor = EvtelorFacadeHolder.facadeFor(context)
		productSubscription = evtelor.removeItemFromBasket(context, productItem).subscribe(
				{ basket ->
					AppSessionStore.getInstance().saveBasket(context, basket)
				},
				{ error -> showError(error) { deleteProduct(basketId, productItem) } })
	}

	/**
	 * A null item sends no add-to-cart event.
	 */
	private fun trackProductItem(context: Context, item: ProductItem?, price: Double?) {
		val analytics = Analytics.createInstance(context.applicationContext)
		if (item != null) {
			analytics.sendAddToCartToAnalytics(listOf(item), price)
		}
	}

	private fun trackProductById(context: Context, productId: String) {
		val analytics = Analytics.createInstance(context.applicationContext)
		analytics.logViewItem(productId, null, null, null, null, null)
	}

	private fun trackProductUpdate(context: Context, item: ProductItem?, oldQuantity: Int, newQuantity: Int, price: Double?) {
		val analytics = Analytics.createInstance(context.applicationContext)
		// item!! throws if updateProduct found no basket item with the new product id.
		analytics.trackQuantityChange(item!!, oldQuantity, newQuantity, price)
	}

	fun showError(e: Throwable?, onRetry: (() -> Unit)? = null) {
		ErrorDisplay.showErrorDialog(context, e, onRetry)
	}

	/**
	 * Fades the list out, swaps the adapter mode and layout manager, then fades it back in over
	 * 1200 ms. Clearing the view pool stops holders built for the other mode from being reused.
	 * With no BagOverviewAdapter, only the fade runs.
	 */
	private fun updateLayoutForMode() {
		findViewById<RecyclerView>(R.id.bag_overview_recycler).alpha = 0f
		val adapter = findViewById<RecyclerView>(R.id.bag_overview_recycler).adapter as? BagOverviewAdapter
		when (adapter?.getMode()) {
			BagOverviewAdapter.Mode.PREVIEW -> {
				adapter?.showFullMode()
				findViewById<RecyclerView>(R.id.bag_overview_recycler).layoutManager = LinearLayoutManager(context)
				findViewById<RecyclerView>(R.id.bag_overview_recycler).recycledViewPool.clear()
				// Each switch to full mode adds one divider decoration, and the FULL branch
				// removes the one at index 0.
				findViewById<RecyclerView>(R.id.bag_overview_recycler).addItemDecoration(
								object : DividerItemDecoration(context, DividerItemDecoration.VERTICAL) {
									override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
										val position = parent.getChildAdapterPosition(view)
										// The last row gets no divider offset; for example, with 3
										// items, position 2 gets an empty rect.
										if (position == parent.adapter!!.itemCount - 1) {
											outRect.setEmpty()
										} else {
											super.getItemOffsets(outRect, view, parent, state)
										}
									}
								}
				)
			}
			BagOverviewAdapter.Mode.FULL -> {
				adapter?.showPreviewMode()
				findViewById<RecyclerView>(R.id.bag_overview_recycler).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
				findViewById<RecyclerView>(R.id.bag_overview_recycler).recycledViewPool.clear()
				// removeItemDecorationAt throws for an index that does not exist, so the call is
				// guarded by the count.
				if (findViewById<RecyclerView>(R.id.bag_overview_recycler).itemDecorationCount > 0) {
					findViewById<RecyclerView>(R.id.bag_overview_recycler).removeItemDecorationAt(0)
				}
			}
			else -> {
			}
		}
		findViewById<RecyclerView>(R.id.bag_overview_recycler).animate().alpha(1f).setDuration(1200).start()
	}


	/**
	 * Stores the basket and fills the plural title with the item count. Everything from the first
	 * '(' to the end is shrunk to 80%; for example, in a 7-character text with '(' at index 4,
	 * indices 4 to 7 are spanned.
	 */
	private fun bindBasket(basket: Basket) {
		this.basket = basket
		val quantityOfItems = basket.quantityOfItems
		val bagItemsFormat = context.resources.getQuantityString(R.plurals.Bag_items, quantityOfItems)
		val textWithNum = String.format(bagItemsFormat, quantityOfItems)
		val titleText = SpannableString(textWithNum)
		var spanStart = -1
		for (i in 0 until textWithNum.length) {
			if (textWithNum[i] == '(') {
				spanStart = i
				break
			}
		}
		// With no '(' in the text, the title keeps a single size.
		if (spanStart != -1)
			titleText.setSpan(RelativeSizeSpan(0.8f), spanStart, titleText.length, 0)
		findViewById<AppCompatTextView>(R.id.bag_overview_title).text = titleText

		(findViewById<RecyclerView>(R.id.bag_overview_recycler).adapter as? BagOverviewAdapter)?.replaceItems(basket.product_items ?: emptyList())

	}

	/**
	 * Sends a new item that carries only the new product id and quantity under the existing item
	 * id. On success the basket is bound here and also saved to the session store. Tracking uses
	 * the last basket item with the new product id. If the id is unchanged, a quantity change is
	 * tracked; otherwise a view of the old id and an add-to-cart of the new item are logged.
	 */
	private fun updateProduct(itemId: String, oldProductId: String, newProductId: String, oldQuantity: Int, newQuantity: Int) {
		val productItem = ProductItem().apply {
			product_id = newProductId
			quantity = newQuantity
		}
		DisposableManager.getInstance()
				.add(EvtelorFacadeHolder.facadeFor(context)
						.updateItemInBasket(
								ActivityUtils.getActivityFromView(this),
								AppPrefs.fromContext(context).customerId,
								itemId,
								productItem
						).subscribe({ basket ->
							bindBasket(basket)
							AppSessionStore.getInstance().saveBasket(context, basket)
							val itemObj = basket.product_items?.lastOrNull { it.product_id == productItem.product_id }
							if (oldProductId == newProductId) {
								trackProductUpdate(context, itemObj, oldQuantity, newQuantity, basket.order_total)
							} else {
								trackProductById(context, oldProductId)
								trackProductItem(context, itemObj, basket.order_total)
							}
						}) { e ->
							val onRetry = { updateProduct(itemId, oldProductId, newProductId, oldQuantity, newQuantity) }
							// A LanvetroClientException is shown without a retry; any other error
							// offers a retry that repeats the update with the same arguments.
							if (e is LanvetroClientException) showError(e) else showError(e, onRetry)
						}, TAG)

	}

	override fun onProductClicked(productItem: ProductItem) {
	}

	/**
	 * Returning false reports to BagOverviewAdapter that items in this view are not editable.
	 */
	override fun isEditable(): Boolean {
		return false
	}

	override fun onContentAssetClicked(sharedImageView: View, productId: String, contentAssetId: String, titleImageId: String, names: Array<String>) {
	}


	companion object {
		/**
		 * Used as the key when the update request is added to DisposableManager.
		 */
		private val TAG = BagOverviewView::class.java.simpleName
	}


}
