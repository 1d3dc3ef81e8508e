/*
 * Checks that a time record does not start after it ends. When the check fails, it shows a
 * non-cancellable error dialog and then returns the result.
 */
package com.galderel.android.modules.effort

import androidx.fragment.app.FragmentActivity
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.dto.DTOTimeRunnable
import com.galderel.android.picker.numeric.validators.ResultValidator
import com.galderel.android.utilities.dialogs.MessageDialog
import com.sap.fsm.R

class StarEndTimeValidator<T : DTOTimeRunnable>(private val fragmentActivity: FragmentActivity) : ResultValidator<T>(R.string.start_end_date_validation_warning) {
    override fun isValid(dto: T?): Boolean {
        // A null record counts as valid. Equal start and end times also pass, because the
        // comparison is inclusive.
        val isValid = dto == null || dto.startDateTime <= dto.endDateTime
        // No dialog is shown while the activity is finishing, but false is still returned.
        if (!isValid && !fragmentActivity.isFinishing) {
            MessageDialog.Builder()
                    .setMessage(Language.trans(warningMessageResId) ?: "")
                    .setTitle(Language.trans(R.string.General_Error_M) ?: "").setCancellable(false).build()
                    .show(fragmentActivity.supportFragmentManager, null)
        }
        return isValid
    }
}
