/*
 * Renders one BNPL provider row. It picks a logo and a payment sentence by provider id and store,
 * then fills the sentence with the formatted per-installment amount, count and interval. The
 * amount is bolded, and the info logo opens the provider's page in a web view.
 */
package app.zalmelin.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.CurrencyFormatter
import com.lanvetro.app.zalmelin.models.BNPLProvider
import app.databinding.PaymentProviderRowBinding
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.app.home.profile.appsettings.Store
import com.lanvetro.app.webView.view.WebViewActivity
import com.lanvetro.coast.R
import java.util.Locale

/**
 * View holder class to show BNPL providers
 */
class BnplViewHolder(private val binding: PaymentProviderRowBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: BNPLProvider) {
        val context = binding.root.context
        binding.provider = data

        val currencyCode = CurrencyFormatter.getCurrencyCode(context)
        // Price divided by installmentCount, e.g. 60 over 4 gives 15, formatted with the context's
        // currency code.
        val installment = CurrencyFormatter.formatPrice(context, data.price / data.installmentCount, currencyCode)
        val store = SettingsRepo(context).store

        binding.badgeImage.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                getLogoResId(data.id, store))
        )

        val paymentTextFormat = context.getString(getPaymentTextResId(data.id, store))
        // The chosen resource string must take the installment text, count and interval in that
        // order.
        val paymentText = String.format(paymentTextFormat, installment, data.installmentCount, data.installmentInterval)

        val builder = SpannableString(paymentText)
        // Finds the first occurrence of the amount; e.g. "Pay £15.00 today" with "£15.00" gives 4
        // to 10. The text must contain the amount, as a start of -1 makes setSpan throw.
        val startPosition = paymentText.indexOf(installment)
        val endPosition = startPosition + installment.length

        builder.setSpan(StyleSpan(Typeface.BOLD), startPosition, endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.nameText.text = builder
        // INVISIBLE, unlike GONE, keeps the logo's space in the layout; the click listener is
        // attached either way.
        binding.logoImage.visibility = if (data.infoUrl.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        binding.logoImage.setOnClickListener {
            WebViewActivity.open(binding.logoImage.context, "", data.infoUrl)
        }
    }

    /**
     * Uppercasing with Locale.ROOT makes id matching case-insensitive whatever the device locale.
     * Unknown ids get the LAYBUY bordered logo, and AFTERPAY switches logo for the UK store.
     */
    private fun getLogoResId(id: String, store: Store) = when (id.uppercase(Locale.ROOT)) {
        "KLARNA" -> R.drawable.ic_klarna
        "ZIPPAY" -> R.drawable.ic_zippay
        "LAYBUY" -> R.drawable.ic_laybuy_border
        "AFTERPAY" -> if (store == Store.UK) R.drawable.ic_clearpay else R.drawable.ic_afterpay
        else -> R.drawable.ic_laybuy_border
    }

    /**
     * AFTERPAY and LAYBUY share one string for UK and AU stores, KLARNA splits only on UK, and
     * every other id uses the ZIPPAY string.
     */
    private fun getPaymentTextResId(id: String, store: Store) = when (id.uppercase(Locale.ROOT)) {
        "AFTERPAY" -> {
            if (store == Store.UK || store == Store.AU) {
                R.string.payment_calculator_clearpay_afterpay_uk_aus
            } else {
                R.string.payment_calculator_afterpay_us
            }
        }
        "LAYBUY" -> {
            if (store == Store.UK || store == Store.AU) {
                R.string.payment_calculator_laybay_uk_aus
            } else {
                R.string.payment_calculator_laybay_us
            }
        }
        "KLARNA" -> {
            if (store == Store.UK) {
                R.string.payment_calculator_klarna_uk
            } else {
                R.string.payment_calculator_klarna_us
            }
        }
        else -> {
            R.string.payment_calculator_zippay
        }
    }
}
