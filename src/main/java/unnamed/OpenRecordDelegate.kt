/*
 * Binds message-centre history items whose type is "openRecord" into an opening-record row. The
 * row shows the formatted creation time, the device name, an icon picked by standardDpCode, and a
 * message line. For unlock_ble the icon is the user's avatar when there is one, and the line is
 * prefixed with the user's name. The View extension properties at the top look up the row's child
 * views by id.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import com.tuya.onelock.message.adapter.base.DelegateType
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Each access calls findViewById again; nothing is cached, so every use in onBindViewHolder does a
 * fresh lookup.
 */
private val View.tv_time get() = findViewById<TextView>(R.id.tv_time)
private val View.tv_key_name get() = findViewById<TextView>(R.id.tv_key_name)
private val View.iv_user_icon get() = findViewById<SimpleDraweeView>(R.id.iv_user_icon)
private val View.tv_open_record_msg get() = findViewById<TextView>(R.id.tv_open_record_msg)

class OpenRecordDelegate : DelegateType<HistoryRecordItem> {
    // The layout resource id also serves as the view-type key.
    override fun getViewType(): Int = R.layout.message_center_item_layout_opening_record

    override fun isForViewType(item: HistoryRecordItem, position: Int): Boolean {
        return "openRecord" == item.type
    }

    @SuppressLint("NewApi")
    override fun onBindViewHolder(context: Context, holder: ItemViewHolder, item: HistoryRecordItem, position: Int) {
        // An item without a record returns here without touching any view.
        val record = item.record ?: return
        val standardDpCode = record.standardDpCode

        holder.itemView.tv_time.text = RecordHistoryUtils.Companion.formatTime(record.gmtCreate)

        holder.itemView.tv_key_name.text = record.deviceName
        val defaultSrcId = R.drawable.message_center_bg_default_gray_circle
        // The gray circle background is set first. It is cleared only when a remote avatar is
        // loaded for unlock_ble.
        holder.itemView.iv_user_icon.setBackgroundResource(defaultSrcId)

        if (standardDpCode != null) {
            when (standardDpCode) {
                "unlock_card" -> {
                    holder.itemView.iv_user_icon.setActualImageResource(R.drawable.ty_lock_message_door_open_card)
                }
                "unlock_offline_pd" -> {
                    holder.itemView.iv_user_icon.setActualImageResource(R.drawable.ty_lock_message_door_open_password)
                }
                "unlock_fingerprint" -> {
                    holder.itemView.iv_user_icon.setActualImageResource(R.drawable.ty_lock_message_door_open_fingerprint)
                }
                "unlock_ble" -> {
                    // For unlock_ble, a non-empty avatar URL is loaded in place of the default
                    // avatar drawable.
                    if (!record.avatar.isNullOrEmpty()) {
                        holder.itemView.iv_user_icon.background = null
                        val uri = Uri.parse(record.avatar)
                        holder.itemView.iv_user_icon.setImageURI(uri, null)
                    } else {
                        holder.itemView.iv_user_icon.setActualImageResource(R.drawable.ty_lock_message_door_open_default_avatar)
                    }
                }
                else -> holder.itemView.iv_user_icon.setActualImageResource(R.drawable.ty_lock_message_door_open_default_avatar)
            }
        } else {
            holder.itemView.iv_user_icon.setActualImageResource(R.drawable.ty_lock_message_door_open_default_avatar)
        }
        // Example: unlock_ble with userName "U" and associationName "A" gives "U A " plus the
        // BLE-unlocking string. unlock_card with the same fields skips userName and gives "A "
        // plus the generic unlock string.
        val builder = StringBuilder()
        if (standardDpCode=="unlock_ble" && !record.userName.isNullOrEmpty()) {
            builder.append(record.userName).append(" ")
        }

        if (!record.associationName.isNullOrEmpty()) {
            builder.append(record.associationName).append(" ")
        }

        when(standardDpCode) {
            "unlock_ble" -> builder.append(context.getString(R.string.ty_lock_ble_unlocking))
            else -> builder.append(context.getString(R.string.ty_lock_unlock))
        }

        holder.itemView.tv_open_record_msg.text = builder.toString()
    }

}
