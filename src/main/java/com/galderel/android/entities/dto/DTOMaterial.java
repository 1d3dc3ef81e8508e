/*
 * A material booking entity that adds behaviour on top of its generated data class. It binds an
 * item, a reserved-material group, serial numbers or batch quantities, and keeps the quantity, the
 * temporary quantity and the warehouse consistent as these change. It reads and writes itself
 * through the sync stream reader and writer, and it also writes an HTML-report variant and parcels
 * one extra transient field. Batch handling works in two phases: the bind, erase and position
 * methods edit in-memory lists, and saveBatchQuantity reconciles those lists with the batch
 * quantities registered through addSavedBatchQuantity. canBeSaved combines permission-driven
 * checks with checks that depend on the item type.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.ManagedByBatchItem;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.data.reservedmaterials.ReservedMaterialsHolder;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.dtoData.DTOMaterialData;
import com.galderel.android.entities.dtoData.DTOReservedMaterialData;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.util.DTOBatchQuantityUtils;
import com.galderel.android.entities.util.DTOBatchQuantityUtilsKt;
import com.galderel.android.entities.util.DTOMaterialUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.DTOWarehouseUtilsKt;
import com.galderel.android.entities.util.SyncMonetaryUtilsKt;
import com.galderel.android.modules.expenseMaterials.MaterialDetailContainer;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.AnyExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import utilities.Trace;

public class DTOMaterial extends DTOMaterialData implements IHtmlReportDataElement {

    /**
     * Field-name keys used both as stream property names and as lookup keys in
     * getFieldValueByName, so changing a value changes the sync format and the field lookups
     * together.
     */
    public static final String MANAGED_BY_BATCH_ITEMS_STRING = "managedByBatchItems";
    public static final String ITEM_NAME_STRING = "itemName";
    public static final String SERIALNUMBERS_STRING = "serialNumbers";
    public static final String RESERVED_MATERIALS_STRING = "reservedMaterials";
    public static final String QUANTITY_STRING = "quantity";
    public static final String UNITPRICE_STRING = "unitPrice";
    public static final String ITEM_STRING = "item";
    public static final String EQUIPMENT_STRING = "equipment";
    public static final String WAREHOUSE_STRING = "warehouse";
    /**
     * Both batch keys share the same text: the first is answered by getFieldValueByName with the
     * temporary batch list, and the second names the array written into the HTML report.
     */
    private static final String BATCH_QUANTITIES = "batchQuantities";
    private static final String HTML_REPORT_KEY_BATCH_QUANTITIES = "batchQuantities";
    private static final String TOTAL = "total";
    private static final String CURRENCY = "currency";
    private static final String BUSINESS_PARTNER = "businessPartner";
    public static final int REMARKS_MAX_LENGTH = 100;

    /**
     * Batch quantities already stored for this material. saveBatchQuantity removes each entry it
     * matches, and whatever is left afterwards is deleted from the repository. The field stays
     * null until the first addSavedBatchQuantity call.
     */
    private List<DTOBatchQuantity> alreadySavedBatchQuantities;
    /**
     * Pending quantity for a single batch row. setTempBatchQuantity sets it and batchPositionItem
     * applies it. It is the only field this class adds to the parcel.
     */
    private BigDecimal itemBatchQuantityTemp;

    private static final long serialVersionUID = 3L;
    /**
     * Parcelable factory; createFromParcel goes through the protected parcel constructor, so
     * reading stays symmetric with writeToParcel.
     */
    public static final Parcelable.Creator<DTOMaterial> CREATOR =
            new Parcelable.Creator<DTOMaterial>() {

                @Override
                public DTOMaterial createFromParcel(Parcel parcel) {
                    return new DTOMaterial(parcel);
                }

                @Override
                public DTOMaterial[] newArray(int size) {
                    return new DTOMaterial[size];
                }
            };

    public DTOMaterial() {
    }

    public DTOMaterial(String id) {
        super(id);
    }

    /**
     * Create DTOMaterial objects from parcels
     *
     * @param in the parcel to read dto's data from
     */
    protected DTOMaterial(Parcel in) {
        // The superclass data must be read first and the batch temp value last, in the same order
        // writeToParcel writes them, or every later value would be misread.
        super(in);
        itemBatchQuantityTemp = (BigDecimal) in.readSerializable();
    }

    @Nullable
    public BigDecimal getUnitPriceValue() {
        // Returns only the amount of the monetary value, or null when no unit price object exists.
        return getUnitPrice() != null ? getUnitPrice().getAmount() : null;
    }

    /**
     * Creates the monetary holder on demand and sets the amount. A currency is filled from the
     * default unit price only when the current currency is blank, so an existing currency is never
     * replaced. Example: with no unit price and a value of 12.50, a new holder gets amount 12.50
     * and the default price's currency when that currency is non-empty.
     */
    private void setUnitPriceValue(@Nullable BigDecimal unitPrice) {
        if (getUnitPrice() == null) {
            setUnitPrice(new SyncMonetary());
        }
        getUnitPrice().setAmount(unitPrice);
        if (JavaUtils.isNullOrEmptyString(getUnitPrice().getCurrency())) {
            SyncMonetary defaultUnitPrice = DTOMaterialUtils.fetchDefaultUnitPrice(this);
            if (defaultUnitPrice != null) {
                if (!TextUtils.isEmpty(defaultUnitPrice.getCurrency())) {
                    getUnitPrice().setCurrency(defaultUnitPrice.getCurrency());
                }
            }
        }
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return MaterialDetailContainer.class;
    }

    /**
     * Pushes the temporary quantity, whatever it holds (including null), through the delegated
     * setter, so the same path as a user edit is used.
     */
    public void setItemQuantityFromTemp() {
        setDelegatedFieldValue(QUANTITY_STRING, getItemQuantityTemp());
    }

    @Override
    public boolean hasLinkedReservedMaterials() {
        return LazyLoadingDtoListImplKt.isNotEmpty(getReservedMaterials());
    }

    @NonNull
    @Override
    public DTOSyncObject createDefaultNewDTO() {
        DTOMaterial dtoMaterial = new DTOMaterial();
        dtoMaterial.setId(IDHelper.generateNew());
        dtoMaterial.setCreateDateTime(TimeUtil.getCurrentTime());
        dtoMaterial.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());
        if (GalderelApplication.profileObject != null) {
            dtoMaterial.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
        }
        dtoMaterial.setChargeOption("CHARGEABLE");
        dtoMaterial.setDate(TimeUtil.getCurrentTimeWithoutSeconds());
        dtoMaterial.setQuantity(BigDecimal.ONE);
        return dtoMaterial;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeSerializable(itemBatchQuantityTemp);
    }

    @Nullable
    public String getUnitPriceCurrency() {
        return getUnitPrice() != null ? getUnitPrice().getCurrency() : null;
    }

    public void bindUnitPriceAmount(BigDecimal value) {
        setUnitPriceValue(value);
    }

    /**
     * Method in charge of fetching the equipment from the Object which
     * is associated with the current {@link DTOMaterial}
     */

    public DTOEquipment obtainEquipmentFromRelatedObject() {
        // Only activity and service call relations yield equipment; any other object type, or a
        // missing related object, gives null.
        if (DtoObjectType.ACTIVITY.name().equals(getObjectType()) && fetchObject() != null) {
            return obtainEquipmentFromActivity();
        } else if (DtoObjectType.SERVICECALL.name().equals(getObjectType()) && fetchObject() != null) {
            return obtainEquipmentFromServiceCall();
        }

        return null;
    }

    @Nullable
    private DTOEquipment obtainEquipmentFromActivity() {
        // The related object is cast on the basis of the ACTIVITY type check in the caller. A null
        // activity or an activity without equipment both give null.
        DTOActivity activity = (DTOActivity) fetchObject().getRelatedObject();
        return activity != null && activity.getEquipment() != null
                ? activity.getEquipment()
                : null;
    }

    @Nullable
    public DTOEquipment obtainEquipmentFromServiceCall() {
        // A service call can hold several equipments; only the first in its list is returned.
        DTOServiceCall serviceCall = (DTOServiceCall) fetchObject().getRelatedObject();
        if (serviceCall != null && LazyLoadingDtoListImplKt.isNotEmpty(serviceCall.getEquipments())) {
            return serviceCall.getEquipments().getList().get(0);
        }
        return null;
    }

    /**
     * The first material of the group serves as template for the item and warehouse, while all
     * group materials are linked at the end. A null group does nothing, and a group without a
     * first material is only logged.
     */
    public void bindReservedMaterial(@Nullable ReservedMaterialGroup reservedMaterialGroup) {
        if (reservedMaterialGroup != null) {
            DTOReservedMaterialData reservedMaterial = reservedMaterialGroup.getFirst();
            if (reservedMaterial != null) {
                final DTOItem item = reservedMaterial.getItem();
                final boolean batchedManaged = item != null && item.getManagedByBatchesInRespectSettings();
                final boolean serialManaged = item != null && item.getManagedBySerialNumbers();
                // The reserved-creation flag is set before the item is bound, so anything that
                // runs during bindItem already sees this as a reserved-material booking.
                setReservedMaterialCreation(true);
                bindItem(item);
                // Set the quantity only for no batched/no serialized items
                if (item != null) {
                    // Batch- or serial-managed items start at zero because their quantity is later
                    // built from batches or serial numbers. Other items take the group's available
                    // quantity. When the item is null, the quantity is left unchanged.
                    if (batchedManaged || serialManaged) {
                        setQuantity(BigDecimal.ZERO);
                    } else {
                        setQuantity(reservedMaterialGroup.getGroupAvailableQuantity());
                    }
                }

                final Persistent warehouseRef = reservedMaterial.getWarehouse();
                if (warehouseRef != null) {
                    // Only a reference with the reserved warehouse's id is built, named with the
                    // translated reserved-materials title; the stored warehouse record is not
                    // loaded.
                    final DTOWarehouse warehouse = new DTOWarehouse(warehouseRef.realGuid());
                    warehouse.setName(TranslatableStringUtils.toTranslatable(Language.trans(R.string.reserved_materials_title)));
                    setWarehouse(warehouse);
                } else {
                    setWarehouse(null);
                }

                // Links every material of the group and re-points the related object to the
                // group's activity, replacing any previous relation.
                setReservedMaterials(new LazyLoadingDtoListImpl<>(reservedMaterialGroup.getMaterials()));
                updateRelatedObject(DtoObjectType.ACTIVITY.name(), reservedMaterialGroup.getActivityGuid());

            } else {
                Trace.i(AnyExtensions.getTAG(this), "#bindReservedMaterial - there are no materials in group " + reservedMaterialGroup.toString());
            }
        }
    }

    private void initUnitPriceAndCurrency() {
        // The unit price is cleared first, so without an item or without a related business
        // partner that has a price list, the material ends with no unit price.
        setUnitPrice(null);
        if (getItem() != null) {
            final DTOBusinessPartnerData bp = fetchRelatedBusinessPartner();
            if (bp != null && bp.getPriceList() != null) {
                // The item's price is looked up for the partner's currency and price-list id.
                setUnitPrice(getItem().fetchNotNullUnitPrice(bp.getCurrency(), bp.getPriceList().realGuid()));
            }
        }
    }

    /**
     * @return true if the warehouse field is editable, meaning that is not about a reserved material as Related Object
     */
    public boolean checkWarehouseIsEditable() {
        // The warehouse is editable unless the booking is reserved (created from reserved
        // materials or linked to them) and its warehouse is the reserved-material warehouse.
        // Example: reserved creation with a warehouse flagged as reserved gives false, while the
        // same booking with no warehouse gives true.
        return ((!isReservedMaterialCreation() && !hasLinkedReservedMaterials())
                || getWarehouse() == null
                || !getWarehouse().getReservedMaterialWarehouse());
    }

    public boolean checkAddBatchQuantityIsEditable() {
        // Batch entry is offered only when an item is set and that item is batch-managed under the
        // current settings.
        return getItem() != null && getItem().getManagedByBatchesInRespectSettings();
    }

    public void addSerialNumber(@Nullable DTOSerialNumber serialNumber) {
        // A null serial number is ignored. The list is created empty on first use. After adding,
        // the quantity is recounted and the warehouse follows the new serial number.
        if (serialNumber != null) {
            if (getSerialNumbers() == null) {
                setSerialNumbers(new LazyLoadingDtoListImpl<>(new DTOSerialNumber[0]));
            }
            getSerialNumbers().add(serialNumber);
            updateQuantityWithSerialNumberCount();
            updateWarehouseFromSerialNumber(serialNumber);
        }
    }

    private void updateWarehouseFromSerialNumber(@Nullable DTOSerialNumber serialNumber) {
        // A null serial number, or one without a warehouse, passes null both to the clearing call
        // and to the warehouse field.
        final DTOWarehouse warehouse = serialNumber != null ? serialNumber.getWarehouse() : null;
        // Runs before the warehouse field is replaced, receiving the new warehouse.
        clearSelectedBatchesOrSerialNumbers(warehouse);
        setDelegatedFieldValue(WAREHOUSE_STRING, warehouse);
    }

    private void updateQuantityWithSerialNumberCount() {
        // Quantity for serialnumbers is automatically the count of serialnumbers
        if (getSerialNumbers() != null) {
            // Quantity and temporary quantity both become the list size. Example: three serial
            // numbers give quantity 3 and temporary quantity 3.
            setDelegatedFieldValue(QUANTITY_STRING,
                    BigDecimal.valueOf(getSerialNumbers().getList().size()));
            setItemQuantityTemp(getQuantity());
        }
    }

    /**
     * The list is stored back through the setter, so a list created here becomes the material's
     * list. The warehouse is taken from the first element in the collection's iteration order. An
     * empty collection passes null, which clears the warehouse.
     */
    public void addSerialNumbers(@NonNull Collection<DTOSerialNumber> serialNumbers) {
        ILazyLoadingDtoList<DTOSerialNumber> list = getSerialNumbers();
        if (list == null) {
            list = new LazyLoadingDtoListImpl<>(new DTOSerialNumber[0]);
        }

        list.addAll(serialNumbers);
        setSerialNumbers(list);
        updateQuantityWithSerialNumberCount();
        final Iterator<DTOSerialNumber> iterator = serialNumbers.iterator();
        updateWarehouseFromSerialNumber(iterator.hasNext() ? iterator.next() : null);
    }

    /**
     * The same object is added to both the persistent and the temporary list. The temporary total
     * is then recomputed from the persistent list, and the warehouse follows its first batch. A
     * null argument changes nothing.
     */
    public void bindBatchQuantity(@Nullable DTOBatchQuantity batchQuantity) {
        if (batchQuantity != null) {
            if (getListBatchQuantity() == null) {
                setListBatchQuantity(new ArrayList<>());
            }
            if (getTempListBatchQuantity() == null) {
                setTempListBatchQuantity(new ArrayList<>());
            }
            getListBatchQuantity().add(batchQuantity);
            getTempListBatchQuantity().add(batchQuantity);
            setItemQuantityTemp(obtainTotalTempQuantityFromBatchList());
            bindWarehouse();
        }
    }

    /**
     * Registers a stored batch quantity so saveBatchQuantity can match it later; null is ignored.
     */
    public void addSavedBatchQuantity(DTOBatchQuantity alreadySavedBatchQuantity) {
        if (alreadySavedBatchQuantity != null) {
            if (alreadySavedBatchQuantities == null) {
                alreadySavedBatchQuantities = new ArrayList<>();
            }
            alreadySavedBatchQuantities.add(alreadySavedBatchQuantity);
        }
    }

    /**
     * Sums each batch's temporary quantity, not its stored quantity. Null or empty lists give
     * zero. Example: batches of 2 and 3.5 give 5.5.
     */
    public BigDecimal obtainTotalTempQuantityFromBatchList() {
        final List<DTOBatchQuantity> listBatchQuantity = getListBatchQuantity();
        BigDecimal toBeUpdatedBatchTotal = BigDecimal.ZERO;
        if (listBatchQuantity != null && !listBatchQuantity.isEmpty()) {
            for (int i = 0; i < listBatchQuantity.size(); i++) {
                toBeUpdatedBatchTotal = toBeUpdatedBatchTotal.add(listBatchQuantity.get(i).obtainQuantityTemp());
            }
        }
        return toBeUpdatedBatchTotal;
    }

    /**
     * Binds the Warehouse related to the First element of the getListBatchQuantity.
     */
    private void bindWarehouse() {
        // Only the first batch determines the warehouse. An empty or null list leaves the current
        // warehouse unchanged.
        final List<DTOBatchQuantity> listBatchQuantity = getListBatchQuantity();
        if (listBatchQuantity != null && !listBatchQuantity.isEmpty()) {
            final DTOWarehouse warehouse = listBatchQuantity.get(0).getWarehouse();
            setWarehouse(warehouse);
        }
    }

    /**
     * Use this to bind materials to the related activities/servicecalls.
     */
    public void bindReleatedObject() {
        // The unit price is reset from the item and the business partner first. Equipment is then
        // taken from the related object only when the permission makes it mandatory; otherwise it
        // is cleared.
        initUnitPriceAndCurrency();
        final boolean equipmentRequired = checkEquipmentIsRequired();
        setEquipment(equipmentRequired ? obtainEquipmentFromRelatedObject() : null);
    }

    /**
     * Check is the EquipmentSingleSelection is required or not for the current {@link DTOMaterial}
     *
     * @return true is EquipmentSingleSelection is required to be filled, else false
     */
    public boolean checkEquipmentIsRequired() {
        // Reads the material UI permission that marks equipment selection as mandatory.
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.MATERIAL,
                Permission.UIPermissionValue.UIPermissionValueEquipmentMandatory);
    }

    private DTOServiceCall fetchReleatedServiceCall() {
        // Resolves the service call either directly or, for an activity relation, through the
        // activity's own relation when that points to a service call; every other case gives null.
        if (DtoObjectType.SERVICECALL.name().equals(getObjectType()) && fetchObject() != null) {
            //is directly related to the servicecall
            return (DTOServiceCall) fetchObject().getRelatedObject();
        } else if (DtoObjectType.ACTIVITY.name().equals(getObjectType()) && fetchObject() != null) {
            final DTOActivity dtoActivity = (DTOActivity) fetchObject().getRelatedObject();
            final ObjectRef objectRef = dtoActivity.fetchObject();
            if (DtoObjectType.SERVICECALL.name().equals(dtoActivity.getObjectType()) && objectRef != null) {
                return (DTOServiceCall) objectRef.getRelatedObject();
            }
        }
        return null;
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String field) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                final String nextName = reader.nextName();
                if (super.readFromStream(reader, nextName)) {
                    continue;
                } else if (nextName.equals("code")) {
                    setCode(reader.nextString());
                } else if (nextName.equals("date")) {
                    setDate(reader.readNextDate());
                    // Reading a date resets the stored time-zone offset to 0.
                    setDateTimeTimeZone(0);
                } else if (nextName.equals(EQUIPMENT_STRING)) {
                    setEquipment(new DTOEquipment(reader.readId()));
                } else if (nextName.equals(ITEM_STRING)) {
                    setItem(new DTOItem(reader.readId()));
                } else if (nextName.equals("object")) {
                    // The nested object contributes only objectId and objectType; its other
                    // properties are skipped.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        final String objectName = reader.nextName();
                        if (objectName.equals("objectId")) {
                            setObjectId(reader.readId());
                        } else if (objectName.equals("objectType")) {
                            setObjectType(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (nextName.equals(QUANTITY_STRING)) {
                    // Quantity goes through the delegated setter, as the warehouse does below,
                    // instead of a plain setter.
                    setDelegatedFieldValue(QUANTITY_STRING, reader.nextBigDecimal());
                } else if (nextName.equals("remarks")) {
                    setRemarks(reader.nextString());
                } else if (nextName.equals(SERIALNUMBERS_STRING)) {
                    // Serial numbers and reserved materials arrive as id-only references, while
                    // managed-by-batch items are read as full objects.
                    setSerialNumbers(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOSerialNumber.class)));
                } else if (nextName.equals(UNITPRICE_STRING)) {
                    // A fresh monetary object replaces any previous unit price before its fields
                    // are read.
                    setUnitPrice(new SyncMonetary());
                    getUnitPrice().readFromStream(reader);
                } else if (nextName.equals(WAREHOUSE_STRING)) {
                    setDelegatedFieldValue(WAREHOUSE_STRING, new DTOWarehouse(reader.readId()));
                } else if (nextName.equals(ITEM_NAME_STRING)) {
                    setItemName(reader.nextString());
                } else if (nextName.equals(MANAGED_BY_BATCH_ITEMS_STRING)) {
                    setManagedByBatchItems(new LazyLoadingDtoListImpl<>(reader.nextDTOList(ManagedByBatchItem.class)));
                } else if (nextName.equals(RESERVED_MATERIALS_STRING)) {
                    setReservedMaterials(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOReservedMaterial.class)));
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return true;

        } catch (IOException exception) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", exception.getMessage(), null);
        }
    }

    @Override
    protected void writeCommonFields(@NonNull IStreamWriter writer, boolean htmlReport) throws IOException {
        super.writeCommonFields(writer, htmlReport);

        DTOSyncObject.writeString(writer, "code", getCode());
        DTOSyncObject.writeString(writer, ITEM_NAME_STRING, getItemName());

        if (getQuantity() != null) {
            writer.name(QUANTITY_STRING).value(getQuantity());
        }
        DTOSyncObject.writeString(writer, "remarks", getRemarks());

        if (SyncMonetaryUtilsKt.isWriteToStreamEnabled(getUnitPrice())) {
            DTOSyncObjectUtilsKt.writeObjectToStream(getUnitPrice(), writer, UNITPRICE_STRING, htmlReport);
        }

        if (htmlReport) {
            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, getSerialNumbers(), SERIALNUMBERS_STRING);
        } else {
            writer.writeArrayIds(SERIALNUMBERS_STRING, getSerialNumbers());
        }

        DTOSyncObjectUtilsKt.writeToStream(getWarehouse(), writer, WAREHOUSE_STRING, htmlReport);
        DTOSyncObjectUtilsKt.writeToStream(getEquipment(), writer, EQUIPMENT_STRING, htmlReport);
        DTOSyncObjectUtilsKt.writeToStream(getItem(), writer, ITEM_STRING, htmlReport);
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();

        final boolean dtoAvailable = getDTOAvailable();
        if (dtoAvailable) {
            writeCommonFields(writer, true);

            if (getCreateDateTime() != 0) {
                writer.name("createDateTime")
                        .writeDateTime(getCreateDateTime(), false);
            }

            DTOSyncObjectUtilsKt.writeToStream(getCreatePerson(), writer, "createPerson", true);

            // Saved batches are loaded before the batch list is written; without this call the
            // report would show only batches bound in memory.
            DTOMaterialUtils.loadSavedBatches(this, null, false);

            DTOSyncObjectUtilsKt.writeToHtmlReportDataStream(writer, getListBatchQuantity(), HTML_REPORT_KEY_BATCH_QUANTITIES);

            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            writeCommonFields(writer, false);

            // The relation is written only when both id and type are non-empty, mirroring the
            // nested object readFromStream accepts.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                writer.name("object").beginObject();
                {
                    writer.name("objectId").writeId(getObjectId());
                    writer.name("objectType").value(getObjectType());
                }
                writer.endObject();
            }

            final ILazyLoadingDtoList managedByBatchItemList = getManagedByBatchItems();

            // Null lists are left out entirely rather than written as empty arrays.
            if (managedByBatchItemList != null) {
                writer.writeDtoLoadList(MANAGED_BY_BATCH_ITEMS_STRING, managedByBatchItemList);
            }

            final ILazyLoadingDtoList<DTOReservedMaterial> reservedMaterials = getReservedMaterials();

            if (reservedMaterials != null) {
                writer.name(RESERVED_MATERIALS_STRING).writeDTOListIds(reservedMaterials);
            }

            writer.endObject();

        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * @return title to be used when displaying material in different screens.
     */
    @Override
    public String pickModuleTitle() {
        return Language.trans(R.string.Material_L);
    }

    @Override
    public boolean canBeEdited() {
        // A booking linked to reserved materials is additionally read-only when the company
        // setting uses shipped quantities for reserved materials. Without linked materials, the
        // superclass rule alone decides.
        return LazyLoadingDtoListImplKt.isNotEmpty(getReservedMaterials())
                ? super.canBeEdited() && !GalderelApplication.getCompanySettings().useShippedForQuantityOnReservedMaterials()
                : super.canBeEdited();
    }

    /**
     * @return the target to be used when setting permissions
     */
    @NonNull
    @Override
    public Permission.Target getPermissionType() {
        return Permission.Target.MATERIAL;
    }

    @Override
    public boolean canBeSaved() {
        boolean quantityValid = (!checkMaterialNotManagedByBatchesOrSerialNumber()
                || !checkWareHouseOrQuantityIsRequired())
                || (getItemQuantityTemp() != null && isQuantityValid(getItemQuantityTemp()));
        boolean warehouseValid = !checkWarehouseIsVisibleInCreation()
                || !checkWareHouseOrQuantityIsRequired()
                || getWarehouse() != null;
        boolean serialNumberValid = !checkAddSerialNumberIsEditable() || !checkAddSerialNumberIsRequired();
        boolean itemValid = false;
        final DTOItemData item = getItem();
        if (item != null) {
            if (item.getManagedByBatchesInRespectSettings()) {
                final List<DTOBatchQuantity> listBatchQuantity = getListBatchQuantity();
                final BigDecimal itemQuantityTemp = getItemQuantityTemp();
                itemValid = listBatchQuantity != null
                        && !listBatchQuantity.isEmpty()
                        && itemQuantityTemp != null
                        && MaterialBookingQuantityHandler.isNonZero(itemQuantityTemp);
            } else if (item.getManagedBySerialNumbers()) {
                itemValid = LazyLoadingDtoListImplKt.isNotEmpty(getSerialNumbers());
            } else {
                itemValid = getItemQuantityTemp() != null && isQuantityValid(getItemQuantityTemp());
            }
        }
        return StringExtensions.isNotNullOrEmpty(getObjectId())
                && StringExtensions.isNotNullOrEmpty(getObjectType())
                && item != null
                && quantityValid
                && warehouseValid
                && serialNumberValid
                && itemValid
                && !hasEmptyMandatoryUdfValues();
    }

    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        // Attachments are matched by this material's real guid and the MATERIAL attachment type,
        // passed as bound parameters.
        final String query = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=? and objectType=?";
        final String[] parameters = {realGuid(), DTOAttachment.EnumAttachmentObjectType.MATERIAL.name()};

        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, query, parameters);
    }

    /**
     * @return true if the item is managed by serial numbers, otherwise false
     */
    public boolean checkAddSerialNumberIsEditable() {
        return getItem() != null && getItem().getManagedBySerialNumbers();
    }

    public boolean checkAddSerialNumberIsRequired() {
        // Required while the list is null or empty, so adding one serial number satisfies it.
        return LazyLoadingDtoListImplKt.isNullOrEmpty(getSerialNumbers());
    }

    /**
     * Unlike adding, removal sets the quantity directly instead of through the delegated setter
     * and leaves the warehouse unchanged. Example: removing one of three serial numbers sets both
     * quantities to 2.
     */
    public void eraseSerialNumber(@Nullable DTOSerialNumber serialNumber) {
        final ILazyLoadingDtoList<DTOSerialNumber> serialNumbers = getSerialNumbers();
        if (serialNumbers != null) {
            serialNumbers.remove(serialNumber);
            final long size = getSerialNumbers().getList().size();
            setQuantity(BigDecimal.valueOf(size));
            setItemQuantityTemp(BigDecimal.valueOf(size));
        }
    }

    /**
     * Removes the object from both lists and recomputes the temporary total from the persistent
     * list; a null argument changes nothing.
     */
    public void eraseBatchQuantity(@Nullable DTOBatchQuantity batchQuantity) {
        final List<DTOBatchQuantity> listBatchQuantity = getListBatchQuantity();
        final List<DTOBatchQuantity> tempListBatchQuantity = getTempListBatchQuantity();
        if (batchQuantity != null) {
            listBatchQuantity.remove(batchQuantity);
            tempListBatchQuantity.remove(batchQuantity);
            setItemQuantityTemp(obtainTotalTempQuantityFromBatchList());
        }
    }

    /**
     * Replaces one row's temporary quantity with the pending batch value and shifts the total by
     * the difference. Example: total 10, row 4, pending 6 gives 10 - 4 + 6 = 12. The total is
     * adjusted first because it needs the row's old value.
     */
    public void batchPositionItem(int position) {
        final List<DTOBatchQuantity> listBatchQuantity = getTempListBatchQuantity();
        if (listBatchQuantity != null && position < listBatchQuantity.size()) {
            DTOBatchQuantity dtoToBeUpdated = listBatchQuantity.get(position);
            setItemQuantityTemp(getItemQuantityTemp().subtract(dtoToBeUpdated.obtainQuantityTemp()).add(itemBatchQuantityTemp));
            dtoToBeUpdated.setQuantityTemp(itemBatchQuantityTemp);
        }
    }

    public void setTempBatchQuantity(@Nullable BigDecimal ammount) {
        // Null is stored as zero, so batchPositionItem always adds a number.
        itemBatchQuantityTemp = ammount != null ? ammount : BigDecimal.ZERO;
    }

    private void deleteRemainingSavedBatchQuantities() {
        if (alreadySavedBatchQuantities != null) {
            // Deletes every stored batch quantity that saveBatchQuantity did not match.
            RepositoryProvider.getRepository().deleteObjs(alreadySavedBatchQuantities);
        }
    }

    @Nullable
    private DTOBatchQuantity removeSavedBatchQuantity(@NonNull DTOBatchQuantity batchQuantityProspect, @Nullable ReservedMaterialGroup group) {
        if (alreadySavedBatchQuantities != null) {
            final int size = alreadySavedBatchQuantities.size();
            for (int index = 0; index < size; index++) {
                DTOBatchQuantity savedQuantity = alreadySavedBatchQuantities.get(index);
                if (DTOBatchQuantityUtilsKt.isParent(batchQuantityProspect)) {
                    savedQuantity = DTOBatchQuantityUtils.getParentBatchQuantity(savedQuantity, group);
                }
                if (Objects.equals(batchQuantityProspect.realGuid(), savedQuantity.realGuid())) {
                    return alreadySavedBatchQuantities.remove(index);
                }
            }
        }
        return null;
    }

    @WorkerThread
    public void saveBatchQuantity(@Nullable ReservedMaterialGroup group) {
        final List<DTOBatchQuantity> tempListBatchQuantity = getTempListBatchQuantity();
        if (tempListBatchQuantity != null && !tempListBatchQuantity.isEmpty()) {
            for (int i = 0; i < tempListBatchQuantity.size(); i++) {
                DTOBatchQuantity newOrExistingQuantity = tempListBatchQuantity.get(i);
                final DTOBatchQuantity alreadySavedBatchQuantity = removeSavedBatchQuantity(newOrExistingQuantity, group);
                if (alreadySavedBatchQuantity == null) {
                    // couldn't find saved batch quantity => create new one
                    newOrExistingQuantity = newOrExistingQuantity.generateCopy(realGuid(), DtoObjectType.MATERIAL.name());
                } else {
                    alreadySavedBatchQuantity.setQuantityTemp(newOrExistingQuantity.obtainQuantityTemp());
                    alreadySavedBatchQuantity.setQuantity(newOrExistingQuantity.obtainQuantityTemp());
                    alreadySavedBatchQuantity.setComplete(true);
                    alreadySavedBatchQuantity.setSynchronized(false);
                    alreadySavedBatchQuantity.setProcessingNeeded(true);
                    newOrExistingQuantity = alreadySavedBatchQuantity;
                }
                RepositoryProvider.getRepository().newOrUpdateObj(newOrExistingQuantity);
            }
        }
        deleteRemainingSavedBatchQuantities();
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(String name) {

        switch (name) {
            case SERIALNUMBERS_STRING:
                return getSerialNumbers();

            case UNITPRICE_STRING:
                return getUnitPrice();
            case WAREHOUSE_STRING:
                return getWarehouse();
            case EQUIPMENT_STRING:
                return getEquipment();
            case ITEM_NAME_STRING:
                final DTOItemData item = getItem();
                return item != null ? JavaUtils.getEmptyWhenNull(item.getName()) : "";
            case ITEM_STRING:
                return getItem();

            case QUANTITY_STRING:
                return getItemQuantityTemp() == null ? getQuantity() : getItemQuantityTemp();

            case BUSINESS_PARTNER:
                return fetchRelatedBusinessPartner();

            case BATCH_QUANTITIES:
                return getTempListBatchQuantity();

            case TOTAL:
                return obtainTotalTempQuantityFromBatchList();

            case CURRENCY:
                return getUnitPriceCurrency();

            default:
                if (RESERVED_MATERIALS_STRING.equalsIgnoreCase(name)) {
                    return getReservedMaterials();
                }
                return super.getFieldValueByName(name);
        }
    }

    public boolean checkConsumptionExceedReservedQuantity(ReservedMaterialGroup group, DTOActivity dtoActivity) {
        // Missing input counts as exceeded.
        if (group == null || !group.hasMaterials() || dtoActivity == null) {
            return true;
        }

        // The consumption is exceeded when the reserved material quantity is smaller than the material quantity
        // filled on the activity; for batch managed items the total of all batches is compared
        final BigDecimal latestRsrvdMaterialQuantity = group.getGroupAvailableQuantity();
        final boolean isBatchManaged = group.getFirst().getItem() != null && group.getFirst().getItem().getManagedByBatchesInRespectSettings();

        // Example: 5 available and a temporary quantity of 6 give true, while 5 available and 5
        // booked give false.
        return isBatchManaged ?
                !MaterialBookingQuantityHandler.isGreaterOrEqual(latestRsrvdMaterialQuantity, obtainTotalTempQuantityFromBatchList())
                : !MaterialBookingQuantityHandler.isGreaterOrEqual(latestRsrvdMaterialQuantity, getItemQuantityTemp());
    }

    /**
     * Get the first entry and set it as DefaultWarehouse
     */
    public void fetchDefaultWarehouse(boolean defaultWarehouseIsSet) {
        // Queries warehouses with the shared predicate and orders those of the current user first.
        // The first result becomes the warehouse through the delegated setter, and an empty result
        // leaves it unchanged.
        final String where = DTOWarehouseUtilsKt.getPredicateForWarehouses(defaultWarehouseIsSet, false);
        final List<DTOWarehouse> warehouses = QueryFactory.queryForDto(DTOWarehouse.class, QueryFactory.getDtoQueryBuilder(DTOWarehouse.class)
                .addSelect()
                .addWhereDefinition(where)
        );
        final List<DTOWarehouse> allMyWarehousesFirst = DTOWarehouseUtilsKt.getOwnFirstWarehouses(warehouses, GalderelApplication.profileObject.getErpUserId());

        if (!allMyWarehousesFirst.isEmpty()) {
            setDelegatedFieldValue(WAREHOUSE_STRING, allMyWarehousesFirst.get(0));
        }
    }

    @Override
    public void applyObjectCreationPresets(@Nullable CreatableObjectPresetValues presetValues) {
        // Superclass presets are applied first. The charge option then comes from the chargeable
        // preset value, converted to a charge option.
        super.applyObjectCreationPresets(presetValues);
        if (presetValues != null) {
            setChargeOption(Chargeable.booleanToChargeable(presetValues.readPresetValue(R.id.materialChargeable)));
        }
    }

    @Override
    public void updateLocalUsedForCreation() {
        // These three hooks delegate to the default implementations of the reserved-materials
        // holder, passing this material.
        ReservedMaterialsHolder.DefaultImpls.updateLocalUsedForCreation(this);
    }

    @Override
    public void updateLocalUsedForDeletion() {
        ReservedMaterialsHolder.DefaultImpls.updateLocalUsedForDeletion(this);
    }

    @Override
    public void updateLocalUsedForUpdate(@Nullable BigDecimal quantity) {
        ReservedMaterialsHolder.DefaultImpls.updateLocalUsedForUpdate(this, quantity);
    }

    @Override
    public int pickTypeDrawableID() {
        return R.drawable.material;
    }

}
