/*
 * Backs the detail screen for one measurement reading, used for creating, editing and viewing. The
 * base container calls the load hooks: a new reading is built from its measuring point row, and an
 * existing one from its guid. Saving stores the reading, marks it and its attachments complete and
 * unsynchronized, flags lists for refresh and updates the sync status. The extra menu adds delete
 * and edit entries, and only edit is handled here.
 */
package com.galderel.android.modules.measuringPoint

import com.galderel.android.async.details.DBElementLoadingData
import com.galderel.android.components.GalderelApplication
import com.galderel.android.components.translation.Language
import com.galderel.android.database.DBUtilities
import com.galderel.android.database.IDHelper
import com.galderel.android.database.query.QueryFactory
import com.galderel.android.descriptor.measuringPoint.MeasurementReadingDescriptor
import com.galderel.android.descriptor.measuringPoint.MeasurementReadingDescriptorHandler
import com.galderel.android.entities.dto.DTOEquipment
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.entities.dto.DTOPerson
import com.galderel.android.entities.dto.DTOReportTemplate
import com.galderel.android.entities.menuactions.ExtraMenuAction
import com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType
import com.galderel.android.entities.util.setAllObjectsAsCompleted
import com.galderel.android.modules.BaseDetailContainer
import com.galderel.android.repository.RepositoryProvider
import com.galderel.android.ui.CreatableObjectPresetValues
import com.galderel.android.ui.screenconfig.MeasurementReadingConfigValuesLoader
import com.galderel.android.utilities.RefreshManager
import com.sap.fsm.R

const val MEASURING_POINT_REMOVED_RESULT_CODE = 2

class MeasurementReadingDetailContainer : BaseDetailContainer<DTOMeasurementReading>() {

    /**
     * The create module type titles the screen as taking a reading and the edit module type as editing one; any other
     * value shows the details title.
     */
    override fun getDefaultModuleTitle(): String? {
        return when (goModuleType) {
            MODULE_TYPE_CREATE -> Language.trans(R.string.take_reading)
            MODULE_TYPE_EDIT -> Language.trans(R.string.edit_reading)
            else -> Language.trans(R.string.reading_details)
        }
    }

    override fun onCreateScreenConfigValuesLoader(): MeasurementReadingConfigValuesLoader {
        return MeasurementReadingConfigValuesLoader()
    }

    override fun onCreateDescriptor(creationPresetValues: CreatableObjectPresetValues?): MeasurementReadingDescriptor {
        return MeasurementReadingDescriptor()
    }

    /**
     * The handler receives this container for its first two arguments and reads targetObject at
     * the moment it is created.
     */
    override fun createDescriptorActionHandler(): MeasurementReadingDescriptorHandler {
        return MeasurementReadingDescriptorHandler(this, this, targetObject)
    }

    /**
     * Builds an unsaved reading with a newly generated id for the measuring point whose guid
     * arrives in relatedDTOGuid.
     */
    override fun loadDtoInBkgByClass(loadingData: DBElementLoadingData<DTOMeasurementReading>): DTOMeasurementReading {
        return DTOMeasurementReading().apply {
            id = IDHelper.generateNew()
            val query = QueryFactory.getCursorQueryBuilder(DBUtilities.getReguarTableName(DTOMeasuringPoint::class.java)).apply {
                addSelect()
                addWhereEqualClause("id", loadingData.relatedDTOGuid)
            }
            val cursor = QueryFactory.queryForCursor(RepositoryProvider.getRepository(), query)
            // When the query yields no cursor or no row, a measuring point holding just that guid
            // is used, so unit and target value then come from whatever that bare object carries.
            measuringPoint = if (cursor != null && cursor.moveToFirst()) {
                DBUtilities.setValuesOfObj(DTOMeasuringPoint(), cursor)
            } else {
                DTOMeasuringPoint(loadingData.relatedDTOGuid)
            }
            unit = measuringPoint?.unit
            targetValue = measuringPoint?.targetValue
            // Creation time and reading time come from two separate clock calls, so they can
            // differ by a millisecond.
            createDateTime = System.currentTimeMillis()
            readingDateTime = System.currentTimeMillis()
            readingType = "NORMAL"
            // Without a profile object, the reading gets no create person.
            GalderelApplication.profileObject?.let {
                createPerson = DTOPerson(it.erpUserId)
            }
        }
    }

    /**
     * Returns a reading that carries only the guid, and no query is made in this method.
     */
    override fun loadDtoInBkgByGuid(loadingData: DBElementLoadingData<DTOMeasurementReading>): DTOMeasurementReading {
        return DTOMeasurementReading(loadingData.guid)
    }

    override fun onPersistentLoadingFinished(persistent: DTOMeasurementReading?, loadingData: DBElementLoadingData<DTOMeasurementReading>) {
        // nothing to do after loading
    }

    /**
     * A null target skips every step, and the result is true in every case. Attachments are marked
     * complete before the reading is stored, and the refresh flags for equipment, measuring point
     * and reading lists are set after the store call.
     */
    override fun saveDTOObject(targetDTOObject: DTOMeasurementReading?): Boolean {
        targetDTOObject?.apply {
            setAllObjectsAsCompleted(fetchAllAttachments())
            isSynchronized = false
            isComplete = true
            RepositoryProvider.getRepository()?.newOrUpdateObj(this)
            RefreshManager.getInstance().needRefresh(DTOEquipment::class.java)
            RefreshManager.getInstance().needRefresh(DTOMeasuringPoint::class.java)
            RefreshManager.getInstance().needRefresh(DTOMeasurementReading::class.java)
            syncComponent.updateSyncStatus(true)
        }
        return true
    }

    /**
     * A null list from the base class is replaced with an empty one before delete and edit are
     * appended. Their third arguments come from the reading's canBeDeleted and canBeEdited.
     */
    override fun getExtraMenuActions(persistent: DTOMeasurementReading, reportTemplates: ArrayList<DTOReportTemplate>?): ArrayList<ExtraMenuAction> {
        return (super.getExtraMenuActions(persistent, reportTemplates) ?: arrayListOf()).apply {
            add(ExtraMenuAction(R.string.General_Delete_L, ExtraMenuActionType.DELETE, persistent.canBeDeleted()))
            add(ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuActionType.EDIT, persistent.canBeEdited()))
        }
    }

    override fun onExtraMenuClick(itemId: Int, itemOrder: Int) {
        // Menu ids are matched against the EDIT type's ordinal, and any other id, DELETE included,
        // is passed to the base class.
        if (itemId == ExtraMenuActionType.EDIT.ordinal) {
            startEditScreen()
        } else {
            super.onExtraMenuClick(itemId, itemOrder)
        }
    }

    override fun deleteDTOObject(dto: DTOMeasurementReading) {
        // Without an SQL repository, nothing is deleted and no refresh is requested; otherwise
        // only equipment lists are flagged.
        RepositoryProvider.getSqlRepository()?.let { repository ->
            repository.deleteObj(dto)
            RefreshManager.getInstance().needRefresh(DTOEquipment::class.java)
        }
    }

    override fun getDeleteLabel(): String? {
        return Language.trans(R.string.measurement_reading)
    }
}
