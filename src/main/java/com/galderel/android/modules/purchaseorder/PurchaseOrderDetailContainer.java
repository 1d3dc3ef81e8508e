/*
 * Detail and edit screen for a single purchase order, built on the shared sales detail container.
 * Background loads either create a new order tied to a related object or fill an existing one by
 * guid, and both go through SalesDocumentDtoUtils, which also saves the order. The extra menu
 * offers delete, mark ready, edit, back to draft and open in maps. Mark ready and back to draft
 * first show a confirm dialog, whose tag is matched in onDialogEvent before the action runs on
 * targetObject. The form comes from a PurchaseOrderDescriptor configured with supplier options.
 */
package com.galderel.android.modules.purchaseorder;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoType;
import com.galderel.android.descriptor.purchaseorder.PurchaseOrderDescriptor;
import com.galderel.android.descriptor.purchaseorder.PurchaseOrderDescriptorHandler;
import com.galderel.android.descriptor.salesorder.SalesOrderAndSalesQuotationDescriptor;
import com.galderel.android.descriptor.salesorder.SalesOrderAndSalesQuotationDescriptorHandler;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOPurchaseOrder;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.SalesDocumentDtoUtils;
import com.galderel.android.modules.BaseSalesDetailContainer;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.DialogButtonClickedEvent;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.sap.fsm.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class PurchaseOrderDetailContainer extends BaseSalesDetailContainer<DTOPurchaseOrder> {

    @Override
    protected DtoType getDTOTypes() {
        return DtoType.DTOPurchaseOrder;
    }

    @Override
    protected String getCreationActivityTitle() {
        return Language.trans(R.string.create_purchase_order);
    }

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.purchase_order);
    }

    @WorkerThread
    @Override
    protected DTOPurchaseOrder loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOPurchaseOrder> data) {
        // On the creation path, the new order is derived from the related object's class and guid
        // held in the loading data, then set up further from the same data.
        DTOPurchaseOrder result = new DTOPurchaseOrder().getCreationInstance(data.relatedDTOClass, data.relatedDTOGuid);
        SalesDocumentDtoUtils.updateCreationInstance(data, result);
        return result;
    }

    @WorkerThread
    @Override
    protected DTOPurchaseOrder loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOPurchaseOrder> data) {
        // On the edit path, a bare order is made from the guid and then filled in place.
        DTOPurchaseOrder result = new DTOPurchaseOrder(data.guid);
        SalesDocumentDtoUtils.fillExistingInstance(result);
        return result;
    }

    @Override
    protected void onPersistentLoadingFinished(DTOPurchaseOrder persistent, @NonNull DBElementLoadingData<DTOPurchaseOrder> data) {
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOPurchaseOrder dto, ArrayList<DTOReportTemplate> templates) {
        // All five actions are added in this fixed order, and each one's flag comes from the
        // matching check on the order, such as canBeDeleted for delete.
        ArrayList<ExtraMenuAction>  extraMenuActions = new ArrayList<>();
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuAction.ExtraMenuActionType.DELETE, dto.canBeDeleted()));
        extraMenuActions.add(new ExtraMenuAction(R.string.SalesOrder_CompleteOrder_L, ExtraMenuAction.ExtraMenuActionType.MARK_AS_READY, dto.canBeMarkReady()));
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuAction.ExtraMenuActionType.EDIT, dto.canBeEdited()));
        extraMenuActions.add(new ExtraMenuAction(R.string.SalesOrder_PutBackToDraftOrder_L, ExtraMenuAction.ExtraMenuActionType.MARK_AS_DRAFT, dto.canBeMarkDraft()));
        extraMenuActions.add(new ExtraMenuAction(R.string.CSOpenInMaps, ExtraMenuAction.ExtraMenuActionType.OPEN_IN_MAPS, dto.isLocationValid()));
        return extraMenuActions;
    }

    @Override
    @Subscribe
    public void onDialogEvent(DialogButtonClickedEvent event) {
        // Only the positive button acts. The tag must equal the one passed to show in
        // onExtraMenuClick, so renaming either string breaks the confirm step.
        if (event.which == AlertDialog.BUTTON_POSITIVE) {
            if ("markAsReady".equals(event.dialogTag)) {
                markDTOAsReady(targetObject);
            } else if ("markAsDraft".equals(event.dialogTag)) {
                markDTOAsDraft(targetObject);
            }
        }
    }

    @Override
    protected void onExtraMenuClick(int menuItemId, int clickedMenuItemId) {
        // The base handler runs first. The ordinals below are distinct, so at most one of the
        // following branches matches a click.
        super.onExtraMenuClick(menuItemId, clickedMenuItemId);
        if (menuItemId == ExtraMenuAction.ExtraMenuActionType.OPEN_IN_MAPS.ordinal()) {
            openInMaps(targetObject);
        }
        if (menuItemId == ExtraMenuAction.ExtraMenuActionType.MARK_AS_READY.ordinal()) {
            // Nothing changes here; the order is marked ready only when the dialog tagged
            // markAsReady is confirmed.
            new MessageDialog.Builder().setMessage(Language.trans(R.string.purchase_order_confirm_close)).setPositiveButton(Language.trans(R.string.General_OK_L)).setNegativeButton(Language.trans(R.string.ConflictViewController_CancelLabel_L)).build().show(getSupportFragmentManager(), "markAsReady");
        }
        if (menuItemId == ExtraMenuAction.ExtraMenuActionType.MARK_AS_DRAFT.ordinal()) {
            new MessageDialog.Builder().setMessage(Language.trans(R.string.SalesOrder_Confirm_PutBackToDraft)).setPositiveButton(Language.trans(R.string.General_OK_L)).setNegativeButton(Language.trans(R.string.ConflictViewController_CancelLabel_L)).build().show(getSupportFragmentManager(), "markAsDraft");
        }
    }

    @Override
    protected boolean saveDTOObject(DTOPurchaseOrder dtoObject) {
        // The order's own isSameCurrency result is passed to the shared save routine, together
        // with this container and the user info.
        return SalesDocumentDtoUtils.saveDto(dtoObject, dtoObject.isSameCurrency(), this, mUserInfo);
    }

    @Override
    protected boolean shouldSaveInstanceState() {
        return false;
    }

    @Override
    protected String getEditTitle() {
        return Language.trans(R.string.edit_purchase_order);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.purchase_order);
    }

    @Override
    protected SalesOrderAndSalesQuotationDescriptor.Options getDescriptorOptions() {
        // A new options object is built on each call, so the supplier list is fetched again every
        // time.
        return new PurchaseOrderDescriptorOptions();
    }

    @Override
    protected SalesOrderAndSalesQuotationDescriptor onCreateDescriptor(CreatableObjectPresetValues values) {
        // The preset values are not used, because the descriptor depends only on the options.
        return new PurchaseOrderDescriptor(getDescriptorOptions());
    }

    @Override
    protected SalesOrderAndSalesQuotationDescriptorHandler<DTOPurchaseOrder> createDescriptorActionHandler() {
        // The handler receives the targetObject reference held at the moment it is created.
        return new PurchaseOrderDescriptorHandler(this, this, targetObject);
    }

    @Override
    protected Boolean hasUiPermissionValueEditItemBasePrice() {
        return null;
    }

    public static class PurchaseOrderDescriptorOptions extends SalesOrderAndSalesQuotationDescriptor.Options {
        public PurchaseOrderDescriptorOptions() {
            // Runs DTOBusinessPartner.fetchAllSyncedSuppliers during construction, so the
            // selectable partners are the synced suppliers, labeled with the supplier type
            // strings.
            super(false, true, R.string.external_ref_number, false, DTOBusinessPartner.fetchAllSyncedSuppliers(),
                    R.string.business_partner_type_suppliers, R.string.business_partner_type_supplier, true);
        }
    }
}
