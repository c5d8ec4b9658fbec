/*
 * Subclasses override bind to fill their views and must call super so dataBean tracks the row's
 * current bean.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row holder that keeps the bean it last bound; subclasses fill their views in bind.
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null until the first bind; the setter is private, so only bind changes it.
     */
    var dataBean: T? = null
        private set

    open fun bind(dataBean: T) {
        this.dataBean = dataBean
    }
}
