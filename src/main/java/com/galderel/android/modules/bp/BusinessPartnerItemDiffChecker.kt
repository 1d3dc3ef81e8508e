/*
 * Decides whether a business partner row must be redrawn: the base comparison must hold, then
 * type, name, code, additional name, city and country must each be equal, stopping at the first
 * mismatch.
 */
package com.galderel.android.modules.bp

import com.galderel.android.entities.dto.DTOBusinessPartner
import com.galderel.android.widgets.adapter.recycler.ItemDiffChecker

class BusinessPartnerItemDiffChecker : ItemDiffChecker<DTOBusinessPartner>() {
    override fun areContentsTheSame(oldItem: DTOBusinessPartner, newItem: DTOBusinessPartner): Boolean {
        return super.areContentsTheSame(oldItem, newItem) &&
                oldItem.type == newItem.type &&
                oldItem.name == newItem.name &&
                oldItem.code == newItem.code &&
                oldItem.additionalName == newItem.additionalName &&
                oldItem.city == newItem.city &&
                oldItem.country == newItem.country
    }
}
