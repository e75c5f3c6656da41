/*
 * Lists click & collect points in a RecyclerView, one row each, and checks the row whose location
 * equals the activity's selected one. The activity owns the selection. Rows call back into it for
 * more info or to highlight a point, and after each highlight every row is rebound so the check
 * moves.
 */
package com.lanvetro.app.checkout.clickAndCollect.ui.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkout.clickandcollect.ClickCollectViewHolder
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.click_and_collect.ClickCollectLocation

/** The list tab of click & collect: one row per point, the activity's selected point checked. */
class ClickAndCollectAdapter(
    private val locations: List<ClickCollectLocation>,
    private val activity: ClickAndCollectActivity
) : RecyclerView.Adapter<ClickCollectViewHolder>() {

    /**
     * The first callback opens more info, and the second selects the point.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ClickCollectViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_click_collect_location, parent, false),
        { activity.showMoreInfo(it) },
        { location ->
            activity.highlightLocation(location)
            // Rebinds every row, because both the old and the new selected rows change and the
            // adapter does not track the old position.
            notifyDataSetChanged()
        }
    )

    /**
     * A row is checked when its location equals the activity's selected location.
     */
    override fun onBindViewHolder(holder: ClickCollectViewHolder, position: Int) =
        holder.bind(locations[position], locations[position] == activity.getSelectedLocation())

    override fun getItemCount() = locations.size

    /**
     * Returns -1 when the location is not in the list.
     */
    fun getPosition(location: ClickCollectLocation) = locations.indexOf(location)
}
