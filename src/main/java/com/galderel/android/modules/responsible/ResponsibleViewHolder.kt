/*
 * Binds one Responsible row to the list item layout. The row is resolved to its underlying object,
 * and the name label always shows the row's fullName, with realGuid as its tag. A person also gets
 * remarks, a translated status with its icon, and a person image. Any other kind gets blank status
 * text, no status icon and no image.
 */
package com.galderel.android.modules.responsible

import com.galderel.android.components.translation.Language
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.extensions.empty
import com.sap.fsm.R

class ResponsibleViewHolder<T : Responsible>(
    parent: ViewGroup?,
    listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<T>
) : BaseRecyclerListViewHolder<T>(R.layout.module_responsible_list_item, parent, listener) {
    private val personStatusTextView: TextView = itemView.findViewById(R.id.personModuleStatusTextView)
    private val personModuleNameTextView: TextView = itemView.findViewById(R.id.mPersonModuleNameTextView)
    private val personModuleRemarksTextView: TextView = itemView.findViewById(R.id.mPersonModuleRemarksTextView)
    private val itemIcon: ImageView = itemView.findViewById(R.id.personModuleListIcon)


    override fun bindObject(item: T, itemPosition: Int) {
        val itemObject: Responsible? = item.fetchRealObject()
        personModuleNameTextView.text = item.fullName
        personModuleNameTextView.tag = item.realGuid()

        if (itemObject is DTOPerson) {
            // Status is fetched only when canBeReadPersonStatus allows it. Otherwise the remarks
            // count as empty and the remarks view is hidden.
            val personStatusEmbeddable = (if (itemObject.canBeReadPersonStatus()) itemObject.fetchPersonStatus() else null)
            if (personStatusEmbeddable?.remarks.isNullOrEmpty()) {
                personModuleRemarksTextView.visibility = View.GONE
            } else {
                personModuleRemarksTextView.text = personStatusEmbeddable?.remarks
                personModuleRemarksTextView.visibility = View.VISIBLE
            }
            personStatusTextView.text = Language.trans(itemObject.resolveStatusDescription(false))
            // The status icon comes from the name view's context and is drawn at the start side of
            // the status text at its intrinsic size.
            personStatusTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(itemObject.resolveStatusIcon(personModuleNameTextView.context), null, null, null)
            itemIcon.setImageResource(R.drawable.single_person)
        } else {
            // Views are recycled, so the texts, status drawable and image set in the person branch
            // are cleared here; setImageResource(0) removes the image.
            personModuleRemarksTextView.text = String.empty()
            personStatusTextView.text = String.empty()
            personStatusTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            itemIcon.setImageResource(0)
        }
    }
}
