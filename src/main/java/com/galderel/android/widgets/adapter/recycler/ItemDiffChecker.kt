/*
 * Defines row identity for DiffUtil. Two items are the same row when they have the exact same
 * runtime class and ids equal by ==, and by default their contents are judged by that same test.
 */
package com.galderel.android.widgets.adapter.recycler

import androidx.recyclerview.widget.DiffUtil
import com.galderel.android.database.itf.Persistent

/**
 * Tells the list adapters which rows stay the same across list updates: rows for objects of the
 * same class and id. Subclasses add the fields a row shows to [areContentsTheSame], so a change in
 * any of them rebinds the row.
 */
open class ItemDiffChecker<T : Persistent> : DiffUtil.ItemCallback<T>() {

    /**
     * javaClass compares runtime classes, so instances of two different subclasses with the same
     * id count as different rows.
     */
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean =
        oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id

    /**
     * Without an override, matching rows always report equal contents, so they are never rebound.
     */
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = areItemsTheSame(oldItem, newItem)
}
