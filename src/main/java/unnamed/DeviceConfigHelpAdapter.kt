/*
 * Shows a fixed list of items as rows, each with an icon and a name. Row taps are reported by
 * position to an optional listener set through setOnItemClickListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean

class DeviceConfigHelpAdapter constructor(private val mDataSource: List<CategoryLevelThirdBean>) :
    RecyclerView.Adapter<DeviceConfigHelpAdapter.ViewHolder>() {
    private var onItemClickListener: ((Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return mDataSource.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mDataSource[position]
        holder.itemView.findViewById<SimpleDraweeView>(R.id.ivIcon).setImageURI(item.getIcon())
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.getName()
        // The position is captured when the row is bound, and every tap is also passed to the
        // click tracker. With no listener set, the tracker call is all that happens.
        holder.itemView.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            onItemClickListener?.invoke(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.config_item_device_config_help, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Passing null removes the listener. Rows that are already bound read the current value when
     * tapped.
     */
    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        onItemClickListener = listener
    }

    class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)
}
