/*
 * Recycler view holder that, after the base binding runs, shows an empty-content bean's content
 * string in a single text view.
 */
package unnamed

import android.view.View
import android.widget.TextView

class EmptyContentViewHolder(itemView: View) : BaseViewHolder<EmptyContentBean>(itemView) {

    private val contentText: TextView = itemView.findViewById(R.id.tv_empty_content)
    override fun bind(dataBean: EmptyContentBean) {
        super.bind(dataBean)
        contentText.text = dataBean.content
    }
}
