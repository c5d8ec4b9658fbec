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

import unnamed.CardDrawables
import unnamed.IdRes4
import unnamed.LayoutRes4
import unnamed.ScreenUtils
import unnamed.StringRes6
import unnamed.ThemeColors
import unnamed.UnlockModePhase
import unnamed.UnlockModeUseType
import unnamed.x4

class OneLockICCardAdapter : RecyclerView.Adapter<OneLockICCardAdapter.ItemViewHolder>() {
    private var itemClickListener: OnRecyclerItemClickListener? = null

    val records: ArrayList<UnlockModeRecord> = arrayListOf()

    fun addRecords(list: List<UnlockModeRecord>?) {
        // A null or empty list changes nothing and sends no notification.
        if (list.isNullOrEmpty()) return
        // The insert position is taken before addAll, so the notified range starts at the first
        // new row. With 5 rows and 3 added, positions 5 to 7 are notified.
        val insertPosition = records.size
        records.addAll(list)
        notifyItemRangeInserted(insertPosition, list.size)
    }

    fun replaceRecords(list: List<UnlockModeRecord>?) {
        records.clear()

        // A null list leaves the adapter empty. The whole list is replaced, so a full data-set
        // change is notified.
        if (list != null) {
            records.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = records.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(LayoutRes4.onelock_ic_card_recycle_item, parent, false))
    }

    fun removeRecord(position: Int) {
        // A position outside the list is ignored instead of throwing.
        records.getOrNull(position) ?: return
        records.removeAt(position)
        notifyItemRemoved(position)
    }

    fun updateOpModeName(position: Int, name: String?) {
        val opMode = records.getOrNull(position) ?: return
        opMode.setOpModeName(name)
        notifyItemChanged(position)
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val record = records[position]
        holder.bind(record)
        holder.itemView.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            if (itemClickListener != null) {
                // The position is read at click time, not from bind. removeRecord only notifies a
                // removal, so rows below it are not rebound and their bound position goes stale.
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
            imgType = view.findViewById(IdRes4.iv_type)
            tvTitle = view.findViewById(IdRes4.tv_name)
            tvStatus = view.findViewById(IdRes4.tv_status)
            tvTypeDesc = view.findViewById(IdRes4.tv_type_desc)
            spaceTitle = view.findViewById(IdRes4.space_title)
        }

        fun bind(item: UnlockModeRecord) {
            tvStatus.setText(
                when (item.getUnlockModePhaseEnum()) {
                    UnlockModePhase.INVALID -> StringRes6.ty_lock_invalid
                    UnlockModePhase.EFFECTIVE -> StringRes6.ty_lock_effectived
                    UnlockModePhase.INEFFECTIVE -> StringRes6.ty_lock_ineffective
                    else -> 0
                }
            )

            tvStatus.setTextColor(
                x4.a(
                    itemView.getContext(), when (item.getUnlockModePhaseEnum()) {
                        UnlockModePhase.INVALID -> ThemeColors.ty_theme_color_b6_n4
                        UnlockModePhase.EFFECTIVE -> ThemeColors.ty_theme_color_m3
                        UnlockModePhase.INEFFECTIVE -> ThemeColors.ty_theme_color_m1
                        else -> 0
                    }
                )
            )

            tvStatus.setBackgroundResource(
                when (item.getUnlockModePhaseEnum()) {
                    UnlockModePhase.INVALID -> CardDrawables.onelock_ic_card_status_bg_invalid
                    UnlockModePhase.EFFECTIVE -> CardDrawables.onelock_ic_card_status_bg_active
                    UnlockModePhase.INEFFECTIVE -> CardDrawables.onelock_ic_card_status_bg_not_active
                    else -> 0
                }
            )

            var typeDes: CharSequence? = null
            val usetype = item.getUnlockModeUseTypeEnum()

            // Any other use type leaves the description null, which clears the text.
            when (usetype) {
                UnlockModeUseType.PERMANENT -> typeDes = tvTypeDesc.context.getText(StringRes6.ty_lock_forever)
                UnlockModeUseType.LIMIT -> {
                    val format = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    // Start and expiry are in seconds, and Date takes milliseconds. For example,
                    // 60 becomes 60000.
                    val start: String = format.format(Date(item.getGmtStart() * 1000))
                    val end: String = format.format(Date(item.getGmtExpired() * 1000))
                    typeDes = "$start - $end"
                }
            }

            tvTypeDesc.setText(typeDes)

            tvTitle.setText(item.getOpModeName())

            val screenWidth = ScreenUtils.getScreenWidth(itemView.getContext())
            val imgWidth = ScreenUtils.dpToPx(itemView.getContext(), 78f) // 左边 title 文字开始距离
            val spaceLine =
                ScreenUtils.dpToPx(itemView.getContext(), 38f)  // 右边 margineRight 像素
            val titleSpace = ScreenUtils.dpToPx(itemView.getContext(), 3f) // title 之间的间距
            // An unspecified measure gives the status label's natural width. It must run after the
            // status text and background are set above.
            tvStatus.measure(0, 0)
            // The title gets the width left after the margins and the status label. At 2 px per dp
            // on a 720 px screen with a 100 px label, that is 720 - 156 - 76 - 6 - 100 = 382 px.
            tvTitle.setMaxWidth(screenWidth - imgWidth - spaceLine - titleSpace - tvStatus.measuredWidth)
        }
    }
}
