package com.galderel.android.ui.screenconfig

import androidx.annotation.WorkerThread
import com.galderel.android.entities.dto.DTOSyncObject

/**
 * Interface helps define custom rules for a screen config value path.
 */
interface CustomPathResolver<T : DTOSyncObject> {

    /**
     * Resolve the field value based on the path specified and DTO we have.
     * @param path the actual path of this field
     * @param dto the object holding the value of this field
     * @return A result indicating this resolver can resolve this field. [Result.result] holds
     * the value of the field
     */
    @WorkerThread
    fun resolveFieldValue(path: String, dto: T): Result

    /**
     * Data model helps returning the state of path resolving.
     * @param isResolved True if this resolver can resolve a value for the path specified.
     * @param result The value of the path specified in input if we can resolve it.
     * Set null otherwise.
     */
    data class Result(val isResolved: Boolean, val result: Any?)
}
