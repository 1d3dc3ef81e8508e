/*
 * Handles a checklist parsing error by showing a translated title and message in a MessageDialog
 * under CHECKLIST_ERROR_DIALOG_TAG. showAllowingStateLoss lets the dialog be committed even after
 * the fragment state has been saved.
 */
package com.galderel.android.modules.checklistInstance;

import androidx.fragment.app.FragmentManager;

import com.galderel.android.components.translation.Language;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.sap.fsm.R;

public class ShowChecklistErrorDialogListener implements ChecklistParsingErrorListener {
    public static final String CHECKLIST_ERROR_DIALOG_TAG = "CHECKLIST_ERROR_DIALOG_TAG";
    private final FragmentManager manager;

    public ShowChecklistErrorDialogListener(FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onChecklistParsingError() {
        new MessageDialog.Builder()
                .setMessage(Language.trans(R.string.error_parsing_checklist))
                .setTitle(Language.trans(R.string.AlertDetail_ParsingError_AT))
                .build()
                .showAllowingStateLoss(manager, CHECKLIST_ERROR_DIALOG_TAG);
    }
}
