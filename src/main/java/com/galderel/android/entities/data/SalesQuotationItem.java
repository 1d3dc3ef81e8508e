/*
 * A sales quotation line item that has no fields beyond the shared sale-item ones. It streams and
 * parcels only base data and can produce a SalesOrderItem linked back to a quotation guid. Its
 * HTML report output is the same object its sync stream writes. Editing permissions are checked
 * against the sales quotation target through one static provider.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;

import java.io.IOException;

public class SalesQuotationItem extends BaseSaleItem implements IHtmlReportDataElement {
    private static final long serialVersionUID = 1L;

    /**
     * Same checks as for sales order items, but against the SALESQUOTATION target and the
     * DTOSalesQuotation static checks, evaluated on every call.
     */
    private static final PermissionProvider permissionWrapper = new PermissionProvider() {
        @Override
        public boolean canEditItemName() {
            return GalderelApplication.getPermissions()
                    .hasEntityUIPermission(
                            Permission.Target.SALESQUOTATION,
                            Permission.UIPermissionValue.UIPermissionValueEditItemName);
        }

        @Override
        public boolean canEditItemDiscount() {
            return GalderelApplication.getPermissions()
                    .hasEntityUIPermission(
                            Permission.Target.SALESQUOTATION,
                            Permission.UIPermissionValue.UIPermissionValueEditorItemDiscount);
        }

        @Override
        public boolean canEditItemBasePrice() {
            return DTOSalesQuotation.hasUIPermissionValueEditItemBasePrice();
        }

        @Override
        public boolean canEditGlobalDiscount() {
            return GalderelApplication.getPermissions()
                    .hasEntityUIPermission(
                            Permission.Target.SALESQUOTATION,
                            Permission.UIPermissionValue.UIPermissionValueEditDiscout);
        }

        @Override
        public boolean canAutoPopulateOwnWareHouse() {
            return DTOSalesQuotation.hasUIpermissionAutoPopulateOwnWareHouse();
        }
    };

    public static final Parcelable.Creator<SalesQuotationItem> CREATOR = new Parcelable.Creator<SalesQuotationItem>() {
        public SalesQuotationItem createFromParcel(Parcel source) {
            return new SalesQuotationItem(source);
        }

        public SalesQuotationItem[] newArray(int size) {
            return new SalesQuotationItem[size];
        }
    };

    public SalesQuotationItem() {
        super();
    }

    public SalesQuotationItem(String guid) {
        super(guid);
    }

    protected SalesQuotationItem(Parcel in) {
        // With no fields of its own, the parcel holds only base state, which is why writeToParcel
        // isn't overridden.
        super(in);
    }

    /**
     * Builds a new order item with the no-argument constructor and copies the base values into it
     * with copyBaseValues. For example, passing "Q1" gives an order item whose getSalesQuotation()
     * holds a reference with guid "Q1", which the order item then writes under salesQuotation.
     */
    public SalesOrderItem toSaleOrderItem(@NonNull String salesQuotationGuid) {
        SalesOrderItem toItem = new SalesOrderItem();
        this.copyBaseValues(toItem);
        // The quotation reference carries only the guid that was passed in. It doesn't take this
        // item's own guid.
        toItem.setSalesQuotation(new DTOSalesQuotation(salesQuotationGuid));
        return toItem;
    }

    @Override
    public void readFromStream(SyncStreamReader reader) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String nextName = reader.nextName();

                // The base parser consumes every name it knows, and anything left over is skipped
                // because this class stores nothing else.
                if (readFromStream(reader, nextName)) continue;

                reader.skipValue();
            }
            reader.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        // The report data is exactly the sync stream object, and writeToStream already wraps
        // writer IOExceptions as GalderelException.
        this.writeToStream(writer);
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            // Base fields are written inside the object opened just above, and nothing follows
            // them.
            super.writeToStream(writer);
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public PermissionProvider getPermissionProvider() {
        return permissionWrapper;
    }

    @Override
    public SalesQuotationItem copy() {
        return JavaUtils.copy(this);
    }
}
