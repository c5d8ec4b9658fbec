/*
 * Holds the rows and routes each to a delegate through ItemViewDelegateManager. The item's view
 * type comes from the manager, the holder from the delegate registered for that type, and binding
 * from the manager's convert.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tuya.onelock.message.adapter.base.DelegateType

/**
 * A list of several row kinds: each item is shown by the first added delegate that takes it.
 */
open class BaseElementList<T>(protected val mContext: Context) : RecyclerView.Adapter<ItemViewHolder>() {
    val data: MutableList<T> = ArrayList()
    private val delegateManager = ItemViewDelegateManager<T>()

    fun addDelegate(delegate: DelegateType<in T>): BaseElementList<T> {
        delegateManager.addDelegate(delegate)
        return this
    }

    fun setData(items: List<T>?) {
        data.clear()
        // A null list clears the rows; every call redraws the whole list.
        items?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    fun addData(items: List<T>?) {
        if (items.isNullOrEmpty()) {
            return
        }
        // Appending keeps the rows already shown: with 5 rows and 3 new ones, positions 5 to 7 are
        // announced as inserted; null or empty input changes nothing.
        val start = data.size
        data.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    override fun getItemViewType(position: Int): Int {
        return delegateManager.getItemViewType(data[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The view type must belong to a delegate added earlier; the !! fails otherwise.
        return ItemViewHolder.create(mContext, parent, delegateManager.getDelegate(viewType)!!.getViewType())
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        delegateManager.convert(mContext, holder, data[position], position)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
