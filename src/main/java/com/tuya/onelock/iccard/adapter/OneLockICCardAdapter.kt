/*
 * Shows a list of unlock-mode records as rows with a name, a colored status label and a validity
 * description, and reports row taps to an optional listener. The adapter owns the `records` list,
 * and each mutator edits it first and then sends the matching RecyclerView notification, so rows
 * always reflect the list contents. `ItemViewHolder` looks up its views once. Its `bind` picks the
 * status text, color and background from the record's phase, formats the validity period from its
 * use type, and caps the title width so the title and status fit on one line.
 */
package com.tuya.onelock.iccard.adapter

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
import unnamed.DensityUtils
import unnamed.UnlockModePhase
import unnamed.PnType
import androidx.core.content.ContextCompat

class OneLockICCardAdapter : RecyclerView.Adapter<OneLockICCardAdapter.ItemViewHolder>() {
    private var itemClickListener: OnRecyclerItemClickListener? = null

    /**
     * Backing list in display order; editing it directly bypasses the notifications that the
     * adapter's own mutators send.
     */
    val records: ArrayList<UnlockModeRecord> = arrayListOf()

    /**
     * A null or empty list changes nothing and notifies nothing; otherwise the insert range starts
     * at the old size, e.g. 3 rows plus 2 new gives notifyItemRangeInserted(3, 2).
     */
    fun addRecords(list: List<UnlockModeRecord>?) {
        if (list.isNullOrEmpty()) return
        val insertPosition = records.size
        records.addAll(list)
        notifyItemRangeInserted(insertPosition, list.size)
    }

    /**
     * A null list just empties the adapter; the whole view is refreshed because old and new rows
     * are not matched.
     */
    fun replaceRecords(list: List<UnlockModeRecord>?) {
        records.clear()

        if (list != null) {
            records.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.onelock_ic_card_recycle_item, parent, false))
    }

    /**
     * An out-of-range position is ignored instead of throwing.
     */
    fun removeRecord(position: Int) {
        records.getOrNull(position) ?: return
        records.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Renames the record in place and rebinds only that row; out-of-range positions are ignored.
     */
    fun updateOpModeName(position: Int, name: String?) {
        val opMode = records.getOrNull(position) ?: return
        opMode.setOpModeName(name)
        notifyItemChanged(position)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val record = records[position]
        holder.bind(record)
        // The record is captured at bind time, but the position is read when the tap happens so it
        // reflects later inserts or removals.
        holder.itemView.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(record, holder.adapterPosition)
            }
        }
    }


    fun setOnItemClickListener(itemClickListener: OnRecyclerItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    interface OnRecyclerItemClickListener {
        fun onItemClick(record: UnlockModeRecord, position: Int)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgType: ImageView
        val tvTitle: TextView
        val tvStatus: TextView
        val tvTypeDesc: TextView
        val spaceTitle: View


        init {
            imgType = view.findViewById(R.id.iv_type)
            tvTitle = view.findViewById(R.id.tv_name)
            tvStatus = view.findViewById(R.id.tv_status)
            tvTypeDesc = view.findViewById(R.id.tv_type_desc)
            spaceTitle = view.findViewById(R.id.space_title)
        }

        /**
         * Phases other than the three listed map to 0, which clears the status text and leaves its
         * color as it was.
         */
        fun bind(item: UnlockModeRecord) {
            val statusTextRes = when (item.getUnlockModePhaseEnum()) {
                UnlockModePhase.INVALID -> R.string.ty_lock_invalid
                UnlockModePhase.EFFECTIVE -> R.string.ty_lock_effectived
                UnlockModePhase.INEFFECTIVE -> R.string.ty_lock_ineffective
                else -> 0
            }
            if (statusTextRes != 0) tvStatus.setText(statusTextRes) else tvStatus.text = ""

            val statusColorRes = when (item.getUnlockModePhaseEnum()) {
                UnlockModePhase.INVALID -> R.color.ty_theme_color_b6_n4
                UnlockModePhase.EFFECTIVE -> R.color.ty_theme_color_m3
                UnlockModePhase.INEFFECTIVE -> R.color.ty_theme_color_m1
                else -> 0
            }
            if (statusColorRes != 0) tvStatus.setTextColor(ContextCompat.getColor(itemView.getContext(), statusColorRes))

            // A resource id of 0 removes the status background.
            tvStatus.setBackgroundResource(
                when (item.getUnlockModePhaseEnum()) {
                    UnlockModePhase.INVALID -> R.drawable.onelock_ic_card_status_bg_invalid
                    UnlockModePhase.EFFECTIVE -> R.drawable.onelock_ic_card_status_bg_active
                    UnlockModePhase.INEFFECTIVE -> R.drawable.onelock_ic_card_status_bg_not_active
                    else -> 0
                }
            )

            var typeDes: CharSequence? = null
            val usetype = item.getUnlockModeUseTypeEnum()

            // Use types other than PERMANENT and LIMIT leave the description null, which the
            // TextView shows as empty.
            when (usetype) {
                PnType.PERMANENT -> typeDes = tvTypeDesc.context.getText(R.string.ty_lock_forever)
                PnType.LIMIT -> {
                    val format = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    // The start and expiry values are multiplied by 1000 before `Date`, so they
                    // are read as seconds and turned into milliseconds.
                    val start: String = format.format(Date(item.getGmtStart() * 1000))
                    val end: String = format.format(Date(item.getGmtExpired() * 1000))
                    typeDes = "$start - $end"
                }
            }

            tvTypeDesc.setText(typeDes)

            tvTitle.setText(item.getOpModeName())

            val screenWidth = DensityUtils.getScreenWidth(itemView.getContext())
            val imgWidth = DensityUtils.dp2px(itemView.getContext(), 78f) // 左边 title 文字开始距离
            val spaceLine =
                DensityUtils.dp2px(itemView.getContext(), 38f)  // 右边 margineRight 像素
            val titleSpace = DensityUtils.dp2px(itemView.getContext(), 3f) // title 之间的间距
            // Measuring with 0 specs (unspecified) gives the status label's natural width for the
            // text just set, so this must come after the status text and background are applied.
            tvStatus.measure(0, 0)
            // The title gets the screen width minus the fixed left offset, right margin, gap and
            // status width; e.g. a 1080 px screen, 357 px for the three offsets and a 150 px
            // status gives a 573 px cap.
            tvTitle.setMaxWidth(screenWidth - imgWidth - spaceLine - titleSpace - tvStatus.measuredWidth)
        }
    }
}
