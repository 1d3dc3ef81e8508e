/*
 * Sales order detail screen built on the shared sales detail base. It supplies the sales-order
 * config loader and loads the order on a worker thread, either as a new instance derived from a
 * related object or as an existing one by guid. Saving goes through SalesDocumentDtoUtils. It
 * builds the order's extra menu and reacts to picks from it. After a load, or after a result for
 * request code 123, it may show the business partner's validity comment in a dialog.
 */
package com.galderel.android.modules.salesorder;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoType;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.SalesDocumentDtoUtils;
import com.galderel.android.modules.BaseSalesDetailContainer;
import com.galderel.android.ui.screenconfig.SalesOrderConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.util.ArrayList;

public class SalesOrderDetailContainer extends BaseSalesDetailContainer<DTOSalesOrder> {

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.CSSalesOrder);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handler always runs first; the validity check below runs only when an order is
        // already loaded and the result carries an intent.
        super.onActivityResult(requestCode, resultCode, data);
        if (targetObject != null && data != null) {
            switch (requestCode) {
                case 123: {
                    if (resultCode == RESULT_OK) {
                        // The user info is read from the result intent under
                        // "general_user_info_key"; a missing extra yields null, which makes the
                        // check do nothing.
                        final UserInfo userInfo = data.getParcelableExtra("general_user_info_key");
                        checkValidityCommentWithBusinessPartner(userInfo, targetObject);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    protected ScreenConfigValuesLoader<DTOSalesOrder> onCreateScreenConfigValuesLoader() {
        return new SalesOrderConfigValuesLoader();
    }

    @WorkerThread
    @Override
    protected DTOSalesOrder loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOSalesOrder> elementLoadingData) {
        // A throwaway DTOSalesOrder is used only to call getCreationInstance, which builds the new
        // order from the related object's class and guid. The cast assumes that result is a
        // DTOSalesOrder. The utility then applies the rest of the loading data to it.
        DTOSalesOrder dto = (DTOSalesOrder) (new DTOSalesOrder()).getCreationInstance(elementLoadingData.relatedDTOClass, elementLoadingData.relatedDTOGuid);
        SalesDocumentDtoUtils.updateCreationInstance(elementLoadingData, dto);
        return dto;
    }

    @WorkerThread
    @Override
    protected DTOSalesOrder loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOSalesOrder> elementLoadingData) {
        // An existing order is constructed from its guid alone, then filled in place by the
        // utility before it is returned.
        DTOSalesOrder dto = new DTOSalesOrder(elementLoadingData.guid);
        SalesDocumentDtoUtils.fillExistingInstance(dto);
        return dto;
    }

    @Override
    protected void onExtraMenuClick(final int extraMenuId, int extraMenuPosition) {
        // The base handler runs first. Ids are compared with enum ordinals, so any id matches at
        // most one of the branches below; DELETE and EDIT have no branch in this method.
        super.onExtraMenuClick(extraMenuId, extraMenuPosition);
        if (extraMenuId == ExtraMenuAction.ExtraMenuActionType.OPEN_IN_MAPS.ordinal()) {
            openInMaps(targetObject);
        }
        if (extraMenuId == ExtraMenuAction.ExtraMenuActionType.MARK_AS_READY.ordinal()) {
            new MessageDialog.Builder()
                    .setMessage(Language.trans(R.string.SalesOrder_Confirm_Closing))
                    .setPositiveButton(Language.trans(R.string.General_OK_L))
                    .setNegativeButton(Language.trans(R.string.ConflictViewController_CancelLabel_L))
                    .build()
                    .show(getSupportFragmentManager(), "markAsReady");
        }
        if (extraMenuId == ExtraMenuAction.ExtraMenuActionType.MARK_AS_DRAFT.ordinal()) {
            new MessageDialog.Builder()
                    .setMessage(Language.trans(R.string.SalesOrder_Confirm_PutBackToDraft))
                    .setPositiveButton(Language.trans(R.string.General_OK_L))
                    .setNegativeButton(Language.trans(R.string.ConflictViewController_CancelLabel_L))
                    .build()
                    .show(getSupportFragmentManager(), "markAsReady");
        }
        if (extraMenuId == ExtraMenuAction.ExtraMenuActionType.DUPLICATE.ordinal()) {
            goCreationScreen(targetObject);
        }
        if (extraMenuId == ExtraMenuAction.ExtraMenuActionType.REQUEST_PRICES.ordinal()) {
            startRequestPriceTask(targetObject);
        }
        if (extraMenuId == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal()) {
            // Export is driven by the order's code.
            printPDF(targetObject.getCode(), false);
        }
    }

    @NonNull
    @Override
    protected String getEditTitle() {
        // The translated edit label and the translated module name, joined by a single space.
        return Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.CSSalesOrder);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.SalesOrderReport_SalesOrder);
    }

    @Override
    protected void onPersistentLoadingFinished(DTOSalesOrder dtoSalesOrder, @NonNull DBElementLoadingData<DTOSalesOrder> userData) {
        // Runs once the order has been loaded, using the user info carried in the loading data
        // rather than the screen's mUserInfo field.
        checkValidityCommentWithBusinessPartner(userData.userInfo, dtoSalesOrder);
    }

    @Override
    protected boolean shouldSaveInstanceState() {
        // Returning false opts this screen out of the base class's instance-state saving.
        return false;
    }

    @Override
    protected boolean saveDTOObject(DTOSalesOrder dto) {
        // Saving is delegated with the order's same-currency flag, this screen and the screen's
        // user info; the utility's boolean becomes the result.
        return SalesDocumentDtoUtils.saveDto(dto, dto.isSameCurrency(), this, mUserInfo);
    }

    /**
     * Shows the dialog only when all of these hold: user info is present, its
     * "sales_order_creation_check_bp_validity_comment" flag is true, the UI permission allows the
     * check, the order has a business partner, and that partner's validity comment is neither null
     * nor empty. Otherwise it does nothing.
     */
    private void checkValidityCommentWithBusinessPartner(UserInfo userInfo, DTOSalesOrder dto) {
        if (userInfo != null && userInfo.getBoolean("sales_order_creation_check_bp_validity_comment")
                && DTOSalesOrder.hasUIpermissionCheckValidityComment()) {
            DTOBusinessPartnerData businessPartnerData = dto.getBusinessPartner();
            if (businessPartnerData != null) {
                String validityComment = businessPartnerData.getValidityComment();
                if (StringExtensions.isNotNullOrEmpty(validityComment)) {
                    showDialogWithBPCheckValidityComment(validityComment);
                }
            }
        }
    }

    /**
     * The message is the translated heading, a newline, then the comment verbatim. For a comment
     * "Credit blocked", that text appears on the line below the heading. No buttons are set, and
     * the dialog is shown without a tag.
     */
    protected void showDialogWithBPCheckValidityComment(String validityComment) {
        StringBuilder message = new StringBuilder();
        message.append(Language.trans(R.string.SalesOrder_Creation_BPValidityCheck_L));
        message.append("\n").append(validityComment);
        new MessageDialog.Builder()
                .setMessage(message.toString())
                .build()
                .show(getSupportFragmentManager(), null);
    }

    @Override
    protected DtoType getDTOTypes() {
        return DtoType.DTOSalesOrder;
    }

    @Override
    protected String getCreationActivityTitle() {
        return Language.trans(R.string.SalesOrder_Create_L);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOSalesOrder dtoSalesOrder, ArrayList<DTOReportTemplate> templates) {
        // Builds eight actions in a fixed order. Each action is paired with a flag computed from
        // the order; only export also depends on the available report templates.
        ArrayList<ExtraMenuAction> extraMenuActions = new ArrayList<>();
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Delete_L,
                ExtraMenuAction.ExtraMenuActionType.DELETE,
                dtoSalesOrder.canBeDeleted()));
        extraMenuActions.add(new ExtraMenuAction(R.string.SalesOrder_CompleteOrder_L,
                ExtraMenuAction.ExtraMenuActionType.MARK_AS_READY,
                dtoSalesOrder.canBeMarkReady()));
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Edit_QA,
                ExtraMenuAction.ExtraMenuActionType.EDIT,
                dtoSalesOrder.canBeEdited()));
        extraMenuActions.add(new ExtraMenuAction(R.string.SalesOrder_Retax,
                ExtraMenuAction.ExtraMenuActionType.REQUEST_PRICES,
                dtoSalesOrder.canRequestPrices()));
        extraMenuActions.add(new ExtraMenuAction(R.string.SalesOrder_PutBackToDraftOrder_L,
                ExtraMenuAction.ExtraMenuActionType.MARK_AS_DRAFT,
                dtoSalesOrder.canBeMarkDraft()));
        extraMenuActions.add(new ExtraMenuAction(R.string.SalesOrder_Duplicate,
                ExtraMenuAction.ExtraMenuActionType.DUPLICATE,
                dtoSalesOrder.canBeDuplicate()));
        extraMenuActions.add(new ExtraMenuAction(R.string.CSOpenInMaps,
                ExtraMenuAction.ExtraMenuActionType.OPEN_IN_MAPS,
                dtoSalesOrder.isLocationValid()));
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Export_L,
                ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND,
                isPDFTemplateExtraMenuAvaliable(dtoSalesOrder, templates)));
        return extraMenuActions;
    }

    @Override
    protected Boolean hasUiPermissionValueEditItemBasePrice() {
        return DTOSalesOrder.hasUIPermissionValueEditItemBasePrice();
    }
}
