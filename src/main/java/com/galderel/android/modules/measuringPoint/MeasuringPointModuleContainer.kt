/*
 * Hosts the measuring point module with a filter action. Tapping the filter icon opens
 * MeasuringPointFilterContainer with a translated title and the current filterEntity bound as a
 * MeasuringPointFilterEntity. A fresh MeasuringPointFilterEntity serves as the default filter.
 * Pressing back clears the entity's code before the base back handling runs.
 */
package com.galderel.android.modules.measuringPoint

import android.content.Intent
import android.os.Parcelable

import com.galderel.android.components.translation.Language.trans
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.modules.filter.BaseFilterModuleContainer
import com.galderel.android.modules.filter.entity.MeasuringPointFilterEntity
import com.sap.fsm.R

class MeasuringPointModuleContainer : BaseFilterModuleContainer() {
    override fun onFilterIconClicked() {
        super.onFilterIconClicked()
        showFilterScreen()
    }

    private fun showFilterScreen() {
        val userInfo = UserInfo()
        userInfo.putInfo("general_target_activity_titile", trans(R.string.measuring_point))
        // The single ReflectArgs binds the current filterEntity to MeasuringPointFilterEntity, so
        // the filter screen edits the criteria already in use.
        val filterInfo = arrayOf(
            ReflectArgs(
                null, MeasuringPointFilterEntity::class.java,
                filterEntity
            )
        )
        userInfo.putInfo("general_dto_bind_args", filterInfo)
        val containerIntent = Intent(this, MeasuringPointFilterContainer::class.java)
        containerIntent.putExtra("general_user_info_key", userInfo as Parcelable)
        // The filter request code is the code under which the filter screen's result comes back.
        startActivityForResult(containerIntent, REQUEST_ACTION_CHOOSE_FILTER)
    }

    override fun getDTOClass(): Class<DTOMeasuringPoint> = DTOMeasuringPoint::class.java

    override fun getDefaultFilterEntity(): MeasuringPointFilterEntity {
        return MeasuringPointFilterEntity()
    }

    override fun onBackPressed() {
        (filterEntity as MeasuringPointFilterEntity).code = null
        // The code criterion is cleared before the base class handles back, so the shared filter
        // entity no longer carries it afterwards.
        super.onBackPressed()
    }
}
