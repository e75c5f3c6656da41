/*
 * Product list adapter with no content slot and no seeded placeholder, which always lays product
 * tiles out as 2x2.
 */
package app.shop.plp.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowPlpBinding
import com.lanvetro.app.shop.plp.products.PLPViewHolder
import com.lanvetro.app.shop.plp.products.RowType

class PlpDefaultAdapter : BaseProductAdapter(null, false) {

    override fun createProductViewHolder(ctx: Context): RecyclerView.ViewHolder {
        // Runs for every new product holder, so any rowType set from outside is reset to ROW_2x2.
        rowType = RowType.ROW_2x2
        val binding = RowPlpBinding.inflate(LayoutInflater.from(ctx))
        return PLPViewHolder(binding, this)
    }
}
