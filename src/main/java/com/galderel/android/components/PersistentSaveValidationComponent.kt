/*
 * Wraps the validators of a detail screen's save in one yes-or-no check and a reset. The reset
 * clears every validator's passed state, so the next save runs all of them again.
 */
package com.galderel.android.components

import com.galderel.android.database.itf.Persistent
import com.galderel.android.modules.validation.PersistentSaveValidator
import com.galderel.android.modules.validation.PersistentSaveValidatorCallback

/**
 * Holds the validators a detail screen runs before it saves its DTO. A validator that needs the
 * user or a background check returns false and restarts the save through the callback once it is
 * satisfied; it then counts as validated until [reset].
 */
class PersistentSaveValidationComponent<T : Persistent> : IActivityComponent {

    /**
     * Empty until setValidators runs, and all() over an empty list is true, so validate lets every
     * save through until validators are set.
     */
    private var validators: List<PersistentSaveValidator<T>> = emptyList()

    fun setValidators(validators: List<PersistentSaveValidator<T>>) {
        // The list is stored as given, so validators keep any passed state they already carry.
        // Example with [A passed, B, C]: A is skipped, B runs and returns false, and C is not
        // reached until B's callback restarts the save.
        this.validators = validators
    }

    /**
     * Runs the validators not yet passed, in order, and stops at the first one holding the save.
     *
     * @return true when the DTO may be saved now.
     */
    fun validate(dtoToSave: T, saveCallback: PersistentSaveValidatorCallback): Boolean =
        validators.all { it.isValidated || it.validate(dtoToSave, saveCallback) }

    /**
     * Makes every validator check again on the next save.
     */
    fun reset() {
        validators.forEach { it.reset() }
    }
}
