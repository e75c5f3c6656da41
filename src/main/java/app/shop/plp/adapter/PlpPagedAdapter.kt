/*
 * Product list adapter that passes its slot id on and seeds a leading null on clear, keeping
 * whatever rowType the caller sets.
 */
package app.shop.plp.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowPlpBinding
import com.lanvetro.app.shop.plp.products.PLPViewHolder

class PlpPagedAdapter(slotId: String?) : BaseProductAdapter(slotId, true) {

    override fun createProductViewHolder(ctx: Context): RecyclerView.ViewHolder {
        val binding = RowPlpBinding.inflate(LayoutInflater.from(ctx))
        return PLPViewHolder(binding, this)
    }
}
