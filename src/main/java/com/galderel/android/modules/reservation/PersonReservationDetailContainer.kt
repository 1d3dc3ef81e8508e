/*
 * Detail screen for a person reservation: it loads or creates the reservation, saves and deletes
 * it, and adds delete and edit menu actions. A RelatedDtoRemovalComponent keeps a snapshot of the
 * reservation's default address. The snapshot is taken when an existing reservation is loaded and
 * again after a saved edit, and a cancelled edit rolls the address back to it. Saving also flags a
 * related class named in the user info for refresh.
 */
package com.galderel.android.modules.reservation

import com.galderel.android.database.itf.Persistent
import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.translation.Language
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler
import com.galderel.android.descriptor.reservation.PersonReservationDescriptor
import com.galderel.android.descriptor.reservation.PersonReservationDescriptorHandler
import com.galderel.android.entities.dto.DTOAddress
import com.galderel.android.entities.dto.DTOPersonReservation
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.util.DTOAddressUtils
import com.galderel.android.entities.util.DTOSyncObjectUtils
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.modules.relatedtoremoval.RelatedDtoRemovalComponent
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.utilities.RefreshManager
import com.sap.fsm.R
import com.galderel.android.entities.util.getPersonReservationCreationInstance

class PersonReservationDetailContainer : BaseDetailContainer<DTOPersonReservation>() {
    /**
     * Holds the address snapshot; it has to be cached before an edit starts so that a cancel has
     * something to roll back to.
     */
    private val relatedDtoRemovalComponent = RelatedDtoRemovalComponent<DTOAddress>()

    override fun getDefaultModuleTitle(): String? = Language.trans(R.string.reservation)

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): PersonReservationDescriptor =
        PersonReservationDescriptor()

    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOPersonReservation>): DTOPersonReservation {
        val userInfo = loadingData.userInfo
        // A creation started from the calendar passes the selected date as the start date
        val startDate = if (loadingData.goModuleType == MODULE_TYPE_CREATE && userInfo.containsKey("calendar_go_creation_date")) {
            userInfo.getLong("calendar_go_creation_date")
        } else null

        // startDate stays null when the screen is not creating or when no calendar date was
        // passed.
        return getPersonReservationCreationInstance(startDate)
    }

    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOPersonReservation>): DTOPersonReservation? {
        // Takes a snapshot of the stored default address before the screen can edit it.
        relatedDtoRemovalComponent.cacheOriginalObject(
            DTOAddressUtils.getDefaultAddress(
                DTOAddress.AddressObjectType.PERSONRESERVATION.name,
                loadingData.guid
            )
        )
        return DTOPersonReservation(loadingData.guid)
    }

    override fun onSwitchToDetailsFromEdit(saveChanges: Boolean) {
        super.onSwitchToDetailsFromEdit(saveChanges)
        // After a save, the current address becomes the new baseline for later cancels.
        if (saveChanges) {
            relatedDtoRemovalComponent.cacheOriginalObject(
                DTOAddressUtils.getDefaultAddress(
                    DTOAddress.AddressObjectType.PERSONRESERVATION.name,
                    targetObject.realGuid()
                )
            )
        } else {
            // On cancel, the sync status and the UI are refreshed only when the rollback reports
            // true.
            if (relatedDtoRemovalComponent.rollbackDtoEdition(
                    DTOAddressUtils.getDefaultAddress(
                        DTOAddress.AddressObjectType.PERSONRESERVATION.name,
                        targetObject.realGuid()
                    )
                )
            ) {
                syncComponent.updateSyncStatus(true)
                refreshUiWithCurrentDTOAsync(null)
            }
        }
    }

    override fun onPersistentLoadingFinished(
        persistent: DTOPersonReservation?,
        loadingData: DBElementLoadingData<DTOPersonReservation>
    ) {
    }

    override fun saveDTOObject(targetDTOObject: DTOPersonReservation?): Boolean {
        // The related class is flagged for refresh before the reservation is written.
        refreshRelatedObject()
        // Each save marks the reservation unsynchronized and complete. When no repository is
        // available the write is skipped, yet true is still returned.
        targetDTOObject?.apply {
            isSynchronized = false
            isComplete = true
            RepositoryProvider.getRepository()?.newOrUpdateObj(this)
        }
        return true
    }

    override fun createDescriptorActionHandler(): DescriptorDefaultHandler<DTOPersonReservation> =
        PersonReservationDescriptorHandler(this, this, targetObject)

    private fun refreshRelatedObject() {
        // Reads the class stored under dto_related_class in the user info; with no user info or no
        // class, nothing is flagged. The cast to Persistent is unchecked.
        getUserInfo()?.run {
            getObjectClass("dto_related_class")
                ?.let {
                    @Suppress("UNCHECKED_CAST")
                    RefreshManager.getInstance().needRefresh(it as Class<out Persistent>)
                }
        }
    }

    override fun getDeleteLabel(): String? = Language.trans(R.string.person_reservation)

    override fun deleteDTOObject(dto: DTOPersonReservation) {
        DTOSyncObjectUtils.deleteOrMarkAsDeleted(dto)
    }

    override fun getExtraMenuActions(
        persistent: DTOPersonReservation,
        reportTemplates: ArrayList<DTOReportTemplate>?
    ): ArrayList<ExtraMenuAction> {
        // Keeps the base actions, treating a null base list as empty, and appends delete and then
        // edit. Each is given the result of canBeDeleted or canBeEdited.
        return (super.getExtraMenuActions(
            persistent,
            reportTemplates
        ) ?: arrayListOf()).apply {
            add(
                ExtraMenuAction(
                    R.string.General_Delete_L,
                    ExtraMenuAction.ExtraMenuActionType.DELETE,
                    persistent.canBeDeleted()
                )
            )
            add(
                ExtraMenuAction(
                    R.string.General_Edit_QA,
                    ExtraMenuAction.ExtraMenuActionType.EDIT,
                    persistent.canBeEdited()
                )
            )
        }
    }
}
