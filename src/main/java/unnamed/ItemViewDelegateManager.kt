package unnamed

import android.content.Context
import androidx.collection.SparseArrayCompat
import com.tuya.onelock.message.adapter.base.DelegateType

/**
 * Manages the item view delegates which are responsible to 'do the job' needed
 * for each view type. Multiple ItemViewDelegates are composed inside the
 * [ItemViewDelegateManager].
 *
 * The ItemViewManager takes an item and a position, and
 * asks its list of ItemViewDelegates which one should be used
 * to handle the job : Having such design allows the creation of highly decoupled
 * delegates that all work independently, to display different view types.
 */
class ItemViewDelegateManager<T> {
    private val delegates: SparseArrayCompat<DelegateType<T>> = SparseArrayCompat()

    /**
     * Returns the number of registered delegates.
     */
    fun getDelegateCount(): Int = delegates.size()

    /**
     * The first registered delegate that matches wins, so registration order sets priority. Throws
     * if none matches. The returned key is that delegate's view type.
     */
    fun getItemViewType(item: T, position: Int): Int {
        val matchedIndex = (0 until getDelegateCount())
            .filter { index -> delegates.valueAt(index).isForViewType(item, position) }
            .firstOrNull()
            ?: throw IllegalArgumentException("No ItemViewDelegate added that matches position = $position in data = $item source")
        return delegates.keyAt(matchedIndex)
    }

    fun convert(
        context: Context,
        viewHolder: ItemViewHolder,
        item: T,
        position: Int,
    ) {
        val delegatesCount = getDelegateCount()
        // Uses the same first-match rule as getItemViewType, so the delegate that binds is the one
        // whose type was reported.
        repeat(delegatesCount) { index ->
            val delegate = delegates.valueAt(index)
            if (delegate.isForViewType(item, position)) {
                delegate.onBindViewHolder(context, viewHolder, item, position)
                return
            }
        }
        throw IllegalArgumentException("No ItemViewDelegateManager added that matches position= $position in data = $item source")

    }

    /**
     * Rejects a delegate whose getViewType() equals one already registered. View types follow registration
     * order: the first delegate gets 0, the second 1, and so on.
     */
    fun addDelegate(delegate: DelegateType<in T>): ItemViewDelegateManager<T> {
        val delegateCount = getDelegateCount()
        repeat(delegateCount) { index ->
            if (delegates.valueAt(index).getViewType() == delegate.getViewType()) {
                throw IllegalArgumentException("An ItemViewDelegate is already registered for the delegate = $delegate.")
            }
        }

        /**
         * Map ViewType ==>> delegate
         */
        delegates.put(delegates.size(), delegate as DelegateType<T>)
        return this
    }

    /**
     * Returns null for a view type that was never registered.
     */
    fun getDelegate(viewType: Int): DelegateType<T>? {
        return delegates.get(viewType)
    }

}
