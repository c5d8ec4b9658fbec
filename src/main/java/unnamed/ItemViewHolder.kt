/*
 * Plain RecyclerView holder whose factory inflates a given layout resource into a fresh item view.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        fun create(
            context: Context,
            parent: ViewGroup,
            layoutId: Int,
        ): ItemViewHolder {
            // Passing false attaches nothing to parent now; parent only supplies layout params,
            // and the RecyclerView attaches the view itself later.
            val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
            return ItemViewHolder(view)
        }
    }
}
