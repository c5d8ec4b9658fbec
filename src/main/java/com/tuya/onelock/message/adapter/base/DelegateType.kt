/*
 * Contract for one row kind of a list adapter: its view type, which items it claims, and how it
 * binds them.
 */
package com.tuya.onelock.message.adapter.base

import android.content.Context
import unnamed.ItemViewHolder

interface DelegateType<T> {

    fun getViewType(): Int

    fun isForViewType(
        item: T,
        position: Int
    ): Boolean

    fun onBindViewHolder(
        context: Context,
        holder: ItemViewHolder,
        item: T,
        position: Int
    )
}
