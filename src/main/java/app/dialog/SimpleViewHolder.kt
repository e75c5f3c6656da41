package app.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Simple view holder.
 */
class SimpleViewHolder<T : View>(view: T) : RecyclerView.ViewHolder(view)
