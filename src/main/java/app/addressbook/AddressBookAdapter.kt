/*
 * Shows a customer's addresses in a RecyclerView and routes row actions to an optional
 * AddressActionListener. The caller passes a list to setAddresses, which rebinds every row. Each
 * ViewHolder then wires its buttons, checkbox and taps to whichever address it currently shows.
 * The constructor's mode applies to all rows: 1 enables deletion, and any other value enables
 * selection with a marker on the row matching selectedAddressId.
 */
package app.addressbook

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.HtmlTagHandler
import app.common.ViewHelpers
import app.databinding.RowAddressBookBinding
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.CustomerAddress
import java.util.Locale

class AddressBookAdapter(
    private val mode: Int,
    private val listener: AddressActionListener?,
    private val selectedAddressId: String?
) :
    RecyclerView.Adapter<AddressBookAdapter.AddressViewHolder>() {

    private var addresses: ArrayList<CustomerAddress>? = null

    override fun getItemCount(): Int {
        return addresses?.size ?: 0
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // The !! holds because getItemCount reports 0 while the list is null, so no row is bound
        // before setAddresses supplies a list.
        holder.bind(addresses!![position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is false because RecyclerView attaches the row itself; the holder then
        // binds to that same root view.
        return AddressViewHolder(RowAddressBookBinding.inflate(inflater, parent, false).root)
    }

    fun setAddresses(addresses: ArrayList<CustomerAddress>?) {
        this.addresses = addresses
        // No diff is computed, so every row is rebound; passing null empties the list.
        notifyDataSetChanged()
    }

    inner class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val binding: RowAddressBookBinding = RowAddressBookBinding.bind(view)

        fun bind(address: CustomerAddress) {
            // With mode 1 the delete button is shown and row taps do nothing; any other mode hides
            // deletion and makes the row and its preview select the address.
            if (mode == 1) {
                binding.addressDeleteButton.visibility = View.VISIBLE
                binding.addressDeleteButton.setOnClickListener { view ->
                    listener?.onDelete(
                        address
                    )
                }
                binding.addressPreviewLabel.setOnClickListener(null)
                binding.root.setOnClickListener(null)
            } else {
                binding.addressDeleteButton.visibility = View.GONE
                binding.addressDeleteButton.setOnClickListener(null)
                binding.addressPreviewLabel.setOnClickListener { view -> selectAddress(address) }
                binding.root.setOnClickListener { view -> selectAddress(address) }
                // The constructor id is lowercased with Locale.ROOT before an exact comparison, so
                // a selected id "ABC1" matches an address_id of "abc1" but not "ABC1".
                if (selectedAddressId != null && address.address_id == selectedAddressId.lowercase(
                        Locale.ROOT
                    )
                ) {
                    binding.addressSelected.visibility = View.VISIBLE
                    binding.root.background =
                        ContextCompat.getDrawable(binding.root.context, R.drawable.bg_preferred)
                } else {
                    // The indicator and background are reset on each bind so a recycled row does
                    // not keep another address's selected styling.
                    binding.addressSelected.visibility = View.GONE
                    binding.root
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.defaultBackground
                            )
                        )
                }
            }
            // Brand-specific button styling; this build is the "coast" brand
            if ("coast" == "nastygal") {
                binding.addressEditButton.setTypeface(binding.addressEditButton.typeface, Typeface.BOLD)
                binding.addressDeleteButton.setTypeface(binding.addressEditButton.typeface, Typeface.BOLD)
            }
            if ("coast" == "oasis" && (binding.addressDeleteButton.visibility == View.GONE || binding.addressDeleteButton.visibility == View.INVISIBLE)) {
                binding.addressEditButton.setTextAppearance(
                    binding.root.context,
                    R.style.TertiaryButton
                )
            }
            ViewHelpers.setHtmlLinksWithCallback(
                binding.addressPreviewLabel,
                address.getPreviewParsed(binding.root.context, false),
                null,
                null,
                HtmlTagHandler()
            )
            binding.addressEditButton.setOnClickListener { view -> listener?.onEdit(address) }
            // Detaching first stops the isChecked assignment on a recycled row from firing
            // onPreferredChanged for the address it was bound to before.
            binding.defaultAddressCheckBox.setOnCheckedChangeListener(null)
            binding.defaultAddressCheckBox.isChecked = address.preferred
            // The preferred address's checkbox cannot be tapped, so users can mark another address
            // preferred but cannot uncheck the current one.
            binding.defaultAddressCheckBox.isClickable = !address.preferred
            binding.defaultAddressCheckBox.setOnCheckedChangeListener { _, isChecked -> listener?.onPreferredChanged(address, isChecked) }
        }

        /**
         * After a tap, this row's checkbox stops reporting changes until the row is bound again.
         */
        fun selectAddress(address: CustomerAddress) {
            if (listener != null) {
                binding.defaultAddressCheckBox.setOnCheckedChangeListener(null)
            }
            listener?.onAddressSelected(address)
        }
    }

    /**
     * All calls go through a nullable listener, so with no listener every row action is ignored.
     */
    interface AddressActionListener {

        fun onAddressSelected(address: CustomerAddress)

        fun onPreferredChanged(address: CustomerAddress, isPreferred: Boolean)

        fun onDelete(address: CustomerAddress)

        fun onEdit(address: CustomerAddress)
    }
}
