/*
 * Binds one ListMergerViewHolderDataProvider to a row whose title, description and icon views are
 * looked up once, when the holder is created.
 */
package com.galderel.android.modules.conflict.merger.list

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galderel.android.widgets.text.CustomFontTextView
import com.sap.fsm.R

/**
 * One read-only row of a list value: title, description and icon of the item; a part the
 * provider does not give is hidden.
 */
class ListMergerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: CustomFontTextView = itemView.findViewById(R.id.title)
    private val description: CustomFontTextView = itemView.findViewById(R.id.description)
    private val icon: ImageView = itemView.findViewById(R.id.icon)

    fun bind(data: ListMergerViewHolderDataProvider) {
        title.text = data.title
        // Visibility is set on every bind, so a recycled row shows a part again whenever the new
        // item has it.
        title.visibility = if (data.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        description.text = data.description
        description.visibility = if (data.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The icon is resolved with the row's context; a null drawable hides the image view
        // instead of leaving the last image.
        val drawable = data.getIcon(itemView.context)
        icon.setImageDrawable(drawable)
        icon.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }
}
