/*
 * Drives the detail screen for one sales quotation on top of BaseSalesDetailContainer, supplying
 * its DTO loading, saving, titles and overflow menu. On a worker thread the DTO is either built
 * new from a related object's class and guid, or constructed from its own guid and completed from
 * stored data. getExtraMenuActions decides which menu entries the quotation offers, each paired
 * with a check on the DTO. onExtraMenuClick maps a tapped entry's ordinal back to an action on
 * targetObject, such as a confirmation dialog, a price request, a PDF export or opening a new
 * sales order that names this quotation as its source.
 */
package com.galderel.android.modules.salesQuotation;

import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoType;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.SalesDocumentDtoUtils;
import com.galderel.android.modules.BaseSalesDetailContainer;
import com.galderel.android.modules.salesorder.SalesOrderDetailContainer;
import com.galderel.android.ui.screenconfig.SalesQuotationConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.sap.fsm.R;

import java.util.ArrayList;

public class SalesQuotationDetailContainer extends BaseSalesDetailContainer<DTOSalesQuotation> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.CSSalesQuotation);
    }

    @WorkerThread
    @Override
    protected DTOSalesQuotation loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOSalesQuotation> elementLoadingData) {
        // Creation path: a fresh DTOSalesQuotation is the receiver for getCreationInstance, which
        // builds the quotation from the related class and guid in the loading data.
        // updateCreationInstance then fills that result further from the same loading data before
        // it is returned.
        DTOSalesQuotation creationInstance = new DTOSalesQuotation().<DTOSalesQuotation>getCreationInstance(elementLoadingData.relatedDTOClass, elementLoadingData.relatedDTOGuid);
        SalesDocumentDtoUtils.updateCreationInstance(elementLoadingData, creationInstance);
        return creationInstance;
    }

    @WorkerThread
    @Override
    protected DTOSalesQuotation loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOSalesQuotation> elementLoadingData) {
        // Existing-record path: the quotation is constructed from the guid, and
        // fillExistingInstance then completes that same object in place before it is returned.
        DTOSalesQuotation dtoSalesQuotation = new DTOSalesQuotation(elementLoadingData.guid);
        SalesDocumentDtoUtils.fillExistingInstance(dtoSalesQuotation);
        return dtoSalesQuotation;
    }

    @Override
    protected boolean shouldSaveInstanceState() {
        return false;
    }

    @Override
    protected void onPersistentLoadingFinished(DTOSalesQuotation dto, @NonNull DBElementLoadingData<DTOSalesQuotation> elementLoadingData) {

    }

    @Override
    protected ScreenConfigValuesLoader<DTOSalesQuotation> onCreateScreenConfigValuesLoader() {
        return new SalesQuotationConfigValuesLoader();
    }

    @Override
    protected void onExtraMenuClick(int extraMenuActionType, int position) {
        // The superclass handles the click first. This override adds no branch for DELETE or EDIT,
        // so only that call acts on them. The checks below are separate ifs, but enum ordinals are
        // distinct, so at most one of them can match a given value.
        super.onExtraMenuClick(extraMenuActionType, position);
        if (extraMenuActionType == ExtraMenuAction.ExtraMenuActionType.OPEN_IN_MAPS.ordinal()) {
            openInMaps(targetObject);
        }

        if (extraMenuActionType == ExtraMenuAction.ExtraMenuActionType.MARK_AS_READY.ordinal()) {
            // Shows an OK/Cancel confirmation under the fragment tag markAsReady. This builder
            // chain sets no listener, so reacting to the answer happens outside this method.
            MessageDialog closeOrderConfirmation = new MessageDialog.Builder()
                .setMessage(Language.trans(R.string.CSSalesQuotation_Confirm_Closing))
                .setPositiveButton(Language.trans(R.string.General_OK_L))
                .setNegativeButton(Language.trans(R.string.ConflictViewController_CancelLabel_L))
                .build();
            closeOrderConfirmation.show(getSupportFragmentManager(), "markAsReady");
        }

        if (extraMenuActionType == ExtraMenuAction.ExtraMenuActionType.MARK_AS_DRAFT.ordinal()) {
            // Same pattern as the ready confirmation, using the sales order put-back-to-draft text
            // under the tag markAsDraft.
            MessageDialog draftOrderConfirmation = new MessageDialog.Builder()
                .setMessage(Language.trans(R.string.SalesOrder_Confirm_PutBackToDraft))
                .setPositiveButton(Language.trans(R.string.General_OK_L))
                .setNegativeButton(Language.trans(R.string.ConflictViewController_CancelLabel_L))
                .build();
            draftOrderConfirmation.show(getSupportFragmentManager(), "markAsDraft");
        }

        if (extraMenuActionType == ExtraMenuAction.ExtraMenuActionType.COPY_TO_SALESORDER.ordinal()) {
            copyToSalesOrder(targetObject);
        }

        if (extraMenuActionType == ExtraMenuAction.ExtraMenuActionType.DUPLICATE.ordinal()) {
            // Duplicating hands the current quotation to goCreationScreen.
            goCreationScreen(targetObject);
        }

        if (extraMenuActionType == ExtraMenuAction.ExtraMenuActionType.REQUEST_PRICES.ordinal()) {
            startRequestPriceTask(targetObject);
        }

        //For exporting
        if (extraMenuActionType == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal()) {
            // Export passes the quotation's code to printPDF.
            printPDF(targetObject.getCode(), false);
        }
    }

    @Override
    protected String getEditTitle() {
        return Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.CSSalesQuotation);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.CSSalesQuotation);
    }

    @Override
    protected boolean saveDTOObject(DTOSalesQuotation dto) {
        // Saving is delegated along with the DTO's same-currency flag, this screen and mUserInfo,
        // and the boolean result is returned unchanged.
        return SalesDocumentDtoUtils.saveDto(dto, dto.isSameCurrency(), this, mUserInfo);
    }

    /**
     * create new sales order from sales quotation
     */
    private void copyToSalesOrder(DTOSalesQuotation dto) {
        Intent intent = new Intent(this, SalesOrderDetailContainer.class);
        UserInfo userInfo = new UserInfo();
        // Opens the sales order screen in create mode. The related class and guid name this
        // quotation as the source of the new order.
        userInfo.putInfo("general_target_activity_action_type", MODULE_TYPE_CREATE);
        userInfo.putInfo("dto_related_class", DTOSalesQuotation.class);
        userInfo.putInfo("dto_related_guid", dto.realGuid());
        // The bind args pair the key id and DTOSalesOrder.class with the quotation's realGuid, the
        // same guid stored as the related guid above.
        ReflectArgs[] reflectArgs = {new ReflectArgs("id", DTOSalesOrder.class, dto.realGuid())};
        userInfo.putInfo("general_dto_bind_args", reflectArgs);
        userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.SalesOrder_Create_L));

        // The cast selects putExtra's Parcelable overload, so UserInfo travels as a parcel under
        // general_user_info_key.
        intent.putExtra("general_user_info_key", (Parcelable) userInfo);
        startActivity(intent);
    }

    @Override
    protected DtoType getDTOTypes() {
        return DtoType.DTOSalesQuotation;
    }

    @Override
    protected String getCreationActivityTitle() {
        return Language.trans(R.string.CSSalesQuotation_Create_L);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOSalesQuotation dto, ArrayList<DTOReportTemplate> availableTemplates) {
        // Builds nine entries in a fixed order. Each carries a label, the action type that
        // onExtraMenuClick matches by ordinal, and a boolean from a check on the quotation.
        ArrayList<ExtraMenuAction> extraMenuActionList = new ArrayList<>();
        extraMenuActionList.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE,
            dto.canBeDeleted()));
        extraMenuActionList.add(new ExtraMenuAction(R.string.SalesOrder_CompleteOrder_L, ExtraMenuAction.ExtraMenuActionType.MARK_AS_READY,
            dto.canBeMarkReady()));
        extraMenuActionList.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT,
            dto.canBeEdited()));
        extraMenuActionList.add(new ExtraMenuAction(R.string.SalesOrder_Retax, ExtraMenuAction.ExtraMenuActionType.REQUEST_PRICES,
            dto.canRequestPrices()));
        extraMenuActionList.add(new ExtraMenuAction(R.string.SalesOrder_PutBackToDraftOrder_L, ExtraMenuAction.ExtraMenuActionType.MARK_AS_DRAFT,
            dto.canBeMarkDraft()));
        extraMenuActionList.add(new ExtraMenuAction(R.string.SalesOrder_Duplicate, ExtraMenuAction.ExtraMenuActionType.DUPLICATE,
            dto.canBeDuplicate()));
        extraMenuActionList.add(new ExtraMenuAction(R.string.SalesDocument_copyToSalesOrder, ExtraMenuAction.ExtraMenuActionType.COPY_TO_SALESORDER,
            dto.canBeCopyToSalesOrder()));
        extraMenuActionList.add(new ExtraMenuAction(R.string.CSOpenInMaps, ExtraMenuAction.ExtraMenuActionType.OPEN_IN_MAPS,
            dto.isLocationValid()));

        // Export depends on both the quotation and the report templates passed in, not on the DTO
        // alone.
        extraMenuActionList.add(new ExtraMenuAction(R.string.General_Export_L, ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND,
            isPDFTemplateExtraMenuAvaliable(dto, availableTemplates)));

        return extraMenuActionList;
    }

    @Override
    protected Boolean hasUiPermissionValueEditItemBasePrice() {
        return DTOSalesQuotation.hasUIPermissionValueEditItemBasePrice();
    }
}
