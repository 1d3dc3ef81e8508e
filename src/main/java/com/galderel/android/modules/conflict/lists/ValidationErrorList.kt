/*
 * Lists validation errors and leaves once the list empties or the user goes back. On leaving, if
 * the view model still reports conflicts, the original errors are handed to ConflictListActivity
 * and that list is opened, so the user moves from validation errors straight on to conflicts.
 */
package com.galderel.android.modules.conflict.lists

import android.content.Intent
import com.galderel.android.components.ActivityDataRepository
import com.galderel.android.components.translation.Language
import com.galderel.android.entities.UserInfo
import com.galderel.android.modules.conflict.base.BaseDataModificationErrorListActivity
import com.sap.fsm.R

class ValidationErrorList : BaseDataModificationErrorListActivity() {

    override fun initializeViews() {
        super.initializeViews()
        title = Language.trans(R.string.validation_errors)
        header = Language.trans(R.string.validation_error_list_header) ?: ""
    }

    override suspend fun loadErrorsToDisplay() {
        viewModel.loadValidationErrors()
    }

    override fun onEmptyList() {
        super.onEmptyList()
        onBackPressed()
    }

    override fun onBackPressed() {
        // The base back handling runs first, and only then is the conflict list started from this
        // activity.
        super.onBackPressed()
        if(viewModel.hasConflicts()){
            val intent = Intent(this,ConflictListActivity::class.java)
            val userInfo = UserInfo()
            userInfo.putInfo("errors",viewModel.getOriginalErrors())
            // The errors go through ActivityDataRepository rather than the Intent, which carries
            // no extras.
            ActivityDataRepository.postActivityArguments(userInfo)
            startActivity(intent)
            overridePendingTransition(R.anim.push_up_in_150, R.anim.push_up_out)
        }
    }

}
