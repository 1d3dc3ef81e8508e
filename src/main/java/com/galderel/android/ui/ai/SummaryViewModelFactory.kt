/*
 * Picks the summary view model from the class of the first bind argument stored in UserInfo. Only
 * DTOEquipment is mapped, and it produces an EquipmentSummaryViewModel.
 */
package com.galderel.android.ui.ai

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOEquipment

class SummaryViewModelFactory(private val userInfo: UserInfo) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return with(userInfo.getValue("general_dto_bind_args") as Array<ReflectArgs?>?) {
            this?.firstOrNull()?.clzs?.firstOrNull()
        }?.run {
            // Any other class gives null, as does a missing class, and either case leads to an
            // IllegalArgumentException that names the class found, or null.
            when (this) {
                DTOEquipment::class.java -> EquipmentSummaryViewModel(userInfo)
                else -> null
            } as T?
        } ?: throw IllegalArgumentException("No view model for: ${(userInfo.getValue("general_dto_bind_args") as Array<ReflectArgs?>?)?.firstOrNull()?.clzs?.firstOrNull()}")
    }
}
