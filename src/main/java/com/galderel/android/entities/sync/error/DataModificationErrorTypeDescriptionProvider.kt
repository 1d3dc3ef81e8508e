/*
 * Picks the text shown for a sync error. An error type string that matches no ErrorTypes entry is
 * returned as it is. Checklist instances get their own wording. For every other entity class, a
 * non-empty sub-type description wins over the generic type description.
 */
package com.galderel.android.entities.sync.error

import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOChecklistInstance
import com.galderel.android.entities.dtoData.DTOChecklistInstanceData
import com.galderel.extensions.nullIfEmpty
import com.sap.fsm.R

internal object DataModificationErrorTypeDescriptionProvider {

    fun provideErrorDescription(dataModificationError: DataModificationError): String? {
        // A null lookup result means the raw errorType string is shown untranslated.
        val errorTypes = DataModificationError.ErrorTypes.getIfPresent(dataModificationError.errorType)
        if (errorTypes == null) {
            return dataModificationError.errorType
        } else {
            return if (dataModificationError.entityClass == DTOChecklistInstance::class.java) {
                provideErrorDescriptionForChecklistInstance(
                        dataModificationError = dataModificationError,
                        errorTypes = errorTypes
                )
            } else {
                dataModificationError.getErrorSubTypeDescription().nullIfEmpty() ?: errorTypes.getErrorTypeDescription()
            }
        }
    }

    private fun provideErrorDescriptionForChecklistInstance(
            dataModificationError: DataModificationError,
            errorTypes: DataModificationError.ErrorTypes,
    ): String? {
        val dtoData = dataModificationError.cloudObject
        // Only a cloud object that is a DTOChecklistInstance is inspected; otherwise the closed
        // check below is false.
        val checklistInstance: DTOChecklistInstanceData? = if (dtoData is DTOChecklistInstance) {
            dtoData
        } else {
            null
        }
        return when {
            // A closed instance takes priority over the error type, so an instance that is both
            // closed and concurrently modified reports as closed.
            checklistInstance?.closed == true -> Language.trans(R.string.conflict_list_checklist_instance_closed)
            errorTypes == DataModificationError.ErrorTypes.CONCURRENT_MODIFICATION_ERROR -> Language.trans(R.string.conflict_list_checklist_instance_modified)
            else -> errorTypes.getErrorTypeDescription()
        }
    }

}
