/*
 * Binds one activity code row in a list. The row shows the code with its short description, the
 * long description, and a check mark when its guid matches the selected code id.
 */
package com.galderel.android.modules.act.feedback

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galderel.android.entities.dto.DTOActivityCode
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.sap.fsm.R

internal class ViewHolder(
        val selectedCodeId: String?,
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOActivityCode>
) : BaseRecyclerListViewHolder<DTOActivityCode>(R.layout.list_item_activity_code, parent, listener) {

    private val code: TextView = itemView.findViewById(R.id.code)
    private val description: TextView = itemView.findViewById(R.id.description)
    private val check: ImageView = itemView.findViewById(R.id.check)

    override fun bindObject(item: DTOActivityCode, itemPosition: Int) {
        // The text is the value, followed by " - " and the description when one is present. Value
        // A1 with description Repair shows A1 - Repair.
        code.text = StringBuilder().apply {
            append(item.value)

            if (item.description != null) {
                append(" - ")
                append(item.description)
            }
        }.toString()

        description.text = item.longDescription

        if (item.realGuid() == selectedCodeId) {
            check.setImageResource(R.drawable.check)
        } else {
            // Resource 0 clears the image, which matters because a recycled row may still show the
            // check from an earlier item.
            check.setImageResource(0)
        }

    }
}
