/*
 * Shows one material booking for viewing, creating or editing. onCreateDescriptor reads the
 * reserved material group from the user info and builds a MaterialDescriptor around a shared
 * quantity validator. getLoadingData hands both objects to the background loaders, which build or
 * load the DTOMaterial. Saving takes two steps: onInterceptSavedMenuAction can stop the save and
 * ask the user yes or no, and onEvent resumes it through onDefaultSavedAction. saveDTOObject then
 * checks reserved and resulting quantities, persists the object and marks lists for refresh.
 */
package com.galderel.android.modules.expenseMaterials;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galderel.android.async.details.DBElementLoadingData;
import com.galderel.android.async.details.DBMaterialLoadingData;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.handler.DescriptorDefaultHandler;
import com.galderel.android.descriptor.material.MaterialDescriptor;
import com.galderel.android.descriptor.material.MaterialDescriptorHandler;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.descriptor.material.quantity.ResultingQuantityValidator;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOEmmeInstance;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOReportTemplate;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.entities.util.DTOMaterialUtils;
import com.galderel.android.entities.util.DTOReservedMaterialUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.BaseDetailContainer;
import com.galderel.android.modules.actions.OnOperationCompleted;
import com.galderel.android.modules.expenseMaterials.validators.MaterialQuantityValidator;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.MaterialConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.utilities.DialogButtonClickedEvent;
import com.galderel.android.utilities.EventBusUtils;
import com.galderel.android.utilities.RefreshManager;
import com.galderel.android.utilities.dialogs.MessageDialog;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MaterialDetailContainer extends BaseDetailContainer<DTOMaterial> implements Chargeable.Requester {

    /**
     * A single instance serves the descriptor, the stock lookups in loadDtoInBkgByGuid and in the
     * item-changed listener, and the check before saving, so stock set in one place affects the
     * others.
     */
    @NonNull
    private final MaterialQuantityValidator quantityValidator =
            new MaterialQuantityValidator(R.string.dto_material_negative_quantity_warning);

    /**
     * onEvent compares against this tag, so it only reacts to the warning shown by
     * onInterceptSavedMenuAction.
     */
    private static final String QUANTITY_VALIDATION_WARNING_DIALOG_TAG = "warning_quantity_validation_dialog_tag";
    public static final String MATERIAL_ITEM_QUANTITY_EXCEEDS_LIMIT_TAG = "MaterialItemQuantityExceedsLimit";
    /**
     * User-info flag; when the key is absent, onCreateDescriptor treats the material as not
     * tracked.
     */
    public static final String TRACKED_MATERIAL_CREATION_KEY = "tracked_material_creation";

    private MaterialDescriptor materialDescriptor;
    /**
     * Stays null unless the user info carries a group; loaders, the save checks and batch saving
     * all receive this value.
     */
    private ReservedMaterialGroup reservedMaterialGroup;
    /**
     * Non-null only while the quantity warning is on screen; onEvent dismisses it and clears the
     * field.
     */
    private MessageDialog dialog;
    /**
     * Stays null until onScreenConfigurationApplied runs; createDescriptorActionHandler and the
     * chargeable update read whatever value it holds at that moment.
     */
    private ScreenConfigValuesLoader<DTOMaterial> screenConfig;

    @Override
    protected IDescriptor onCreateDescriptor(CreatableObjectPresetValues values) {
        // The cast assumes that any value stored under this key is a ReservedMaterialGroup.
        reservedMaterialGroup = mUserInfo.containsKey("reserved_material_group_items")
                ? (ReservedMaterialGroup) mUserInfo.getInfoValue(
                "reserved_material_group_items")
                : null;
        MaterialBookingQuantityHandler quantityHandler =
                new MaterialBookingQuantityHandler(GalderelApplication.getCompanySettings());
        materialDescriptor = new MaterialDescriptor(reservedMaterialGroup, values, quantityHandler);
        materialDescriptor.setQuantityValidator(quantityValidator);
        materialDescriptor.setTrackedMaterial(mUserInfo.getBoolean(TRACKED_MATERIAL_CREATION_KEY, false));
        return materialDescriptor;
    }

    @NonNull
    @Override
    protected DBElementLoadingData<DTOMaterial> getLoadingData(Class<DTOMaterial> relatedDTOClass,
                                                               String relatedDTOGuid,
                                                               CreatableObjectPresetValues creationPresetValues,
                                                               int goModuleType) {
        // Passes the current group and descriptor fields, so both are null if this runs before
        // onCreateDescriptor.
        return new DBMaterialLoadingData(relatedDTOClass, relatedDTOGuid,
                creationPresetValues, goModuleType, mUserInfo, reservedMaterialGroup, materialDescriptor);
    }

    @NonNull
    @Override
    protected DBElementLoadingData<DTOMaterial> getLoadingData(String guid, int goModuleType) {
        return new DBMaterialLoadingData(guid, goModuleType, mUserInfo, reservedMaterialGroup, materialDescriptor);
    }

    @Override
    protected String getEditTitle() {
        // Joins the two translated strings with a single space between them.
        return Language.trans(R.string.General_Edit_QA) + " " + Language.trans(R.string.EntityPluralName_Material);
    }

    @Override
    public String getDefaultModuleTitle() {
        return Language.trans(R.string.EntityPluralName_Material);
    }

    @Override
    protected String getDeleteLabel() {
        return Language.trans(R.string.Material_L);
    }

    @Override
    protected ArrayList<ExtraMenuAction> getExtraMenuActions(@NonNull DTOMaterial detailMainObject, ArrayList<DTOReportTemplate> reportTemplates) {
        final ArrayList<ExtraMenuAction> extraMenuActions = new ArrayList<>();
        // Both actions are always added; the DTO's canBeDeleted and canBeEdited only set whether
        // each one is enabled.
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Delete_L,
                ExtraMenuAction.ExtraMenuActionType.DELETE, detailMainObject.canBeDeleted()));
        extraMenuActions.add(new ExtraMenuAction(R.string.General_Edit_QA,
                ExtraMenuAction.ExtraMenuActionType.EDIT, detailMainObject.canBeEdited()));

        return extraMenuActions;
    }

    @NonNull
    @WorkerThread
    @Override
    protected DTOMaterial loadDtoInBkgByClass(@NonNull DBElementLoadingData<DTOMaterial> loadingData) {
        // The cast relies on getLoadingData always producing a DBMaterialLoadingData.
        DBMaterialLoadingData materialData = (DBMaterialLoadingData) loadingData;
        DTOMaterial dto = (DTOMaterial) new DTOMaterial().getCreationInstance(loadingData.relatedDTOClass, loadingData.relatedDTOGuid);
        dto.applyObjectCreationPresets(loadingData.creationPresetValues);
        DTOWarehouse warehouse = null;
        // A warehouse is taken from a reserved material only when both second-related keys exist
        // and the class is DTOReservedMaterial; in every other case the default warehouse is
        // fetched below.
        if (loadingData.userInfo.containsKey("second_dto_related_class") &&
                loadingData.userInfo.containsKey("second_dto_related_guid")) {
            if (DTOReservedMaterial.class.equals(loadingData.userInfo.getObjectClass("second_dto_related_class"))) {
                DTOReservedMaterial reservedMaterialDTO = new DTOReservedMaterial(loadingData.userInfo.getString("second_dto_related_guid"));
                warehouse = reservedMaterialDTO.getWarehouse();
            }
        }
        // Only the presence of the key counts here, not its value.
        boolean isCreationFromReservedMaterial = loadingData.userInfo.containsKey("material_creation_from_reserved_material");
        if (warehouse == null) {
            dto.fetchDefaultWarehouse(isCreationFromReservedMaterial);
        } else {
            // The reserved material's warehouse is translated before it is attached to the new
            // material.
            DTOValueTranslationUtils.updateDtoWithTranslations(warehouse);
            dto.setWarehouse(warehouse);
        }

        // creation of a new material
        if (loadingData.goModuleType == MODULE_TYPE_CREATE) {
            // The calendar date is applied only when the key is present; otherwise the date is
            // left as the creation instance set it.
            if (loadingData.userInfo.containsKey("calendar_go_creation_date")) {
                dto.setDate(loadingData.userInfo.getLong("calendar_go_creation_date"));
            }
            dto.bindReleatedObject();

            // Binding needs both the creation flag and a non-null group; if the flag is set but
            // there is no group, nothing is bound.
            if (isCreationFromReservedMaterial && materialData.reservedMaterialGroup != null) {
                dto.bindReservedMaterial(materialData.reservedMaterialGroup);
            }
            // The descriptor is told the flag even when it is false.
            materialData.materialDescriptor.setCreationFromReservedMaterial(isCreationFromReservedMaterial);
        }
        return dto;
    }

    @Override
    @WorkerThread
    protected DTOMaterial loadDtoInBkgByGuid(@NonNull DBElementLoadingData<DTOMaterial> loadingData) {
        DBMaterialLoadingData materialData = (DBMaterialLoadingData) loadingData;
        DTOMaterial material = new DTOMaterial(loadingData.guid);
        material.setQuantity(material.getQuantity());
        // triggers loading of the serial numbers
        LazyLoadingDtoListImplKt.getListOrNull(material.getSerialNumbers());
        // This flag and the reserved group decide how the saved batches are loaded into the
        // material.
        boolean isNotPlanning = loadingData.goModuleType != 1;
        DTOMaterialUtils.loadSavedBatches(material, materialData.reservedMaterialGroup, isNotPlanning);
        Persistent item = material.getItem();
        // Without an item the stock amount is not set, so the validator keeps whatever amount it
        // held before.
        if (item != null) {
            // A material without a warehouse passes a null warehouse id to the stock lookup.
            String warehouseId = material.getWarehouse() == null ? null : material.getWarehouse().getId();
            String itemStockInfo = GalderelApplication.getCompanySettings().getItemStockInfo();
            BigDecimal itemStockAmount = DTOItemUtils.getItemStockAmount(item.getId(), itemStockInfo, warehouseId, false);
            quantityValidator.setAmountInStock(itemStockAmount);
        }
        return material;
    }

    @Override
    protected void onPersistentLoadingFinished(DTOMaterial dto, @NonNull DBElementLoadingData<DTOMaterial> loadingData) {
        // Kept so that saveDTOObject can build the related DTOActivity when checking reserved
        // consumption.
        relatedDTOGuid = loadingData.relatedDTOGuid;
        if (loadingData.goModuleType == MODULE_TYPE_CREATE) {
            // The chargeable flag is initialised only for new materials, using the screen
            // configuration held at this point.
            Chargeable.updateChargeableFlag(this, screenConfig);
        }
    }

    @Override
    protected boolean onInterceptSavedMenuAction(DTOMaterial obj) {
        // A save that the base class already intercepted is not checked again here.
        if (super.onInterceptSavedMenuAction(obj)) {
            return true;
        }

        // Returning true stops the save for now; it continues only if the user answers yes in
        // onEvent.
        if (!quantityValidator.isValid(obj.getQuantity())) {
            dialog = new MessageDialog.Builder()
                    .setMessage(Language.trans(quantityValidator.getWarningMessageResId()))
                    .setPositiveButton(Language.trans(android.R.string.yes))
                    .setNegativeButton(Language.trans(android.R.string.no))
                    .build();

            dialog.show(getSupportFragmentManager(), QUANTITY_VALIDATION_WARNING_DIALOG_TAG);
            return true;
        }
        return false;
    }

    private String relatedDTOGuid;

    @Override
    protected boolean saveDTOObject(DTOMaterial savingDTO) {
        // For a material created from a reserved material, consumption above the reserved quantity
        // shows a message and returns false, so nothing is persisted.
        if (mUserInfo.containsKey("material_creation_from_reserved_material")) {
            DTOActivity relatedDTO = new DTOActivity(relatedDTOGuid);
            if (savingDTO.checkConsumptionExceedReservedQuantity(reservedMaterialGroup, relatedDTO)) {
                DTOReservedMaterialUtils.showReservedQuantityExceededMessage(
                        getSupportFragmentManager(),
                        MATERIAL_ITEM_QUANTITY_EXCEEDS_LIMIT_TAG);
                return false;
            }
        }
        // Tracked materials skip the resulting-quantity check; for the others, the save aborts
        // only if validation is required and also fails.
        if (!materialDescriptor.isTrackedMaterial()) {
            ResultingQuantityValidator resultingQuantityValidator =
                    new ResultingQuantityValidator(savingDTO, true, reservedMaterialGroup);
            if (resultingQuantityValidator.requiresValidation() && resultingQuantityValidator.isInvalid()) {
                DTOReservedMaterialUtils.showQuantityValidationFailedMessage(getSupportFragmentManager(),
                        MATERIAL_ITEM_QUANTITY_EXCEEDS_LIMIT_TAG);
                return false;
            }
        }

        // The quantity is captured before setItemQuantityFromTemp runs, so
        // updateLocalUsedForUpdate receives the quantity as it was when saving began.
        final BigDecimal beforeSavingQuantity = savingDTO.getQuantity();
        savingDTO.setItemQuantityFromTemp();
        // Marked complete and not synchronised before being written, so the stored record carries
        // both flags.
        savingDTO.setComplete(true);
        savingDTO.setSynchronized(false);
        savingDTO.saveBatchQuantity(reservedMaterialGroup);
        savingDTO.updateLocalUsedForUpdate(beforeSavingQuantity);

        // After writing, the activity lists are always flagged for refresh, and the reserved
        // material lists only when this save created from a reserved material.
        RepositoryProvider.getRepository().newOrUpdateObj(savingDTO);
        if (savingDTO.isReservedMaterialCreation()) {
            RefreshManager.getInstance().needRefresh(DTOReservedMaterial.class);
        }
        RefreshManager.getInstance().needRefresh(DTOActivity.class);
        // The result of the base save is returned once the local write is done.
        return super.saveDTOObject(savingDTO);
    }

    @Override
    protected void saveDTOObjectWithActions(DTOMaterial savingDTO, OnOperationCompleted... onPostExecuteActions) {
        // The save runs in a SaveBaseExpenseTask, which is given the post-execute actions.
        new SaveBaseExpenseTask<>(this, null, onPostExecuteActions).execute(savingDTO);
    }

    @Subscribe
    public void onEvent(DialogButtonClickedEvent event) {
        // Events for other dialogs are ignored.
        if (QUANTITY_VALIDATION_WARNING_DIALOG_TAG.equals(event.dialogTag)) {
            // The dialog is cleared on either answer, so a later invalid save builds a new one.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (event.which == DialogInterface.BUTTON_POSITIVE) {
                // A yes answer is not enough by itself; the validator must also allow the save
                // before the default save action runs.
                if (quantityValidator.canProceed()) {
                    onDefaultSavedAction();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with onPause, so dialog events arrive only between onResume and
        // onPause.
        EventBusUtils.registerEventBus(this);
    }

    @Override
    protected void onPause() {
        EventBusUtils.unregisterEventBus(this);
        super.onPause();
    }

    @Override
    protected void deleteDTOObject(DTOMaterial objectToDelete) {
        // Local usage is updated before the related objects are deleted; the base delete is not
        // called.
        objectToDelete.updateLocalUsedForDeletion();
        objectToDelete.deleteRelatedObjs();
    }

    @Override
    protected void onScreenConfigurationApplied(@NonNull ScreenConfigValuesLoader<DTOMaterial> screenConfigValues) {
        super.onScreenConfigurationApplied(screenConfigValues);

        // save reference to material config for later use
        this.screenConfig = screenConfigValues;
    }

    @Override
    protected boolean isBarcodeConfigurationEnabled() {
        return true;
    }

    @Override
    protected DescriptorDefaultHandler<DTOMaterial> createDescriptorActionHandler() {
        // The handler gets the screen configuration currently stored, which is null if this runs
        // before onScreenConfigurationApplied.
        MaterialDescriptorHandler handler = new MaterialDescriptorHandler(this, this, targetObject, screenConfig);
        handler.setItemChangedListener(new MaterialDescriptorHandler.ItemChangedListener() {
            @Override
            public void onItemChanged(DTOItem updatedItem) {
                // When the item changes, stock is looked up again for the new item in the
                // material's current warehouse; this is skipped if the item is null or the
                // descriptor has no validator.
                if (updatedItem != null && materialDescriptor.getQuantityValidator() != null) {
                    String warehouseID = targetObject.getWarehouse() == null ? null : targetObject.getWarehouse().getId();
                    String itemStockInfo = GalderelApplication.getCompanySettings().getItemStockInfo();
                    BigDecimal amountInStock = DTOItemUtils.getItemStockAmount(updatedItem.getId(),
                            itemStockInfo, warehouseID, false);
                    quantityValidator.setAmountInStock(amountInStock);
                    quantityValidator.setInventoryItem(updatedItem.getInventoryItem());
                }
            }
        });

        handler.setUnitPriceChangedListener(new MaterialDescriptorHandler.UnitPriceChangedListener() {
            @Override
            public void onUnitPriceChanged() {
                // Once the user edits the unit price, the descriptor stops showing the default
                // unit price.
                if (materialDescriptor != null) {
                    materialDescriptor.setShowDefaultUnitPrice(false);
                }
            }
        });

        return handler;
    }

    @NonNull
    @Override
    public DTOEmmeInstance getDto() {
        return targetObject;
    }

    @Override
    public void updateChargeableFlag(String selectedOption) {
        // The chosen option is stored on the target object, and the screen is then refreshed
        // asynchronously to show it.
        targetObject.setChargeOption(selectedOption);
        refreshUiWithCurrentDTOAsync(null);
    }

    @Override
    protected ScreenConfigValuesLoader<DTOMaterial> onCreateScreenConfigValuesLoader() {
        return new MaterialConfigValuesLoader();
    }

    @Override
    public int getDtoType() {
        return 3;
    }
}
