/*
 * Binds a payment calculator asset. It sets the listener and model on the data binding, then shows
 * the payment options in a list. Each bind builds a new BnplProviderAdapter and
 * LinearLayoutManager. unbind does nothing.
 */
package app.zalmelin.viewholders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.zalmelin.ContentAssetListener
import app.zalmelin.adapter.BnplProviderAdapter
import app.databinding.ItemAssetPaymentCalculatorBinding
import com.lanvetro.app.zalmelin.models.ContentAsset
import com.lanvetro.app.zalmelin.models.ContentAssetPaymentCalculator

internal class PaymentCalculatorViewHolder(val binding: ItemAssetPaymentCalculatorBinding) :
  AssetViewHolder(binding.root) {

  override fun bind(listener: ContentAssetListener?, data: ContentAsset) {
    binding.contentAsset = listener

    val paymentCalculator = data as ContentAssetPaymentCalculator
    binding.paymentCalculator = paymentCalculator
    binding.calculatorRecycler.apply {
      visibility = View.VISIBLE
      adapter = BnplProviderAdapter(paymentCalculator.paymentOptions.toList())
      layoutManager = LinearLayoutManager(context)
    }

  }

  override fun unbind() {
  }

}
