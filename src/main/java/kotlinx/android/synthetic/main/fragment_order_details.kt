@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_order_details

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R

// The ids of layout fragment_order_details as extension properties, each a findViewById of the R.id of the same name,
// as the kotlin-android-extensions plugin made them.
val Fragment.split_order_button: LanvetroButton get() = view!!.findViewById(R.id.split_order_button)
val Fragment.recycler_products: RecyclerView get() = view!!.findViewById(R.id.recycler_products)
val Fragment.order_text_dispatched: AppCompatTextView get() = view!!.findViewById(R.id.order_text_dispatched)
val Fragment.order_text_delivered: AppCompatTextView get() = view!!.findViewById(R.id.order_text_delivered)
