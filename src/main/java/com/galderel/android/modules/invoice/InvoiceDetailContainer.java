/*
 * Invoice detail screen built on the sales detail base. It fixes the title and loads the invoice
 * in the background, either through a related object's class and guid or from its own guid. It
 * reports no base-price edit permission and offers one extra menu action, export, which prints the
 * invoice as a PDF.
 */
package com.galderel.android.modules.invoice;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoType;
import com.galderel.android.entities.dto.DTOInvoice;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.modules.BaseSalesDetailContainer;
import com.sap.fsm.R;

import java.util.ArrayList;

public class InvoiceDetailContainer extends BaseSalesDetailContainer<DTOInvoice> {
    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.CSInvoice);
    }

    @WorkerThread
    @Override
    protected DTOInvoice loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOInvoice> param) {
        // Same as the guid loader's alternative path: the cast means getCreationInstance has to
        // produce a DTOInvoice.
        return (DTOInvoice) new DTOInvoice().getCreationInstance(param.relatedDTOClass, param.relatedDTOGuid);
    }

    @WorkerThread
    @Override
    protected DTOInvoice loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOInvoice> param) {
        return new DTOInvoice(param.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOInvoice target, @NonNull DBElementLoadingData<DTOInvoice> loaderData) {
    }

    @Override
    protected Boolean hasUiPermissionValueEditItemBasePrice() {
        // Returns false in every case, without any lookup.
        return false;
    }

    @Override
    protected DtoType getDTOTypes() {
        return DtoType.DTOInvoice;
    }

    @Override
    protected void onExtraMenuClick(int id, int position) {
        super.onExtraMenuClick(id, position);
        // Menu ids are action-type ordinals, so the export entry is matched by the ordinal of
        // PRINT_AND_SEND. The base handler runs first for every id, and printing then uses the
        // invoice code with false as the second argument.
        if (id == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal()) {
            printPDF(targetObject.getCode(), false);
        }
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOInvoice invoice, ArrayList<DTOReportTemplate> records) {
        ArrayList<ExtraMenuAction> extraMenuActions = new ArrayList<>();
        // The only entry is the export label bound to PRINT_AND_SEND. Its third argument comes
        // from canPrintPDF, and the records parameter is not read.
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Export_L, ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND, invoice.canPrintPDF()));
        return extraMenuActions;
    }

    @Override
    protected String getCreationActivityTitle() {
        // No creation activity title is supplied.
        return null;
    }
}
