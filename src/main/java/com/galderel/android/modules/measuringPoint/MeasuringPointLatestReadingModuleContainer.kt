/*
 * Configures the filterable module that lists measurement readings. It names the reading DTO and
 * its detail container, and it always grants create permission. When a reading is created, it
 * forwards the related class and guid from its own user info, and the filter icon opens a filter
 * screen preloaded with the current filter entity. Sync completion is ignored.
 */
package com.galderel.android.modules.measuringPoint

import android.content.Intent
import android.os.Parcelable

import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.ReflectArgs
import com.galderel.android.entities.UserInfo
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.modules.filter.BaseFilterModuleContainer
import com.galderel.android.modules.filter.entity.MeasuringPointLatestReadingFilterEntity
import com.sap.fsm.R

class MeasuringPointLatestReadingModuleContainer : BaseFilterModuleContainer() {

    override fun onSyncCompleted(isSyncSuccessful: Boolean) {
        // Do nothing
    }

    override fun hasCreatePermission(): Boolean {
        return true
    }

    override fun getDTOClass(): Class<DTOMeasurementReading> {
        return DTOMeasurementReading::class.java
    }

    /**
     * Readings opened from this module are shown in MeasurementReadingDetailContainer.
     */
    override fun getDetailContainer(): Class<MeasurementReadingDetailContainer> {
        return MeasurementReadingDetailContainer::class.java
    }

    /**
     * Builds the DTO from its guid alone. No other field is read here.
     */
    override fun getSingleDTOFromGuid(guid: String): DTOMeasurementReading {
        return DTOMeasurementReading(guid)
    }

    /**
     * Copies "dto_related_class" and "dto_related_guid" from this container's mUserInfo, so that
     * the creation info carries the same related object as this list. With a null userInfo nothing
     * is copied, but the base method still runs.
     */
    override fun onExtendCreationUserInfo(userInfo: UserInfo?) {
        userInfo?.apply {
            putInfo(
                "dto_related_class",
                mUserInfo.getInfoValue("dto_related_class")
            )
            putInfo(
                "dto_related_guid",
                mUserInfo.getInfoValue("dto_related_guid")
            )
        }

        super.onExtendCreationUserInfo(userInfo)
    }

    private fun showFilterScreen() {
        // The filter screen receives the current filterEntity through the bind args, so it opens
        // with the filters already active. The filter request code marks its result.
        startActivityForResult(
            Intent(
                this@MeasuringPointLatestReadingModuleContainer,
                MeasuringPointLatestReadingFilterContainer::class.java
            ).apply {
                // The cast picks the Parcelable putExtra overload for the UserInfo.
                putExtra(
                    "general_user_info_key",
                    UserInfo().apply {
                        // The filter screen's title is the translated measurement reading string.
                        putInfo(
                            "general_target_activity_titile",
                            Language.trans(R.string.measurement_reading)
                        )
                        putInfo(
                            "general_dto_bind_args",
                            arrayOf(
                                ReflectArgs(
                                    null,
                                    MeasuringPointLatestReadingFilterEntity::class.java,
                                    filterEntity
                                )
                            )
                        )
                    } as Parcelable
                )
            },
            REQUEST_ACTION_CHOOSE_FILTER
        )
    }

    /**
     * The base handling runs first, and then the filter screen opens.
     */
    override fun onFilterIconClicked() {
        super.onFilterIconClicked()
        showFilterScreen()
    }

    /**
     * Each call returns a new entity, so no default state is shared between calls.
     */
    override fun getDefaultFilterEntity(): MeasuringPointLatestReadingFilterEntity {
        return MeasuringPointLatestReadingFilterEntity()
    }
}
