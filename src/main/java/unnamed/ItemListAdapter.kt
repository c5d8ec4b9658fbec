/*
 * Shows a list of ConfigWayItem rows in a RecyclerView. Each row gets its way's title and
 * description, plus a hook icon when the item is selected. Taps report the row position to the
 * callback given to setListener. The list is kept as passed, and this adapter never changes it or
 * the selection.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent

class ItemListAdapter(mData: List<ConfigWayPopupWindow.ConfigWayItem>) : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {

    private  var items = mData

    private var listener : ((Int)->Unit)? = null

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        val wifiWay = item.way
        val tvTitle = holder.itemView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = wifiWay.title

        val ivHook = holder.itemView.findViewById<ImageView>(R.id.ivHook)
        // INVISIBLE keeps the icon's space in the layout while unselected.
        ivHook.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE

        // An empty description hides the view with GONE so it takes no space; the text is still
        // assigned afterwards.
        if (wifiWay.desc == "") {
            (holder.itemView.findViewById<TextView>(R.id.tvDesc)).visibility = View.GONE
        } else {
            (holder.itemView.findViewById<TextView>(R.id.tvDesc)).visibility = View.VISIBLE
        }
        (holder.itemView.findViewById<TextView>(R.id.tvDesc)).text = wifiWay.desc

        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                ViewTrackerAgent.onClick(view)
                // Until setListener is called, taps reach only ViewTrackerAgent.
                listener?.let {
                    it(position)
                }
            }

        })
    }

    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): ItemViewHolder {
        val inflate = LayoutInflater.from(container.context).inflate(R.layout.activator_wifi_change_config_way_item_popup_window,
                container,
                false)
        return ItemViewHolder(inflate)
    }

    fun setListener(listener: ((Int)->Unit)) {
        this.listener = listener
    }


    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
