/*
 * Lists payment options as expandable rows, where only the row at selectedPosition is expanded and
 * highlighted. Binding that row asks the listener to attach the option's payment view into the
 * row's container by tag. Every other row collapses with the default background. Row clicks go to
 * the listener with the option and its position.
 */
package app.checkout.giftcertificate.paymentoptions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowPaymentOptionBinding
import com.lanvetro.coast.R

class PaymentOptionsAdapter(private val listOfPaymentOptions: List<PaymentOption2>, private val callback: PaymentOptionListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * -1 expands no row. The adapter never changes this value, and a new value only shows once
     * rows are rebound.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return listOfPaymentOptions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowPaymentOptionBinding.inflate(
                LayoutInflater.from(parent.context), parent, false)
        return PaymentOptionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast succeeds because onCreateViewHolder only creates PaymentOptionViewHolder.
        val vh = holder as PaymentOptionViewHolder
        vh.bind(listOfPaymentOptions[position], callback, position, selectedPosition)
    }

    class PaymentOptionViewHolder(private val binding: RowPaymentOptionBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PaymentOption2, callback: PaymentOptionListener, position: Int, selectedPosition: Int)
        {

            binding.icon.setImageDrawable(
                    ContextCompat.getDrawable(binding.root.context, item.iconRes))
            binding.label.text = item.name

            if (position == selectedPosition) {
                // Runs on every bind of the selected row, so the listener may be asked to attach
                // into the same container more than once.
                callback.attachPaymentView(binding.container, item.tag)

                binding.expandableLayout.expand(true)
                binding.content.setBackgroundColor(
                        ContextCompat.getColor(binding.root.context, R.color.filterHighlight))

            } else {
                binding.expandableLayout.collapse(true)
                binding.content.setBackgroundColor(
                    ContextCompat.getColor(binding.root.context, R.color.defaultBackground))
            }

            binding.content.setOnClickListener {
                it.isFocusable = true
                it.findFocus()
                // The position passed is the one captured when this row was bound.
                callback.onPaymentOptionClicked(item, position)
            }
        }
    }
}
