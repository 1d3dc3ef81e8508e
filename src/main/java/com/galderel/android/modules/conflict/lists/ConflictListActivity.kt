/*
 * Lists conflict errors: once the base views exist it sets a translated title and header, asks the
 * shared view model for conflict errors, and leaves through back navigation as soon as the list is
 * empty.
 */
package com.galderel.android.modules.conflict.lists

import com.galderel.android.components.translation.Language
import com.galderel.android.modules.conflict.base.BaseDataModificationErrorListActivity
import com.sap.fsm.R

class ConflictListActivity : BaseDataModificationErrorListActivity() {

    override fun initializeViews() {
        super.initializeViews()
        title = Language.trans(R.string.General_Conflicts_L)
        // A missing translation leaves the header empty.
        header = Language.trans(R.string.conflict_list_header) ?: ""
    }

    override suspend fun loadErrorsToDisplay() {
        viewModel.loadConflictErrors()
    }

    override fun onEmptyList() {
        super.onEmptyList()
        onBackPressed()
    }
}
