/*
 * Shows a list of key records, one row per record, with the key's name, a coloured status tag, a
 * validity line and an optional admin badge. The list is loaded with replaceItems and edited in
 * place with removeItem or updateKeyName; each call redraws every row. onBindViewHolder copies one
 * bean into its row through bindEffectStatus and bindValidity. Row clicks go to listener, which
 * must be assigned before the first click.
 */
package com.tuya.onelock.key.manager.adapter

import unnamed.R

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.onelock.key.manager.bean.KeyDetailBean
import com.tuya.smart.android.common.utils.L

import unnamed.DateTimeFormats

/**
 * from is compared with "admin" to choose badge visibility, and context resolves the tag colours.
 */
class KeyManagerAdapter(private val context: Context, private val from: String) : RecyclerView.Adapter<KeyManagerAdapter.KeyViewHolder>() {

    private var items: MutableList<KeyDetailBean> = mutableListOf()

    fun replaceItems(items: List<KeyDetailBean>) {
        // The given beans are copied into the adapter's own list, so later changes to the caller's
        // list do not alter the rows until replaceItems is called again.
        this.items.clear()
        this.items.addAll(items)
        // There is no diffing, so every visible row is rebound, including for a one-item change.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_layout_key_manager, parent, false)
        return KeyViewHolder(view)
    }

    override fun onBindViewHolder(holder: KeyViewHolder, position: Int) {
        val bean = items[position]
        holder.nameView.text = bean.keyName
        val effectStatus = bean.effectStatus
        bindEffectStatus(effectStatus, holder)
        val startTime = bean.startTime
        val endTime = bean.endTime
        val keyType = bean.keyType
        bindValidity(startTime, endTime, keyType, holder)

        L.d("key_manager", "===mFrom:$from====isAdmin:${bean.isIsAdmin}==="+position+"==")
        // The admin tag is only shown outside the admin view
        if ("admin" == from) {
            holder.adminTagView.visibility = View.GONE
        } else if (bean.isIsAdmin) {
            holder.adminTagView.visibility = View.VISIBLE
        } else {
            holder.adminTagView.visibility = View.GONE
        }
        // The listener captures position when the row is bound. Edits redraw every row, so a click
        // after removeItem(1) reports the shifted position and not the old one.
        holder.itemView.setOnClickListener { view ->
            ViewTrackerAgent.onClick(view)
            // listener is lateinit, so a click before it is assigned throws
            // UninitializedPropertyAccessException.
            listener.onItemClick(bean, position)
        }

    }

    fun removeItem(position: Int) {
        // Positions at or past the end are ignored; with three items, removeItem(3) changes
        // nothing.
        if (position < items.size) {
            items.removeAt(position)
            notifyDataSetChanged()
        }
    }

    fun updateKeyName(position: Int, changeName: String?) {
        if (position < items.size) {
            // The bean is changed in place, and a null name is passed straight to setKeyName.
            items.get(position).setKeyName(changeName)
            notifyDataSetChanged()
        }
    }


    /**
     * Each row's views are looked up once, when the row is inflated, and reused each time the row
     * is bound.
     */
    class KeyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val userIcon: SimpleDraweeView = itemView.findViewById(R.id.iv_user_icon)
        val nameView: TextView = itemView.findViewById(R.id.tv_key_name)
        val tagView: TextView = itemView.findViewById(R.id.tv_key_tag)
        val typeView: TextView = itemView.findViewById(R.id.tv_key_type)
        val adminTagView: ImageView = itemView.findViewById(R.id.iv_admin_tag)
    }

    /**
     * Each known status sets the background, text and colour together. Any other value leaves the
     * tag as it was last bound, which on a recycled row is the previous item's look.
     */
    private fun bindEffectStatus(
        effectStatus: String,
        holder: KeyViewHolder
    ) {
        if ("effective" == effectStatus) {
            holder.tagView.setBackgroundResource(R.drawable.bg_effect_tag)
            holder.tagView.setText(R.string.ty_lock_effective)
            holder.tagView.setTextColor(
                context.resources.getColor(
                    R.color.ty_theme_color_m3));
        } else if ("ineffective" == effectStatus) {
            holder.tagView.setBackgroundResource(R.drawable.bg_uneffect_tag)
            holder.tagView.setText(R.string.ty_lock_ineffective)
            holder.tagView.setTextColor(context.resources.getColor(
                R.color.ty_theme_color_m1))
        } else if ("invalid" == effectStatus) {
            holder.tagView.setBackgroundResource(R.drawable.bg_already_effect_tag)
            holder.tagView.setText(R.string.ty_lock_invalid)
            holder.tagView.setTextColor(
                context.resources.getColor(
                    R.color.ty_theme_color_b6_n4
                ))
        }
    }

    private fun bindValidity(
        startTime: Long,
        endTime: Long,
        keyType: String,
        holder: KeyViewHolder
    ) {
        // keyType is matched against these exact strings, so they must be spelled as the beans
        // carry them. A type that matches none leaves typeView unchanged.
        if ("oneTime" == keyType) {
            holder.typeView.setText(R.string.ty_lock_once)
        } else if ("permanet" == keyType) {
            holder.typeView.setText(R.string.ty_lock_forever)
        } else if ("fromTo" == keyType) {
            // Both times are formatted by DateTimeFormats.timeToyyyyMMdd and joined with "~", so
            // the row shows "<start>~<end>".
            val beginTime = DateTimeFormats.timeToyyyyMMdd(startTime)
            val lastTime = DateTimeFormats.timeToyyyyMMdd(endTime)
            holder.typeView.text = "$beginTime~$lastTime"
        }
    }

    lateinit var listener: OnRecyclerItemClickListener

    interface OnRecyclerItemClickListener {
        /**
         * The bean and the row position captured at bind time are passed back.
         */
        fun onItemClick(bean: KeyDetailBean, position: Int)
    }

}
