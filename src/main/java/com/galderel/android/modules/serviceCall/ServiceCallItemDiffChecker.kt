/*
 * Decides whether a service call row must be redrawn. Beyond the base check, contents count as
 * changed when the status code, code, start, end or due time, subject, or business partner name
 * differs. Changes in any other field do not trigger a redraw.
 */
package com.galderel.android.modules.serviceCall

import com.galderel.android.entities.dto.DTOServiceCall
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker

class ServiceCallItemDiffChecker : ItemDiffChecker<DTOServiceCall>() {
    override fun areContentsTheSame(oldItem: DTOServiceCall, newItem: DTOServiceCall): Boolean {
        // The partner name uses safe calls, so two calls without a partner compare as equal on
        // that field.
        return super.areContentsTheSame(oldItem, newItem)
                && oldItem.statusCode == newItem.statusCode
                && oldItem.code == newItem.code
                && oldItem.startDateTime == newItem.startDateTime
                && oldItem.endDateTime == newItem.endDateTime
                && oldItem.dueDateTime == newItem.dueDateTime
                && oldItem.subject == newItem.subject
                && oldItem.businessPartner?.name == newItem.businessPartner?.name
    }
}
