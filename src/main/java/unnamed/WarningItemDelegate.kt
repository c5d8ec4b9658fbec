/*
 * Binds history records of type "alarm" to the warning row in a delegate-based list adapter.
 * isForViewType selects the items, and getViewType returns the layout id as their view type.
 * onBindViewHolder fills the icon and message according to the record's standardDpCode, then the
 * time and device name.
 */
package unnamed

import android.content.Context
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.onelock.message.adapter.base.DelegateType

class WarningItemDelegate : DelegateType<HistoryRecordItem> {
    /**
     * The layout resource id doubles as the view type, so it stays distinct from other delegates
     * that use other layouts.
     */
    override fun getViewType(): Int {
        return R.layout.message_center_item_layout_warning
    }

    override fun isForViewType(item: HistoryRecordItem, position: Int): Boolean {
        return "alarm" == item.type
    }

    override fun onBindViewHolder(
        context: Context,
        holder: ItemViewHolder,
        item: HistoryRecordItem,
        position: Int
    ) {
        val itemView = holder.itemView
        val record = item.record
        // With a null record nothing is set, so the row keeps whatever it showed before.
        if (record != null) {
            // An unmatched code sets no icon or message, but time and device name are still filled
            // below.
            when (record.standardDpCode) {
                "alarm_lock" -> {
                    // For alarm_lock, both icon and text depend on dpValue through
                    // RecordHistoryUtils.
                    itemView.findViewById<SimpleDraweeView>(R.id.iv_warning_icon).setActualImageResource(
                        RecordHistoryUtils.getAlarmMessageRes(record.dpValue)
                    )
                    itemView.findViewById<TextView>(R.id.tv_warning_msg).text =
                        RecordHistoryUtils.getAlarmMessage(context, record.dpValue)
                }
                "unlock_offline_clear_single" -> {
                    itemView.findViewById<SimpleDraweeView>(R.id.iv_warning_icon).setActualImageResource(
                        R.drawable.ty_lock_message_alarm_empty_code
                    )
                    itemView.findViewById<TextView>(R.id.tv_warning_msg).text =
                        context.getString(R.string.ty_lock_alarm_offline_clear_single)
                }
                "unlock_offline_clear" -> {
                    itemView.findViewById<SimpleDraweeView>(R.id.iv_warning_icon).setActualImageResource(
                        R.drawable.ty_lock_message_alarm_empty_code
                    )
                    itemView.findViewById<TextView>(R.id.tv_warning_msg).text =
                        context.getString(R.string.ty_lock_alarm_offline_clear)
                }
            }
            itemView.findViewById<TextView>(R.id.tv_time).text =
                RecordHistoryUtils.formatTimeOfDay(record.gmtCreate)
            itemView.findViewById<TextView>(R.id.tv_key_name).text = record.deviceName
        }
    }
}
