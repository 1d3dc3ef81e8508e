/*
 * Drives the detail and edit screens for one equipment record on top of a shared base container,
 * supplying the inline descriptor, its action handler, the extra menu and how the record is
 * loaded, saved and deleted. Whenever an existing record is opened or saved, its default equipment
 * address is cached in a removal component, so that leaving edit mode without saving can roll that
 * address back, update the sync status and refresh the UI. Scanned barcodes take one of two paths:
 * a row-level scan request received over the event bus is remembered in a field, and while it is
 * set the next scanned code is written into that row instead of going to the base handling. The
 * remembered request is cleared whenever an activity result arrives.
 */
package com.galderel.android.modules.equipment;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.equipment.EquipmentDescriptor;
import com.galderel.android.descriptor.equipment.EquipmentInlineDescriptor;
import com.galderel.android.descriptor.equipment.EquipmentInlineDescriptorHandler;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.menuactions.ExtraMenuAction.ExtraMenuActionType;
import com.galderel.android.entities.util.DTOAddressUtils;
import com.galderel.android.entities.util.DTOEquipmentUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.barcode.BarcodeScanRequestRowEvent;
import com.galderel.android.modules.barcode.OnBarcodeClickedListenerKt;
import com.galderel.android.modules.relatedtoremoval.RelatedDtoRemovalComponent;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.EquipmentConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.sap.fsm.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import utilities.Trace;

/**
 * Hold at the same time the detail and edit mode of the DTOEquipment entity.
 */

public class EquipmentDetailContainer extends BaseDetailContainer<DTOEquipment> {

    /**
     * Holds the default equipment address as cached at load time and after each save; when an edit
     * is discarded, this component is asked to roll back against it.
     */
    private final RelatedDtoRemovalComponent<DTOAddress> relatedDtoRemovalComponent = new RelatedDtoRemovalComponent<>();
    /**
     * Set when a row's scan request arrives on the event bus and reset on the next activity
     * result; while it is non-null, scanned codes go to that row.
     */
    private BarcodeScanRequestRowEvent currentBarcodeScanRequestEvent;

    @NonNull
    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.EntityPluralName_Equipment);
    }

    @Override
    protected boolean checkRequiredFieldFromUI() {
        return true;
    }

    @Override
    protected boolean isBarcodeConfigurationEnabled() {
        return true;
    }

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues creatableObjectPresetValues) {
        return new EquipmentInlineDescriptor();
    }

    @Override
    protected void onExtraMenuClick(int index, int position) {
        super.onExtraMenuClick(index, position);
        // Base handling runs first for every item; only the export item additionally prints a PDF,
        // titled from the record's name translations with the class name as fallback. The index is
        // compared with the enum ordinal, so callers must pass the action type's ordinal, not a
        // list position.
        if (index == ExtraMenuAction.ExtraMenuActionType.PRINT_AND_SEND.ordinal()) {
            printPDF(Language.trans(targetObject.getNameTranslations(), targetClass.getName()), false);
        }
    }

    @Override
    protected String getEditTitle() {
        return Language.trans(R.string.Equipment_Edit);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.EntityPluralName_Equipment);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOEquipment dtoEquipment, ArrayList<DTOReportTemplate> pdfTrackingSettings) {
        // Builds three actions in a fixed order: edit, delete and export. Edit and delete are
        // enabled by the record's own permission checks, and export is enabled only when a PDF
        // template is available for this record among the given tracking settings.
        ArrayList<ExtraMenuAction> result = new ArrayList<>();
        result.add(new ExtraMenuAction(R.string.General_Edit_QA, ExtraMenuActionType.EDIT, dtoEquipment.canBeEdited()));
        result.add(new ExtraMenuAction(R.string.General_Delete_L, ExtraMenuActionType.DELETE, dtoEquipment.canBeDeleted()));
        result.add(new ExtraMenuAction(R.string.General_Export_L, ExtraMenuActionType.PRINT_AND_SEND, isPDFTemplateExtraMenuAvaliable(dtoEquipment, pdfTrackingSettings)));
        return result;
    }

    @Override
    @WorkerThread
    protected DTOEquipment loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOEquipment> dbObjLoadingData) {
        // This is the creation path: there is no guid yet, so the new record is built from the
        // reflected binding arguments passed in the user info under general_dto_bind_args. If
        // those arguments already supply a business partner, the inline descriptor is marked as
        // having the partner preselected.
        ReflectArgs[] args = (ReflectArgs[]) mUserInfo.getInfoValue("general_dto_bind_args");
        DTOEquipment result = DTOEquipmentUtils.getEquipmentCreationInstance(args);
        IDescriptor descriptor = getDescriptor();
        if (descriptor instanceof EquipmentInlineDescriptor && result.getBusinessPartner() != null) {
            ((EquipmentInlineDescriptor) descriptor).setBusinessPartnerPreselected(true);
        }
        return result;
    }

    @Override
    @WorkerThread
    protected DTOEquipment loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOEquipment> dbObjectLoadingData) {
        // Caches the stored default address before returning, so that a later cancelled edit has
        // an original state to roll back to. The equipment itself is constructed from the guid
        // alone.
        relatedDtoRemovalComponent.cacheOriginalObject(DTOAddressUtils.getDefaultAddress(DTOAddress.AddressObjectType.EQUIPMENT.name(), dbObjectLoadingData.guid));
        return new DTOEquipment(dbObjectLoadingData.guid);
    }

    @Override
    protected void onPersistentLoadingFinished(@Nullable DTOEquipment object, @NonNull DBElementLoadingData<DTOEquipment> requestData) {
        // nothing to do
    }

    @Override
    protected void onSwitchToDetailsFromEdit(boolean saved) {
        super.onSwitchToDetailsFromEdit(saved);
        // After a save, the cache is refreshed to the just-saved address. After a cancel, only a
        // rollback that reports true leads to a sync status update and a UI reload from the
        // current DTO.
        if (saved) {
            relatedDtoRemovalComponent.cacheOriginalObject(DTOAddressUtils.getDefaultAddress(DTOAddress.AddressObjectType.EQUIPMENT.name(), targetObject.realGuid()));
        } else {
            if (relatedDtoRemovalComponent.rollbackDtoEdition(DTOAddressUtils.getDefaultAddress(DTOAddress.AddressObjectType.EQUIPMENT.name(), targetObject.realGuid()))) {
                getSyncComponent().updateSyncStatus(true);
                refreshUiWithCurrentDTOAsync(null);
            }
        }
    }

    @Override
    protected boolean saveDTOObject(DTOEquipment dto) {
        // Before the repository write, attachments are marked completed and the equipment is
        // flagged as complete but not synchronized. The return value is the repository's success
        // flag.
        DTOSyncObjectUtilsKt.setAllObjectsAsCompleted(dto.fetchAllAttachments());
        dto.setSynchronized(false);
        dto.setComplete(true);
        return RepositoryProvider.getRepository().newOrUpdateObj(dto);
    }

    @Nullable
    @Override
    protected DescriptorDefaultHandler<DTOEquipment> createDescriptorActionHandler() {
        // A row's request to switch modes is honoured only when the equipment can be edited;
        // otherwise it is dropped without feedback.
        DescriptorDefaultHandler<DTOEquipment> handler = new EquipmentInlineDescriptorHandler(this, this, targetObject);
        ((EquipmentInlineDescriptorHandler) handler).setSwitchToEditModeListener(newMode -> {
            if (targetObject.canBeEdited()) {
                switchToEditMode(newMode);
            }
        });
        return handler;
    }

    @Nullable
    @Override
    protected ScreenConfigValuesLoader<DTOEquipment> onCreateScreenConfigValuesLoader() {
        return new EquipmentConfigValuesLoader();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // refresh when an activity related to this equipment was created
        if ((requestCode == 125) && (resultCode == -2) && (data != null)) {
            Serializable serializableClass = data.getSerializableExtra("dto_related_class");
            if (serializableClass != null && serializableClass.equals(DTOActivity.class)) {
                rebindPersistentToRefresh(targetObject.realGuid());
            }
        }
        // Runs for every result, including ones that trigger no reload, so a pending row-level
        // scan request never outlives the next activity result.
        currentBarcodeScanRequestEvent = null;
    }

    @Override
    protected void onNewBarcodeScanned(@NonNull String scannedCode) {
        // With no pending row request, the base container handles the code. Otherwise the code is
        // handed to the descriptor handler as that row's new inline value under responseObject,
        // and the screen is refreshed; the pending request itself is left in place here.
        if (currentBarcodeScanRequestEvent == null) {
            super.onNewBarcodeScanned(scannedCode);
        } else {
            Trace.i(EquipmentDetailContainer.class.getSimpleName(), "Successfully scanned barcode, retrieving and setting value to row");
            UserInfo userInfo = new UserInfo();
            userInfo.putInfo("responseObject", scannedCode);
            getDescriptorActionHandler().onInlineValueChanged(currentBarcodeScanRequestEvent.getRowId(), userInfo);
            refreshUiWithCurrentDTOAsync(null);
        }
    }

    @Subscribe
    public void onTriggerBarcodeScan(BarcodeScanRequestRowEvent barcodeScanRequestRowEvent) {
        // The requesting row is stored before the scanner is started, so the code that comes back
        // can be routed to that row.
        currentBarcodeScanRequestEvent = barcodeScanRequestRowEvent;
        OnBarcodeClickedListenerKt.startBarcodeScannerIfPermissionGranted(this);
    }

    @Override
    protected boolean shouldSaveInstanceState() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Equipment history descriptors are cleared before the base teardown, and only when the
        // current descriptor is an EquipmentDescriptor.
        if (getDescriptor() instanceof EquipmentDescriptor) {
            ((EquipmentDescriptor) getDescriptor()).clearEquipmentHistoryDescriptors();
        }
        super.onDestroy();
    }

    @Override
    protected void deleteDTOObject(DTOEquipment dto) {
        // Deletion is handled entirely by the equipment object, which removes its related objects;
        // no repository call is made here.
        dto.deleteRelatedObjs();
    }
}
