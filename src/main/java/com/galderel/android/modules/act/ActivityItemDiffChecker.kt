package com.galderel.android.modules.act

import com.galderel.android.entities.dto.DTOActivity
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker

/**
 * Decides whether two list items show the same content. The base ItemDiffChecker check must pass,
 * and then either both items are real activities matching on the listed fields, or both are group
 * items with equal value.
 */
class ActivityItemDiffChecker : ItemDiffChecker<DTOActivity>() {

    override fun areContentsTheSame(oldItem: DTOActivity, newItem: DTOActivity): Boolean {
        // A group item paired with an activity never matches. Partners are compared by name with
        // safe calls, so two items without a partner count as equal here.
        val sameActivities = oldItem !is ActivityGroupItem && newItem !is ActivityGroupItem &&
                oldItem.code == newItem.code && oldItem.startDateTime == newItem.startDateTime &&
                oldItem.endDateTime == newItem.endDateTime &&
                oldItem.businessPartner?.name == newItem.businessPartner?.name &&
                oldItem.status == newItem.status && oldItem.type == newItem.type &&
                oldItem.hazardType == newItem.hazardType && oldItem.subject == newItem.subject

        val sameGroups = oldItem is ActivityGroupItem && newItem is ActivityGroupItem && oldItem.value == newItem.value

        return super.areContentsTheSame(oldItem, newItem) && (sameActivities || sameGroups)
    }

}
