/*
 * Builds the row and group descriptors that lay out a stock transfer screen in detail and in
 * create/edit modes. onBindDTOCompleted must run first: it stores the bound DTOStockTransfer,
 * which every row builder reads, so calling a builder before binding dereferences a null field.
 * detailDescriptor and creationDescriptor both assemble the same four groups: warehouses, item
 * name with quantity, serial numbers, and batches. Each builder then chooses its rows by asking
 * the base class for the current mode (getModeFromType, isCreateOrEdit, isDetailType,
 * isCreateType, isEditType). Pick-mode rows carry UserInfo that tells a picker activity or list
 * fragment what to open and which ReflectArgs to write back.
 */
package com.galderel.android.descriptor.stockTransfer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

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
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.data.InventoryItem;
import com.galderel.android.entities.dto.DTOAddress;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOStockTransfer;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.util.DTOBatchQuantityUtils;
import com.galderel.android.entities.util.DTOWarehouseUtilsKt;
import com.galderel.android.modules.batch.BatchQuantityDetailContainer;
import com.galderel.android.modules.batch.BatchQuantityListFragment;
import com.galderel.android.modules.batch.BatchQuantityModuleContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.modules.serialnumber.SerialNumberDetailContainer;
import com.galderel.android.modules.serialnumber.SerialNumberListFragment;
import com.galderel.android.modules.serialnumber.SerialNumberModuleContainer;
import com.galderel.android.modules.warehouse.WareHouseDetailContainer;
import com.galderel.android.modules.warehouse.WarehouseListFragment;
import com.galderel.android.modules.warehouse.WarehouseModuleContainer;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.BigDecimalExtensions;
import com.sap.fsm.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.galderel.android.components.translation.Language.trans;

public class StockTransferDescriptor extends IDescriptor {

    /**
     * The group may be null; it is only handed to the serial and batch builders, where it feeds
     * the serial number filter and supplies the warehouse for batch picking. The handler is used
     * on the instance only for the batch minimum quantity; every other quantity helper is called
     * statically.
     */
    public StockTransferDescriptor(@Nullable ReservedMaterialGroup group, @NonNull MaterialBookingQuantityHandler bookingQuantityHandler) {
        this.group = group;
        this.quantityHandler = bookingQuantityHandler;
    }

    private final ReservedMaterialGroup group;
    private final MaterialBookingQuantityHandler quantityHandler;
    /**
     * Assigned only in onBindDTOCompleted and never reset, so the descriptor works on the most
     * recently bound transfer.
     */
    private DTOStockTransfer stockTransfer;
    /**
     * Caps the number of characters the number pickers accept, shared by the item quantity picker
     * and every batch quantity picker.
     */
    private final static int STOCK_TRANSFER_MAX_INPUT_LENGTH = 12;

    @Override
    protected <T extends Persistent> void onBindDTOCompleted(T dto) {
        // The cast assumes the bound DTO is a DTOStockTransfer; any other Persistent fails here
        // with ClassCastException. fetchObject is invoked on the stored instance before any row
        // builder can read it.
        this.stockTransfer = (DTOStockTransfer) dto;
        stockTransfer.fetchObject();
    }

    @Override
    protected List<BaseGroupDescriptor> detailDescriptor(ActionModeType mode, int level) {
        // The group order is fixed: warehouses, item and quantity, serial numbers, batches. A row
        // builder can return null, and the serial group builder returns null when the transfer has
        // no inventory item, so this list may then hold a null entry.
        ArrayList<BaseGroupDescriptor> descriptorGroupList = new ArrayList<>();
        descriptorGroupList.add(CreateGroupViewDescriptor(getFromWarehouseDescriptor(), getToWarehouseDescriptor()));
        descriptorGroupList.add(CreateGroupViewDescriptor(getItemNameDescriptor(), getQuantityDescriptor()));
        descriptorGroupList.add(getAllSerialNumbersDescriptor(null, this.group));
        descriptorGroupList.add(getAllBatchDescriptor(null, this.group));
        return descriptorGroupList;
    }

    @Override
    protected ArrayList<BaseGroupDescriptor> creationDescriptor(ActionModeType mode, int level) {
        // Identical to detailDescriptor; the differences between creation and detail screens come
        // only from the mode checks inside each builder, not from this list.
        ArrayList<BaseGroupDescriptor> descriptorGroupList = new ArrayList<>();
        descriptorGroupList.add(CreateGroupViewDescriptor(getFromWarehouseDescriptor(), getToWarehouseDescriptor()));
        descriptorGroupList.add(CreateGroupViewDescriptor(getItemNameDescriptor(), getQuantityDescriptor()));
        descriptorGroupList.add(getAllSerialNumbersDescriptor(null, this.group));
        descriptorGroupList.add(getAllBatchDescriptor(null, this.group));
        return descriptorGroupList;
    }

    /**
     * The row is dropped only when there is no source warehouse. Its value is the reserved
     * materials title text, not the warehouse name, and it never gets picker info, so it is
     * read-only in every mode.
     */
    private BaseRowDescriptor getFromWarehouseDescriptor() {
        if (stockTransfer.getFromWarehouse() == null) {
            return null;
        }
        String fromMaterial = trans(R.string.reserved_materials_title);
        String label = trans(R.string.stock_transfer_from_warehouse_lable);
        BaseRowDescriptor fromRowDescriptor = new NormalRowDescriptor(label, fromMaterial);
        fromRowDescriptor.id = R.id.stockTransferFromWarehouseLabel;
        return fromRowDescriptor;
    }

    private BaseRowDescriptor getToWarehouseDescriptor() {
        DTOWarehouse targetWarehouse = stockTransfer.getToWarehouse();
        ActionModeType actionModeType = getModeFromType();
        // In show mode the row is hidden when the target is missing, not available, or has an
        // empty translated name. In any other mode it is built even with a null target, so
        // getDetailLabel may receive null.
        if (actionModeType == ActionModeType.MODE_SHOW && (targetWarehouse == null || !targetWarehouse.getDTOAvailable() || JavaUtils.isNullOrEmptyString(targetWarehouse.getTranslatedName()))) {
            return null;
        }
        String label = trans(R.string.StockTransfer_ToWarehouse_L);
        String toWarehouse = getDetailLabel(targetWarehouse);
        BaseRowDescriptor toRowDescriptor = new NormalRowDescriptor(label, toWarehouse);
        toRowDescriptor.id = R.id.stockTransferToWarehouseLabel;
        String title = trans(R.string.General_Warehouse_L);
        // Only pick mode makes the row editable: the detail container opens on the current
        // target's guid (null when none is chosen yet) and the list fragment lists warehouses
        // matching the normal-warehouse predicate in the shared sort order.
        if (actionModeType == ActionModeType.MODE_PICK) {
            ReflectArgs[] objects = new ReflectArgs[]{new ReflectArgs(DTOWarehouse.class, targetWarehouse != null ? targetWarehouse.realGuid() : null)};
            toRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(WareHouseDetailContainer.class, title, objects);
            UserInfo moduleListFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(WarehouseListFragment.class, title, objects, DTOWarehouseUtilsKt.fetchSortStmt(), DTOWarehouseUtilsKt.getPredicateForNormalWarehouses(true));
            toRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(moduleListFragmentUserInfo);
            toRowDescriptor.mUserInfo.putInfo("general_target_activity_class", WarehouseModuleContainer.class);
            toRowDescriptor.configBaseParams(true, true, true, actionModeType);
        }
        return toRowDescriptor;
    }

    @Nullable
    private BaseRowDescriptor getItemNameDescriptor() {
        InlineContainer inventoryItems = stockTransfer.getInlineInventoryContainer();
        // Only the first inline inventory item is used; the method returns null when the container
        // is empty or that item has no item data.
        if (InlineContainer.isNotEmpty(inventoryItems)) {
            InventoryItem inventoryItem = (InventoryItem) inventoryItems.getInline().get(0);
            DTOItemData dtoItemData = inventoryItem.getItem();
            if (dtoItemData != null) {
                String label = trans(R.string.stock_transfer_item_name_lable);
                BaseRowDescriptor nameDescriptor = new NormalRowDescriptor(label, trans(dtoItemData.getNameTranslations(), dtoItemData.getName()));
                nameDescriptor.id = R.id.stockTransferItemNameLabel;
                return nameDescriptor;
            }
        }
        return null;
    }

    @VisibleForTesting
    public BaseRowDescriptor getQuantityDescriptor() {
        // Branches are checked in order and the first match wins: serial-managed items show the
        // serial count, batch-managed items show the inventory quantity, show mode with a positive
        // stock quantity shows that, and pick mode with an inventory item gets an editable picker.
        // Anything else returns null.
        ActionModeType modeType = getModeFromType();
        // Show mode without an inline container stops early; other modes continue even then and
        // fall through the branches below.
        if (modeType == ActionModeType.MODE_SHOW && stockTransfer.getInlineInventoryContainer() == null) {
            return null;
        }
        BaseRowDescriptor quantityRowDescriptor = null;
        InventoryItem inventoryItem = stockTransfer.getInventoryItem();
        DTOItemData item = inventoryItem != null ? inventoryItem.getItem() : null;
        // Both flags are false when there is no inventory item or no item data, which keeps those
        // cases out of the first two branches.
        boolean isSerialSync = item != null ? item.getManagedBySerialNumbers() : false;
        boolean isBatchSync = item != null ? item.getManagedByBatchesInRespectSettings() : false;
        String label = trans(R.string.stock_transfer_quantity_lable);
        if (isSerialSync) {
            // Example: a serial-managed item with three selected serial numbers shows "3"; with no
            // serial list it shows "0".
            String serialCount = String.valueOf(stockTransfer.getSerialNumbers() != null ? stockTransfer.getSerialNumbers().getList().size() : 0);
            quantityRowDescriptor = new NormalRowDescriptor(label, serialCount);
        } else if (isBatchSync) {
            // Reaching this branch means item is non-null, which requires inventoryItem to be
            // non-null, so getQuantity cannot be called on null here.
            String quantityText = MaterialBookingQuantityHandler.getQuantityTextValue(inventoryItem.getQuantity(), false);
            quantityRowDescriptor = new NormalRowDescriptor(label, quantityText);
        } else if (modeType == ActionModeType.MODE_SHOW && MaterialBookingQuantityHandler.isHigherThanZero(stockTransfer.getItemStockQuantity())) {
            String quantityText = BigDecimalExtensions.isGreaterThanZero(stockTransfer.getItemStockQuantity()) ? MaterialBookingQuantityHandler.getQuantityTextValue(stockTransfer.getItemStockQuantity(), false) : null;
            quantityRowDescriptor = new NormalRowDescriptor(label, quantityText);
        } else if (modeType == ActionModeType.MODE_PICK && inventoryItem != null) {
            // The picker shows and edits the temporary quantity, not the stored stock quantity; a
            // null temp quantity leaves the row value null.
            BigDecimal quantity = stockTransfer.getItemStockQuantityTemp();
            String quantityText = quantity != null ? MaterialBookingQuantityHandler.getQuantityTextValue(stockTransfer.getItemStockQuantityTemp(), false) : null;
            ReflectArgs[] quantityArgs = {new ReflectArgs(String.class, quantity)};
            quantityRowDescriptor = new NormalRowDescriptor(label, quantityText);
            BigDecimal defaultQuantity = inventoryItem.getQuantity();
            // isSerialSync is necessarily false here because the first branch handled the true
            // case. The upper bound comes from the inventory item quantity and falls back to 0
            // when that quantity is null.
            double maxQ = defaultQuantity != null ? MaterialBookingQuantityHandler.getMaxQuantity(defaultQuantity, isSerialSync) : 0;
            int decimalLength = MaterialBookingQuantityHandler.getDecimalPlacesCount(false);
            // No minimum is passed (null), and the decimal place count is taken from the handler
            // with the same false flag used for the text formatting above.
            quantityRowDescriptor.mUserInfo = UserInfo.getPickerNumberUserInfo(trans(R.string.stock_transfer_quantity_title), quantityArgs, MaterialBookingQuantityHandler.getNumberEditorType(false), STOCK_TRANSFER_MAX_INPUT_LENGTH, BigDecimal.valueOf(maxQ), null, decimalLength);
        }
        // Whichever branch built the row, it receives the same view id and configuration with the
        // current mode.
        if (quantityRowDescriptor != null) {
            quantityRowDescriptor.id = R.id.stockTransferQuantityLabel;
            quantityRowDescriptor.configBaseParams(true, true, true, modeType);
        }
        return quantityRowDescriptor;
    }

    /**
     * Returns null without an inventory item and returns the passed group unchanged when the item
     * is missing or not serial-managed; both callers pass null, so the group exists only for
     * serial-managed items and is created lazily with its header.
     */
    private GroupViewDescriptor getAllSerialNumbersDescriptor(GroupViewDescriptor serialGroup, ReservedMaterialGroup group) {
        ILazyLoadingDtoList<DTOSerialNumber> serials = stockTransfer.getSerialNumbers();
        InventoryItem inventoryItem = stockTransfer.getInventoryItem();
        if (inventoryItem == null) {
            return null;
        }
        DTOItemData item = stockTransfer.getInventoryItem().getItem();
        if (item == null || !item.getManagedBySerialNumbers()) {
            return serialGroup;
        }
        if (serialGroup == null) {
            serialGroup = new GroupViewDescriptor();
            serialGroup.setRowDescriptors(new ArrayList<>());
            serialGroup.setHeader(new SimpleRowDescriptor(0, R.string.EntityPluralName_SerialNumberItem));
        }

        BaseRowDescriptor addNewSerialNumberRow;
        if (isCreateOrEdit()) {
            // In create/edit mode each selected serial number becomes one row whose value is its
            // detail label, followed by the add row.
            if (LazyLoadingDtoListImplKt.isNotEmpty(serials)) {
                int count = serials.getList().size();
                List<DTOSerialNumber> serialNumberList = serials.getList();
                for (int index = 0; index < count; ++index) {
                    // Two argument sets per serial: the guid lets the detail container load it,
                    // while the DTO itself goes under the erase key so the row can name which
                    // entry to remove.
                    ReflectArgs[] serialArgs = {new ReflectArgs("id", DTOSerialNumber.class, serialNumberList.get(index).realGuid())};
                    ReflectArgs[] serialNumberReflctArgs = {new ReflectArgs("eraseSerialNumber", DTOSerialNumber.class, serialNumberList.get(index))};
                    BaseRowDescriptor serialNumberRowDescriptor = new NormalRowDescriptor(null, getDetailLabel(serialNumberList.get(index)));
                    UserInfo userInfo = UserInfo.getActivityUserInfo(SerialNumberDetailContainer.class, serialNumberList.get(index).pickModuleTitle(), serialArgs);
                    userInfo.putInfo("general_dto_earse_args", serialNumberReflctArgs);
                    serialNumberRowDescriptor.mUserInfo = userInfo;
                    // Selected serial rows use MODE_SHOW_ERASABLE rather than the screen mode,
                    // together with the erase arguments stored on their UserInfo.
                    serialNumberRowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_SHOW_ERASABLE);
                    serialGroup.mRowDescriptors.add(serialNumberRowDescriptor);
                }
            }
            // Appended after the existing serials so the add row stays last; it is null and
            // omitted outside pick mode or when adding is not editable.
            addNewSerialNumberRow = getAddSerialNumberDescriptor(group);
            if (addNewSerialNumberRow != null) {
                serialGroup.mRowDescriptors.add(addNewSerialNumberRow);
            }
        }

        // Detail rows put the serial label in the title position with a null value, unlike the
        // create/edit rows above, and carry no erase arguments.
        if (isDetailType() && LazyLoadingDtoListImplKt.isNotEmpty(serials)) {
            int count = serials.getList().size();
            List<DTOSerialNumber> serialNumberList = serials.getList();
            for (int index = 0; index < count; ++index) {
                ReflectArgs[] serialArgs = {new ReflectArgs("id", DTOAddress.class, serialNumberList.get(index).realGuid())};
                BaseRowDescriptor serialNumberRowDescriptor = new NormalRowDescriptor(getDetailLabel(serialNumberList.get(index)), null);
                UserInfo userInfo = UserInfo.getActivityUserInfo(SerialNumberDetailContainer.class, serialNumberList.get(index).pickModuleTitle(), serialArgs);
                serialNumberRowDescriptor.mUserInfo = userInfo;
                serialNumberRowDescriptor.configBaseParams(true, false, true, ActionModeType.MODE_SHOW);
                serialGroup.mRowDescriptors.add(serialNumberRowDescriptor);
            }
        }
        return serialGroup;

    }

    /**
     * Create/edit mode builds rows from the transfer's temporary batch list, so pending edits are
     * shown; detail mode instead reads the stored batch quantities for this transfer. Each batch
     * yields a pair of rows: batch number, then quantity. Both callers pass null, so the group
     * stays null unless the item is batch-managed.
     */
    private BaseGroupDescriptor getAllBatchDescriptor(GroupViewDescriptor batchGroup, ReservedMaterialGroup group) {
        List<DTOBatchQuantity> batchQuantities = stockTransfer.getTempListBatchQuantity();
        InventoryItem inventoryItem = stockTransfer.getInventoryItem();
        if (inventoryItem == null) {
            return batchGroup;
        }
        DTOItemData item = inventoryItem.getItem();
        if (item == null || !item.getManagedByBatchesInRespectSettings()) {
            return batchGroup;
        }
        if (batchGroup == null) {
            batchGroup = new GroupViewDescriptor();
            batchGroup.setRowDescriptors(new ArrayList<>());
            batchGroup.setHeader(new SimpleRowDescriptor(0, R.string.batch_title_plurals));
        }

        BaseRowDescriptor addBatchRowDescriptor;
        if (isCreateOrEdit()) {
            if (batchQuantities != null) {
                int count = batchQuantities.size();
                for (int index = 0; index < count; ++index) {
                    // The quantity picker writes back through two arguments: the new text via
                    // setTempBatchQuantity and the list position via batchPositionItem, so the
                    // result lands on the right entry; for example the third batch carries index
                    // 2.
                    ReflectArgs[] reflectArgs = new ReflectArgs[2];
                    ReflectArgs[] batchArgs = {new ReflectArgs("id", DTOBatchQuantity.class, batchQuantities.get(index).realGuid())};
                    ReflectArgs[] batchReflctArgs = {new ReflectArgs("eraseBatchQuantity", DTOBatchQuantity.class, batchQuantities.get(index))};
                    DTOBatchQuantity batchQuantity = batchQuantities.get(index);
                    BigDecimal quantityValue = batchQuantity.getQuantity();
                    // Assumes every batch quantity has a batch; getBatch() is dereferenced without
                    // a check.
                    BaseRowDescriptor batchNumberRow = new NormalRowDescriptor(trans(R.string.batch_quatity_number_lable), batchQuantity.getBatch().getNumber());
                    // The row shows the temporary quantity, while the picker maximum below is
                    // derived from the batch's stored quantity; for example stored 5 and edited 3
                    // shows "3" with the bound taken from 5.
                    String quantityText = MaterialBookingQuantityHandler.getQuantityTextValue(batchQuantities.get(index).obtainQuantityTemp(), false);
                    BaseRowDescriptor batchQuantityRow = new NormalRowDescriptor(trans(R.string.batch_quantity_lable), quantityText);
                    UserInfo userInfo = UserInfo.getActivityUserInfo(BatchQuantityDetailContainer.class, batchQuantity.pickModuleTitle(), batchArgs);
                    userInfo.putInfo("general_dto_earse_args", batchReflctArgs);
                    batchNumberRow.mUserInfo = userInfo;
                    batchNumberRow.configBaseParams(true, false, true, ActionModeType.MODE_PICK);

                    ReflectArgs batchItemReflectArgs = new ReflectArgs("batchPositionItem", int.class, Integer.valueOf(index));
                    reflectArgs[0] = new ReflectArgs("setTempBatchQuantity", String.class, quantityText);
                    reflectArgs[1] = batchItemReflectArgs;
                    // The only use of the instance handler; unlike the item quantity picker, batch
                    // pickers get a minimum.
                    double minQuantity = quantityHandler.getMinQuantity(false);
                    int decimalLength = MaterialBookingQuantityHandler.getDecimalPlacesCount(false);
                    batchQuantityRow.mUserInfo = UserInfo.getPickerNumberUserInfo(trans(R.string.SalesOrderReport_Amount), reflectArgs, MaterialBookingQuantityHandler.getNumberEditorType(false), STOCK_TRANSFER_MAX_INPUT_LENGTH, MaterialBookingQuantityHandler.getMaxQuantity(quantityValue, false), minQuantity, decimalLength);
                    batchQuantityRow.configBaseParams(true, true, true, ActionModeType.MODE_PICK);
                    batchGroup.mRowDescriptors.add(batchNumberRow);
                    batchGroup.mRowDescriptors.add(batchQuantityRow);
                }
            }
            // Added after all batch row pairs so it stays last; null outside pick mode or when
            // adding is not editable.
            addBatchRowDescriptor = getAddBatchDescriptor(group);
            if (addBatchRowDescriptor != null) {
                batchGroup.mRowDescriptors.add(addBatchRowDescriptor);
            }
        }

        // Translated once here for the detail loop, whereas the create/edit loop translates per
        // row.
        String batchNumberLabel = trans(R.string.batch_quatity_number_lable);
        String quantityLabel = trans(R.string.batch_quantity_lable);

        if (isDetailType()) {
            // Detail rows come from a query by this transfer's guid and the STOCKTRANSFER type
            // name, using the handler's cast expression, not from the temporary list.
            List<DTOBatchQuantity> batchQuantityItems = DTOBatchQuantityUtils.fetchRelatedBatchQuantities(stockTransfer.realGuid(), DtoObjectType.STOCKTRANSFER.name(), MaterialBookingQuantityHandler.getDbValueCastExpression(false));
            if (JavaUtils.isNotEmpty(batchQuantityItems)) {
                for (int index = 0; index < batchQuantityItems.size(); index++) {
                    ReflectArgs[] detailBatchReflectArgs = new ReflectArgs[1];
                    DTOBatchQuantity batchQuantityItem = batchQuantityItems.get(index);
                    String quantityValue = MaterialBookingQuantityHandler.getQuantityTextValue(batchQuantityItem.getQuantity(), false);
                    detailBatchReflectArgs[0] = new ReflectArgs("id", DTOBatchQuantity.class, batchQuantityItem.realGuid());
                    BaseRowDescriptor batchNumberRow = new NormalRowDescriptor(batchNumberLabel, batchQuantityItem.getBatch().getNumber());
                    BaseRowDescriptor batchQuantityRow = new NormalRowDescriptor(quantityLabel, quantityValue);
                    // Detail batch rows open the batch detail by guid under a generic batch title
                    // and get no erase arguments or picker.
                    batchNumberRow.mUserInfo = UserInfo.getActivityUserInfo(BatchQuantityDetailContainer.class, trans(R.string.batch_title), detailBatchReflectArgs);
                    batchNumberRow.configBaseParams(true, false, true, ActionModeType.MODE_SHOW);
                    batchQuantityRow.configBaseParams(true, false, true, ActionModeType.MODE_SHOW);
                    batchGroup.mRowDescriptors.add(batchNumberRow);
                    batchGroup.mRowDescriptors.add(batchQuantityRow);
                }
            }
        }

        return batchGroup;
    }


    /**
     * Called only after getAllSerialNumbersDescriptor has confirmed the inventory item and its
     * item data exist, which is why getInventoryItem().getItem() is dereferenced here without a
     * check.
     */
    private BaseRowDescriptor getAddSerialNumberDescriptor(ReservedMaterialGroup group) {
        BaseRowDescriptor resultDescriptor = null;
        ActionModeType modeType = getModeFromType();
        // Built only in pick mode and when the transfer allows adding serial numbers; the required
        // flag passed to configBaseParams comes from checkAddSerialNumberIsRequired.
        if (modeType == ActionModeType.MODE_PICK && stockTransfer.checkAddSerialNumberIsEditable()) {
            ReflectArgs[] reflectArgs = {new ReflectArgs(DTOSerialNumber.class)};
            resultDescriptor = new NormalRowDescriptor(trans(R.string.General_Add_SerialNumber_L),null);
            StringBuilder filterBuilder = new StringBuilder();
            String itemId = stockTransfer.getInventoryItem().getItem().realGuid();
            List<DTOSerialNumber> selectedSerialNumbers = LazyLoadingDtoListImplKt.getListOrNull(stockTransfer.getSerialNumbers());
            // The filter starts from the item guid and is narrowed by the currently selected
            // serial numbers and the reserved material group, then excludes deleted records and
            // finally requires inactive equal to 0.
            DTOSerialNumber.appendForSNWithoutUsedItems(itemId, selectedSerialNumbers,filterBuilder, group);
            FilterUtils.addExcludeDeletedDtosFilterToBuilder(filterBuilder);
            String filters = FilterUtils.addEqualExpression("inactive", "0",filterBuilder.toString());
            UserInfo serialNumberUserInfo = UserInfo.getActivityUserInfo(SerialNumberDetailContainer.class, trans(R.string.Search_SerialNumber_P), reflectArgs);
            UserInfo moduleListFragmentUserInfo = UserInfo.getModuleListFragmentUserInfo(SerialNumberListFragment.class, trans(R.string.General_All_L), reflectArgs, DTOSerialNumber.fetchSortStmt(), filters);
            serialNumberUserInfo.addModuleListFragmentUserInfo(moduleListFragmentUserInfo);
            serialNumberUserInfo.putInfo("general_target_activity_class", SerialNumberModuleContainer.class);
            resultDescriptor.mUserInfo = serialNumberUserInfo;
            resultDescriptor.id = R.id.materialAddSerialNumber;
            resultDescriptor.configBaseParams(true, stockTransfer.checkAddSerialNumberIsRequired(), false, modeType);
        }
        return resultDescriptor;
    }

    private BaseRowDescriptor getAddBatchDescriptor(@Nullable ReservedMaterialGroup group) {
        BaseRowDescriptor addBatchRowDescriptor = null;
        // The mode is derived from isCreateType and isEditType here instead of getModeFromType as
        // in the serial variant.
        ActionModeType modeType = isCreateType() || isEditType() ? ActionModeType.MODE_PICK : ActionModeType.MODE_SHOW;
        if (modeType == ActionModeType.MODE_PICK && stockTransfer.checkAddBatchQuantityIsEditable()) {
            ReflectArgs[] reflectArgs = {new ReflectArgs(DTOBatchQuantity.class)};
            addBatchRowDescriptor = new NormalRowDescriptor(trans(R.string.batch_add_items_lable),null);
            addBatchRowDescriptor.mUserInfo = UserInfo.getActivityUserInfo(BatchQuantityDetailContainer.class, trans(R.string.batch_title_plurals), reflectArgs);
            // The warehouse comes from the group's first entry and is null when there is no group
            // or no first entry.
            DTOWarehouse dtoWarehouse = (group != null && group.getFirst() != null) ? group.getFirst().getWarehouse() : null;
            // The list fragment parameters receive the temporary batch list, the group and the
            // warehouse together with the same ReflectArgs the detail container uses.
            UserInfo userInfo = BatchQuantityListFragment.createUserInfoParams(stockTransfer.getTempListBatchQuantity(), null, reflectArgs, group, dtoWarehouse);
            addBatchRowDescriptor.mUserInfo.addModuleListFragmentUserInfo(userInfo);
            addBatchRowDescriptor.mUserInfo.putInfo("general_target_activity_class", BatchQuantityModuleContainer.class);
            addBatchRowDescriptor.id = R.id.mAddBatchQuantity;
            addBatchRowDescriptor.configBaseParams(true, stockTransfer.checkAddBatchQuantityIsRequired(), false, modeType);
        }
        return addBatchRowDescriptor;
    }

    @Override
    protected DTOUdfMeta.UdfMetaObjectType getUDFMetaObjectType() {
        return null;
    }
}
