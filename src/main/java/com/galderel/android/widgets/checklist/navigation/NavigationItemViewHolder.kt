/*
 * Holder for chapter rows: it shows the chapter number in the name view after the base class has
 * set the background.
 */
package com.galderel.android.widgets.checklist.navigation

import android.view.View
import android.widget.TextView

import com.galderel.android.entities.checklist.ChecklistChapter
import com.sap.fsm.R

class NavigationItemViewHolder(itemView: View) : NavigationBaseViewHolder(itemView){

    private var nameText: TextView = itemView.findViewById(R.id.name)

    override fun bind(item: ChecklistChapter?) {
        super.bind(item)
        nameText?.text = item?.chapterNumber
    }
}
