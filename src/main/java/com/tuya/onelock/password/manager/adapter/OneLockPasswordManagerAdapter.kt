/*
 * Shows password beans in a RecyclerView, one row per entry, with a type icon, a status label
 * styled by its validity state, a type description and a name. Callers fill the list with
 * replaceData or appendData and change it with removeItem or renameItem. Each of these updates the
 * backing list first and then sends the matching RecyclerView notification, so the rows stay in
 * step with the list. Row clicks go to itemClickListener with the bean and its current position.
 */
package com.tuya.onelock.password.manager.adapter

import unnamed.R

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.sdk.password.bean.PasswordAcquireBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.PasswordType
import unnamed.DensityUtils
import unnamed.ValidityState

class OneLockPasswordManagerAdapter : RecyclerView.Adapter<OneLockPasswordManagerAdapter.ViewHolder>() {
    private val dataList = arrayListOf<PasswordAcquireBean>()

    /**
     * Points at the same list object as dataList, not a copy, so changes made through it reach the
     * adapter without any notification being sent.
     */
    val data: ArrayList<PasswordAcquireBean> = dataList

    fun appendData(dataList: List<PasswordAcquireBean>?) {
        // Null or empty input returns before notifying, so no empty range insert is sent.
        if (dataList.isNullOrEmpty()) return
        this.dataList.addAll(dataList)
        // The new rows start where the old list ended: with 5 rows held and 3 added, size is 8 and
        // the range starts at index 5 for 3 items.
        notifyItemRangeInserted(this.dataList.size - dataList.size, dataList.size)
    }

    fun replaceData(dataList: List<PasswordAcquireBean>?) {
        // Always clears first, so null input leaves an empty list; notifyDataSetChanged is used
        // because old and new rows are not compared.
        this.dataList.clear()
        if (dataList != null) {
            this.dataList.addAll(dataList)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.onelock_password_manager_recycle_item_passwrod, parent, false))
    }

    fun removeItem(position: Int) {
        // getOrNull turns an out-of-range position into a no-op instead of throwing.
        val item = dataList.getOrNull(position)
        if (item != null) {
            dataList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun renameItem(position: Int, newName: String?) {
        val item = dataList.getOrNull(position)
        if (item != null) {
            // The bean is changed in place, so any holder of the same object, such as a click
            // listener that received it, sees the new name too.
            item.pwdName = newName
            notifyItemChanged(position)
        }
    }

    var itemClickListener: OnRecyclerItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataList[position]
        holder.bind(item)
        holder.itemView.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            // adapterPosition is read at click time rather than capturing position, so the index
            // stays correct after rows above it have been inserted or removed.
            itemClickListener?.onItemClick(item, holder.adapterPosition)
        }
    }

    interface OnRecyclerItemClickListener {
        fun onItemClick(item: PasswordAcquireBean, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val tvStatus = view.findViewById<TextView>(R.id.tv_status)
        private val tvTypeDesc = view.findViewById<TextView>(R.id.tv_type_desc)
        private val typeIcon = view.findViewById<ImageView>(R.id.iv_type)
        private val tvTitle = view.findViewById<TextView>(R.id.tv_name)
        private val typeTitleSpaceView = view.findViewById<View>(R.id.space_title)

        fun bind(item: PasswordAcquireBean) {
            // An unknown type gives resource 0, which clears the icon on a reused holder.
            typeIcon.setImageResource(
                when (item.typeEnum) {
                    PasswordType.ONCE ->
                        R.drawable.onelock_password_manager_password_type_one_time

                    PasswordType.LIMIT -> {
                        R.drawable.onelock_password_manager_password_type_limit_time
                    }

                    PasswordType.PERMANENT -> {
                        R.drawable.onelock_password_manager_password_type_permanent
                    }

                    else -> 0
                }
            )
            // Unmatched states map to 0, and the let turns that into null text instead of looking
            // up resource 0, which would throw.
            tvStatus.text = when (item.statusEnum) {
                ValidityState.EFFECTIVE -> R.string.ty_lock_activated
                ValidityState.INEFFECTIVE -> R.string.ty_lock_ineffective
                ValidityState.INVALID -> R.string.ty_lock_invalid
                ValidityState.NONACTIVE -> R.string.ty_lock_nonactivated
                else -> 0
            }.let { if (it == 0) null else itemView.context.getText(it) }
            // Text colour is only changed for the four known states; for any other state the view
            // keeps the colour it already had.
            when (item.statusEnum) {
                ValidityState.EFFECTIVE -> R.color.ty_theme_color_m3
                ValidityState.INEFFECTIVE -> R.color.ty_theme_color_m1
                ValidityState.INVALID -> R.color.ty_theme_color_b6_n4
                ValidityState.NONACTIVE -> R.color.ty_theme_color_m1
                else -> 0
            }.let { if (it != 0) tvStatus.setTextColor(ContextCompat.getColor(itemView.context, it)) }
            // Resource 0 removes the background for unmatched states.
            tvStatus.setBackgroundResource(
                when (item.statusEnum) {
                    ValidityState.EFFECTIVE ->
                        R.drawable.onelock_password_manager_password_status_bg_active

                    ValidityState.INEFFECTIVE -> {
                        R.drawable.onelock_password_manager_password_status_bg_not_active
                    }

                    ValidityState.INVALID -> {
                        R.drawable.onelock_password_manager_password_status_bg_invalid
                    }

                    ValidityState.NONACTIVE -> {
                        R.drawable.onelock_password_manager_password_status_bg_not_active
                    }

                    else -> 0
                }
            )
            tvTypeDesc.text = when (item.typeEnum) {
                PasswordType.ONCE -> {
                    tvTypeDesc.context.getText(R.string.ty_lock_once)
                }

                PasswordType.LIMIT -> {
                    val formatter = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault())
                    // gmtStart and gmtExpired are multiplied by 1000 because Date takes
                    // milliseconds, so 1700000000 becomes 1700000000000 ms, shown in the device's
                    // locale and time zone.
                    formatter.format(Date(item.gmtStart * 1000)) +
                        " - " + formatter.format(Date(item.gmtExpired * 1000))
                }

                PasswordType.PERMANENT -> {
                    tvTypeDesc.context.getText(R.string.ty_lock_forever)
                }

                else -> null
            }
            tvTitle.text = item.pwdName
            val screenWidth = itemView.context.resources.displayMetrics.widthPixels
            val leftMargin = DensityUtils.dp2px(itemView.context, 78F)
            val rightMargin = DensityUtils.dp2px(itemView.context, 38F)
            val space = DensityUtils.dp2px(itemView.context, 3F)
            // Both measure specs are 0, meaning UNSPECIFIED, so measuredWidth is the width the
            // status text wants with no limit.
            tvStatus.measure(0, 0)
            // The name gets what is left after the fixed margins and the status label: with a 1080
            // px screen, margins of 234 and 114 px, a 9 px gap and a 150 px label, maxWidth is 573
            // px.
            tvTitle.maxWidth = screenWidth - leftMargin - rightMargin - space - tvStatus.measuredWidth
        }
    }
}
