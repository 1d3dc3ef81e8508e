/*
 * Shows one document draft on the sales detail screen. The draft is built either from a related
 * object's class and guid or from its own guid, and nothing extra happens after loading. The menu
 * offers a single export action, and its click, after the base handling, prints the draft's PDF
 * under its code. Editing of the base price is turned off.
 */
package com.galderel.android.modules.approvals;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoType;
import com.galderel.android.entities.dto.DTODocumentDraft;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.modules.BaseSalesDetailContainer;
import com.sap.fsm.R;

import java.util.ArrayList;

/**
 *  Detail container for the document draft module.
 */
public class DocumentDraftContainer extends BaseSalesDetailContainer<DTODocumentDraft> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.General_DocumentDraft_L);
    }

    @WorkerThread
    @NonNull
    @Override
    protected DTODocumentDraft loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTODocumentDraft> data) {
        // Builds a new draft linked to the related object named by the class and guid in the load
        // data.
        return (DTODocumentDraft) new DTODocumentDraft().getCreationInstance(data.relatedDTOClass, data.relatedDTOGuid);
    }

    @WorkerThread
    @NonNull
    @Override
    protected DTODocumentDraft loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTODocumentDraft> data) {
        return new DTODocumentDraft(data.guid);
    }

    @Override
    protected DtoType getDTOTypes() {
        return DtoType.DTODocumentDraft;
    }

    /**
     * Nothing to do after loading; unlike approvals, drafts get no bottom bar.
     */
    @Override
    protected void onPersistentLoadingFinished(DTODocumentDraft dto, @NonNull DBElementLoadingData<DTODocumentDraft> data) {

    }

    @Override
    protected void onExtraMenuClick(int extra, int id) {
        // Base handling runs first. The extra id is compared with the ordinal of PRINT_AND_SEND,
        // so it has to match the type the action was registered with.
        super.onExtraMenuClick(extra, id);
        if (extra == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal()) {
            printPDF(targetObject.getCode(), false);
        }
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTODocumentDraft targetObject, ArrayList<DTOReportTemplate> validTemplatesForTargetObject) {
        ArrayList<ExtraMenuAction> actions = new ArrayList<>();

        boolean canPrintPdf = targetObject.canPrintPDF();
        // The list always holds this one action, labelled Export, of type PRINT_AND_SEND, with the
        // draft's canPrintPDF result passed as its flag.
        actions.add(new ExtraMenuAction(R.string.General_Export_L, ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND, canPrintPdf));

        return actions;
    }

    @Override
    protected Boolean hasUiPermissionValueEditItemBasePrice() {
        // Reports no UI permission to edit an item's base price on drafts.
        return false;
    }

    @Override
    protected String getCreationActivityTitle() {
        return null;
    }
}
