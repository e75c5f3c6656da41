/*
 * Displays inbox messages in a RecyclerView on top of SwipeDeleteAdapter, which supplies the
 * message list and the item callback. Each view holder binds one message: its title and body, an
 * optional thumbnail loaded with Glide, a divider that marks unread messages, a click handler that
 * reports the item and marks it read, and a timestamp. The timestamp comes from formatTimestamp,
 * which is applied first to the creation date and then to the scheduled start time when one is
 * present.
 */
package com.lanvetro.app.home.profile.inbox

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MessageItemBinding
import app.home.profile.inbox.InboxViewModel
import com.bumptech.glide.Glide
import app.dialog.SwipeDeleteAdapter
import app.common.DateUtils
import app.common.ViewHelpers
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.inbox.Message
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.sdk27.coroutines.onClick

class InboxAdapter(dataSet: MutableList<Message>,
                   listener: InboxViewModel) :
    SwipeDeleteAdapter<InboxAdapter.MessageViewHolder, Message>(dataSet, listener) {

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // dataSet and callback are inherited from SwipeDeleteAdapter, so every row reports to the
        // same listener.
        holder.bind(dataSet[position], callback)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding = MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MessageViewHolder(binding)
    }

    override fun getItemCount(): Int = dataSet.size

    class MessageViewHolder(val binding: MessageItemBinding) : RecyclerView.ViewHolder(binding.root)  {

        fun bind(item: Message, callback: SwipeDeleteAdapter.ItemActionListener<Message>) {
            binding.title.text = item.getTitle()
            binding.subtitle.text = item.getBody()

            // Rows are reused, so the no-thumbnail branch clears any pending Glide load and hides
            // the icon; otherwise a previous message's image could remain in the row.
            item.thumbnailUrl()?.apply {
                val imageSize = binding.icon.context.resources.getDimension(R.dimen.message_image_size)
                val imageSizePx = ViewHelpers.dpToPixelsFloat(imageSize, binding.icon.context).toInt()
                binding.icon.visibility = View.VISIBLE
                // override makes Glide size the image to the square computed above, with the
                // placeholder shown until it loads.
                Glide.with(binding.icon)
                    .load(this)
                    .placeholder(R.drawable.home_slider_placeholder)
                    .override(imageSizePx, imageSizePx)
                    .into(binding.icon)
            } ?: run {
                Glide.with(binding.icon).clear(binding.icon)
                binding.icon.visibility = View.GONE
            }

            // INVISIBLE rather than GONE keeps the row layout the same for read and unread
            // messages.
            binding.divider.visibility = if (item.read) View.INVISIBLE else View.VISIBLE
            binding.root.onClick {
                callback.onItemRestored(item)
                // The read flag and the divider are updated in place, so the row shows the change
                // without being rebound.
                if (!item.read) {
                    item.read = true

                    binding.divider.visibility = View.INVISIBLE
                }
            }

            val formattedTs = formatTimestamp(item.campaignCreationDate, binding.root.context)

            if (!formattedTs.isNullOrEmpty()) {
                binding.timestamp.text = formattedTs
            }

            // A scheduled start time takes precedence over the creation date
            item.campaignSchedule.startTime?.let { startTime ->
                val formattedStart = formatTimestamp(startTime, binding.root.context)
                if (!formattedStart.isNullOrEmpty())
                    binding.timestamp.text = formattedStart
            }

        }

        /**
         * The lint suppression covers the SimpleDateFormat built below without an explicit Locale.
         */
        @SuppressLint("SimpleDateFormat")
        fun formatTimestamp(ts: String?, context: Context): String? {
            // A null ts, or a null result from parseIsoDate, makes the function return null, and
            // the caller then leaves the timestamp text unchanged.
            val date = ts?.let { DateUtils.parseIsoDate(it) }

            return date?.run {
                // A date in the future gives a negative delay, which falls into the first branch
                // and shows the now string.
                val delay = System.currentTimeMillis() - time

                when {
                    delay < TimeUnit.MINUTES.toMillis(1) -> context.getString(R.string.inbox_now)
                    // Minutes and hours are truncated: for example, 90,000 ms gives 1 for
                    // inbox_m_ago, and 5.5 hours gives 5 for inbox_h_ago.
                    delay < TimeUnit.HOURS.toMillis(1) -> {
                        val delayInMinutes = TimeUnit.MILLISECONDS.toMinutes(delay)
                        context.getString(R.string.inbox_m_ago, delayInMinutes)
                    }
                    delay < TimeUnit.DAYS.toMillis(1) -> {
                        val delayInHours = TimeUnit.MILLISECONDS.toHours(delay)
                        context.getString(R.string.inbox_h_ago, delayInHours)
                    }
                    // From one day up to 365 days, the absolute date is shown as the day of the
                    // month followed by the short month name in the default locale, for example
                    // "12 Mar".
                    delay < TimeUnit.DAYS.toMillis(365) -> {
                        val calendar = Calendar.getInstance().apply {
                            timeInMillis = this@run.time
                        }
                        val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
                        val currentMonth = SimpleDateFormat("MMM").format(calendar.time)

                        String.format("%s %s", dayOfMonth, currentMonth)
                    }
                    else -> {
                        // Beyond 365 days, whole years are passed to the string resource: 800 days
                        // gives 800 / 365 = 2.
                        val delayInDays = TimeUnit.MILLISECONDS.toDays(delay)

                        context.getString(R.string.inbox_h_ago, delayInDays / 365)
                    }
                }
            }

        }
    }
}
