/*
 * Lists BNPLProvider entries, one BnplViewHolder per provider inflated from
 * PaymentProviderRowBinding; nothing here reassigns the provider list after construction.
 */
package app.zalmelin.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.app.zalmelin.models.BNPLProvider
import app.databinding.PaymentProviderRowBinding

/**
 * Adapter class to show the BNPL providers
 */
class BnplProviderAdapter(
    private var providers: List<BNPLProvider>
) : RecyclerView.Adapter<BnplViewHolder>() {

    override fun getItemCount() = providers.size

    override fun onBindViewHolder(holder: BnplViewHolder, position: Int) {
        // Each row formats its own installment text from the provider alone.
        holder.bind(providers[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BnplViewHolder {
        return BnplViewHolder(PaymentProviderRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
}
