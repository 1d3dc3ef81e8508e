/*
 * Treats two contacts as unchanged for list updates only when the base check passes and first
 * name, last name and office phone all match.
 */
package com.galderel.android.modules.contact

import com.galderel.android.entities.dto.DTOContact
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker

class ContactItemDiffChecker : ItemDiffChecker<DTOContact>() {
    override fun areContentsTheSame(oldItem: DTOContact, newItem: DTOContact): Boolean {
        return super.areContentsTheSame(oldItem, newItem)
            && oldItem.firstName == newItem.firstName
            && oldItem.lastName == newItem.lastName
            && oldItem.officePhone == newItem.officePhone
    }
}
