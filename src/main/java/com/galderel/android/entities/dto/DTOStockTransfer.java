/*
 * Holds a stock transfer of one item between two warehouses, tied to a service call or activity,
 * plus the editing state used while the transfer is being built. The sync stream is read by
 * readFromStream and written by writeToStream, and writeToParcel and the Parcel constructor copy
 * the same fields in the same order. During editing, itemStockQuantityTemp tracks the chosen
 * amount: it follows the serial-number count, or the sum of the batch entries, or the quantity
 * read back through setInlineInventoryContainer. canBeSaved checks that state, and
 * saveBatchQuantity and updateSerialNumbers then write the related rows. The static fetch methods
 * sum quantities already recorded in local stock transfers for an item and warehouse.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.data.InventoryItem;
import com.galderel.android.entities.data.ManagedByBatchItem;
import com.galderel.android.entities.data.reservedmaterials.ReservedMaterialsHolder;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.dtoData.DTOReservedMaterialData;
import com.galderel.android.entities.dtoData.DTOSerialNumberData;
import com.galderel.android.entities.dtoData.DTOStockTransferData;
import com.galderel.android.entities.util.DTOStockTransferUtils;
import com.galderel.android.entities.util.DTOWarehouseUtilsKt;
import com.galderel.android.modules.reservedMaterial.ReservedMaterialGroup;
import com.galderel.android.modules.stockTransfer.StockTransferDetailContainer;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.ParcelableExtensions;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sqlcipher.Cursor;

/**
 * Adds to the inherited data fields a cached object reference, working quantities and batch lists.
 * Only the Parcel round trip keeps these; the sync stream does not.
 */
public class DTOStockTransfer extends DTOStockTransferData {

	private static final long serialVersionUID = 2L;

	/**
	 * JSON keys used by readFromStream, writeToStream and getFieldValueByName. ITEM_STRING is used
	 * only for field lookup.
	 */
	public static final String INVENTORY_ITEM_STRING = "inventoryItems";
	public static final String OBJECT_STRING = "object";
	public static final String OBJECTID_STRING = "objectId";
	public static final String OBJECTTYPE_STRING = "objectType";
	public static final String SERIAL_NUMBERS_STRING = "serialNumbers";
	public static final String FROM_WAREHOUSE_STRING = "fromWarehouse";
	public static final String TO_WAREHOUSE_STRING = "toWarehouse";
	public static final String CODE_STRING = "code";
	public static final String RESERVED_MATERIALS_STRING = "reservedMaterials";
	public static final String MANAGED_BY_BATCH_ITEMS_STRING = "managedByBatchItems";
	public static final String ITEM_STRING = "item";

	/**
	 * Rebuilds instances through the protected Parcel constructor, so its read order is the only
	 * format the creator relies on.
	 */
	public static final Parcelable.Creator<DTOStockTransfer> CREATOR = new Parcelable.Creator<DTOStockTransfer>() {
		@Override
		public DTOStockTransfer createFromParcel(Parcel x) {
			return new DTOStockTransfer(x);
		}

		@Override
		public DTOStockTransfer[] newArray(int size) {
			return new DTOStockTransfer[size];
		}
	};

	/**
	 * Cache filled by fetchObject. It is parcelled but not written to the sync stream.
	 */
	@Nullable
	private ObjectRef objectRef;

	/**
	 * itemStockQuantityTemp is the working quantity: the serial-number count for serial-managed
	 * items, the batch total for batch-managed ones. itemBatchQuantityTemp holds a value staged by
	 * setTempBatchQuantity that batchPositionItem later applies to one batch entry.
	 */
	@Nullable
	private BigDecimal itemStockQuantityTemp, itemBatchQuantityTemp;

	/**
	 * Batch entries chosen for this transfer. canBeSaved and getTotalTempQuantityFromBatchList
	 * read this list.
	 */
	@Nullable
	private List<DTOBatchQuantity> listBatchQuantity;

	/**
	 * addBatchQuantity puts the same objects here as in listBatchQuantity, so edits made through
	 * this list also show in the other. batchPositionItem indexes into it and saveBatchQuantity
	 * persists it.
	 */
	@Nullable
	private List<DTOBatchQuantity> tempListBatchQuantity;

	public DTOStockTransfer(String id) {
		super(id);
	}

	public DTOStockTransfer() {
		super();
	}

	/**
	 * Must read in exactly the order writeToParcel writes: parent fields, objectRef, the two
	 * BigDecimals, then the two batch lists.
	 */
	protected DTOStockTransfer(Parcel p) {
		super(p);
		this.objectRef = p.readParcelable(ObjectRef.class.getClassLoader());
		this.itemStockQuantityTemp = ((BigDecimal) p.readSerializable());
		this.itemBatchQuantityTemp = (BigDecimal) p.readSerializable();
		Parcelable.Creator<DTOBatchQuantity> creator = DTOBatchQuantity.CREATOR;
		this.listBatchQuantity = ParcelableExtensions.readParcelableDtoList(p, creator);
		this.tempListBatchQuantity = ParcelableExtensions.readParcelableDtoList(p, creator);
	}

	//fetch quantity which is already created but not synced to server yet. (Managed by Batch)
	@NonNull
	static BigDecimal fetchBatchManagedCreatedStockTransferQuantity(@NonNull String itemGuid, @NonNull String warehouseGuid, @NonNull DTOServiceCall serviceCall, @Nullable DTOActivity activity) {
		// Stays null when the cursor yields no row, and the return then falls back to zero.
		BigDecimal quantity = null;

		final String iDTable = "id";
		final String batchTableName = DBUtilities.getReguarTableName(DTOBatch.class);
		final String item = "item";
		// Subquery selecting the ids of all batches that belong to the item.
		String batchesHavingItem = String.format("select %1$s from %2$s where %3$s='%4$s'", iDTable, batchTableName, item, itemGuid);

		final String batch = "batch";
		final String warehouse = "warehouse";
		final String objectId = "objectId";
		final String quantityCol = "quantity";
		final String dtoStockTransferTable = DBUtilities.getReguarTableName(DTOStockTransfer.class);
		// Keeps batch-quantity rows whose objectId is a stock transfer owned by the service call
		// or activity, whose warehouse column matches, and whose batch belongs to the item.
		final String stockTransfers = "(" + objectId + " in (select " + iDTable + " from " + dtoStockTransferTable + " where " + createStockTransferPredicate(serviceCall, activity) + ")) and (" + warehouse + " ='" + warehouseGuid + "') and (" + batch + " in (" + batchesHavingItem + "))";
		final String batchQuantityTableName = DBUtilities.getReguarTableName(DTOBatchQuantity.class);
		// The sum is done in SQL, so for example two matching rows of 3 and 2 return the single
		// value 5.
		final String stmt = "select sum(" + quantityCol + ") from " + batchQuantityTableName + " where " + stockTransfers;

		Cursor c = RepositoryProvider.getRepository().queryObjs(stmt);
		if (c != null && c.moveToFirst()) {
			String data = c.getString(0);
			quantity = JavaUtils.getBigDecimalFromLocaledString(data);
		}
		// Closes the cursor on every path that reaches this line, before the result is returned.
		DBUtilities.closeCursor(c);
		return quantity != null ? quantity : BigDecimal.ZERO;
	}

	//fetch quantity which is already created but not synced to server yet. (Managed by SerialNumber)
	@NonNull
	public static BigDecimal fetchSNManagedCreatedStockTransferQuantity(@NonNull String itemGuid, @NonNull String warehouseGuid, @NonNull DTOServiceCall serviceCall, @Nullable DTOActivity activity, DTOSerialNumber snNumber) {
		// Loads whole stock-transfer rows from the given source warehouse and owning object. The
		// quantities are then summed in fetchCreatedStockTransferQuantity.
		final String dtoStockTransferTable = DBUtilities.getReguarTableName(DTOStockTransfer.class);
		final String sqlStatement = "SELECT * FROM " + dtoStockTransferTable + " WHERE (" + createStockTransferPredicate(serviceCall, activity) + " and ";
		final String fromWarehouse = "fromWarehouse";
		// optionally restricted to stock transfers that contain the given serial number
		final String serialNumbersString = "serialNumbers";
		StringBuilder stockTransferText = new StringBuilder(sqlStatement + "(" + fromWarehouse + " ='" + warehouseGuid + "')");
		// With no serial number, or one whose guid is empty, no serial filter is added and every
		// transfer from that warehouse counts.
		if (snNumber != null && StringExtensions.isNotNullOrEmpty(snNumber.realGuid())) {
			final String serialNumberTableName = DBAssociationUtils.getAssociationTableName(DTOStockTransfer.class, serialNumbersString);
			stockTransferText.append("AND ( ").append(DBAssociationUtils.getRelatedTableFilterStmt(serialNumberTableName, snNumber.realGuid())).append(")");
		}
		// Closes the parenthesis opened right after WHERE.
		stockTransferText.append(")");

		return fetchCreatedStockTransferQuantity(
				stockTransferText.toString(),
				itemGuid
		);
	}

	@NonNull
	static BigDecimal fetchUnmanagedCreatedStockTransferQuantity(@NonNull String itemGuid, @NonNull String warehouseGuid, @NonNull DTOServiceCall serviceCall, @Nullable DTOActivity activity) {
		final String dtoStockTransferTable = DBUtilities.getReguarTableName(DTOStockTransfer.class);
		// The "(" after WHERE and the "(" before fromWarehouse are both closed by the "))"
		// appended below. For example: WHERE ((objectId = 'S1' AND objectType = 'SERVICECALL') AND
		// (fromWarehouse ='W1')).
		final String sqlStatement = "SELECT * FROM " + dtoStockTransferTable + " WHERE (" + createStockTransferPredicate(serviceCall, activity) + " AND (";
		final String fromWarehouse = "fromWarehouse";
		return fetchCreatedStockTransferQuantity(
				sqlStatement + fromWarehouse + " ='" + warehouseGuid + "'))",
				itemGuid
		);
	}

	@NonNull
	private static BigDecimal fetchCreatedStockTransferQuantity(@NonNull String sqlQuery, @NonNull String itemGuid) {
		// The item test is applied per loaded transfer, to the inventory item that
		// DTOStockTransferUtils.getInventoryItem returns, not in the SQL.
		List<DTOStockTransfer> stockTransferList = DBUtilitiesKt.getListOfDTOsFromRequest(DTOStockTransfer.class, sqlQuery, null);
		BigDecimal quantity = BigDecimal.ZERO;

		// Example: transfers holding 2 of this item, 1 of another item and 4 of this item give 6.
		for (int i = 0, size = stockTransferList.size(); i < size; i++) {
			InventoryItem inventoryItem = DTOStockTransferUtils.getInventoryItem(stockTransferList.get(i));
			if (inventoryItem != null && inventoryItem.getItem() != null && inventoryItem.getItem().realGuid().equals(itemGuid)) {
				quantity = quantity.add(inventoryItem.getQuantity());
			}
		}

		return quantity;
	}

	@NonNull
	private static String createStockTransferPredicate(@NonNull DTOServiceCall serviceCall, @Nullable DTOActivity activity) {
		// A non-null activity takes precedence. With activity null and a service call guid S1, the
		// result is (objectId = 'S1' AND objectType = 'SERVICECALL').
		final String objectId = "objectId";
		final String objectType = "objectType";
		return "(" + objectId + " = '" + (activity != null ? activity.realGuid() : serviceCall.realGuid()) + "' AND "
				+ objectType + " = '" + (activity != null ? DtoObjectType.ACTIVITY.name() : DtoObjectType.SERVICECALL.name())
				+ "')";
	}

	public InlineContainer getInlineInventoryContainer() {
		return getInventoryItems();
	}

	/**
	 * Replaces the inventory items, then resets itemStockQuantityTemp from getItemStockQuantity.
	 * Whether the new item is serial-managed is passed along, so the container must be set first
	 * for getItemFromInventory to see the new item.
	 */
	public void setInlineInventoryContainer(@Nullable InlineContainer inlineInventoryContainer) {
		super.setInventoryItems(inlineInventoryContainer);

		DTOItemData selectedItem = getItemFromInventory();
		boolean checkSerialNumber = selectedItem != null && selectedItem.getManagedBySerialNumbers();
		setItemStockQuantityTemp(MaterialBookingQuantityHandler.getQuantityNumberValue(getItemStockQuantity(), checkSerialNumber));
	}

	/**
	 * Reads this object from a stream of Json bound objects.
	 *
	 * @param reader A stream reading objects.
	 * @param name   Name of this object.
	 * @return If the object was read successfully.
	 * @throws GalderelException Unrecoverable errors in the stream reading.
	 */
	@Override
	public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
		// The parent gets the first chance at each key. Warehouses arrive as id-only stubs, serial
		// numbers and reserved materials as id lists wrapped lazily, and batch items as full
		// objects. The method returns true unless an IOException occurs, which is rethrown as a
		// JsonException.
		try {
			reader.beginObject();
			while (reader.hasNext()) {
				// The name parameter is overwritten by each key read from the stream.
				name = reader.nextName();
				// A key consumed by the parent never reaches the branches below.
				if (super.readFromStream(reader, name))
					continue; // done
				else if (name.equals(INVENTORY_ITEM_STRING)) {
					super.setInventoryItems(reader.nextEmbeddedObject(InventoryItem.class, InventoryItem.class));
				} else if (name.equals(OBJECT_STRING)) {
					// The nested "object" holds the owner's id and type. Any other key inside it
					// is skipped.
					reader.beginObject();
					while (reader.hasNext()) {
						name = reader.nextName();
						if (name.equals(OBJECTID_STRING)) {
							this.setObjectId(reader.readId());
						} else if (name.equals(OBJECTTYPE_STRING)) {
							this.setObjectType(reader.nextString());
						} else {
							reader.skipValue(); // Ignore e.g. unknown attribute names.
						}
					}
					reader.endObject();
				} else if (name.equals(SERIAL_NUMBERS_STRING)) {
					super.setSerialNumbers(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOSerialNumber.class)));
				} else if (name.equals(FROM_WAREHOUSE_STRING)) {
					super.setFromWarehouse(new DTOWarehouse(reader.readId()));
				} else if (name.equals(TO_WAREHOUSE_STRING)) {
					super.setToWarehouse(new DTOWarehouse(reader.readId()));
				} else if (name.equals(CODE_STRING)) {
					this.setCode(reader.nextString());
				} else if (name.equals(RESERVED_MATERIALS_STRING)) {
					super.setReservedMaterials(new LazyLoadingDtoListImpl<>(reader.nextDTOListAsId(DTOReservedMaterial.class)));
				} else if (name.equals(MANAGED_BY_BATCH_ITEMS_STRING)) {
					super.setManagedByBatchItems(new LazyLoadingDtoListImpl<>(reader.nextDTOList(ManagedByBatchItem.class)));
				} else {
					reader.skipValue(); // Ignore e.g. unknown attribute names.
				}
			}
			reader.endObject();

			return true;
		} catch (IOException ioe) {
			final GalderelException.Error err = GalderelException.Error.JsonException;
			throw new GalderelException(err, "IOException", ioe.getMessage(), null);
		}
	}

	/**
	 * Writes this object to a stream of Json.
	 *
	 * @param writer Used to write an object.
	 * @throws GalderelException Any issue with I/O, JSON creation etc.
	 */
	@Override
	public void writeToStream(IStreamWriter writer) throws GalderelException {
		// beginObject comes before the parent call, so the parent's fields land in the same JSON
		// object as the ones written below.
		try {
			writer.beginObject();
			super.writeToStream(writer);

			// Inventory items are left out when the container is null or its inline list is empty.
			InlineContainer inlineContainer = this.getInventoryItems();
			if (inlineContainer != null && JavaUtils.isNotEmpty(inlineContainer.getInline())) {
				writer.name(INVENTORY_ITEM_STRING);
				writer.value(this.getInventoryItems());
			}

			// The object link is written only when both id and type are non-empty.
			if (StringExtensions.isNotNullOrEmpty(this.getObjectId()) &&
					StringExtensions.isNotNullOrEmpty(this.getObjectType())) {
				writer.name(OBJECT_STRING);
				writer.beginObject();
				writer.name(OBJECTID_STRING).writeId(this.getObjectId());
				writer.name(OBJECTTYPE_STRING).value(this.getObjectType());
				writer.endObject();
			}

			if (this.getSerialNumbers() != null) {
				writer.name(SERIAL_NUMBERS_STRING).writeDTOListIds(this.getSerialNumbers());
			}

			if (this.getFromWarehouse() != null && StringExtensions.isNotNullOrEmpty(this.getFromWarehouse().realGuid())) {
				writer.name(FROM_WAREHOUSE_STRING).writeId(this.getFromWarehouse().realGuid());
			}

			if (this.getToWarehouse() != null && StringExtensions.isNotNullOrEmpty(this.getToWarehouse().realGuid())) {
				writer.name(TO_WAREHOUSE_STRING).writeId(this.getToWarehouse().realGuid());
			}

			if (StringExtensions.isNotNullOrEmpty(this.getCode())) {
				writer.name(CODE_STRING).value(this.getCode());
			}

			if (this.getReservedMaterials() != null) {
				writer.name(RESERVED_MATERIALS_STRING).writeDTOListIds(this.getReservedMaterials());
			}

			// Passed without the null check applied to the other lists.
			writer.writeDtoLoadList(MANAGED_BY_BATCH_ITEMS_STRING, getManagedByBatchItems());

			writer.endObject();
		} catch (IOException ioe) {
			final GalderelException.Error err = GalderelException.Error.JsonException;
			throw new GalderelException(err, "IOException", ioe.getMessage(), null);
		}
	}


	@Override
	public void writeToParcel(Parcel p, int flags) {
		// Order must match the Parcel constructor, field for field.
		super.writeToParcel(p, flags);
		p.writeParcelable(objectRef, flags);
		p.writeSerializable(itemStockQuantityTemp);
		p.writeSerializable(itemBatchQuantityTemp);
		ParcelableExtensions.writeParcelableDtoList(p, this.listBatchQuantity, flags);
		ParcelableExtensions.writeParcelableDtoList(p, this.tempListBatchQuantity, flags);
	}

	/**
	 * Needs both warehouses, no empty mandatory user-defined fields, and the rule for the item's
	 * kind. Batch items need a non-empty batch list. Serial items need an inventory quantity above
	 * zero and at least one serial number. Other items need both the inventory quantity and
	 * itemStockQuantityTemp above zero.
	 */
	@Override
	public boolean canBeSaved() {
		// Warehouse from
		boolean hasSelectedFromWarehouse = (getFromWarehouse() != null);

		// Warehouse to
		boolean hasSelectedToWarehouse = (getToWarehouse() != null);

		// If item is not inventory managed, stock transfer can't be created
		boolean isValidQuantity = true;
		// Starts false, so a transfer without an inventory item never passes.
		boolean atLeastOneRequiredFieldIsSet = false;

		DTOItemData item = getItemFromInventory();
		if (item != null) {
			// The batch test runs before the serial test, so an item that reports both is handled
			// as batch-managed.
			if (item.getManagedByBatchesInRespectSettings()) {
				atLeastOneRequiredFieldIsSet = listBatchQuantity != null && !listBatchQuantity.isEmpty();
			} else if (item.getManagedBySerialNumbers()) {
				isValidQuantity = checkStockQuantityIsValid();
				atLeastOneRequiredFieldIsSet = LazyLoadingDtoListImplKt.isNotEmpty(getSerialNumbers());
			} else {
				isValidQuantity = checkStockQuantityIsValid();
				atLeastOneRequiredFieldIsSet = (itemStockQuantityTemp != null && MaterialBookingQuantityHandler.isHigherThanZero(itemStockQuantityTemp));
			}
		}

		// checks if entered Item_Quantity is valid and User Defind Field values are set and complete (mandatory, required fields)
		return hasSelectedFromWarehouse && isValidQuantity && atLeastOneRequiredFieldIsSet && hasSelectedToWarehouse
				&& !hasEmptyMandatoryUdfValues();
	}

	/**
	 * Builds the reference once from objectId and objectType, then returns the cache. Later
	 * changes to those fields are not picked up, and the result stays null while either is empty.
	 */
	@Override
	public ObjectRef fetchObject() {
		if (objectRef != null) {
			return objectRef;
		}
		if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
			objectRef = new ObjectRef(getObjectType(), getObjectId());
		}
		return objectRef;
	}

	@Nullable
	public ObjectRef getObjectRef() {
		return objectRef;
	}

	public void setObjectRef(@Nullable ObjectRef objectRef) {
		this.objectRef = objectRef;
	}

	@Override
	public boolean hasLinkedReservedMaterials() {
		return LazyLoadingDtoListImplKt.isNotEmpty(getReservedMaterials());
	}

	@Nullable
	@Override
	protected Object getFieldValueByName(String fieldName) {
		switch (fieldName) {
			case SERIAL_NUMBERS_STRING:
				return getSerialNumbers();
			case RESERVED_MATERIALS_STRING:
				return getReservedMaterials();
			case MANAGED_BY_BATCH_ITEMS_STRING:
				return getManagedByBatchItems();
			case ITEM_STRING:
				return getItemFromInventory();
			case CODE_STRING:
				return getCode();
			case FROM_WAREHOUSE_STRING:
				return getFromWarehouse();
			case TO_WAREHOUSE_STRING:
				return getToWarehouse();
			default:
				return super.getFieldValueByName(fieldName);
		}
	}

	@Override
	public Class<? extends Activity> pickDetailContainer() {
		return StockTransferDetailContainer.class;
	}

	/**
	 * Copies the working quantity into the first inline inventory item. Requires a non-null
	 * container with at least one entry.
	 */
	public void setItemStockQuantityFromTemp() {
		InlineContainer container = getInventoryItems();
		ArrayList<InventoryItem> inline = (ArrayList<InventoryItem>) (ArrayList) container.getInline();

		InventoryItem inventoryItem = inline.get(0);
		inventoryItem.setQuantity(getItemStockQuantityTemp());

		container.setInline(inline);
	}

	public BigDecimal getItemStockQuantityTemp() {
		return itemStockQuantityTemp;
	}

	public void setItemStockQuantityTemp(BigDecimal itemStockQuantityTemp) {
		this.itemStockQuantityTemp = itemStockQuantityTemp;
	}

	/**
	 * Returns the first inline inventory entry, or null when the container is empty.
	 */
	@Nullable
	public InventoryItem getInventoryItem() {
		final int maxSize = 1;
		ArrayList<InventoryItem> inventoryItems = new ArrayList<>(maxSize);
		if (InlineContainer.isNotEmpty(getInlineInventoryContainer())) {
			inventoryItems.addAll((ArrayList<InventoryItem>) (ArrayList) getInlineInventoryContainer().getInline());
			if (!inventoryItems.isEmpty()) {
				return inventoryItems.get(0);
			}
		}
		return null;
	}

	/**
	 * Builds a new transfer from the group's first reserved material: a new id, the current time
	 * and time zone, the profile user as creator when a profile exists, the material's warehouse
	 * as source, and its owner link. The target is the first normal warehouse found locally and is
	 * left unset when there is none.
	 */
	public <T extends DTOSyncObject> T getCreationInstance(@NonNull ReservedMaterialGroup group) {
		DTOStockTransfer dtoStockTransfer = new DTOStockTransfer();

		// Basic ID
		dtoStockTransfer.setId(IDHelper.generateNew());
		dtoStockTransfer.setCreateDateTime(TimeUtil.getCurrentTime());
		dtoStockTransfer.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());

		// Person-Account
		if (GalderelApplication.profileObject != null) {
			dtoStockTransfer.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
		}

		// Warehouse
		DTOReservedMaterialData firstReservedMaterial = group.getFirst();

		// From
		DTOWarehouse fromWarehouse = firstReservedMaterial.getWarehouse();
		dtoStockTransfer.setFromWarehouse(fromWarehouse);

		// To
		DTOWarehouse toWarehouse = fetchUserWarehouse();
		if (toWarehouse != null) {
			dtoStockTransfer.setToWarehouse(toWarehouse);
		}

		dtoStockTransfer.setObjectId(firstReservedMaterial.getObjectId());
		dtoStockTransfer.setObjectType(firstReservedMaterial.getObjectType());

		//Inventory Items
		if (firstReservedMaterial.getItem() != null) {
			// For batch- or serial-managed items the quantity starts at zero and is filled later
			// by batch or serial selection. Other items get the group's available quantity.
			if (firstReservedMaterial.getItem().getManagedByBatchesInRespectSettings() || firstReservedMaterial.getItem().getManagedBySerialNumbers()) {
				// setInlineInventoryContainer also recomputes itemStockQuantityTemp on the new
				// instance.
				dtoStockTransfer.setInlineInventoryContainer(getInlineContainerInventoryItems(group, true));
			} else {
				dtoStockTransfer.setInlineInventoryContainer(getInlineContainerInventoryItems(group, false));
			}
		}

		return (T) dtoStockTransfer;
	}

	/**
	 * LIMIT 1 takes the first row matching the normal-warehouse predicate. The result is null when
	 * no row matches.
	 */
	private static DTOWarehouse fetchUserWarehouse() {
		final String tableName = DBUtilities.getReguarTableName(DTOWarehouse.class);
		final String filterStatement = DTOWarehouseUtilsKt.getPredicateForNormalWarehouses(true);

		final String stmt = String.format("SELECT * FROM  %1$s WHERE  %2$s LIMIT 1", tableName, filterStatement);
		return DBUtilitiesKt.getFirstOrNull(DTOWarehouse.class, stmt, null);
	}

	/**
	 * Produces a container with one entry for the group's first item. Passing true sets its
	 * quantity to zero.
	 */
	private InlineContainer getInlineContainerInventoryItems(@NonNull ReservedMaterialGroup group, boolean isAvailableQuantityZero) {
		ArrayList<InventoryItem> arrayList = new ArrayList<>();
		InventoryItem inventoryItem = new InventoryItem();
		inventoryItem.setItem(group.getFirst().getItem());//Selected Item

		if (isAvailableQuantityZero) {
			inventoryItem.setQuantity(BigDecimal.ZERO);
		} else {
			inventoryItem.setQuantity(group.getGroupAvailableQuantity());
		}

		arrayList.add(inventoryItem);
		InlineContainer inlineContainer = new InlineContainer();
		inlineContainer.setInline(arrayList);
		return inlineContainer;
	}

	/**
	 * Null when there is no inventory entry or the entry has no item.
	 */
	@Nullable
	private DTOItem getItemFromInventory() {
		DTOItem item = null;
		if (InlineContainer.isNotEmpty(getInlineInventoryContainer())) {
			InventoryItem inventoryItem = getInventoryItem();
			if (inventoryItem != null) {
				item = inventoryItem.getItem();
			}
		}
		return item;
	}

	/**
	 * Requires an inventory item. Its quantity must be non-null and above zero.
	 */
	private boolean checkStockQuantityIsValid() {
		InventoryItem inventoryItem = getInventoryItem();
		return inventoryItem.getQuantity() != null && MaterialBookingQuantityHandler.isHigherThanZero(inventoryItem.getQuantity());
	}

	/**
	 * Does nothing when there is no serial list. Otherwise both the inventory quantity and the
	 * working quantity become the remaining count, so removing one of 3 serials leaves 2.
	 */
	public void eraseSerialNumber(DTOSerialNumber dtoSerialNumber) {
		ILazyLoadingDtoList<DTOSerialNumber> serialNumbers = getSerialNumbers();
		if (serialNumbers != null) {
			serialNumbers.remove(dtoSerialNumber);

			getInventoryItem().setQuantity(BigDecimal.valueOf(serialNumbers.getList().size()));
			itemStockQuantityTemp = BigDecimal.valueOf(serialNumbers.getList().size());
		}
	}

	/**
	 * Requires an inventory item. Editable only when its item is serial-managed.
	 */
	public boolean checkAddSerialNumberIsEditable() {
		return getInventoryItem().getItem() != null && getInventoryItem().getItem().getManagedBySerialNumbers();
	}

	/**
	 * Required while the serial list is null or empty.
	 */
	public boolean checkAddSerialNumberIsRequired() {
		return LazyLoadingDtoListImplKt.isNullOrEmpty(getSerialNumbers());
	}

	/**
	 * Null input is ignored. The serial list is created empty on first use. Requires an inventory
	 * container with at least one entry, whose quantity becomes the list size, as does the working
	 * quantity: with 2 serials already, adding one sets both to 3.
	 */
	public void addSerialNumber(@Nullable DTOSerialNumber dtoSerialNumber) {
		if (dtoSerialNumber != null) {
			ILazyLoadingDtoList<DTOSerialNumber> serialNumbers = getSerialNumbers();

			if (serialNumbers == null) {
				serialNumbers = new LazyLoadingDtoListImpl<>(new DTOSerialNumber[0]);
				setSerialNumbers(serialNumbers);
			}

			//Inventory items
			InlineContainer inlineContainer = getInventoryItems();
			serialNumbers.add(dtoSerialNumber);

			ArrayList<InventoryItem> inline = (ArrayList<InventoryItem>) (ArrayList) inlineContainer.getInline();
			InventoryItem inventoryItem = inline.get(0);
			inventoryItem.setQuantity(new BigDecimal(serialNumbers.getList().size()));

			inlineContainer.setInline(inline);

			itemStockQuantityTemp = BigDecimal.valueOf(serialNumbers.getList().size());
		}
	}

	/**
	 * Adds each serial in turn, so the quantities end at the final count.
	 */
	public void addSerialNumbers(@NonNull Collection<DTOSerialNumber> serialNumbers) {
		for (DTOSerialNumber serialNumber : serialNumbers) {
			addSerialNumber(serialNumber);
		}
	}

	public List<DTOBatchQuantity> getTempListBatchQuantity() {
		return tempListBatchQuantity;
	}

	/**
	 * Required while the batch list is null or empty.
	 */
	public boolean checkAddBatchQuantityIsRequired() {
		return getListBatchQuantity() == null || listBatchQuantity.isEmpty();
	}

	@Nullable
	public List<DTOBatchQuantity> getListBatchQuantity() {
		return listBatchQuantity;
	}

	public void setListBatchQuantity(@Nullable List<DTOBatchQuantity> listBatchQuantity) {
		this.listBatchQuantity = listBatchQuantity;
	}

	/**
	 * Null input is ignored. The same object goes into both lists, then the working quantity
	 * becomes the batch total.
	 */
	public void addBatchQuantity(@Nullable DTOBatchQuantity dtoBatchQuantity) {
		if (dtoBatchQuantity != null) {
			if (listBatchQuantity == null) {
				listBatchQuantity = new ArrayList<>();
			}

			if (tempListBatchQuantity == null) {
				tempListBatchQuantity = new ArrayList<>();
			}
			listBatchQuantity.add(dtoBatchQuantity);
			tempListBatchQuantity.add(dtoBatchQuantity);
			itemStockQuantityTemp = getTotalTempQuantityFromBatchList();
		}
	}

	/**
	 * Sums obtainQuantityTemp over listBatchQuantity, so entries of 2 and 3.5 give 5.5. Returns
	 * zero when the list is null or empty.
	 */
	public BigDecimal getTotalTempQuantityFromBatchList() {
		BigDecimal totalQuantity = BigDecimal.ZERO;
		if (listBatchQuantity != null && !listBatchQuantity.isEmpty()) {
			for (int i = 0; i < listBatchQuantity.size(); i++) {
				totalQuantity = totalQuantity.add(listBatchQuantity.get(i).obtainQuantityTemp());
			}
		}
		return totalQuantity;
	}

	/**
	 * Requires both lists to have been created by addBatchQuantity. Removes the entry from each,
	 * then recomputes the working total.
	 */
	public void eraseBatchQuantity(DTOBatchQuantity dtoBatchQuantity) {
		if (dtoBatchQuantity != null) {
			listBatchQuantity.remove(dtoBatchQuantity);
			tempListBatchQuantity.remove(dtoBatchQuantity);
			itemStockQuantityTemp = getTotalTempQuantityFromBatchList();
		}
	}

	/**
	 * Null is treated as "0". The text goes to BigDecimal(String), which throws
	 * NumberFormatException when it is not numeric.
	 */
	public void setTempBatchQuantity(@Nullable String quantity) {
		if (quantity == null) {
			quantity = "0";
		}
		itemBatchQuantityTemp = new BigDecimal(quantity);
	}

	/**
	 * Swaps the entry's old quantity for the staged one in the running total. With a total of 5,
	 * an entry of 2 and a staged value of 4, the total becomes 7 and the entry 4. Needs a valid
	 * position, a staged value and a non-null total.
	 */
	public void batchPositionItem(int position) {
		if (tempListBatchQuantity != null && !tempListBatchQuantity.isEmpty()) {
			DTOBatchQuantity object = tempListBatchQuantity.get(position);
			itemStockQuantityTemp = itemStockQuantityTemp.subtract(object.obtainQuantityTemp());
			itemStockQuantityTemp = itemStockQuantityTemp.add(itemBatchQuantityTemp);
			object.setQuantityTemp(itemBatchQuantityTemp);
		}
	}

	/**
	 * Persists a copy of each entry bound to this transfer's guid and the STOCKTRANSFER type; the
	 * entries in the list are not stored themselves.
	 */
	@WorkerThread
	public void saveBatchQuantity() {
		if (tempListBatchQuantity != null && !tempListBatchQuantity.isEmpty()) {
			for (int i = 0; i < tempListBatchQuantity.size(); i++) {
				DTOBatchQuantity batchQuantityTemp = tempListBatchQuantity.get(i);
				DTOBatchQuantity dtoNew = batchQuantityTemp.generateCopy(realGuid(), DtoObjectType.STOCKTRANSFER.name());
				RepositoryProvider.getRepository().newOrUpdateObj(dtoNew);
			}
		}
	}

	/**
	 * Moves every serial number to the target warehouse and saves it. Skipped unless both the list
	 * and the target are present, and null entries are passed over.
	 */
	@WorkerThread
	public void updateSerialNumbers() {
		ILazyLoadingDtoList<DTOSerialNumber> serialNumbers = getSerialNumbers();
		DTOWarehouse toWarehouse = getToWarehouse();
		if (serialNumbers != null && toWarehouse != null) {
			final int size = serialNumbers.getList().size();
			for (int i = 0; i < size; i++) {
				DTOSerialNumberData dtoSerialNumberData = (DTOSerialNumberData) serialNumbers.get(i);
				if (dtoSerialNumberData != null) {
					dtoSerialNumberData.setWarehouse(toWarehouse);
					RepositoryProvider.getRepository().newOrUpdateObj(dtoSerialNumberData);
				}
			}
		}
	}

	/**
	 * Requires an inventory item. Editable only when its item is batch-managed.
	 */
	public boolean checkAddBatchQuantityIsEditable() {
		return getInventoryItem().getItem() != null && getInventoryItem().getItem().getManagedByBatchesInRespectSettings();
	}

	/**
	 * Returns true when the group is null or empty. Otherwise it negates isGreaterOrEqual on the
	 * group's available quantity, compared with the batch total for batch-managed items and with
	 * itemStockQuantityTemp for the rest.
	 */
	public boolean checkIsSelectedQuantityTooBig(ReservedMaterialGroup group) {
		if (group != null && group.hasMaterials()) {
			BigDecimal groupAvailableQuantity = group.getGroupAvailableQuantity();
			if (group.hasMaterials() && group.getFirst().getItem() != null && group.getFirst().getItem().getManagedByBatchesInRespectSettings()) {
				return !MaterialBookingQuantityHandler.isGreaterOrEqual(groupAvailableQuantity, getTotalTempQuantityFromBatchList());
			} else {
				return !MaterialBookingQuantityHandler.isGreaterOrEqual(groupAvailableQuantity, getItemStockQuantityTemp());
			}
		}
		return true;
	}

	/**
	 * Each of these three hooks hands this transfer to the matching default implementation of
	 * ReservedMaterialsHolder.
	 */
	@Override
	public void updateLocalUsedForCreation() {
		ReservedMaterialsHolder.DefaultImpls.updateLocalUsedForCreation(this);
	}

	@Override
	public void updateLocalUsedForDeletion() {
		ReservedMaterialsHolder.DefaultImpls.updateLocalUsedForDeletion(this);
	}

	@Override
	public void updateLocalUsedForUpdate(@Nullable BigDecimal itemStockQuantityTemp) {
		ReservedMaterialsHolder.DefaultImpls.updateLocalUsedForUpdate(this, itemStockQuantityTemp);
	}
}
