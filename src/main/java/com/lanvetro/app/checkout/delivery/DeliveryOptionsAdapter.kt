/*
 * Shows checkout shipping methods as a list of rows, each with a cleaned-up title, a price, a
 * description and a radio button, and tracks one selected method. The selection lives in
 * selectedMethod and is matched by id. Row taps, selectMethod, updateOptions and date picks in a
 * ViewHolder all change it, then redraw every row so the radios follow. Taps and date picks also
 * report the method through onShippingMethodSelected. For methods with precise delivery dates,
 * each row stores the chosen date in the session basket through BasketPreciseDeliveryHelper and
 * displays it from there.
 */
package com.lanvetro.app.checkout.delivery

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.brand
import app.common.CurrencyFormatter
import app.common.FormatUtils
import app.common.PopupMenuHelper
import app.common.alignTextViewStart
import app.checkout.payment.AppSessionStore
import com.lanvetro.app.views.UnderlineableTextButton
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ShippingMethod
import com.lanvetro.mobile.service.retro.model.basket.Basket
import com.lanvetro.mobile.service.retro.model.basket.BasketPreciseDeliveryHelper
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.SimpleDateFormat
import org.jsoup.Jsoup

class DeliveryOptionsAdapter(private val onShippingMethodSelected: (ShippingMethod) -> Unit) :
    RecyclerView.Adapter<DeliveryOptionsAdapter.ViewHolder>() {

    /**
     * Replaced only through updateOptions, which also reconciles selectedMethod.
     */
    var options = listOf<ShippingMethod>()
        private set
    /**
     * Read only by the row click listener, so disabling blocks taps but not selectMethod or date
     * picks.
     */
    private var enabled = true

    var selectedMethod: ShippingMethod? = null

    override fun getItemId(position: Int) = options[position].hashCode().toLong()

    override fun getItemCount() = options.size

    /**
     * Returns 0 when nothing is selected or the selection is absent (indexOf gives -1, clamped to
     * 0). Rows take their checked state from selectedMethod instead.
     */
    fun getSelectedIndex(): Int {
        val selected = selectedMethod
        return if (selected != null) {
            Math.max(0, options.indexOf(selected))
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, index: Int) {
        val context = holder.itemView.context
        val option = options[index]
        // Fetched once per bind. It supplies the price currency and the stored precise delivery
        // date.
        val basket = AppSessionStore.getInstance().getBasket(context)

        holder.itemView.findViewById<AppCompatTextView>(R.id.delivery_option_title).apply {
            // Everything from the first "-" is cut off, then HTML is stripped, trailing brackets
            // are dropped and the result is trimmed. For example, "Express-Next day" becomes
            // "Express".
            val title = run {
                val stripped = FormatUtils.stripHtml(
                    if (option.name?.contains("-") == true) {
                        option.name!!.removeRange(option.name!!.indexOf("-"), option.name!!.length)
                    } else {
                        option.name.orEmpty()
                    }
                )

                stripped.removeSuffix("(").removeSuffix(">)").removeSuffix(")")
            }.trim()

            text = title
        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.delivery_option_price)
            .text = CurrencyFormatter.formatPrice(context, option.price, basket.currency)

        holder.itemView.findViewById<AppCompatTextView>(R.id.delivery_option_expected).apply {
            text =
                FormatUtils.stripHtml(
                    Jsoup.parse(option.description ?: "").run {
                        select("a").remove()
                        toString()
                    }
                )
        }

        // Taps on the radio itself are ignored, so selection goes only through the row listener
        // below, which checks enabled.
        holder.itemView.findViewById<MaterialRadioButton>(R.id.delivery_option_radio)
            .isClickable = false
        holder.itemView.findViewById<MaterialRadioButton>(R.id.delivery_option_radio)
            .isChecked = option.id == selectedMethod?.id

        holder.itemView.setOnClickListener {
            // Taps on the current row, or while disabled, do nothing. With no selection, any row
            // can be tapped.
            if (options[index].id != selectedMethod?.id && enabled) {
                selectedMethod = options[index]
                onShippingMethodSelected(selectedMethod!!)
                // Rebinds all rows, which also runs configurePreciseDelivery for the new
                // selection.
                notifyDataSetChanged()

                // A newly selected precise method with no date in the basket gets its first
                // offered date, stored with true. The bind-time default in
                // configurePreciseDelivery passes false instead.
                if (selectedMethod?.isPrecise() == true) {
                    if (BasketPreciseDeliveryHelper.getDPDDeliveryDate(
                            AppSessionStore.getInstance().getBasket(context)
                        ) ==
                        null
                    )

                        if (option.datesForPreciseDelivery != null && !option.datesForPreciseDelivery.isEmpty()){
                            BasketPreciseDeliveryHelper.setDPDDeliveryDate(context, basket, option.datesForPreciseDelivery[0], true)

                        }

                }
            }
        }

        // Both branches set visibility because recycled rows may still carry the other state.
        if (option.isPremier) {
            holder.itemView.findViewById<UnderlineableTextButton>(R.id.delivery_option_premier_button).apply {

                visibility = View.VISIBLE
                if ("alder" == "birch" || "alder" == "cedar" || "alder" == "hazel") {
                    holder.itemView.findViewById<UnderlineableTextButton>(R.id.delivery_option_premier_button).setText(
                        context.resources.getString(
                            R.string.checkout_delivery_free_with_unlimited
                        )
                    )
                } else {
                    holder.itemView.findViewById<UnderlineableTextButton>(R.id.delivery_option_premier_button).text =
                        java.lang.String.format(
                            context.getString(R.string.FREEwith_s),
                            brand
                        )
                }

                if ("alder" == "maple" || "alder" == "hazel" || "alder" == "birch" || "alder" == "cedar") {
                    holder.itemView.findViewById<UnderlineableTextButton>(R.id.delivery_option_premier_button)
                        .setTypeface(ResourcesCompat.getFont(context, R.font.app_font), Typeface.BOLD)
                }

                // Opens PremierHolderActivity.
                setOnClickListener(PremierHolderLauncher(context))
            }
        } else {
            holder.itemView.findViewById<UnderlineableTextButton>(R.id.delivery_option_premier_button).visibility =
                View.GONE
        }

        holder.configurePreciseDelivery(basket, option)

        holder.itemView.findViewById<AppCompatTextView>(R.id.delivery_option_title).apply {
            this.alignTextViewStart()
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.delivery_option_expected).apply {
            this.alignTextViewStart()
        }

    }

    /**
     * Each holder keeps a reference to this adapter, so a date pick inside a row can change the
     * selection.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.row_delivery_option, parent, false)
        return DeliveryOptionsAdapter.ViewHolder(view, this)
    }

    /**
     * Convenience method for programmatic selection of delivery method
     */
    fun selectMethod(shippingMethod: ShippingMethod) {
        // Unlike a tap, this does not call onShippingMethodSelected.
        selectedMethod = shippingMethod
        notifyDataSetChanged()
    }

    /**
     * Rows are rebound, but only the click listener reads the flag.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyDataSetChanged()
    }

    /**
     * Update the options, attempting to restore the previously selected option
     */
    fun updateOptions(id: String?, options: List<ShippingMethod>) {

        // The current selection is kept if its id is still offered. Otherwise the option matching
        // id is chosen, or the old selection stays even if absent, and no row then shows checked.
        // Matching here is by id, but getSelectedIndex uses equals.
        this.options = options
        if (selectedMethod != null && options.any { it.id == selectedMethod!!.id }) {
            notifyDataSetChanged()
        } else {
            selectedMethod = options.find { it.id == id } ?: selectedMethod
            notifyDataSetChanged()
        }
    }

    /**
     * One holder per row_delivery_option view. Its date picker writes into the basket and can also
     * select the row's method on the adapter.
     */
    class ViewHolder(itemView: View, private val deliveryOptionsAdapter: DeliveryOptionsAdapter) :
        RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SimpleDateFormat")
        private val dateFormat = SimpleDateFormat("EEEE, d MMMM yyyy")

        /**
         * Runs once per holder, not per bind.
         */
        init {
            itemView.findViewById<TextInputEditText>(R.id.delivery_option_precise_edit_text).apply {
                keyListener = null //prevent the use of the keyboard
            }
        }

        /**
         * Shows the date icon and field only when the method offers at least one date. Otherwise
         * both are hidden, since a recycled row may have shown them.
         */
        fun configurePreciseDelivery(basket: Basket, option: ShippingMethod) {
            if (option.datesForPreciseDelivery != null && option.datesForPreciseDelivery.isNotEmpty()) {
                itemView.findViewById<AppCompatImageView>(R.id.delivery_option_precise_delivery_icon).visibility =
                    View.VISIBLE
                itemView.findViewById<TextInputLayout>(R.id.delivery_option_precise_input).visibility =
                    View.VISIBLE

                //config this to be the first from our list
                if (deliveryOptionsAdapter.selectedMethod?.id == option.id &&
                    BasketPreciseDeliveryHelper.getDPDDeliveryDate(basket) == null)
                    // Only the selected row seeds a default, so unselected rows leave the basket
                    // untouched.
                    BasketPreciseDeliveryHelper.setDPDDeliveryDate(
                        itemView.context,
                        basket,
                        option.datesForPreciseDelivery[0],
                        false
                    )

                // The text follows the basket's date on every bind.
                val preciseDate = BasketPreciseDeliveryHelper.getDPDDeliveryDate(basket)
                itemView.findViewById<TextInputEditText>(R.id.delivery_option_precise_edit_text).setText(
                    if (preciseDate != null) dateFormat.format(preciseDate) else ""
                )

                // The popup entries are built from datesForPreciseDelivery in order, so the
                // callback's position indexes the same list.
                PopupMenuHelper.showPopup(
                    itemView.findViewById<TextInputEditText>(R.id.delivery_option_precise_edit_text),
                    option.datesForPreciseDelivery.map { dateFormat.format(it) },
                    { position, _ ->
                    BasketPreciseDeliveryHelper.setDPDDeliveryDate(
                        itemView.context,
                        basket,
                        option.datesForPreciseDelivery[position],
                        true
                    )

                    // The field is refreshed from the basket rather than from the picked entry.
                    itemView.findViewById<TextInputEditText>(R.id.delivery_option_precise_edit_text).setText(
                        dateFormat.format(BasketPreciseDeliveryHelper.getDPDDeliveryDate(basket) ?: "")
                    )

                    // Picking a date also selects this row's method, notifying only on change, and
                    // redraws the list so the radios follow.
                    deliveryOptionsAdapter.let { adapter ->
                        if (adapter.selectedMethod?.id != option.id) {
                            adapter.selectedMethod = option
                            adapter.onShippingMethodSelected(option)
                            adapter.notifyDataSetChanged()
                        }
                    }
                })

            } else {
                itemView.findViewById<AppCompatImageView>(R.id.delivery_option_precise_delivery_icon).visibility =
                    View.GONE
                itemView.findViewById<TextInputLayout>(R.id.delivery_option_precise_input).visibility =
                    View.GONE
            }
        }
    }
}
