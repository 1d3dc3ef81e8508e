/*
 * Sale item whose stream form is one object. Reading offers each field name to the inherited
 * per-name reader and skips any value it rejects. Writing wraps the base class's fields in an
 * object opened and closed here. Instances are rebuilt from a Parcel through CREATOR, share one
 * default permission provider and copy themselves through a utility.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;

import java.io.IOException;

public class InvoiceAndDocumentDraftItem extends BaseSaleItem {

    private static final long serialVersionUID = 1L;
    /**
     * Static, so every instance returns the same provider object. It keeps the default
     * permissions, unlike the purchase order item's provider, which denies discount and name
     * edits.
     */
    private static final PermissionProvider permissionWrapper = new PermissionProvider.Default();

    public static final Parcelable.Creator<InvoiceAndDocumentDraftItem> CREATOR = new Parcelable.Creator<InvoiceAndDocumentDraftItem>() {
        @Override
        public InvoiceAndDocumentDraftItem createFromParcel(Parcel in) {
            return new InvoiceAndDocumentDraftItem(in);
        }

        @Override
        public InvoiceAndDocumentDraftItem[] newArray(int size) {
            return new InvoiceAndDocumentDraftItem[size];
        }
    };

    public InvoiceAndDocumentDraftItem() {
        super();
    }

    public InvoiceAndDocumentDraftItem(String guid) {
        super(guid);
    }

    protected InvoiceAndDocumentDraftItem(Parcel in) {
        super(in);
    }

    @Override
    public void readFromStream(SyncStreamReader reader) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A false result means the base did not consume the value, so it is skipped here
                // to keep the reader on the next name. Without the skip, the next nextName call
                // would land on a value instead of a name.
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

    @Override
    public PermissionProvider getPermissionProvider() {
        return permissionWrapper;
    }

    @Override
    public InvoiceAndDocumentDraftItem copy() {
        return JavaUtils.copy(this);
    }
}
