/*
 * Deletes measuring points as the base class does, then also removes measurement readings whose
 * measuringPoint column matches a deleted id and whose persistDateTime is 0.
 */
package com.galderel.android.sync.bff.deletion

import com.galderel.android.database.DBUtilities
import com.galderel.android.entities.dto.DTOMeasurementReading
import com.galderel.android.entities.dto.DTOMeasuringPoint
import com.galderel.android.repository.RepositoryProvider

class SyncMeasuringPointDeletionStreamProcessor: SyncDeletionStreamProcessor<DTOMeasuringPoint>() {

    override fun deleteObjects(persistentClass: Class<DTOMeasuringPoint>, ids: List<String>) {
        // Base deletion runs first. Readings with a non-zero persistDateTime are left in place.
        super.deleteObjects(persistentClass, ids)

        // Delete measurement readings
        RepositoryProvider.getSqlRepository()?.let {

            for (measuringPointId in ids) {
                val selectionArgs = arrayOf(measuringPointId)
                val reguarTableName = DBUtilities.getReguarTableName(DTOMeasurementReading::class.java)
                it.delete(reguarTableName, "measuringPoint = ? AND persistDateTime = 0", selectionArgs)
            }
        }
    }
}
