/*
 * Shows payment instruments in a RecyclerView and tracks the selected one by id, passing row
 * actions and selections to the two callbacks. updateInstruments replaces the whole list and drops
 * the selection when its id is no longer present.
 */
package app.checkout.card.entry

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkout.payment.CheckoutPaymentInstrumentWrapper
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

class PaymentMethodAdapter(
    val onActionClick: (CheckoutPaymentInstrumentWrapper) -> Unit,
    val onInstrumentSelected: (PaymentInstrument) -> Unit,
    private var selectedId: String?
) : RecyclerView.Adapter<PaymentInstrumentViewHolder>() {

    private var instruments: List<PaymentInstrument> = listOf()

    override fun getItemCount() = instruments.size

    /**
     * With no selected id the first instrument counts as selected; the result is null for an empty
     * list or an unmatched id.
     */
    fun findSelectedInstrument() : PaymentInstrument? {
        return when (selectedId) {
            null -> instruments.firstOrNull()
            else -> instruments.find {
                it.payment_instrument_id == selectedId
            }
        }
    }

    override fun onBindViewHolder(holder: PaymentInstrumentViewHolder, position: Int) = holder.bind(instruments[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = PaymentInstrumentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_payment_method, parent, false), onActionClick, onInstrumentSelected, selectedId)

    fun updateInstruments(instruments: List<PaymentInstrument>) {
        this.instruments = instruments
        if (!instruments.map { it.payment_instrument_id }.contains(selectedId)) {
            // After this reset, findSelectedInstrument falls back to the first instrument.
            selectedId = null
        }
        notifyDataSetChanged()
    }
}
