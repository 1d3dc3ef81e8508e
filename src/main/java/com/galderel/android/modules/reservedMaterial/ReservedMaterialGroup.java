/*
 * Gathers the reserved-material records of one activity and keeps running totals: total,
 * remaining, reserved, shipped and available-shipped quantities, plus a pre-shipped flag.
 * addMaterial sends each new record either to the serial-number path, which keeps it only while
 * requested minus created and stock-transferred quantity stays positive, or to the normal path.
 * Both paths feed the private addQuantity and addShippedQuantity helpers. A company setting
 * decides whether "available" means available-shipped or remaining quantity. Totals change only
 * through addMaterial, so getters reflect only records already added.
 */
package com.galderel.android.modules.reservedMaterial;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.components.GalderelApplication;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.itf.EmptyPersistent;
import com.galderel.android.descriptor.material.quantity.MaterialBookingQuantityHandler;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOBatchQuantity;
import com.galderel.android.entities.dto.DTOCompanySettings;
import com.galderel.android.entities.dto.DTOItem;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOSerialNumber;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOStockTransfer;
import com.galderel.android.entities.dto.DTOWarehouse;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.util.DTOItemUtils;
import com.galderel.android.entities.util.DTOMaterialUtils;
import com.galderel.android.entities.util.DTOReservedMaterialUtils;
import com.galderel.android.modules.reservedMaterial.model.ReservedMaterialSorter;
import com.galderel.extensions.AnyExtensions;
import com.galderel.extensions.BigDecimalExtensions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReservedMaterialGroup extends EmptyPersistent {

	public static final Creator<ReservedMaterialGroup> CREATOR = new Creator<ReservedMaterialGroup>() {
		@Override
		public ReservedMaterialGroup createFromParcel(Parcel source) {
			return new ReservedMaterialGroup(source);
		}

		@Override
		public ReservedMaterialGroup[] newArray(int size) {
			return new ReservedMaterialGroup[size];
		}
	};

	/**
	 * Records in insertion order until sort is called; contains() in addMaterial keeps equal
	 * records from being counted twice.
	 */
	private final List<DTOReservedMaterial> materials;

	private final String activityGuid;

	/**
	 * Shipped quantity, reduced by locally used quantity only while the company setting is on.
	 */
	private BigDecimal groupAvailableShipped = BigDecimal.ZERO;

	/**
	 * Stock-capped quantity minus locally used quantity.
	 */
	private BigDecimal groupRemainingTotalQuantity = BigDecimal.ZERO;

	/**
	 * Requested quantities before any stock cap.
	 */
	private BigDecimal groupReservedQuantity = BigDecimal.ZERO;

	private BigDecimal groupTotalQuantity = BigDecimal.ZERO;

	private BigDecimal groupShipped = BigDecimal.ZERO;

	/**
	 * Null means not yet determined; addNormalItem only detects it while it is still null.
	 */
	private Boolean isPreShipped;

	public ReservedMaterialGroup(@NonNull String activityGuid) {
		super();
		this.activityGuid = activityGuid;
		materials = new ArrayList<>();
	}

	/**
	 * Reads fields in the order writeToParcel writes them after the superclass data, with the
	 * reserved quantity last.
	 */
	protected ReservedMaterialGroup(Parcel in) {
		this.materials = in.createTypedArrayList(DTOReservedMaterial.CREATOR);
		this.activityGuid = in.readString();
		this.groupAvailableShipped = (BigDecimal) in.readSerializable();
		this.groupRemainingTotalQuantity = (BigDecimal) in.readSerializable();
		this.groupTotalQuantity = (BigDecimal) in.readSerializable();
		this.groupShipped = (BigDecimal) in.readSerializable();
		this.isPreShipped = (Boolean) in.readValue(Boolean.class.getClassLoader());
		this.groupReservedQuantity = (BigDecimal) in.readSerializable();
	}

	@WorkerThread
	public void sort() {
		if (materials != null) {
			synchronized (materials) {
				Collections.sort(materials, ReservedMaterialSorter.INSTANCE);
			}
		}
	}

	@WorkerThread
	public void addMaterial(@NonNull DTOReservedMaterial material, boolean detectPreShipped) {
		// A record already present by equals is ignored, so its quantities are not added again.
		if(!materials.contains(material)) {
			final DTOItemData item = material.getItem();
			boolean considerStock = mustConsiderStock(material);
			// A serial-numbered item that carries a serial number marks the group pre-shipped even
			// when detectPreShipped is false, and even if the record is later dropped.
			if (item.getManagedBySerialNumbers() && material.getSerialNumber() != null) {
				isPreShipped = true;
				addPreshippedSN(material, considerStock);
			} else {
				addNormalItem(material, detectPreShipped, considerStock);
			}
		}
	}

	/**
	 * Stock is only considered when both warehouse and item are present.
	 */
	private boolean mustConsiderStock(@NonNull DTOReservedMaterial material) {
		DTOWarehouse warehouse = material.getWarehouse();
		DTOItem item = material.getItem();
		return AnyExtensions.areNotNull(warehouse, item) && DTOReservedMaterialUtils.mustConsiderInStock(warehouse, item);
	}

	private void addPreshippedSN(@NonNull DTOReservedMaterial material, boolean considerStock) {
		DTOWarehouse warehouse = material.getWarehouse();
		DTOServiceCall serviceCall = material.getRelatedServiceCall();
		// Without a warehouse or service call the record is dropped entirely: it is not listed and
		// adds nothing.
		if (warehouse != null && serviceCall != null) {
			DTOItem item = material.getItem();
			DTOSerialNumber sn = material.getSerialNumber();
			BigDecimal createdQuantity = DTOMaterialUtils.getCreatedMaterialLinkedToSCQuantity(item.realGuid(),
					warehouse.realGuid(),
					serviceCall.realGuid(),
					sn.realGuid());
			// A reserving activity is passed only when the object type matches the ACTIVITY name,
			// ignoring case; otherwise null.
			DTOActivity reservingActivity = DtoObjectType.ACTIVITY.name().equalsIgnoreCase(material.getObjectType()) ? new DTOActivity(material.getObjectId()) : null;
			BigDecimal stockTransferQuantity = DTOStockTransfer.fetchSNManagedCreatedStockTransferQuantity(item.realGuid(), warehouse.realGuid(), serviceCall, reservingActivity, sn);
			BigDecimal requestedQuantity = material.getQuantity();
			if (requestedQuantity != null) {
				// Example: requested 5, created 2, stock-transferred 1 leaves 2, so the record is
				// kept and 2 is added; requested 3 with the same values leaves 0 and the record is
				// dropped.
				BigDecimal totalQuantity = createdQuantity != null ? requestedQuantity.subtract(createdQuantity) : requestedQuantity;
				totalQuantity = totalQuantity.subtract(stockTransferQuantity);
				// only keep the serial number while some quantity remains
				if(MaterialBookingQuantityHandler.isHigherThanZero(totalQuantity)) {
					materials.add(material);
					addQuantity(warehouse, item, totalQuantity, considerStock);
					BigDecimal shipped = material.getShipped();
					if (shipped != null) {
						addShippedQuantity(shipped);
					}
				}
			}
		}
	}

	@WorkerThread
	private void addNormalItem(@NonNull DTOReservedMaterial material, boolean detectPreShipped, boolean considerStock) {
		materials.add(material);
		//Normal item (possibly batch-managed)
		DTOItem item = material.getItem();
		// Only the first detecting call sets the flag, checking serial numbers first, then
		// batches, then the company setting. The batch check sees this group with the current
		// record already added.
		if (detectPreShipped && isPreShipped == null && item != null) {
			if (item.getManagedBySerialNumbers()) {
				isPreShipped = material.getSerialNumber() != null;
			} else if (item.getManagedByBatchesInRespectSettings()) {
				isPreShipped = DTOBatchQuantity.resolveIfIsPreshipped(this);
			} else if (Boolean.TRUE.equals(shouldUseShippedQuantityAsAvailableQuantity())) {
				isPreShipped = true;
			}
		}
		// Locally used quantity is subtracted from the remaining total before the record's
		// quantity is added.
		subtractUsedQuantity(material);
		addQuantity(material.getWarehouse(), item, material.getQuantity(), considerStock);
		if (material.getShipped() != null) {
			addShippedQuantity(material.getShipped());
		}
	}

	private void addQuantity(@Nullable DTOWarehouse warehouse, @Nullable DTOItem item, @Nullable BigDecimal quantityToAdd, boolean considerStock) {
		String warehouseGuid = warehouse != null ? warehouse.realGuid() : null;
		if (considerStock && item != null) {
			// Example: quantity 10 with 4 in stock adds 4 to remaining and total but 10 to
			// reserved. Quantity 3 with 4 in stock adds 3 to each. A null quantity adds the stock
			// amount to remaining and total and 0 to reserved.
			BigDecimal inStock = BigDecimal.valueOf(DTOItemUtils.fetchAvailableAmountInStock(warehouseGuid, item));
			BigDecimal addedQuantity = quantityToAdd != null ? quantityToAdd : BigDecimal.ZERO;
			quantityToAdd = quantityToAdd == null || !BigDecimalExtensions.isLessThan(quantityToAdd, inStock) ? inStock : quantityToAdd;
			addQuantity(quantityToAdd, addedQuantity);
		} else {
			// Without stock checking, a null quantity adds nothing.
			if (quantityToAdd != null) {
				addQuantity(quantityToAdd, quantityToAdd);
			}
		}
	}

	/**
	 * toAdd raises remaining and total; reservedToAdd raises only the reserved sum.
	 */
	private void addQuantity(@NonNull BigDecimal toAdd, @NonNull BigDecimal reservedToAdd) {
		this.groupRemainingTotalQuantity = this.groupRemainingTotalQuantity.add(toAdd);
		this.groupTotalQuantity = this.groupTotalQuantity.add(toAdd);
		this.groupReservedQuantity = this.groupReservedQuantity.add(reservedToAdd);
	}

	private void addShippedQuantity(@NonNull BigDecimal toAdd) {
		groupAvailableShipped = groupAvailableShipped.add(toAdd);
		groupShipped = groupShipped.add(toAdd);
	}

	@WorkerThread
	private void subtractUsedQuantity(@NonNull DTOReservedMaterial material) {
		// Example: with the setting on, shipped 5 and used 2 leave available-shipped at 3, while
		// remaining drops by 2 either way.
		BigDecimal usedQuantity = material.getLocalUsedOrZero();
		this.groupRemainingTotalQuantity = this.groupRemainingTotalQuantity.subtract(usedQuantity);
		if (Boolean.TRUE.equals(shouldUseShippedQuantityAsAvailableQuantity())) {
			groupAvailableShipped = groupAvailableShipped.subtract(usedQuantity);
		}
	}

	@SuppressWarnings("BooleanMethodIsAlwaysInverted")
	public boolean hasMaterials() {
		return materials != null && !materials.isEmpty();
	}

	public List<DTOReservedMaterial> getMaterials() {
		return materials;
	}

	/**
	 * Returns null for an empty group.
	 */
	public DTOReservedMaterial getFirst() {
		return materials.isEmpty() ? null : materials.get(0);
	}

	public BigDecimal getGroupRemainingTotalQuantity() {
		return groupRemainingTotalQuantity;
	}

	public BigDecimal getGroupAvailableQuantity() {
		// The company setting is read on every call, so the result can change if the settings
		// change.
		return Boolean.TRUE.equals(shouldUseShippedQuantityAsAvailableQuantity()) ? groupAvailableShipped : groupRemainingTotalQuantity;
	}

	@NonNull
	public BigDecimal getGroupShipped() {
		// Never returns null, even if the parcelled value was null.
		return groupShipped == null ? BigDecimal.ZERO : groupShipped;
	}

	public BigDecimal getGroupTotalQuantity() {
		return groupTotalQuantity;
	}

	public BigDecimal getGroupReservedQuantity() {
		return groupReservedQuantity;
	}

	public String getActivityGuid() {
		return activityGuid;
	}

	/**
	 * May return null when no record has determined the flag.
	 */
	public Boolean isPreShipped() {
		return isPreShipped;
	}

	@SuppressWarnings("SimplifiableIfStatement")
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ReservedMaterialGroup)) return false;
		// Superclass state must match as well.
		if (!super.equals(o)) return false;

		ReservedMaterialGroup that = (ReservedMaterialGroup) o;

		if (materials != null ? !materials.equals(that.materials) : that.materials != null)
			return false;
		if (activityGuid != null ? !activityGuid.equals(that.activityGuid) : that.activityGuid != null)
			return false;
		if (groupAvailableShipped != null ? !groupAvailableShipped.equals(that.groupAvailableShipped) : that.groupAvailableShipped != null)
			return false;
		if (groupRemainingTotalQuantity != null ? !groupRemainingTotalQuantity.equals(that.groupRemainingTotalQuantity) : that.groupRemainingTotalQuantity != null)
			return false;
		if (groupTotalQuantity != null ? !groupTotalQuantity.equals(that.groupTotalQuantity) : that.groupTotalQuantity != null)
			return false;
		if (groupReservedQuantity != null ? !groupReservedQuantity.equals(that.groupReservedQuantity) : that.groupReservedQuantity != null)
			return false;
		if (groupShipped != null ? !groupShipped.equals(that.groupShipped) : that.groupShipped != null)
			return false;
		return isPreShipped != null ? isPreShipped.equals(that.isPreShipped) : that.isPreShipped == null;

	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares, so equal groups get equal hashes.
		int result = super.hashCode();
		result = 31 * result + (materials != null ? materials.hashCode() : 0);
		result = 31 * result + (activityGuid != null ? activityGuid.hashCode() : 0);
		result = 31 * result + (groupAvailableShipped != null ? groupAvailableShipped.hashCode() : 0);
		result = 31 * result + (groupRemainingTotalQuantity != null ? groupRemainingTotalQuantity.hashCode() : 0);
		result = 31 * result + (groupTotalQuantity != null ? groupTotalQuantity.hashCode() : 0);
		result = 31 * result + (groupShipped != null ? groupShipped.hashCode() : 0);
		result = 31 * result + (isPreShipped != null ? isPreShipped.hashCode() : 0);
		result = 31 * result + (groupReservedQuantity != null ? groupReservedQuantity.hashCode() : 0);
		return result;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Superclass data first, then fields in the order the Parcel constructor reads them.
		super.writeToParcel(dest, flags);
		dest.writeTypedList(this.materials);
		dest.writeString(this.activityGuid);
		dest.writeSerializable(this.groupAvailableShipped);
		dest.writeSerializable(this.groupRemainingTotalQuantity);
		dest.writeSerializable(this.groupTotalQuantity);
		dest.writeSerializable(this.groupShipped);
		dest.writeValue(this.isPreShipped);
		dest.writeSerializable(this.groupReservedQuantity);
	}

	private static boolean shouldUseShippedQuantityAsAvailableQuantity() {
		DTOCompanySettings companySettings = GalderelApplication.getCompanySettings(false);
		// Missing company settings count as false, so available quantity falls back to the
		// remaining total.
		return companySettings != null && companySettings.useShippedForQuantityOnReservedMaterials();
	}

    @Override
    public String toString() {
        // Only the activity guid is printed, not the records or totals.
        return "ReservedMaterialGroup{" +
                "activityGuid='" + activityGuid + '\'' +
                '}';
    }

}
