/*
 * Binds one click-and-collect location to a RecyclerView row. bind sets the radio state,
 * directions button, distance, title, address and more-info button. Tapping the row or more-info
 * passes the location to the callbacks given at construction. Selection state is left to the
 * caller, while directions are opened directly through ClickCollectUtils.
 */
package app.checkout.clickandcollect

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.coast.R
import app.checkout.clickcollect.ClickCollectUtils
import com.lanvetro.app.views.LanvetroButton
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation
import com.google.android.material.radiobutton.MaterialRadioButton

/**
 * The holder keeps no selection state of its own: it only forwards the bound location to these
 * callbacks, and the checked state comes from each bind call.
 */
class ClickCollectViewHolder(
    view: View,
    val onMoreInfoClicked: (ClickCollectLocation) -> Unit,
    val onSelected: (ClickCollectLocation) -> Unit
) : RecyclerView.ViewHolder(view) {

    /**
     * Read from itemView on each access, so it is always the context of the row's current view.
     */
    val context: Context
        get() = itemView.context

    /**
     * Bind location widget.
     */
    fun bind(clickCollectLocation: ClickCollectLocation, isSelected: Boolean) {
        bindRadioButton(clickCollectLocation, isSelected)
        bindDirectionsButton(clickCollectLocation)
        bindDistance(clickCollectLocation)
        bindTitleAndAddress(clickCollectLocation)
        bindMoreInfoButton(clickCollectLocation)
    }

    fun bindDirectionsButton(item: ClickCollectLocation) {
        itemView.findViewById<LanvetroButton>(R.id.click_collect_directions).apply {
            setOnClickListener {
                ClickCollectUtils.openDirections(this@ClickCollectViewHolder.context, item)
            }
        }
    }

    fun bindMoreInfoButton(item: ClickCollectLocation) {
        itemView.findViewById<LanvetroButton>(R.id.click_collect_more_info).apply {
            setOnClickListener {
                onMoreInfoClicked(item)
            }
        }
    }

    fun bindRadioButton(
        item: ClickCollectLocation,
        isSelected: Boolean
    ) {
        itemView.findViewById<MaterialRadioButton>(R.id.click_collect_radio).apply {
            // The checked state is set in a runnable posted to the view, so it is applied on a
            // later pass of the main thread rather than during bind itself.
            post {
                itemView.findViewById<MaterialRadioButton>(R.id.click_collect_radio).isChecked = isSelected
            }
        }

        // The whole row reports selection, so a tap anywhere on it calls onSelected. No listener
        // is set on the radio button here.
        itemView.setOnClickListener {
            onSelected(item)
        }
    }

    fun bindTitleAndAddress(item: ClickCollectLocation) {
        itemView.findViewById<AppCompatTextView>(R.id.click_collect_title).apply {
            text = item.supplier
        }

        itemView.findViewById<AppCompatTextView>(R.id.click_collect_address).apply {
            // Street and city, joined with commas.
            val parts = listOf(item.address?.street, item.address?.city)
            // The list always holds exactly two elements, so the text always has one ", "
            // separator.
            text = parts.joinToString(", ")
        }
    }

    fun bindDistance(item: ClickCollectLocation) {
        itemView.findViewById<AppCompatTextView>(R.id.click_collect_distance).apply {
            // Distance text is produced entirely by ClickCollectUtils.formatDistance from the
            // location.
            text = ClickCollectUtils.formatDistance(this@ClickCollectViewHolder.context, item)
        }
    }

}
