/*
 * Shows fingerprint unlock records as rows in a RecyclerView. The adapter keeps the rows in one
 * list. Every method that changes the list sends the matching notify call, so the view stays in
 * step with the data. onBindViewHolder hands each record to ViewHolder.bind, which sets the icon,
 * the status label, the validity text and a capped title width. Row clicks go to an optional
 * listener, which receives the record and the row's current position.
 */
package com.tuya.onelock.fingerprint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.sdk.unlockmode.bean.UnlockModeRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.R
import unnamed.DrawableTint
import unnamed.PnType
import androidx.core.content.ContextCompat
import unnamed.DensityUtils
import unnamed.UnlockModePhase

class OneLockFingerprintManagerAdapter : RecyclerView.Adapter<OneLockFingerprintManagerAdapter.ViewHolder>() {

    /**
     * This list is public and can be changed. Changing it directly, without a notify call, leaves
     * the RecyclerView out of step with the data.
     */
    val records = ArrayList<UnlockModeRecord>()

    private var clickListener: OnRecyclerItemClickListener? = null

    /**
     * Null or empty input changes nothing. The inserted range starts at the old size: with 3 rows
     * and 2 new records, rows 3 and 4 are announced.
     */
    fun addData(list: List<UnlockModeRecord>?) {
        if (list.isNullOrEmpty()) return
        val posStart = records.size
        records.addAll(list)
        notifyItemRangeInserted(posStart, list.size)
    }

    /**
     * A null list just clears all rows.
     */
    fun setData(list: List<UnlockModeRecord>?) {
        records.clear()
        list?.let { records.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.onelock_fingerprint_recycle_item_fingerprint, parent, false)
        return ViewHolder(v)
    }

    fun setItemClickListener(listener: OnRecyclerItemClickListener?) {
        clickListener = listener
    }

    fun removeItem(i: Int) {
        // An index out of range returns early instead of letting removeAt throw.
        records.getOrNull(i) ?: return
        records.removeAt(i)
        notifyItemRemoved(i)
    }

    /**
     * Refreshes only that row; an invalid position does nothing.
     */
    fun updateOpModeName(pos: Int, name: String?) {
        records.getOrNull(pos)?.run {
            opModeName = name
            notifyItemChanged(pos)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = records[position]
        holder.bind(item)
        // The item is captured at bind time, but the position is read when the click happens, so
        // it reflects later inserts and removals. It can be RecyclerView.NO_POSITION during a
        // pending update.
        holder.itemView.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            clickListener?.onItemClick(item, holder.adapterPosition)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView

        val typeDesc: TextView

        val status: TextView

        val icon: ImageView

        init {
            icon = itemView.findViewById(R.id.iv_type)
            title = itemView.findViewById(R.id.tv_name)
            status = itemView.findViewById(R.id.tv_status)
            typeDesc = itemView.findViewById(R.id.tv_type_desc)
            itemView.findViewById<View>(R.id.space_title)
        }

        fun bind(item: UnlockModeRecord) {
            val fingerprintIcon = ContextCompat.getDrawable(itemView.context, R.drawable.onelock_fingerprint_icon)

            fingerprintIcon?.let { icon.setImageDrawable(DrawableTint.tintDrawable(it, ContextCompat.getColor(itemView.context, R.color.ty_theme_color_m1))) }

            // Any other phase maps to 0, which clears the status text.
            val statusTextRes = when (item.unlockModePhaseEnum) {
                UnlockModePhase.INEFFECTIVE -> R.string.ty_lock_ineffective
                UnlockModePhase.EFFECTIVE -> R.string.ty_lock_effectived
                UnlockModePhase.INVALID -> R.string.ty_lock_invalid
                else -> 0
            }
            if (statusTextRes != 0) status.setText(statusTextRes) else status.text = ""

            val statusColorRes = when (item.unlockModePhaseEnum) {
                UnlockModePhase.INEFFECTIVE -> R.color.ty_theme_color_m1
                UnlockModePhase.EFFECTIVE -> R.color.ty_theme_color_m3
                UnlockModePhase.INVALID -> R.color.ty_theme_color_b6_n4
                else -> 0
            }
            // The text colour is set only for the three known phases.
            if (statusColorRes != 0) status.setTextColor(ContextCompat.getColor(itemView.context, statusColorRes))
            // Resource 0 removes the background.
            status.setBackgroundResource(when (item.unlockModePhaseEnum) {
                UnlockModePhase.INEFFECTIVE -> R.drawable.onelock_fingerprint_status_bg_ineffective
                UnlockModePhase.EFFECTIVE -> R.drawable.onelock_fingerprint_status_bg_effective
                UnlockModePhase.INVALID -> R.drawable.onelock_fingerprint_status_bg_invalid
                else -> 0
            })

            typeDesc.text = when (item.unlockModeUseTypeEnum) {
                PnType.PERMANENT -> typeDesc.context.getText(R.string.ty_lock_forever)
                PnType.LIMIT -> {
                    // The start and expiry values are multiplied by 1000, treating them as
                    // seconds. They are formatted in the device's default locale and time zone.
                    val formater = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    formater.format(Date(item.gmtStart * 1000L)) + " - " + formater.format(Date(item.gmtExpired * 1000L))
                }
                else -> null
            }

            title.text = item.opModeName

            // Limit the title width so it leaves room for the status label on the same row
            val screenWidth = DensityUtils.getScreenWidth(itemView.context)
            val parentHorizPadding = DensityUtils.dp2px(itemView.context, 78F)
            val titleEndMargin = DensityUtils.dp2px(itemView.context, 38F)
            val statusStartMargin = DensityUtils.dp2px(itemView.context, 3F)

            // Passing 0 for both specs means UNSPECIFIED, so measuredWidth is the label's natural
            // width for the text just set.
            status.measure(0, 0)
            // For example, a 1080-pixel screen with the three dimension values at 234, 114 and 9
            // pixels and a 150-pixel status gives 1080 − 234 − 114 − 9 − 150 = 573 pixels.
            title.maxWidth = screenWidth - parentHorizPadding - titleEndMargin - statusStartMargin - status.measuredWidth
        }
    }

    interface OnRecyclerItemClickListener {
        fun onItemClick(item: UnlockModeRecord, position: Int)
    }
}
