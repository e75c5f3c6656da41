/*
 * Lists past orders in a RecyclerView, one data-bound row per array entry. Each row passes its
 * order to the view model's onOrderClicked on tap. Its text depends on whether the order is still
 * updating: an updating order shows the placed date and the status on the button; any other shows
 * the bold status, the expected delivery date and a View button.
 */
package app.home.profile.orders.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.FormatUtils
import app.common.ViewHelpers
import app.databinding.OrderItemBinding
import com.lanvetro.app.home.profile.appsettings.SettingsRepo
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.OrderListItem

internal class OrderHistoryAdapter(private val orders: Array<OrderListItem>,
                          private val callback: OrderHistoryViewModel)
    : RecyclerView.Adapter<OrderHistoryAdapter.OrderViewHolder>() {

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(orders[position], callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        // attachToParent is false because RecyclerView adds the row itself.
        val binding = OrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderViewHolder(binding)
    }

    class OrderViewHolder(private val binding: OrderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(order: OrderListItem, callback: OrderHistoryViewModel) {
            binding.setItem(order)
            binding.root.setOnClickListener { callback.onOrderClicked(order) }

            val ctx = binding.root.context
            if (order.isOrderUpdating()) {
                binding.extraInfo.text = ViewHelpers.fromHtml(String.format("%s %s", ctx.getString(R.string.Placed), order.getLocalisedDate(ctx)))
                binding.viewButton.text = order.getOrderStatus(ctx)
            } else {
                var expectedString = ""
                // When store.isMENA() is true, the date is shown as getExpectedDeliveryDate
                // returns it; otherwise it passes through formatBackendDate first.
                val expectedDeliveryDate  = if(SettingsRepo(ctx).store.isMENA())  {
                    order.getExpectedDeliveryDate(ctx)
                } else {
                    FormatUtils.formatBackendDate(ctx, order.getExpectedDeliveryDate(ctx))
                }
                // An empty date leaves expectedString empty, so only the status shows, and
                // dateLabel is cleared.
                if (expectedDeliveryDate.isNotEmpty()) {
                    expectedString = String.format("(%s)", ctx.getString(R.string.expected_by_s).format(expectedDeliveryDate))
                }
                // fromHtml turns the <b> tags into bold text for the status.
                binding.extraInfo.text = ViewHelpers.fromHtml(String.format("<b>%s</b> %s", order.getOrderStatus(ctx), expectedString))
                binding.dateLabel.text = expectedDeliveryDate
                binding.viewButton.setText(R.string.View)
            }
        }
    }
}
