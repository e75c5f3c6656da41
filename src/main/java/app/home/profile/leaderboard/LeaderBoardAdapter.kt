/*
 * Fills a RecyclerView with leaderboard customers and marks the row for one 1-based position. That
 * row gets a highlight background and a bold name.
 */
package app.home.profile.leaderboard

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LeaderBoardItemBinding
import com.lanvetro.coast.R
import com.lanvetro.mobile.service.retro.model.pedometer.LeaderBoardCustomer
import java.text.NumberFormat

class LeaderBoardAdapter(private val customers : Array<LeaderBoardCustomer>, private val highlightPosition: Int) : RecyclerView.Adapter<LeaderBoardAdapter.LeaderBoardViewHolder>() {

    override fun getItemCount(): Int {
        return customers.size
    }

    /**
     * With highlightPosition 3 the row at index 2 is highlighted, while 0 or a value past the end
     * highlights no row.
     */
    override fun onBindViewHolder(holder: LeaderBoardViewHolder, position: Int) {
        // highlightPosition counts from 1
        holder.bind(customers[position], position == highlightPosition - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaderBoardViewHolder {
        return LeaderBoardViewHolder(LeaderBoardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class LeaderBoardViewHolder(private val binding: LeaderBoardItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(leaderBoardCustomer: LeaderBoardCustomer, isHighlighted : Boolean) {
            binding.setCustomer(leaderBoardCustomer)
            // Both branches set a colour, so a recycled row never keeps a highlight from its
            // previous customer.
            val color = if (isHighlighted) ContextCompat.getColor(binding.root.context, R.color.filterHighlight) else ContextCompat.getColor(binding.root.context, R.color.defaultBackground)
            binding.root.setBackgroundColor(color)
            binding.nameText.setTypeface(binding.nameText.typeface, if(isHighlighted) Typeface.BOLD else Typeface.NORMAL)
            // Steps use the default locale's integer format, so 12345 shows as 12,345 in an
            // English locale.
            binding.stepCountText.text = NumberFormat.getIntegerInstance().format(leaderBoardCustomer.steps)
        }
    }
}
