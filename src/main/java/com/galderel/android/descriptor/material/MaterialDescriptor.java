/*
 * Builds the row and group descriptors for the create, edit and detail screens of a material
 * booking. It reads from a bound DTOMaterial and in a few places writes back to it. Binding stores
 * the material and may fill in a default unit price, and every row builder reads that stored
 * material, so binding has to come before any descriptor is requested. The default layouts and the
 * screen-configuration key lookup share the same per-row builders. Each builder picks visibility,
 * editability and the picker a tap opens from the screen mode, the tracked-material flag and the
 * reserved-material flag. Serial numbers and batches get their own groups: erasable rows plus an
 * add row while editing an untracked material, read-only rows otherwise.
 */
package com.galderel.android.descriptor.material;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.descriptor.BaseGroupDescriptor;
import com.galderel.android.descriptor.BaseRowDescriptor;
import com.galderel.android.descriptor.GroupViewDescriptor;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.NormalRowDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.SimpleRowDescriptor;
import com.galderel.android.descriptor.ToggleRowDescriptor;
import com.galderel.android.descriptor.base.DateTimeDescriptor;
import com.galderel.android.descriptor.expense.BaseExpenseDescriptorUtilsKt;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.descriptor.material.quantity.ResultingQuantityValidator;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOEquipment;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOMaterial;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.userinfo.UserInfoUtils;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.entities.util.DTOMaterialUtils;
import com.galderel.android.entities.util.DTOMaterialUtilsKt;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOWarehouseUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.batch.BatchQuantityDetailContainer;
import com.galderel.android.modules.batch.BatchQuantityListFragment;
import com.galderel.android.modules.batch.BatchQuantityModuleContainer;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.equipment.EquipmentDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.item.ItemDetailContainer;
import com.galderel.android.modules.item.ItemGroupListFragment;
import com.galderel.android.modules.item.ItemListFragment;
import com.galderel.android.modules.item.ItemModuleContainer;
import com.galderel.android.modules.people.PersonDetailContainer;
import com.galderel.android.modules.people.PersonListFragment;
import com.galderel.android.modules.people.PersonModuleContainer;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.modules.serialnumber.SerialNumberDetailContainer;
import com.galderel.android.modules.serialnumber.SerialNumberListFragment;
import com.galderel.android.modules.serialnumber.SerialNumberModuleContainer;
import com.galderel.android.modules.warehouse.WareHouseDetailContainer;
import com.galderel.android.modules.warehouse.WarehouseListFragment;
import com.galderel.android.modules.warehouse.WarehouseModuleContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.picker.numeric.validators.ResultValidator;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.ui.screenconfig.DescriptorListContainer;
import com.galderel.android.ui.screenconfig.ScreenConfigValuesLoader;
import com.galderel.android.ui.screenconfig.ScreenConfigurableDescriptor;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberPickerUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Specialises the screen-configurable descriptor for DTOMaterial by overriding the default
 * creation and detail layouts, the per-key row lookup and the sync object. The rest of the
 * screen-config machinery comes from the superclass.
 */
public class MaterialDescriptor extends ScreenConfigurableDescriptor<DTOMaterial> {

    /**
     * ReflectArgs names used only by the batch group. The first two label the row index and the
     * temporary quantity handed to a batch quantity number picker. The third names the erase
     * action attached to an erasable batch number row.
     */
    private static final String BATCH_POSITION_ITEM = "batchPositionItem";
    private static final String SET_TEMP_BATCH_QUANTITY = "setTempBatchQuantity";
    private static final String ERASE_BATCH_QUANTITY = "eraseBatchQuantity";

    /**
     * Android content descriptions set on every serial number row and every batch number row, in
     * both their editable and read-only forms.
     */
    private static final String SERIAL_NUMBER_FIELD_CONTENT_DESCRIPTION = "SerialNumberField";
    private static final String BATCH_NUMBER_FIELD_CONTENT_DESCRIPTION = "BatchNumberField";
    /**
     * Input length limit passed to each number picker built here: the material quantity picker,
     * the unit price picker and each batch quantity picker.
     */
    private static final int MAX_QUANTITY_INPUT_LENGTH = 12;

    /**
     * Used in three places: the resulting-quantity validation of the quantity row, the serial
     * number filter of the add-serial-number row, and the batch list parameters of the add-batch
     * row.
     */
    private final ReservedMaterialGroup group;
    /**
     * Preset values given to the chargeable toggle by the creation layout and the screen-config
     * lookup. The detail layout passes null instead.
     */
    private final CreatableObjectPresetValues presetValues;
    /**
     * Supplies the quantity row's label, editability, editor type and limits, and the minimum
     * quantity for each batch quantity picker.
     */
    private final MaterialBookingQuantityHandler quantityHandler;

    /**
     * Assigned only in onBindDTOCompleted. Every row builder dereferences it without a null check,
     * so rows must only be requested after binding.
     */
    private DTOMaterial dtoMaterial;
    /**
     * When true, the pickers on object, person, item, warehouse, quantity and code are not
     * attached, and the serial number and batch groups show their read-only rows even in create or
     * edit mode.
     */
    private boolean isTrackedMaterial;
    /**
     * Read only during binding, so it must be set before the DTO is bound to have any effect on
     * the default unit price lookup.
     */
    private boolean showDefaultUnitPrice = true;
    /**
     * Last action mode given to a layout builder. getBaseRowDescriptors receives only a key, so it
     * reuses this value for the equipment row. A screen-config lookup made before any layout call
     * passes null.
     */
    private IDescriptor.ActionModeType invalidationNewActionMode;
    /**
     * Default unit price found during binding, or null. The currency, unit price and total rows
     * fall back to it whenever the material itself has no unit price amount.
     */
    private SyncMonetary defaultUnitPrice;
    /**
     * Changes which items the item picker shows, which warehouses the warehouse picker offers, and
     * whether reserved-material warehouses are excluded from the serial number search.
     */
    private boolean creationFromReservedMaterial;
    /**
     * Attached to the quantity picker only when the material is not a reserved-material creation.
     * It may be null, in which case null is stored under the validator key.
     */
    private ResultValidator<BigDecimal> quantityValidator;

    public MaterialDescriptor(ReservedMaterialGroup group,
                              CreatableObjectPresetValues presetValues,
                              MaterialBookingQuantityHandler quantityHandler) {
        this.group = group;
        this.presetValues = presetValues;
        this.quantityHandler = quantityHandler;
    }

    public void setCreationFromReservedMaterial(boolean creationFromReservedMaterial) {
        this.creationFromReservedMaterial = creationFromReservedMaterial;
    }

    @Nullable
    public ResultValidator<BigDecimal> getQuantityValidator() {
        return quantityValidator;
    }

    public void setQuantityValidator(@Nullable ResultValidator<BigDecimal> quantityValidator) {
        this.quantityValidator = quantityValidator;
    }

    public void setShowDefaultUnitPrice(boolean showDefaultUnitPrice) {
        this.showDefaultUnitPrice = showDefaultUnitPrice;
    }

    /**
     * Runs when the DTO is bound. It stores the material and, if the material lacks a valid unit
     * price and defaults are enabled, fetches a default price and may write it into the material.
     * If the material already has a valid price, or defaults are disabled, any earlier default is
     * cleared so the later rows do not fall back to a stale price.
     */
    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T info) {
        dtoMaterial = (DTOMaterial) info;
        dtoMaterial.fetchObject();
        if (!DTOMaterialUtils.hasValidUnitPrice(dtoMaterial) && showDefaultUnitPrice) {
            defaultUnitPrice = DTOMaterialUtils.fetchDefaultUnitPrice(dtoMaterial);
            if (defaultUnitPrice != null) {
                boolean isStandAloneAccount = GalderelApplication.getCompanySettings().isStandaloneAccount();
                SyncMonetary unitPrice = dtoMaterial.getUnitPrice();
                // Standalone accounts replace the whole unit price whenever the amount or currency
                // is missing. Other accounts only fill a missing currency when an amount is
                // present. For example, a non-standalone material priced 5 with an empty currency
                // gets the default's currency and keeps amount 5, while one with no price at all
                // is left unchanged, though the default is still kept for display.
                if (isStandAloneAccount
                        && (unitPrice == null || unitPrice.getAmount() == null || TextUtils.isEmpty(unitPrice.getCurrency()))) {
                    dtoMaterial.setUnitPrice(defaultUnitPrice);
                } else if (!isStandAloneAccount
                        && unitPrice != null
                        && unitPrice.getAmount() != null
                        && TextUtils.isEmpty(unitPrice.getCurrency())) {
                    unitPrice.setCurrency(defaultUnitPrice.getCurrency());
                    dtoMaterial.setUnitPrice(unitPrice);
                }
            }
        } else {
            // Clearing here matters because the same descriptor can be bound again. Without it, a
            // material with a valid price would still show the previous material's default as a
            // fallback.
            defaultUnitPrice = null;
        }
    }

    /**
     * Builds the creation layout from seven groups: object and date rows, item and price rows,
     * warehouse, serial numbers, batches, equipment and notes. Rows and groups whose builder
     * returns null are passed on as null, and CreateGroupViewDescriptor receives them as they are.
     */
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultCreationDescriptor(IDescriptor.ActionModeType actionModeType, int titleRes) {
        // Saved so that a later per-key lookup of the equipment row sees the same mode, including
        // MODE_CLEAR or MODE_RELOAD, which suppress the default equipment.
        invalidationNewActionMode = actionModeType;
        ArrayList<BaseGroupDescriptor> groupDescriptors = new ArrayList<>();
        groupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getObjectDescriptor(),
                getBusinessPartnerDescriptor(),
                getDateDescriptor(),
                getMaterialRecurrenceDescriptor(),
                getMaterialRepeatUntilDescriptor()
        ));
        groupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getItemDescriptor(),
                getItemCodeDescriptor(),
                getCurrencyDescriptor(),
                getUnitPriceDescriptor(),
                getQuantityDescriptor(),
                getTotalDescriptor(),
                getChargeableDescriptor(presetValues)
        ));

        GroupViewDescriptor warehouseGroupDescriptor = IDescriptor.CreateGroupViewDescriptor(getWarehouseDescriptor());
        groupDescriptors.add(warehouseGroupDescriptor);
        // With a null argument, these builders create a fresh group only when the item is managed
        // by serial numbers or batches. Otherwise they return null, and that null is what gets
        // added to the list.
        GroupViewDescriptor snGroup = getAllSerialNumbersDescriptor(null);
        groupDescriptors.add(snGroup);
        BaseGroupDescriptor batchGroupDescriptor = getAllBatchDescriptor(null);
        groupDescriptors.add(batchGroupDescriptor);
        GroupViewDescriptor equipmentGroupDescriptor = IDescriptor.CreateGroupViewDescriptor(getEquipmentDescriptor(actionModeType));
        groupDescriptors.add(equipmentGroupDescriptor);

        // Notes come from the material's remarks, and the same arguments are used in the detail
        // layout and in the material.remarks key lookup.
        groupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getNotesDescriptor(dtoMaterial.getRemarks(), 100, false, R.id.materialNotes)));
        return groupDescriptors;
    }

    /**
     * Builds the detail layout. Code, creator and object come first, then date, item with
     * warehouse and equipment, the price rows, notes, attachments, serial numbers, batches, and
     * finally the approval decision status and remarks.
     */
    @Override
    protected ArrayList<BaseGroupDescriptor> getDefaultDetailDescriptor(IDescriptor.ActionModeType actionModeType, int slotKey) {
        // Saved for the same reason as in the creation layout, so the equipment row built by key
        // lookup matches this layout's mode.
        invalidationNewActionMode = actionModeType;
        ArrayList<BaseGroupDescriptor> groupDescriptors = new ArrayList<>();
        groupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getCodeDescriptor(), getCreatePersonDescriptor(), getObjectDescriptor()));
        groupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getDateDescriptor()));
        groupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getItemDescriptor(), getWarehouseDescriptor(), getEquipmentDescriptor(actionModeType)));
        groupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getQuantityDescriptor(), getUnitPriceDescriptor(), getTotalDescriptor(), getChargeableDescriptor(null)));
        groupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(getNotesDescriptor(dtoMaterial.getRemarks(), 100, false, R.id.materialNotes)));
        // The attachment group comes from the superclass helper and sits between the notes and the
        // serial number group.
        groupDescriptors.add(getAllDetailAttachmentDescriptor(dtoMaterial));
        groupDescriptors.add(getAllSerialNumbersDescriptor(null));
        groupDescriptors.add(getAllBatchDescriptor(null));
        groupDescriptors.add(IDescriptor.CreateGroupViewDescriptor(
                getDecisionStatusDescriptor(R.id.materialDecisionStatus, dtoMaterial),
                getDecisionRemarksDescriptor(R.id.materialDecisionRemarks, dtoMaterial)));
        return groupDescriptors;
    }

    @Override
    protected DTOSyncObject getSyncObject() {
        return dtoMaterial;
    }

    /**
     * Maps a screen-configuration key to its rows. Single-row keys wrap one descriptor in a
     * singleton list. The two relation keys flatten a whole serial number or batch group into a
     * row list. Unknown keys go to the superclass.
     */
    @Override
    protected DescriptorListContainer getBaseRowDescriptors(String key) {
        BaseRowDescriptor baseRowDescriptor = null;
        DescriptorListContainer container = null;
        switch (key) {
            case "material.object":
                baseRowDescriptor = getObjectDescriptor();
                break;
            case "material.date":
                baseRowDescriptor = getDateDescriptor();
                break;
            case "material.repeatSwitch":
                baseRowDescriptor = getMaterialRecurrenceDescriptor();
                break;
            case "material.repeat":
                baseRowDescriptor = getMaterialRepeatUntilDescriptor();
                break;
            case "material.item":
                baseRowDescriptor = getItemDescriptor();
                break;
            case "material.equipment":
                // Uses the mode saved by the last layout call, because this lookup has no mode
                // argument of its own.
                baseRowDescriptor = getEquipmentDescriptor(invalidationNewActionMode);
                break;
            case "material.warehouse":
                baseRowDescriptor = getWarehouseDescriptor();
                break;
            case "material.quantity":
                baseRowDescriptor = getQuantityDescriptor();
                break;
            case "material.currency":
                baseRowDescriptor = getCurrencyDescriptor();
                break;
            case "material.unitPrice":
                baseRowDescriptor = getUnitPriceDescriptor();
                break;
            case "material.total":
                baseRowDescriptor = getTotalDescriptor();
                break;
            case "material.remarks":
                baseRowDescriptor = getNotesDescriptor(dtoMaterial.getRemarks(), 100, false, R.id.materialNotes);
                break;
            case "material.chargeOption":
                baseRowDescriptor = getChargeableDescriptor(presetValues);
                break;
            case "material.code":
                baseRowDescriptor = getCodeDescriptor();
                break;
            case "material.businessPartner":
                baseRowDescriptor = getBusinessPartnerDescriptor();
                break;
            case "material.approval.decisionStatus":
                baseRowDescriptor = getDecisionStatusDescriptor(R.id.materialDecisionStatus, dtoMaterial);
                break;
            case "material.approval.decisionRemarks":
                baseRowDescriptor = getDecisionRemarksDescriptor(R.id.materialDecisionRemarks, dtoMaterial);
                break;
            case "relation.batchQuantities":
                // Builds a fresh batch group and keeps only its rows, header excluded per the
                // helper's name, so screen config can place the batch rows anywhere. Serial
                // numbers below work the same way.
                container = DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getAllBatchDescriptor(null)));
                break;
            case "relation.serialNumbers":
                container = DescriptorListContainer.newInstance(getRowDescriptorsFromGroupDescriptor(getAllSerialNumbersDescriptor(null)));
                break;
            default:
                return super.getBaseRowDescriptors(key);
        }
        // A container set by a relation key wins. Otherwise the single row descriptor found by the
        // switch is wrapped.
        return container != null ? container : DescriptorListContainer.newInstance(Collections.singletonList(baseRowDescriptor));
    }

    @NonNull
    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(@Nullable IDescriptor.ActionModeType actionModeType, int slotKey) {
        // Stores the mode before the superclass builds the screen, so any per-key equipment lookup
        // it triggers already sees this mode.
        invalidationNewActionMode = actionModeType;
        return super.creationDescriptor(actionModeType, slotKey);
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.MATERIAL;
    }

    /**
     * Hidden when the material's object type is itself a business partner, or when no related
     * business partner exists. Otherwise it shows the partner's detail label.
     */
    public BaseRowDescriptor getBusinessPartnerDescriptor() {
        if (DtoObjectType.BUSINESSPARTNER.name().equals(dtoMaterial.getObjectType())) {
            return null;
        }

        DTOBusinessPartner business = dtoMaterial.fetchRelatedBusinessPartner();
        if (business == null) {
            return null;
        }

        UserInfo userInfo = null;
        String detailLabel = IDescriptor.getDetailLabel(business);
        // A tap opens the partner's detail screen only in detail mode, or in create/edit for a
        // tracked material. In other create or edit cases the row has no user info and does
        // nothing.
        if (isDetailType() || (isCreateOrEdit() && isTrackedMaterial)) {
            ReflectArgs[] infoArgs = new ReflectArgs[1];
            infoArgs[0] = new ReflectArgs("id", DTOBusinessPartner.class, business.realGuid());
            userInfo = UserInfo.getActivityUserInfo(BusinessPartnerDetailContainer.class, detailLabel, infoArgs);
        }

        BaseRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.General_BusinessPartner_L), detailLabel);
        descriptor.setId(R.id.materialBusinessPartner);
        descriptor.setUserInfo(userInfo);
        return descriptor;
    }

    /**
     * Shown only outside detail mode. The currency text comes from the material, with the default
     * unit price's currency passed in as a fallback. The row is left out when that text is empty.
     */
    private BaseRowDescriptor getCurrencyDescriptor() {
        BaseRowDescriptor baseRowDescriptor = null;
        if (!isDetailType()) {
            String currencyValue = DTOMaterialUtils.fetchCurrencyDescription(dtoMaterial, defaultUnitPrice != null ? defaultUnitPrice.getCurrency() : null);
            if (!TextUtils.isEmpty(currencyValue)) {
                String currencyLabel = Language.trans(R.string.Material_Details_Currency_L);
                baseRowDescriptor = new NormalRowDescriptor(currencyLabel, currencyValue);
                baseRowDescriptor.setId(R.id.materialCurrency);
            }
        }
        return baseRowDescriptor;
    }

    /**
     * In detail mode a non-blank code is shown read-only. Otherwise, if screen config makes the
     * field editable and the material is untracked, an editable code row is built, even when the
     * code is empty. In every other case the row is omitted.
     */
    public BaseRowDescriptor getCodeDescriptor() {
        BaseRowDescriptor descriptor = null;
        String materialCode = dtoMaterial.getCode();
        if (isDetailType() && StringExtensions.isNotNullNorBlank(materialCode)) {
            descriptor = new NormalRowDescriptor(Language.trans(R.string.BusinessPartnerDetail_Code_L), materialCode);
            descriptor.setId(R.id.materialCode);
        } else if (isEditableByScreenConfig() && !isTrackedMaterial) {
            descriptor = createCodeDescriptorForScrConfig(Language.trans(R.string.BusinessPartnerDetail_Code_L), materialCode, R.id.materialCode);
        }
        return descriptor;
    }

    /**
     * Hidden in detail mode when the creator is missing or its DTO is unavailable. In other cases
     * the row is always built and links to the person detail screen, with a null guid when no
     * person is set.
     */
    private BaseRowDescriptor getCreatePersonDescriptor() {
        DTOPerson person = dtoMaterial.getCreatePerson();
        if (isDetailType() && (person == null || !person.getDTOAvailable())) {
            return null;
        } else {
            IDescriptor.ActionModeType itemMode = getModeFromType();
            String detailLabel = IDescriptor.getDetailLabel(person);
            String guid = person != null ? person.realGuid() : null;
            BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.MaterialDetail_CreatePerson_L), detailLabel);
            baseRowDescriptor.setId(R.id.materialCreatePerson);
            ReflectArgs[] infoArgs = new ReflectArgs[]{new ReflectArgs(null, DTOPerson.class, guid)};
            baseRowDescriptor.setUserInfo(UserInfo.getActivityUserInfo(PersonDetailContainer.class, detailLabel, infoArgs));
            // special interaction in pick mode for selecting!
            if (itemMode == IDescriptor.ActionModeType.MODE_PICK
                    && !isTrackedMaterial) {
                // For untracked materials in pick mode, the detail link is replaced by a person
                // module picker. Its single "All" tab lists only active sales employees in the
                // person sort order.
                String defaultSort = DTOPersonUtils.fetchSortStmt();
                String predicate = DTOPersonUtils.predicateActiveSalesEmployeeStmt();
                String moduleActivityTitle = Language.trans(R.string.MaterialDetail_CreatePerson_L);
                String moduleAllTitle = Language.trans(R.string.General_All_L);
                UserInfo pickerActivityInfo = UserInfo.getActivityUserInfo(PersonModuleContainer.class, moduleActivityTitle,
                        infoArgs);
                pickerActivityInfo.addModuleListFragmentUserInfo(PersonListFragment.class, moduleAllTitle,
                        infoArgs, defaultSort, predicate);

                baseRowDescriptor.setUserInfo(pickerActivityInfo);
            }

            baseRowDescriptor.configBaseParams(true, true, true, itemMode);
            return baseRowDescriptor;
        }
    }

    /**
     * The object the material is booked against. With no object, the row exists only when creating
     * an untracked material, showing the generic object title and an empty value. Otherwise the
     * related object's display name is the title and its detail label is the value.
     */
    public BaseRowDescriptor getObjectDescriptor() {
        ObjectRef objectRef = dtoMaterial.fetchObject();

        if (objectRef == null
                && (!isCreateType() || (isCreateType() && isTrackedMaterial))
        ) {
            return null;
        }

        String title;
        String value;
        if (objectRef != null) {
            title = objectRef.getRelatedObject().fetchDisplayName();
            value = IDescriptor.getDetailLabel(objectRef.getRelatedObject());
        } else {
            title = Language.trans(R.string.General_Object_F);
            value = null;
        }
        BaseRowDescriptor descriptor = new NormalRowDescriptor(title, value);
        descriptor.setId(R.id.materialObject);
        // A linked creation gets a plain row: no picker and no detail navigation, whatever the
        // mode.
        if (isLinkedCreation()) { //prevent to change the object
            return descriptor;
        }

        // Creating an untracked material opens the generic object picker. It receives four
        // ReflectArgs, two String-typed and two empty, plus the UI permission requirement and
        // whether booking is limited to the user's own activities.
        if (isCreateType() && !isTrackedMaterial) {
            descriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);
            // opens the picker for fields of ObjectRef type of DTO
            ReflectArgs[] reflectArgs = new ReflectArgs[4];
            reflectArgs[0] = new ReflectArgs(String.class);
            reflectArgs[1] = new ReflectArgs(String.class);
            reflectArgs[2] = new ReflectArgs();
            reflectArgs[3] = new ReflectArgs();
            descriptor.setUserInfo(UserInfo.getPickerObjectUserInfo(Language.trans(R.string.CreateActivity_SelectObject_T), reflectArgs));
            descriptor.getUserInfo().putInfo("needed_ui_permission", 10);
            descriptor.getUserInfo().putInfo("own_activities", DTOMaterialUtils.hasUIPermissionValueAllowBookingOnlyOnOwnActivities());
        } else if ((isDetailType() || (isCreateType() && isTrackedMaterial)) && objectRef != null) {
            if (objectRef.getRelatedObject().pickDetailContainer() != null) {
                ReflectArgs[] reflectArgs = new ReflectArgs[1];
                reflectArgs[0] = new ReflectArgs("id", objectRef.getRelatedObject().getClass(), objectRef.getObjectId());
                descriptor.setUserInfo(UserInfo.getActivityUserInfo(objectRef.getRelatedObject().pickDetailContainer(),
                        objectRef.getRelatedObject().pickModuleTitle(), reflectArgs));
            }
        }
        return descriptor;
    }

    /**
     * A zero date counts as unset and hides the row in detail mode. In create and edit it is still
     * shown and becomes editable, starting from that zero value.
     */
    private BaseRowDescriptor getDateDescriptor() {
        long dateTime = dtoMaterial.getDate();
        if (isDetailType() && dateTime == 0) {
            return null;
        }

        DateTimeDescriptor descriptor = new DateTimeDescriptor(true);
        descriptor.setLabel(Language.trans(R.string.SalesOrderReport_Date));
        descriptor.setUserInfo(UserInfoUtils.getDateUserInfo(dateTime));
        descriptor.setId(R.id.materialDate);
        descriptor.setEditable(isCreateOrEdit());
        return descriptor;
    }

    /**
     * Both recurrence rows come from the shared expense helper, which gets the material's
     * recurrence flag, whether the screen is editable and the row id. It may return null.
     */
    @Nullable
    private ToggleRowDescriptor getMaterialRecurrenceDescriptor() {
        return BaseExpenseDescriptorUtilsKt.getRecurrenceDescriptor(
                dtoMaterial.isRecurrenceEnabled(),
                isCreateOrEdit(),
                R.id.materialRecurrence
        );
    }

    @Nullable
    private DateTimeDescriptor getMaterialRepeatUntilDescriptor() {
        return BaseExpenseDescriptorUtilsKt.getRepeatUntilDescriptor(
                dtoMaterial.isRecurrenceEnabled(),
                isCreateOrEdit(),
                dtoMaterial.getRepeatUntil(),
                R.id.materialUntilDate
        );
    }

    /**
     * Only outside detail mode and only when the item exists and its DTO is available. The int
     * flag is 1 in that case and 0 otherwise. Detail mode shows the code inside the item row
     * instead.
     */
    private BaseRowDescriptor getItemCodeDescriptor() {
        DTOItem item = dtoMaterial.getItem();
        BaseRowDescriptor baseRowDescriptor;
        int condition = (item == null || !item.getDTOAvailable()) ? 0 : 1;
        if (isDetailType() || condition == 0) {
            baseRowDescriptor = null;
        } else {
            String code = item.getCode();
            baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.EquipmentDetails_ItemCode_L), code);
            baseRowDescriptor.setId(R.id.materialItemCode);
        }
        return baseRowDescriptor;
    }

    /**
     * Hidden in detail mode when the item is missing or unavailable. In detail mode, and when
     * creating a tracked material, the value combines item code and label through a formatted
     * string. Elsewhere only the label is shown.
     */
    private BaseRowDescriptor getItemDescriptor() {
        DTOItem dtoItem = dtoMaterial.getItem();
        {
            if (isDetailType() && (dtoItem == null || !dtoItem.getDTOAvailable())) {
                return null;
            }
        }
        IDescriptor.ActionModeType itemMode = getModeFromType();
        String itemLabel = IDescriptor.getDetailLabel(dtoItem);

        // shows the item code together with the item label
        String codeText = isDetailType() || (isCreateType() && isTrackedMaterial)
                ? Language.trans(R.string.material_item_code_name, dtoItem.getCode(), itemLabel)
                : itemLabel;
        BaseRowDescriptor baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.ItemStock_Detail_ItemTitle_T), codeText);
        baseRowDescriptor.setId(R.id.materialItem);

        // special interaction in pick mode for selecting!
        boolean filterByWarehouse = (creationFromReservedMaterial || dtoMaterial.hasLinkedReservedMaterials()) && DTOMaterialUtilsKt.hasReservedMaterialWarehouse(dtoMaterial);

        // An item counts as fixed by a reserved-material warehouse when the booking comes from, or
        // is linked to, reserved materials and the material has such a warehouse. In that case no
        // picker is attached. Without a picker the row keeps no user info and stays display-only.
        if (isEditRowAllowed() && itemMode == IDescriptor.ActionModeType.MODE_PICK && !filterByWarehouse
                && !isTrackedMaterial) {
            String itemGuid = null;
            String moduleAllTitle = Language.trans(R.string.ItemStock_List_Title_L);
            if (dtoItem != null) {
                itemGuid = dtoItem.realGuid();
                if (isDetailType()) {
                    moduleAllTitle = dtoItem.pickModuleTitle();
                }
            }
            DTOWarehouse warehouse = dtoMaterial.getWarehouse();
            ReflectArgs[] infoArgs = new ReflectArgs[]{new ReflectArgs(null, DTOItem.class, itemGuid)};
            baseRowDescriptor.setUserInfo(UserInfo.getActivityUserInfo(ItemDetailContainer.class, moduleAllTitle, infoArgs));

            // When usage is limited to the user's own warehouses and no warehouse is chosen yet,
            // the whole item row is dropped, so an item cannot be picked before a warehouse.
            if (DTOMaterialUtils.isRestrictToOwnWarehouseUsage(creationFromReservedMaterial) && warehouse == null) {
                return null;
            }

            // The warehouse predicate is built only when the filter applies. It is then prefixed
            // with "AND " for the in-stock query and passed bare to the favourites query. A null
            // predicate leaves both unfiltered by warehouse.
            String predicate = null;
            if (DTOMaterialUtils.isFilterByWarehouse(creationFromReservedMaterial, warehouse)) {
                predicate = DTOItemUtils.getPredicateForItemsByWarehouse(warehouse.realGuid(), true);
            }
            String whereStmt = predicate != null ? "AND " + predicate : null;
            final String inStockPredicate = DTOItemUtils.predicateForInStock(null, false, whereStmt, false, true);
            UserInfo inStockUserInfo = UserInfo.getModuleListFragmentUserInfo(ItemListFragment.class,
                    Language.trans(R.string.ItemList_InStock_L), infoArgs, null, inStockPredicate);
            inStockUserInfo.putInfo("selected_warehouse_key", warehouse);

            String favoritePredicate = DTOItemUtils.predicateForFavorite(predicate);
            String groupsPredicate = DTOItemUtils.predicateForGroupActiveOnly();
            String allItemsPredicate = DTOItemUtils.predicateForAll(false, null, false, false, true);
            UserInfo favoriteUserInfo = UserInfo.getModuleListFragmentUserInfo(ItemListFragment.class,
                    Language.trans(R.string.General_Favs_L), infoArgs, null, favoritePredicate);
            favoriteUserInfo.putInfo("module_fragment_is_favorite_tab", Boolean.TRUE);
            favoriteUserInfo.putInfo("selected_warehouse_key", warehouse);

            UserInfo groupUserInfo = UserInfo.getModuleListFragmentUserInfo(ItemGroupListFragment.class,
                    Language.trans(R.string.Item_ItemGroups_L), infoArgs, DTOItemUtils.fetchGroupSort(), groupsPredicate);
            groupUserInfo.putInfo("selected_warehouse_key", warehouse);

            UserInfo allUserInfo = UserInfo.getModuleListFragmentUserInfo(ItemListFragment.class,
                    Language.trans(R.string.General_All_L), infoArgs, null, allItemsPredicate);
            // The picker gets four tabs in this order: all items, in stock, favourites and item
            // groups. Each tab carries the selected warehouse, which may be null.
            baseRowDescriptor.getUserInfo().addModuleListFragmentUserInfo(allUserInfo, inStockUserInfo, favoriteUserInfo, groupUserInfo);
            allUserInfo.putInfo("selected_warehouse_key", warehouse);

            // Declares the item module as the target screen and tells it to hide inactive items.
            // The row is then configured for pick mode.
            baseRowDescriptor.getUserInfo().putInfo("general_target_activity_class", ItemModuleContainer.class);
            baseRowDescriptor.getUserInfo().putInfo("module_is_hide_inactive_items", Boolean.TRUE);
            baseRowDescriptor.configBaseParams(true, true, true, IDescriptor.ActionModeType.MODE_PICK);

        }
        return baseRowDescriptor;
    }

    /**
     * In show mode the row is hidden when the warehouse is missing, unavailable or has no
     * translated name. In other modes it appears even without a warehouse, with an empty label.
     */
    private BaseRowDescriptor getWarehouseDescriptor() {
        BaseRowDescriptor baseRowDescriptor;
        DTOWarehouse warehouse = dtoMaterial.getWarehouse();
        IDescriptor.ActionModeType itemMode = getModeFromType();
        if (itemMode == IDescriptor.ActionModeType.MODE_SHOW && (warehouse == null
                || !warehouse.getDTOAvailable()
                || JavaUtils.isNullOrEmptyString(warehouse.getTranslatedName())
        )) {
            baseRowDescriptor = null;
        } else {
            String moduleAllTitle = Language.trans(R.string.EntityPluralName_Warehouse);
            String warehouseGuid = null;
            if (warehouse != null) {
                // Translations are applied to the warehouse before its detail label is read, so
                // the label uses the translated name.
                DTOValueTranslationUtils.updateDtoWithTranslations(warehouse);
                warehouseGuid = warehouse.realGuid();
                if (isDetailType()) {
                    moduleAllTitle = warehouse.pickModuleTitle();
                }
            }
            String value = IDescriptor.getDetailLabel(warehouse);
            baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.General_Warehouse_L), value);
            baseRowDescriptor.setId(R.id.materialWarehouse);
            // The picker is attached only in pick mode, when the material allows changing the
            // warehouse, and for untracked materials. Whether the field is required comes from the
            // material's warehouse-or-quantity rule. The picker's predicate depends on whether the
            // booking comes from reserved material.
            boolean isEditable = dtoMaterial.checkWarehouseIsEditable();
            // special interaction in pick mode for selecting!
            if (itemMode == IDescriptor.ActionModeType.MODE_PICK
                    && isEditable
                    && !isTrackedMaterial) {
                ReflectArgs[] infoArgs = new ReflectArgs[]{new ReflectArgs(null, DTOWarehouse.class, warehouseGuid)};
                baseRowDescriptor.setUserInfo(UserInfo.getActivityUserInfo(WareHouseDetailContainer.class, moduleAllTitle, infoArgs));
                String defaultSort = DTOWarehouseUtilsKt.fetchSortStmt();
                String predicate = DTOWarehouseUtilsKt.getPredicateForWarehouses(creationFromReservedMaterial, false);
                String moduleActivityTitle = Language.trans(R.string.ItemStock_Warehouses_Title_L);
                UserInfo pickerActivityInfo = UserInfo.getModuleListFragmentUserInfo(WarehouseListFragment.class, moduleActivityTitle,
                        infoArgs, defaultSort, predicate);
                baseRowDescriptor.getUserInfo().addModuleListFragmentUserInfo(pickerActivityInfo);
                baseRowDescriptor.getUserInfo().putInfo("general_target_activity_class", WarehouseModuleContainer.class);
                baseRowDescriptor.configBaseParams(true, dtoMaterial.checkWareHouseOrQuantityIsRequired(), isEditable, IDescriptor.ActionModeType.MODE_PICK);
            }
        }
        return baseRowDescriptor;
    }

    /**
     * Hidden only in detail mode when the equipment is missing, unavailable or has a blank
     * translated name. In every other case a row is built, and its visibility flag may still hide
     * it.
     */
    @Nullable
    private BaseRowDescriptor getEquipmentDescriptor(@Nullable IDescriptor.ActionModeType actionModeType) {
        BaseRowDescriptor baseRowDescriptor;
        DTOEquipment dtoEquipment = dtoMaterial.getEquipment();
        IDescriptor.ActionModeType itemMode = getModeFromType();
        boolean isVisible = true;

        boolean hasEmptyEquipmentName = dtoEquipment == null
                || !dtoEquipment.getDTOAvailable()
                || StringExtensions.isNullOrBlank(Language.trans(dtoEquipment.getNameTranslations(), dtoEquipment.getName()));
        if (!(isDetailType() && hasEmptyEquipmentName)) {
            DTOEquipment defaultEquipment = dtoMaterial.obtainEquipmentFromRelatedObject();
            ScreenConfigValuesLoader<DTOMaterial> scrConfigValLoader = null;
            boolean supportsDtoScreenConfig = false;
            // Once screen setup is finished, an empty equipment is pre-filled with the one taken
            // from the related object. This is skipped when screen config asks to clear the app
            // default, and in MODE_CLEAR or MODE_RELOAD, so a value the user cleared is not
            // restored. Before setup nothing is pre-filled.
            if (isSetUpFinished()) {
                scrConfigValLoader = getScreenConfigValuesLoader();
                supportsDtoScreenConfig = scrConfigValLoader.supportsDtoScreenConfig();
                boolean setAppDefaultValueIfAllowed = (supportsDtoScreenConfig
                        && scrConfigValLoader.isClearAppDefaultValue("material.equipment")
                );

                if (!setAppDefaultValueIfAllowed
                        && dtoEquipment == null
                        && actionModeType != IDescriptor.ActionModeType.MODE_CLEAR
                        && actionModeType != IDescriptor.ActionModeType.MODE_RELOAD) {
                    dtoMaterial.setEquipment(defaultEquipment);
                    dtoEquipment = defaultEquipment;
                }
            }

            String moduleAllTitle = Language.trans(R.string.EntityPluralName_Equipment);
            String equipmentGuid = null;
            if (dtoEquipment != null) {
                equipmentGuid = dtoEquipment.realGuid();
                if (isDetailType()) {
                    moduleAllTitle = dtoEquipment.pickModuleTitle();
                }
            }

            String label = Language.trans(R.string.UsedInReport_ServiceCallReport_AllEquipments);
            String value = IDescriptor.getDetailLabel(dtoEquipment);
            baseRowDescriptor = new NormalRowDescriptor(label, value);
            baseRowDescriptor.setId(R.id.materialEquipment);

            ReflectArgs[] equipmentInfoArgs = new ReflectArgs[]{new ReflectArgs(null, DTOEquipment.class, equipmentGuid)};
            baseRowDescriptor.setUserInfo(UserInfo.getActivityUserInfo(EquipmentDetailContainer.class, moduleAllTitle, equipmentInfoArgs));
            // In create and edit modes the detail link is replaced by an equipment hierarchy
            // picker. It gets the material's filter expression, the related business partner, the
            // equipment sort order, the top-level equipment and the empty-list rule.
            if (isCreateOrEdit()) {
                UserInfo userInfo;
                String filterExpression = DTOMaterialUtils.getEquipmentFilterExpression(dtoMaterial);
                UserInfoUtils.EquipmentHierarchyBuilder builder = new UserInfoUtils.EquipmentHierarchyBuilder();
                builder.setBindArguments(equipmentInfoArgs);
                //TODO: check if we need to support service call as well!
                builder.setFilter(filterExpression);
                Persistent bpPers = dtoMaterial.fetchRelatedBusinessPartner();
                if (bpPers != null) {
                    String bpExpression = "(businessPartner = '" + bpPers.realGuid() + "' OR businessPartner IS NULL)";
                    builder.setBusinessPartnerFilter(bpExpression);
                }
                String sortExpression = DTOEquipment.fetchSortStmts();
                builder.setSorting(sortExpression);
                DTOEquipment equipmentTop = DTOMaterialUtils.obtainTopLevelEquipment(dtoMaterial);
                builder.setTopLevelEquipment(equipmentTop);
                builder.setShowEmptyListIfNoFilterSet(isShowEmptyEquipmentList(dtoMaterial, filterExpression));
                userInfo = builder.build();
                baseRowDescriptor.setUserInfo(userInfo);
                // The field counts as required only when the material demands equipment and a
                // default equipment from the related object exists. Without a default, the
                // requirement is not enforced here.
                baseRowDescriptor.configBaseParams(true, dtoMaterial.checkEquipmentIsRequired() && defaultEquipment != null,
                        true, itemMode);
            }

            // With no equipment set, the row stays visible only when screen config is loaded,
            // supported and lists material.equipment. Before setup the loader is null, so an empty
            // equipment row is hidden.
            if ((!supportsDtoScreenConfig
                    || scrConfigValLoader == null
                    || !scrConfigValLoader.getConfigurationFields().containsKey("material.equipment"))
                    && dtoEquipment == null) {
                isVisible = false;
            }
            baseRowDescriptor.setVisible(isVisible);
            return baseRowDescriptor;
        }
        return null;
    }

    /**
     * True only when there is no equipment filter and the material is linked to an activity or a
     * service call. For example, a blank filter on an activity-linked material gives true, while a
     * blank filter on an unlinked material gives false.
     */
    private static boolean isShowEmptyEquipmentList(@NonNull DTOMaterial material, @Nullable String filterExpression) {
        return StringExtensions.isNullOrBlank(filterExpression)
                && (DTOMaterialUtils.isLinkedToActivity(material) || DTOMaterialUtils.isLinkedToServiceCall(material));
    }

    /**
     * The quantity handler computes the label, current quantity, editability, editor type and
     * limits for this material and mode. This method only decides whether to attach the number
     * picker and how to configure it.
     */
    private BaseRowDescriptor getQuantityDescriptor() {
        IDescriptor.ActionModeType actionModeType = getModeFromType();
        final MaterialQuantityDescriptorInfo quantityDescriptorInfo = quantityHandler.createMaterialQuantityInfo(dtoMaterial, isDetailType(), actionModeType);
        NormalRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Material_Details_Quantitiy_L),
                quantityDescriptorInfo.detailLabel);
        descriptor.setId(R.id.materialQuantity);
        // special interaction in pick mode for selecting!
        boolean isEditable = quantityDescriptorInfo.isEditable;
        if (actionModeType == IDescriptor.ActionModeType.MODE_PICK && isEditable
                && !isTrackedMaterial) {
            ReflectArgs[] quantityArgs = new ReflectArgs[]{new ReflectArgs(null, String.class,
                    quantityDescriptorInfo.quantity)};
            DTOItemData itemData = dtoMaterial.getItem();
            // Serial-number-managed items get the decimal place count for true, every other item,
            // including a missing one, the count for false.
            int defaultDecimalPlaces = MaterialBookingQuantityHandler.getDecimalPlacesCount(itemData != null && itemData.getManagedBySerialNumbers());
            descriptor.setUserInfo(UserInfo.getPickerNumberUserInfo(Language.trans(R.string.SalesOrderReport_Amount), quantityArgs,
                    quantityDescriptorInfo.numEditorType, MAX_QUANTITY_INPUT_LENGTH,
                    quantityDescriptorInfo.maxQuantity, quantityDescriptorInfo.minQuantity,
                    defaultDecimalPlaces));
            // When the material has a reserved-material warehouse and linked reserved materials,
            // the quantity row is marked not deletable.
            boolean isDeletable = !isLimitedToDeletingQuantity(dtoMaterial);
            descriptor.configBaseParams(isDeletable, dtoMaterial.checkWareHouseOrQuantityIsRequired(),
                    true, IDescriptor.ActionModeType.MODE_PICK);
            // Reserved-material creations get neither the negative-quantity flag nor the result
            // validator. For other bookings the permission decides the negative flag, and when
            // negatives are allowed the picker's minimum value entry is removed so the handler's
            // minimum no longer applies.
            final boolean isReservedMaterial = dtoMaterial.isReservedMaterialCreation();
            if (!isReservedMaterial) {
                final boolean allowNegativeQuantity = GalderelApplication.getPermissions()
                        .hasEntityUIPermission(Permission.Target.MATERIAL, Permission.UIPermissionValue.UIPermissionValueAllowNegativeQuantity);
                descriptor.getUserInfo().putInfo("picker_editor_is_allow_negative_num", allowNegativeQuantity);

                if (allowNegativeQuantity) {
                    descriptor.getUserInfo().removeInfo("picker_editor_min_value");
                }
                descriptor.getUserInfo().putInfo("result_validator_key", quantityValidator);
            }
        }
        // Runs in every mode, after any picker setup, so the resulting-quantity check always sees
        // the final descriptor.
        new ResultingQuantityValidator(dtoMaterial, isCreateOrEdit(), group).validateAndUpdate(descriptor);
        return descriptor;
    }

    private static boolean isLimitedToDeletingQuantity(@NonNull DTOMaterial item) {
        return DTOMaterialUtilsKt.hasReservedMaterialWarehouse(item) && item.hasLinkedReservedMaterials();
    }

    /**
     * The price comes from the material, falling back to the default found at binding for both
     * amount and currency. Outside detail mode the row is built even without an amount. In detail
     * mode it needs one. In both cases it also needs an item and a related business partner.
     */
    @Nullable
    private NormalRowDescriptor getUnitPriceDescriptor() {
        BigDecimal amount = dtoMaterial.getUnitPriceValue();
        String currency = dtoMaterial.getUnitPriceCurrency();
        if (amount == null && defaultUnitPrice != null) {
            amount = defaultUnitPrice.getAmount();
            currency = defaultUnitPrice.getCurrency();
        }
        if (!isDetailType() || amount != null) {
            if (dtoMaterial.getItem() == null || dtoMaterial.fetchRelatedBusinessPartner() == null) {
                return null;
            }

            IDescriptor.ActionModeType actionModeType = getModeFromType();
            // The amount is passed with 2 to changeDigitFormat, then a space and the currency,
            // with a null currency turned into an empty string. A missing amount gives a null
            // value.
            String value = amount != null ? JavaUtils.changeDigitFormat(amount, 2) + " " + JavaUtils.getEmptyWhenNull(currency) : null;
            NormalRowDescriptor descriptor = new NormalRowDescriptor(Language.trans(R.string.Material_Details_UnitPrice_L), value);
            descriptor.setId(R.id.materialUnitPrice);

            // default numeric or editor, TODO adapt to quantity types
            if (actionModeType == IDescriptor.ActionModeType.MODE_PICK &&
                    GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.MATERIAL, 4)) {
                // In pick mode, and only with the checked material UI permission, a decimal number
                // picker is attached, seeded with the current amount and capped at the given input
                // length.
                ReflectArgs[] qtyArgs = new ReflectArgs[]{new ReflectArgs(null, String.class, amount)};
                descriptor.setUserInfo(UserInfo.getPickerNumberUserInfo(Language.trans(R.string.Material_Details_UnitPrice_L),
                        qtyArgs, NumberPickerUtils.NumEditorTypes.DecimalNumberValue, MAX_QUANTITY_INPUT_LENGTH, 9.9999999999E08));
                descriptor.configBaseParams(true, false, true, IDescriptor.ActionModeType.MODE_PICK);
            }
            return descriptor;
        }
        return null;
    }

    /**
     * Needs a temporary item quantity. Outside detail mode it also needs read permission, own or
     * all, on item price list assignments.
     */
    private BaseRowDescriptor getTotalDescriptor() {
        BaseRowDescriptor descriptor = null;
        BigDecimal quantity = dtoMaterial.getItemQuantityTemp();
        if (quantity != null &&
                (isDetailType() || GalderelApplication.getPermissions().hasPermissionsForReadWithValueOWNorALL(Permission.Target.ITEMPRICELISTASSIGNMENT))
        ) {
            BigDecimal amount = dtoMaterial.getUnitPriceValue();
            String currency = dtoMaterial.getUnitPriceCurrency();
            if (amount == null && defaultUnitPrice != null) {
                amount = defaultUnitPrice.getAmount();
                currency = JavaUtils.getEmptyWhenNull(defaultUnitPrice.getCurrency());
            }
            // The total is the unit price, or the default price, times the quantity. A missing
            // price counts as zero. For example, price 12.5 and quantity 3 give 37.5, which is
            // formatted with two decimals followed by the currency.
            String value = JavaUtils.changeDigitFormat((amount == null ? BigDecimal.ZERO : amount).multiply(quantity), 2)
                    + " " + JavaUtils.getEmptyWhenNull(currency);
            descriptor = new NormalRowDescriptor(Language.trans(R.string.SalesOrderReport_Total), value);
            descriptor.setId(R.id.materialTotal);
        }
        return descriptor;
    }

    /**
     * Detail mode shows the charge option as translated text and drops the row when that text is
     * empty. Other modes show a toggle set from the charge option, carrying the given preset
     * values.
     */
    private BaseRowDescriptor getChargeableDescriptor(@Nullable CreatableObjectPresetValues createOptions) {
        BaseRowDescriptor baseRowDescriptor;
        if (isDetailType()) {
            // show readable only!
            String value = Chargeable.getBooleanTranslation(dtoMaterial.getChargeOption());
            if (TextUtils.isEmpty(value))
                return null;

            baseRowDescriptor = new NormalRowDescriptor(Language.trans(R.string.General_MileageChargable_L), value);
        } else {
            // editable toggle
            boolean chargeable = Chargeable.isChargeable(dtoMaterial.getChargeOption());
            baseRowDescriptor = new ToggleRowDescriptor(R.string.General_MileageChargable_L, null, chargeable);
            baseRowDescriptor.setCreationPresetValues(createOptions);
            baseRowDescriptor.setUserInfo(UserInfo.getToggleUserInfo(null, null));
            baseRowDescriptor.configBaseParams(true, false, false);
        }
        baseRowDescriptor.setId(R.id.materialChargeable);
        return baseRowDescriptor;
    }

    /**
     * Adds serial number rows to the given group, creating the group with a header only when the
     * item is managed by serial numbers. If the item is not serial-managed, the argument is
     * returned untouched, so passing null returns null.
     */
    private GroupViewDescriptor getAllSerialNumbersDescriptor(@Nullable GroupViewDescriptor snrGroupDescriptor) {
        ILazyLoadingDtoList<DTOSerialNumber> serialNumbers = dtoMaterial.getSerialNumbers();
        DTOItemData item = dtoMaterial.getItem();

        if (item != null && item.getManagedBySerialNumbers()) {
            if (snrGroupDescriptor == null) {
                snrGroupDescriptor = new GroupViewDescriptor();
                snrGroupDescriptor.setRowDescriptors(new ArrayList<>());
                snrGroupDescriptor.setHeader(new SimpleRowDescriptor(0, R.string.EntityPluralName_SerialNumberItem));
            }

            // Editing an untracked material lists each serial number as an erasable row and then
            // appends the add row. Here the label is the row value and the title is null.
            if (isCreateOrEdit() && !isTrackedMaterial) {
                if (LazyLoadingDtoListImplKt.isNotEmpty(serialNumbers)) {
                    List<DTOSerialNumber> serialNumberList = serialNumbers.getList();
                    for (int i = 0; i < serialNumberList.size(); i++) {
                        ReflectArgs[] reflectArgs = new ReflectArgs[]{
                                new ReflectArgs("id", DTOSerialNumber.class, serialNumberList.get(i).realGuid())};

                        BaseRowDescriptor snDescriptor = new NormalRowDescriptor(null,
                                IDescriptor.getDetailLabel(serialNumberList.get(i)));
                        UserInfo userInfo = UserInfo.getActivityUserInfo(SerialNumberDetailContainer.class,
                                serialNumberList.get(i).pickModuleTitle(), reflectArgs);

                        // The erase arguments carry the serial number object itself under the
                        // eraseSerialNumber name, so the erase action gets the exact DTO to
                        // remove.
                        userInfo.putInfo("general_dto_earse_args",
                                new ReflectArgs[]{new ReflectArgs("eraseSerialNumber", DTOSerialNumber.class, serialNumberList.get(i))});
                        snDescriptor.setUserInfo(userInfo);
                        snDescriptor.configBaseParams(true, false, true,
                                IDescriptor.ActionModeType.MODE_SHOW_ERASABLE);
                        snDescriptor.setContentDescription(SERIAL_NUMBER_FIELD_CONTENT_DESCRIPTION);
                        snrGroupDescriptor.mRowDescriptors.add(snDescriptor);
                    }

                }

                // Add new Serial number row
                BaseRowDescriptor snDescriptor = getAddSerialNumberDescriptor();
                if (snDescriptor != null) {
                    snrGroupDescriptor.mRowDescriptors.add(snDescriptor);
                }
            }

            // In detail mode, and when editing a tracked material, each serial number becomes a
            // read-only row that opens its detail screen. Here the label is the row title rather
            // than the value.
            if ((isDetailType() || (isCreateOrEdit() && isTrackedMaterial))
                    && LazyLoadingDtoListImplKt.isNotEmpty(serialNumbers)) {
                List<DTOSerialNumber> serialNumberList = serialNumbers.getList();
                for (int i = 0; i < serialNumberList.size(); i++) {
                    ReflectArgs[] reflectArgs = new ReflectArgs[]{
                            new ReflectArgs("id", DTOSerialNumber.class, serialNumberList.get(i).realGuid())
                    };
                    BaseRowDescriptor snDescriptor = new NormalRowDescriptor(IDescriptor.getDetailLabel(serialNumberList.get(i)), null);
                    snDescriptor.setUserInfo(UserInfo.getActivityUserInfo(SerialNumberDetailContainer.class,
                            serialNumberList.get(i).pickModuleTitle(), reflectArgs));
                    snDescriptor.configBaseParams(true, false, true,
                            IDescriptor.ActionModeType.MODE_SHOW);
                    snDescriptor.setContentDescription(SERIAL_NUMBER_FIELD_CONTENT_DESCRIPTION);
                    snrGroupDescriptor.mRowDescriptors.add(snDescriptor);
                }
            }
        }

        return snrGroupDescriptor;
    }

    /**
     * Adds two rows per batch, the batch number and its quantity, to the given group. The group is
     * created with a header only when the item is batch-managed in respect of settings. For
     * example, three temporary batches while editing give six rows plus the add row.
     */
    private BaseGroupDescriptor getAllBatchDescriptor(@Nullable GroupViewDescriptor batchGroupDescriptor) {
        DTOItemData item = dtoMaterial.getItem();
        if (item != null && item.getManagedByBatchesInRespectSettings()) {
            if (batchGroupDescriptor == null) {
                batchGroupDescriptor = new GroupViewDescriptor();
                batchGroupDescriptor.setRowDescriptors(new ArrayList<>());
                batchGroupDescriptor.setHeader(new SimpleRowDescriptor(0, R.string.batch_title_plurals));
            }
            BaseRowDescriptor batchQuantityNumberDescriptor;
            BaseRowDescriptor batchQuantityDescriptor;

            // Computed once for every row: false only for a synchronized batch-managed material in
            // edit mode when the user lacks update permission on batch quantities.
            boolean isEditable = isEditRowAllowed();

            // Editing an untracked material works on the temporary batch list. A null list adds no
            // batch rows, but the add row is still tried.
            if (isCreateOrEdit() && !isTrackedMaterial) {
                List<DTOBatchQuantity> batchQuantities = dtoMaterial.getTempListBatchQuantity();
                if (batchQuantities != null) {
                    for (int i = 0, batchQuantitiesLength = batchQuantities.size(); i < batchQuantitiesLength; i++) {
                        ReflectArgs[] reflectArgs = new ReflectArgs[]{
                                new ReflectArgs("id", DTOBatchQuantity.class, batchQuantities.get(i).realGuid())
                        };

                        batchQuantityNumberDescriptor = new NormalRowDescriptor(Language.trans(R.string.batch_quatity_number_lable),
                                batchQuantities.get(i).getBatch().getNumber());

                        batchQuantityDescriptor = new NormalRowDescriptor(Language.trans(R.string.batch_quantity_lable),
                                MaterialBookingQuantityHandler.getQuantityTextValue(batchQuantities.get(i).obtainQuantityTemp(), false));

                        UserInfo userInfo = UserInfo.getActivityUserInfo(BatchQuantityDetailContainer.class,
                                batchQuantities.get(i).pickModuleTitle(), reflectArgs);
                        if (isEditable) {
                            userInfo.putInfo("general_dto_earse_args",
                                    new ReflectArgs[]{
                                            new ReflectArgs(ERASE_BATCH_QUANTITY, DTOBatchQuantity.class, batchQuantities.get(i))
                                    });
                        }
                        batchQuantityNumberDescriptor.setUserInfo(userInfo);
                        batchQuantityNumberDescriptor.configBaseParams(isEditable,
                                false, isEditable, isEditable ? IDescriptor.ActionModeType.MODE_SHOW_ERASABLE : IDescriptor.ActionModeType.MODE_SHOW);
                        batchQuantityNumberDescriptor.setContentDescription(BATCH_NUMBER_FIELD_CONTENT_DESCRIPTION);
                        // The quantity picker's arguments carry the current temp quantity text and
                        // this batch's index i, so the picker result can be written back to the
                        // right entry of the temp list.
                        reflectArgs = new ReflectArgs[]{
                                new ReflectArgs(SET_TEMP_BATCH_QUANTITY, BigDecimal.class, MaterialBookingQuantityHandler.getQuantityTextValue(batchQuantities.get(i).obtainQuantityTemp(), false)),
                                new ReflectArgs(BATCH_POSITION_ITEM, int.class, i)
                        };

                        // Batch quantities always use the non-serial-number settings for minimum,
                        // decimal places and editor type. The maximum is derived from the batch's
                        // stored quantity.
                        final double minQuantity = quantityHandler.getMinQuantity(false);
                        int defaultDecimalPlaces = MaterialBookingQuantityHandler.getDecimalPlacesCount(false);
                        if (isEditable) {
                            batchQuantityDescriptor.setUserInfo(UserInfo.getPickerNumberUserInfo(Language.trans(R.string.SalesOrderReport_Amount),
                                    reflectArgs, MaterialBookingQuantityHandler.getNumberEditorType(false), MAX_QUANTITY_INPUT_LENGTH, MaterialBookingQuantityHandler.getMaxQuantity(batchQuantities.get(i).getQuantity(), false), minQuantity, defaultDecimalPlaces));
                        }
                        batchQuantityDescriptor.configBaseParams(isEditable, true, isEditable, IDescriptor.ActionModeType.MODE_SHOW);

                        batchGroupDescriptor.mRowDescriptors.add(batchQuantityNumberDescriptor);
                        batchGroupDescriptor.mRowDescriptors.add(batchQuantityDescriptor);
                    }
                }

                // Add new batch quantity row
                BaseRowDescriptor addBatchDescriptor = getAddBatchDescriptor();
                if (addBatchDescriptor != null) {
                    batchGroupDescriptor.mRowDescriptors.add(addBatchDescriptor);
                }
            }
            String batchQuantityNumberTitle = Language.trans(R.string.batch_quatity_number_lable);
            String batchQuantityTitle = Language.trans(R.string.batch_quantity_lable);
            String batchTitle = Language.trans(R.string.batch_title);
            // In detail mode, and when editing a tracked material, rows come from the persisted
            // batch list. Editing a tracked material shows each batch's temp quantity, detail mode
            // shows its stored quantity.
            if (isDetailType() || (isCreateOrEdit() && isTrackedMaterial)) {
                List<DTOBatchQuantity> batchQuantities = dtoMaterial.getListBatchQuantity();
                if (JavaUtils.isNotEmpty(batchQuantities)) {
                    for (int i = 0, batchQuantitiesLength = batchQuantities.size(); i < batchQuantitiesLength; i++) {
                        ReflectArgs[] reflectArgs = new ReflectArgs[]{
                                new ReflectArgs("id", DTOBatchQuantity.class, batchQuantities.get(i).realGuid())
                        };

                        batchQuantityNumberDescriptor = new NormalRowDescriptor(batchQuantityNumberTitle,
                                batchQuantities.get(i).getBatch().getNumber());
                        BigDecimal batchQuantityValue;
                        if (isCreateOrEdit() && isTrackedMaterial) {
                            batchQuantityValue = batchQuantities.get(i).obtainQuantityTemp();
                        } else {
                            batchQuantityValue = batchQuantities.get(i).getQuantity();
                        }
                        batchQuantityDescriptor = new NormalRowDescriptor(batchQuantityTitle,
                                MaterialBookingQuantityHandler.getQuantityTextValue(batchQuantityValue, false));
                        batchQuantityNumberDescriptor.setUserInfo(UserInfo.getActivityUserInfo(BatchQuantityDetailContainer.class,
                                batchTitle, reflectArgs));
                        batchQuantityNumberDescriptor.configBaseParams(isEditable, false, isEditable, IDescriptor.ActionModeType.MODE_SHOW);
                        batchQuantityNumberDescriptor.setContentDescription(BATCH_NUMBER_FIELD_CONTENT_DESCRIPTION);
                        batchQuantityDescriptor.configBaseParams(isEditable, false, isEditable, IDescriptor.ActionModeType.MODE_SHOW);
                        batchGroupDescriptor.mRowDescriptors.add(batchQuantityNumberDescriptor);
                        batchGroupDescriptor.mRowDescriptors.add(batchQuantityDescriptor);
                    }
                }
            }
        }

        return batchGroupDescriptor;
    }

    /**
     * Built only in pick mode, when adding serial numbers is editable, and for untracked
     * materials. It is called only from the serial number group, where the item is already known
     * to be non-null, so dereferencing the item here relies on that.
     */
    private BaseRowDescriptor getAddSerialNumberDescriptor() {
        BaseRowDescriptor baseDescriptor = null;
        IDescriptor.ActionModeType actionModeType = getModeFromType();
        if (actionModeType == IDescriptor.ActionModeType.MODE_PICK
                && dtoMaterial.checkAddSerialNumberIsEditable()
                && !isTrackedMaterial) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOSerialNumber.class)};

            baseDescriptor = new NormalRowDescriptor(Language.trans(R.string.General_Add_SerialNumber_L), null);
            baseDescriptor.setId(R.id.materialAddSerialNumber);
            // Append existing SN to filter
            StringBuilder filter = new StringBuilder();
            // The filter is built in steps: serial numbers of this item that are not already used,
            // with the ones already on this material appended; then reserved-material warehouses
            // excluded unless creating from reserved material; then the material's warehouse,
            // deleted records removed, and inactive = 0.
            DTOSerialNumber.appendForSNWithoutUsedItems(dtoMaterial.getItem().realGuid(),
                    LazyLoadingDtoListImplKt.getListOrNull(dtoMaterial.getSerialNumbers()), filter, group);
            appendExcludeRMWarehouseToFilter(filter);
            if (dtoMaterial.getWarehouse() != null) {
                filter.append(" and ").append("warehouse").append(" = '").append(dtoMaterial.getWarehouse().realGuid()).append("' ");
            }
            FilterUtils.addExcludeDeletedDtosFilterToBuilder(filter);
            String filterExpression = FilterUtils.addEqualExpression("inactive", "0", filter.toString());
            baseDescriptor.setUserInfo(UserInfo.getActivityUserInfo(SerialNumberDetailContainer.class,
                    Language.trans(R.string.Search_SerialNumber_P), reflectArgs));
            String moduleActivityTitle = Language.trans(R.string.General_All_L);
            UserInfo snUserInfo = UserInfo.getModuleListFragmentUserInfo(SerialNumberListFragment.class, moduleActivityTitle,
                    reflectArgs, DTOSerialNumber.fetchSortStmt(), filterExpression);
            baseDescriptor.getUserInfo().addModuleListFragmentUserInfo(snUserInfo);
            baseDescriptor.getUserInfo().putInfo("general_target_activity_class", SerialNumberModuleContainer.class);
            baseDescriptor.configBaseParams(true, dtoMaterial.checkAddSerialNumberIsRequired(), false, IDescriptor.ActionModeType.MODE_PICK);
        }
        return baseDescriptor;

    }

    /**
     * Built only in pick mode, when adding batch quantities is editable, and for untracked
     * materials. The batch list screen gets the current temp quantities, the item guid, the
     * reserved-material group and the warehouse through BatchQuantityListFragment's parameter
     * helper.
     */
    private BaseRowDescriptor getAddBatchDescriptor() {
        BaseRowDescriptor baseDescriptor = null;
        IDescriptor.ActionModeType actionModeType = getModeFromType();
        if (actionModeType == IDescriptor.ActionModeType.MODE_PICK
                && dtoMaterial.checkAddBatchQuantityIsEditable()
                && !isTrackedMaterial) {
            ReflectArgs[] reflectArgs = new ReflectArgs[]{new ReflectArgs(DTOBatchQuantity.class)};

            baseDescriptor = new NormalRowDescriptor(Language.trans(R.string.batch_add_items_lable), null);
            baseDescriptor.setId(R.id.mAddBatchQuantity);
            baseDescriptor.setUserInfo(UserInfo.getActivityUserInfo(BatchQuantityDetailContainer.class,
                    Language.trans(R.string.batch_title_plurals), reflectArgs));
            Persistent item = dtoMaterial.getItem();
            String itemGuid = item != null ? item.realGuid() : null;
            List<DTOBatchQuantity> qtys = dtoMaterial.getTempListBatchQuantity();
            UserInfo batchUserInfo = BatchQuantityListFragment.createUserInfoParams(
                    qtys, itemGuid, reflectArgs, group, dtoMaterial.getWarehouse());
            baseDescriptor.getUserInfo().addModuleListFragmentUserInfo(batchUserInfo);
            baseDescriptor.getUserInfo().putInfo("general_target_activity_class", BatchQuantityModuleContainer.class);
            baseDescriptor.configBaseParams(true, dtoMaterial.checkAddBatchQuantityIsRequired(), false, IDescriptor.ActionModeType.MODE_PICK);
        }
        return baseDescriptor;
    }

    /**
     * Restricts serial numbers to warehouses whose reservedMaterialWarehouse column is 0 or NULL,
     * using a subquery on the warehouse table. The AND joiner is added only when the filter
     * already has text, so an empty builder starts directly with the warehouse clause. When
     * creating from reserved material nothing is appended.
     */
    private void appendExcludeRMWarehouseToFilter(StringBuilder filter) {
        if (!creationFromReservedMaterial) {
            boolean hasFilter = filter.length() > 0;
            String tableName = DBUtilities.getReguarTableName(DTOWarehouse.class);
            filter.append(hasFilter ? " AND " : "");
            filter.append("warehouse in (select id from ").append(tableName)
                    .append(" where (reservedMaterialWarehouse =0 OR reservedMaterialWarehouse IS NULL )) ");
        }
    }

    /**
     * Should be set before descriptors are built, because every row builder reads this flag while
     * deciding on pickers and read-only rows.
     */
    public void setTrackedMaterial(boolean trackedMaterial) {
        isTrackedMaterial = trackedMaterial;
    }

    public boolean isTrackedMaterial() {
        return isTrackedMaterial;
    }

    /**
     * Used for the item picker and for every batch row. Any case other than a synchronized,
     * batch-managed material in edit mode is allowed without a permission check.
     */
    private boolean isEditRowAllowed() {
        // synchronized batch-managed materials in edit mode need update permission for batch quantities
        if (dtoMaterial.isSynchronized() && isEditType()) {
            DTOItemData itemData = dtoMaterial.getItem();
            if (itemData != null && itemData.getManagedByBatchesInRespectSettings()) {
                return GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueOWNorALL(Permission.Target.BATCHQUANTITY);
            }
        }
        return true;
    }

}
