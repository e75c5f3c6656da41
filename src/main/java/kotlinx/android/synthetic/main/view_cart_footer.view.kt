/*
 * Gives any View typed properties for the views of the cart-footer layout. Each read searches the
 * receiver and its descendants again, so nothing is cached, and code that reads one view many
 * times can keep it in a local. The receiver must contain these ids: a missing one fails at the
 * read instead of giving null, and a view of another class throws ClassCastException. The types
 * are written fully qualified here, so the file needs no imports beyond View and R.
 */
@file:Suppress("unused")

package kotlinx.android.synthetic.main.view_cart_footer.view

import android.view.View
import com.lanvetro.coast.R

// The ids of layout view_cart_footer as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val View.cart_footer_root: android.widget.LinearLayout get() = findViewById(R.id.cart_footer_root)
val View.move_to_wishlist_view: android.widget.LinearLayout get() = findViewById(R.id.move_to_wishlist_view)
val View.move_to_wishlist_text: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.move_to_wishlist_text)
/**
 * In BagJobsTest's B2 this is tapped after a row's wishlist_icon, and the line then leaves the
 * bag.
 */
val View.move_to_wishlist_yes_button: com.lanvetro.app.views.LanvetroButton get() = findViewById(R.id.move_to_wishlist_yes_button)
val View.move_to_wishlist_no_button: com.lanvetro.app.views.LanvetroButton get() = findViewById(R.id.move_to_wishlist_no_button)
val View.moved_to_wishlist_view: android.widget.LinearLayout get() = findViewById(R.id.moved_to_wishlist_view)
val View.added_to_wishlist_text: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.added_to_wishlist_text)
val View.moved_to_wishlist_close_button: androidx.appcompat.widget.AppCompatImageButton get() = findViewById(R.id.moved_to_wishlist_close_button)
val View.cart_footer_view: android.widget.LinearLayout get() = findViewById(R.id.cart_footer_view)
val View.orderFooterContainer: android.widget.LinearLayout get() = findViewById(R.id.orderFooterContainer)
/**
 * BagJobsTest reads the text with this id as the bag total. For example it shows £109.00 for one
 * £45 line and two units at £32, then £64.00 once the £45 line is removed.
 */
val View.order_price_text: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.order_price_text)
val View.order_discount_text: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.order_discount_text)
val View.order_discount_total: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.order_discount_total)
val View.order_total_text: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.order_total_text)
val View.tax_message_text: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.tax_message_text)
val View.hazmat_error_layout: android.widget.LinearLayout get() = findViewById(R.id.hazmat_error_layout)
val View.hazmat_error_text: androidx.appcompat.widget.AppCompatTextView get() = findViewById(R.id.hazmat_error_text)
val View.delivery_info_button: com.lanvetro.app.views.LanvetroButton get() = findViewById(R.id.delivery_info_button)
/**
 * No value is kept between reads, so this finds whatever view carries the id in the receiver's
 * tree at the moment it is read.
 */
val View.checkout_button: com.lanvetro.app.views.LanvetroButton get() = findViewById(R.id.checkout_button)
