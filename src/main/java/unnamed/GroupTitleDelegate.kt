/*
 * Draws the group-title rows of the message-center history list: items whose type is "groupTitle"
 * use the group-title layout, whose resource id also serves as the view type, and show the item's
 * dateDesc.
 */
package unnamed

import android.content.Context
import android.widget.TextView

import com.tuya.onelock.message.adapter.base.DelegateType

class GroupTitleDelegate : DelegateType<HistoryRecordItem> {
    override fun getViewType(): Int {
        return R.layout.message_center_item_layout_group_title
    }

    override fun isForViewType(item: HistoryRecordItem, position: Int): Boolean {
        return "groupTitle" == item.type
    }

    override fun onBindViewHolder(context: Context, holder: ItemViewHolder, item: HistoryRecordItem, position: Int) {
        val tvGroupTitle = holder.itemView.findViewById<TextView>(R.id.tv_group_title)
        tvGroupTitle.text = item.dateDesc
    }
}
