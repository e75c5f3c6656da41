/*
 * Shows content assets in a list, appending each one as it arrives; every row is a HelpViewHolder
 * built from the shared expandable help row layout, which then binds the asset.
 */
package app.help.content

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.ContentAssetResult

class ContentAssetAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	private val assets = ArrayList<ContentAssetResult>()

	override fun getItemCount(): Int {
		return assets.size
	}

	fun addAsset(asset : ContentAssetResult) {
		assets.add(asset)
		// The new item is always at the end, so after the third add the insert is reported at
		// position 2.
		notifyItemInserted(assets.size - 1)
	}

	override fun onBindViewHolder(holder : RecyclerView.ViewHolder, position : Int) {
		(holder as HelpViewHolder).bindContentAsset(assets[position])
	}

	override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(
				R.layout.row_help_expandable_item,
				parent, false)
		return HelpViewHolder(view)
	}
}
