/*
 * Fills one gift certificate row with the certificate, its amount shown with a minus sign, and the
 * selection callback.
 */
package app.checkout.giftcertificate

import androidx.recyclerview.widget.RecyclerView
import app.common.CurrencyFormatter
import app.databinding.SelectionBinding
import com.lanvetro.coast.R

class GiftCertificateViewHolder(private val binding: SelectionBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(giftVoucherDetail: GiftCertificate, currencyCode: String, callback: GiftCertificateCallback) {
        binding.setDetails(giftVoucherDetail)

        // The amount is formatted with the currency code, then inserted into the minus-sign string
        // resource.
        binding.setName(String.format(
                binding.root.context.getString(R.string.gift_value_with_minus_sign),
                CurrencyFormatter.formatPrice(binding.root.context, giftVoucherDetail.cardAmount, currencyCode)
        ))

        binding.setItem(callback)
    }
}
