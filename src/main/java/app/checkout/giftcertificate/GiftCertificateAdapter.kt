/*
 * Lists gift certificates in a RecyclerView, one row per entry of the given list. Rows are
 * inflated from the gift certificate row layout through data binding. Each bind passes the item,
 * the currency code and the shared selection callback to GiftCertificateViewHolder.
 */
package app.checkout.giftcertificate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SelectionBinding
import com.lanvetro.coast.R

class GiftCertificateAdapter(private val paymentInstrumentArray: ArrayList<GiftCertificate>, private val currencyCode: String, private val callback: GiftCertificateCallback) : RecyclerView.Adapter<GiftCertificateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): GiftCertificateViewHolder {
        val binding = DataBindingUtil.inflate<SelectionBinding>(LayoutInflater.from(parent.context),
                R.layout.row_gift_certificate, parent, false)
        return GiftCertificateViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // The row count follows the list's current size on each call.
        return paymentInstrumentArray.size
    }

    override fun onBindViewHolder(holder: GiftCertificateViewHolder,
                                  position: Int) {
        holder.bind(paymentInstrumentArray[position], currencyCode, callback)
    }
}
