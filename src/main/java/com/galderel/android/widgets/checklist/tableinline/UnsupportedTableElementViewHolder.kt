/*
 * Holds label elements in a table cell, adding nothing to the inherited TableElementViewHolder
 * behaviour.
 */
package com.galderel.android.widgets.checklist.tableinline

import android.view.View

import com.galderel.android.entities.checklist.element.LabelChecklistElement

open class UnsupportedTableElementViewHolder(itemView: View) :
    TableElementViewHolder<LabelChecklistElement>(itemView)
