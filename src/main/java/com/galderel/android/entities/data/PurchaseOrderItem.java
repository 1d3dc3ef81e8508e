/*
 * Sale item for purchase orders. Reading offers each field name to the inherited per-name reader,
 * and writing frames the base class's fields in an object of its own. All instances share one
 * private permission provider that starts from the default rules and denies editing the item
 * discount and the item name.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;

import java.io.IOException;

public class PurchaseOrderItem extends BaseSaleItem {

    private static final long serialVersionUID = 1L;
    /**
     * Static, so a single provider serves every instance. The name resolves to the nested class
     * below, not to the base's provider type.
     */
    private static final BaseSaleItem.PermissionProvider permissionWrapper = new PermissionProvider();
    public static final Parcelable.Creator<PurchaseOrderItem> CREATOR = new Parcelable.Creator<PurchaseOrderItem>() {
        @Override
        public PurchaseOrderItem createFromParcel(Parcel in) {
            return new PurchaseOrderItem(in);
        }

        @Override
        public PurchaseOrderItem[] newArray(int size) {
            return new PurchaseOrderItem[size];
        }
    };

    public PurchaseOrderItem() {
        super();
    }

    public PurchaseOrderItem(Parcel in) {
        super(in);
    }

    public PurchaseOrderItem(String id) {
        super(id);
    }

    @Override
    public BaseSaleItem copy() {
        return JavaUtils.copy(this);
    }

    @Override
    public BaseSaleItem.PermissionProvider getPermissionProvider() {
        return permissionWrapper;
    }

    @Override
    public void readFromStream(SyncStreamReader reader) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // Names the base reader does not take are skipped, so the next name read stays
                // aligned with the stream.
                if (!readFromStream(reader, name)) {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Only these two checks are overridden, and every other permission keeps the default
     * implementation's answer.
     */
    private static final class PermissionProvider extends BaseSaleItem.PermissionProvider.Default {
        @Override
        public boolean canEditItemDiscount() {
            return false;
        }

        @Override
        public boolean canEditItemName() {
            return false;
        }
    }
}
