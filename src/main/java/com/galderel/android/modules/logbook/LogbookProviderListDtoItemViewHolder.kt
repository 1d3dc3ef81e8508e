/*
 * Shows one logbook entry as a list row by filling a LogbookListItemBinding from a DTOLogbook. The
 * base holder inflates logbook_list_item, and the binding is attached to that view once.
 * bindObject then sets every shown field on each call, so a recycled row keeps nothing from the
 * entry it showed before.
 */
package com.galderel.android.modules.logbook

import android.view.View
import android.view.ViewGroup
import com.galderel.android.database.DtoObjectType
import com.galderel.android.entities.dto.DTOLogbook
import com.galderel.android.entities.util.getLogBookInternalText
import com.galderel.android.utilities.TimeUtil
import com.galderel.android.widgets.adapter.BaseRecyclerListViewHolder
import com.galderel.coresuitemobile.databinding.LogbookListItemBinding
import com.sap.fsm.R

/**
 * Keys are DtoObjectType names, matched against DTOLogbook.objectType as a plain string. A type
 * that is not listed here, or a null objectType, finds no icon.
 */
private val typeToIcon = mapOf(
        DtoObjectType.ACTIVITY.name to R.drawable.activity,
        DtoObjectType.SERVICECALL.name to R.drawable.service_calls,
        DtoObjectType.CHECKLISTINSTANCE.name to R.drawable.checklists,
        DtoObjectType.TIMEEFFORT.name to R.drawable.effort,
        DtoObjectType.MILEAGE.name to R.drawable.mileage,
        DtoObjectType.WORKTIME.name to R.drawable.worktime,
        DtoObjectType.EQUIPMENT.name to R.drawable.equipment,
        DtoObjectType.MATERIAL.name to R.drawable.material,
        DtoObjectType.EXPENSE.name to R.drawable.expenses,
        DtoObjectType.SALESQUOTATION.name to R.drawable.quotations,
        DtoObjectType.PURCHASEORDER.name to R.drawable.ic_purchase_order,
        DtoObjectType.TEAM.name to R.drawable.ic_team,
        DtoObjectType.SALESORDER.name to R.drawable.sales_order,
        DtoObjectType.PERSONRESERVATION.name to R.drawable.ic_reservation
)

/**
 * One logbook entry: the time it was logged, its text, the icon of the object it belongs to and a
 * mark for entries that came from outside the app. External entries show their own description;
 * internal ones the translated event text, or the description when there is none.
 */
class LogbookProviderListDtoItemViewHolder(
        parent: ViewGroup,
        listener: BaseRecyclerListViewHolder.BaseRecyclerViewHolderListener<DTOLogbook>?
) : BaseRecyclerListViewHolder<DTOLogbook>(R.layout.logbook_list_item, parent, listener) {

    // Bound once to the view the base class inflated, so the views are not looked up again on each
    // bind.
    private val binding: LogbookListItemBinding = LogbookListItemBinding.bind(itemView)

    override fun bindObject(item: DTOLogbook, itemPosition: Int) {
        binding.logbookEventTime.text = TimeUtil.formatTime(itemView.context, item.createDateTime)
        binding.logbookName.text = if (item.external) {
            item.description
        } else {
            getLogBookInternalText(item.objectType, item.action, item.stepName, item.objectName) ?: item.description
        }
        // The mark is set on both branches because rows are reused. Without the else branch, an
        // internal entry shown after an external one would keep the mark.
        binding.logbookExternalIcon.visibility = if (item.external) View.VISIBLE else View.GONE
        val icon = typeToIcon[item.objectType]
        // When no icon matches, the view is hidden rather than left showing the image of a
        // previous entry.
        if (icon != null) {
            binding.logbookTypeIcon.setImageResource(icon)
            binding.logbookTypeIcon.visibility = View.VISIBLE
        } else {
            binding.logbookTypeIcon.visibility = View.GONE
        }
    }
}
