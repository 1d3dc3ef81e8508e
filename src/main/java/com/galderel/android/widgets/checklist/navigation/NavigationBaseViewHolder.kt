/*
 * Base row holder that stores the bound chapter and picks the row background from the chapter's
 * required flag and the row's selected state. A required chapter that is not selected gets its own
 * drawable. Otherwise, a nonzero company branding secondary color becomes a tint that shows that
 * color when the row is selected and brown when it is not. If that color is zero, the default
 * drawable is used.
 */
package com.galderel.android.widgets.checklist.navigation

import android.content.res.ColorStateList
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.galderel.android.components.GalderelApplication
import com.galderel.android.entities.checklist.ChecklistChapter
import com.sap.fsm.R

open abstract class NavigationBaseViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private var item: ChecklistChapter? = null

    open fun bind(item: ChecklistChapter?) {
        this.item = item
        updateBackground(item)
    }

    /**
     * The adapter must set isSelected before bind. Holders are reused, so clearing the tint keeps
     * a branding tint left from an earlier row off the plain drawables.
     */
    private fun updateBackground(item: ChecklistChapter?) {
        if (item?.isRequired == true && !itemView.isSelected) {
            itemView?.setBackgroundResource(R.drawable.navigation_item_background_required)
            itemView?.backgroundTintList = null
        } else {
            val secondColor = GalderelApplication.getCompanySettings().brandingSecondaryColor
            if (secondColor != 0) {
                var colorStates = arrayOf(
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf()
                )
                val colors = intArrayOf(
                    secondColor,
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.brown
                    )
                )
                val myColorList = ColorStateList(colorStates, colors)
                itemView?.backgroundTintList = myColorList
            } else {
                itemView?.setBackgroundResource(R.drawable.navigation_item_background)
                itemView?.backgroundTintList = null
            }
        }
    }
}
