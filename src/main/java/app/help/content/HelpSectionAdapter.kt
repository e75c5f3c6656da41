/*
 * Lists help sections as tappable rows, appending each section as it is added; rows reuse the
 * expandable help layout and pass taps on to the listener given at construction.
 */
package app.help.content

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.HelpAssetsList.HelpSectionAsset

class HelpSectionAdapter(private val listener : SectionClickListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private val assets = ArrayList<HelpSectionAsset>()

	override fun getItemCount(): Int {
		return assets.size
	}

	fun addAsset(asset : HelpSectionAsset) {
		assets.add(asset)
		// The new section is always last, so its insert position is size minus one.
		notifyItemInserted(assets.size - 1)
	}

	override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
		(holder as HelpViewHolder).bindSectionAsset(assets[position], listener)
	}

	override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(
				R.layout.row_help_expandable_item,
				parent, false)
		return HelpViewHolder(view)
	}

	/**
	 * Receives the section whose row was tapped.
	 */
	interface SectionClickListener {
		fun onAssetClick(asset : HelpSectionAsset)
	}

}
