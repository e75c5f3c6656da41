/*
 * Binds one saved payment card into a row of the payment-instrument list. Rows for invalid
 * instruments are dimmed and disabled, and the row whose id equals selectedId is highlighted.
 * Tapping the row hands a wrapped instrument to onEditClick, while the pm_edit button hands the
 * bare instrument to onSelectClick; either callback may be null, and then the tap does nothing.
 * The card icon, the end of the masked label, the holder and the expiry month and year fill the
 * rest.
 */
package app.checkout.card.entry

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.checkout.payment.CheckoutPaymentInstrumentWrapper
import app.common.DateUtils
import com.lanvetro.app.checkout.payment.views.payment.option_creditcard.CreditCardPaymentHelper
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.payments.PaymentInstrument

class PaymentInstrumentViewHolder constructor(itemView: View,
                                              private val onEditClick: ((CheckoutPaymentInstrumentWrapper) -> Unit)?,
                                              private val onSelectClick: ((PaymentInstrument) -> Unit)?,
                                              private val selectedId: String?) : RecyclerView.ViewHolder(itemView) {

    @SuppressLint("SimpleDateFormat")
    fun bind(instrument: PaymentInstrument) {
        val card = instrument.payment_card

        // Flavour-specific button styling
        if ("brandone" == "brandtwo") {
            val button: AppCompatButton = itemView.findViewById<LanvetroButton>(R.id.pm_edit)
            button.setTextAppearance(itemView.context, R.style.TertiaryButton)
        }
        // Disabling the row stops its own click from firing, but setEnabled does not reach child
        // views, so pm_edit still responds.
        itemView.alpha = if (!PaymentInstrument.isValid(instrument)) 0.38f else 1f
        itemView.isEnabled = PaymentInstrument.isValid(instrument)
        itemView.setOnClickListener {
            onEditClick?.invoke(CheckoutPaymentInstrumentWrapper(instrument))
        }
        // Only the instrument whose id equals selectedId gets the preferred background and the
        // pm_selected icon; a recycled row loses them.
        if (instrument.payment_instrument_id == selectedId) {
            itemView.background = AppCompatResources.getDrawable(itemView.context, R.drawable.bg_preferred)
            val selected = itemView.findViewById<AppCompatImageView>(R.id.pm_selected)
            selected.visibility = View.VISIBLE
        } else {
            itemView.background = null
            itemView.findViewById<AppCompatImageView>(R.id.pm_selected).visibility = View.GONE
        }

        itemView.findViewById<LanvetroButton>(R.id.pm_edit).setOnClickListener {
            onSelectClick?.invoke(instrument)
        }
        // card!! throws if the instrument has no payment card.
        itemView.findViewById<AppCompatImageView>(R.id.pm_card_icon).setImageResource(CreditCardPaymentHelper.getImageResourceIdForCard(card!!.card_type))
        // Keeps the last five characters of the masked label, so "**** 1234" gives "... 1234" with
        // its space; a label shorter than five characters throws.
        itemView.findViewById<AppCompatTextView>(R.id.pm_card_number).text = "..." + card.maskedCardLabel().substring(card.maskedCardLabel().length - 5)
        itemView.findViewById<AppCompatTextView>(R.id.pm_holder_name).text = card!!.holder

        val year = card!!.expiration_year
        // expiration_month is parsed as a number and made zero-based, so "03" becomes 2; a
        // non-numeric month throws.
        val monthString = DateUtils.getMonthName(itemView.context, card!!.expiration_month!!.toInt() - 1, true)
        itemView.findViewById<AppCompatTextView>(R.id.pm_expiry_date).text = String.format(itemView.context.getString(R.string.Expiry_date_colon_s), "$monthString $year")
    }
}
