/*
 * A sales order line item that adds an optional reference to a sales quotation on top of the
 * shared sale-item fields. When reading a stream object, each name is offered first to the
 * inherited readFromStream(reader, name), and only names it doesn't consume are checked for the
 * quotation reference. Writing puts the base fields inside this object, followed by the quotation
 * id. Parcelling writes the base state and then the quotation, and the Parcel constructor reads
 * them back in that order. One static provider answers all editing-permission checks against the
 * sales order target.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.Objects;

public class SalesOrderItem extends BaseSaleItem {
    private static final long serialVersionUID = 1L;

    /**
     * One instance is shared by every item, but each check queries the permission source when it
     * is called, so it reflects the permissions in effect at that time.
     */
    private static final PermissionProvider permissionWrapper = new PermissionProvider() {
        @Override
        public boolean canEditItemName() {
            return GalderelApplication.getPermissions()
                    .hasEntityUIPermission(
                            Permission.Target.SALESORDER,
                            Permission.UIPermissionValue.UIPermissionValueEditItemName);
        }

        @Override
        public boolean canEditItemDiscount() {
            return GalderelApplication.getPermissions()
                    .hasEntityUIPermission(
                            Permission.Target.SALESORDER,
                            Permission.UIPermissionValue.UIPermissionValueEditorItemDiscount);
        }

        @Override
        public boolean canEditItemBasePrice() {
            // Base-price and own-warehouse checks are delegated to DTOSalesOrder rather than asked
            // of the permission source directly.
            return DTOSalesOrder.hasUIPermissionValueEditItemBasePrice();
        }

        @Override
        public boolean canEditGlobalDiscount() {
            return GalderelApplication.getPermissions()
                    .hasEntityUIPermission(
                            Permission.Target.SALESORDER,
                            Permission.UIPermissionValue.UIPermissionValueEditDiscout);
        }

        @Override
        public boolean canAutoPopulateOwnWareHouse() {
            return DTOSalesOrder.hasUIpermissionAutoPopulateOwnWareHouse();
        }
    };

    public static final Parcelable.Creator<SalesOrderItem> CREATOR = new Parcelable.Creator<SalesOrderItem>() {
        public SalesOrderItem createFromParcel(Parcel source) {
            return new SalesOrderItem(source);
        }

        public SalesOrderItem[] newArray(int size) {
            return new SalesOrderItem[size];
        }
    };

    public static final String SALESQUOTATION_STRING = "salesQuotation";
    private DTOSalesQuotation salesQuotation;

    public SalesOrderItem() {
        super();
    }

    public SalesOrderItem(String guid) {
        super(guid);
    }

    protected SalesOrderItem(Parcel in) {
        super(in);

        // Must come after super(in), because writeToParcel writes the quotation after the base
        // state.
        this.salesQuotation = in.readParcelable(DTOSalesQuotation.class.getClassLoader());
    }

    @Override
    public void readFromStream(SyncStreamReader reader) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();

                // The base parser gets the first look at every name and returns true when it has
                // consumed the value, so the checks below only see names it doesn't handle.
                if (readFromStream(reader, nextName)) continue;

                if (nextName.equalsIgnoreCase(SALESQUOTATION_STRING)) {
                    // Only the id is read, so the field holds a quotation reference built from
                    // that guid, not its other data.
                    salesQuotation = new DTOSalesQuotation(reader.readId());
                } else {
                    // Unrecognised names are skipped so the reader stays positioned at the next
                    // name.
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            // Any stream failure is rethrown as a JSON error, so callers only handle
            // GalderelException.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // Base fields are written between this method's beginObject and endObject, so they
            // share one object with the quotation id.
            super.writeToStream(writer);

            // The reference is left out when the quotation is null or its real guid is null or
            // empty, so reading that output leaves salesQuotation null.
            if (getSalesQuotation() != null && StringExtensions.isNotNullOrEmpty(salesQuotation.realGuid())) {
                writer.name(SALESQUOTATION_STRING).writeId(salesQuotation.realGuid());
            }

            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public PermissionProvider getPermissionProvider() {
        return permissionWrapper;
    }

    public DTOSalesQuotation getSalesQuotation() {
        return salesQuotation;
    }

    public void setSalesQuotation(DTOSalesQuotation salesQuotation) {
        this.salesQuotation = salesQuotation;
    }

    @Override
    public boolean equals(Object o) {
        // The && short-circuits, so the cast only runs when super.equals has already returned
        // true.
        return super.equals(o) && Objects.equals(salesQuotation, ((SalesOrderItem) o).salesQuotation);
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        // Folds the quotation into the base hash, so objects that equals treats as equal get the
        // same hash.
        hash = HashCodeUtil.hash(hash, salesQuotation);
        return hash;
    }

    @Override
    public SalesOrderItem copy() {
        return JavaUtils.copy(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel to match the read order in the Parcel constructor.
        dest.writeParcelable(this.salesQuotation, flags);
    }
}
