/*
 * Shows a fixed list of entrance items in a RecyclerView. The constructor copies the given list
 * into items, and each row binds a title string and an icon resource. Disabled rows are dimmed,
 * and taps go to the optional listener with the item's id and its position.
 */
package com.tuya.onelock.android.panel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tuya.android.tracker.core.ViewTrackerAgent
import com.tuya.smart.widget.TYImageView
import com.tuya.smart.widget.TYTextView
import androidx.recyclerview.widget.RecyclerView
import unnamed.EntranceItem
import unnamed.R

/**
 * @description 面板进入项
 *
 * @param list
 */
class EntranceItemAdapter(list: List<EntranceItem>) : RecyclerView.Adapter<EntranceItemAdapter.ItemViewHolder>() {

    var listener: OnItemClickListener? = null

    val items = mutableListOf<EntranceItem>()

    init {
        this.items.addAll(list)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_enterance_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.text.setText(item.titleRes ?: 0)
        holder.icon.setImageResource(item.iconRes ?: 0)

        // Disabled rows stay clickable, and only their alpha drops to half. Both branches are
        // needed because a recycled holder keeps the alpha of the row it showed before.
        if (!item.isEnabled) {
            holder.itemView.alpha = 0.5f
        } else {
            holder.itemView.alpha = 1f
        }

        holder.itemView.setOnClickListener {
            ViewTrackerAgent.onClick(it)
            // The position is read when the click happens, not when the row is bound, so it
            // follows later moves. It can be -1 if the holder is no longer bound. A missing id is
            // reported as 0.
            listener?.onItemClick(item.id ?: 0, holder.adapterPosition)
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: TYImageView = itemView.findViewById(R.id.iv_icon)
        val text: TYTextView = itemView.findViewById(R.id.tv_item)
    }

    interface OnItemClickListener {
        fun onItemClick(id: Int, position: Int)
    }
}
