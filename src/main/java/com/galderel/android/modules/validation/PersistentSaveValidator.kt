/*
 * Base for checks that run before a DTO is saved. isValidated stays true after success until reset
 * clears it.
 */
package com.galderel.android.modules.validation

import com.galderel.android.database.itf.Persistent

abstract class PersistentSaveValidator<in T : Persistent> {
    var isValidated: Boolean = false
        protected set

    fun reset() {
        isValidated = false
    }

    abstract fun validate(dtoToSave: T, saveCallback: PersistentSaveValidatorCallback): Boolean
}
