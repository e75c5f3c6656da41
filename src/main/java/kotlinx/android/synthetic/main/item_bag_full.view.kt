@file:Suppress("unused")

package kotlinx.android.synthetic.main.item_bag_full.view

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.lanvetro.app.views.PriceView
import com.lanvetro.coast.R

// The ids of the full bag row (layout row_bag_overview_full, which BagOverviewAdapter inflates for it) as
// extension properties, each a findViewById of the R.id of the same name, as the kotlin-android-extensions
// plugin made them.
val View.iv_bag_image: AppCompatImageView get() = findViewById(R.id.iv_bag_image)
val View.title: AppCompatTextView get() = findViewById(R.id.title)
val View.bag_price: PriceView get() = findViewById(R.id.bag_price)
val View.details: AppCompatTextView get() = findViewById(R.id.details)
val View.price_adjustment: AppCompatTextView get() = findViewById(R.id.price_adjustment)
val View.tv_product_stock: AppCompatTextView get() = findViewById(R.id.tv_product_stock)
val View.hazard_layout: LinearLayout get() = findViewById(R.id.hazard_layout)
val View.edit_button: AppCompatImageButton get() = findViewById(R.id.edit_button)
val View.delete_button: AppCompatImageButton get() = findViewById(R.id.delete_button)
val View.wishlist_icon: AppCompatImageButton get() = findViewById(R.id.wishlist_icon)
val View.divider: View get() = findViewById(R.id.divider)
