/*
 * Represents a document draft as a sales-style document whose line items are
 * InvoiceAndDocumentDraftItem entries kept in documentDraftItems. It reuses the streaming and
 * parcel handling of DTODocumentDraftData and adds no JSON keys of its own. Most overrides fix its
 * behaviour in the shared sales flow: items map to the draft item list, detail opens
 * InvoiceDetailContainer, the permission and UDF types are DOCUMENTDRAFT, copying to a sales order
 * and duplicating are refused, and signature values and the icon are empty. It also declares the
 * decision states a draft can take.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem;
import com.galderel.android.entities.dtoData.DTODocumentDraftData;
import com.galderel.android.modules.invoice.InvoiceDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;

import java.io.IOException;

public class DTODocumentDraft extends DTODocumentDraftData {

    public static final String DOCUMENT_DRAFT_ITEM_STRING = "documentDraftItems";
    private static final long serialVersionUID = 1;
    /**
     * Parcels come back through the private Parcel constructor, which only CREATOR in this class
     * can call.
     */
    public static final Parcelable.Creator<DTODocumentDraft> CREATOR = new Parcelable.Creator<DTODocumentDraft>() {

        @Override
        public DTODocumentDraft createFromParcel(Parcel source) {
            return new DTODocumentDraft(source);
        }

        @Override
        public DTODocumentDraft[] newArray(int size) {
            return new DTODocumentDraft[size];
        }
    };

    public DTODocumentDraft(String realGuid) {
        super(realGuid);
    }

    public DTODocumentDraft() {
        // NOOP
    }

    private DTODocumentDraft(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader in, String prop) throws GalderelException {
        try {
            in.beginObject();
            while (in.hasNext()) {
                prop = in.nextName();
                // Every key is offered to the superclass. Keys it does not take are skipped, since
                // this class reads none of its own.
                if (super.readFromStream(in, prop)) {
                    continue;
                }
                in.skipValue();
            }
            in.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException",
                    e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {
        try {
            out.beginObject();
            // Only inherited fields are written, all inside the object opened just above.
            super.writeToStream(out);

            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException",
                    e.getMessage(), null);
        }
    }

    @NonNull
    @Override
    protected Class<InvoiceAndDocumentDraftItem> getSaleItemClass() {
        // Tells the inherited code which class each sale item is.
        return InvoiceAndDocumentDraftItem.class;
    }

    @Override
    public ILazyLoadingDtoList<InvoiceAndDocumentDraftItem> getSalesItems() {
        // The generic sales item accessors read and write the document draft item list, so both
        // names refer to the same list.
        return getDocumentDraftItems();
    }

    @Override
    public void setSalesItems(ILazyLoadingDtoList<InvoiceAndDocumentDraftItem> items) {
        setDocumentDraftItems(items);
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return InvoiceDetailContainer.class;
    }

    @Override
    protected Permission.Target getEnumDOMType() {
        return Permission.Target.DOCUMENTDRAFT;
    }

    @Override
    public DTOUdfMeta.UdfMetaObjectType provideUdfMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.DOCUMENTDRAFT;
    }

    @Override
    public boolean canBeCopyToSalesOrder() {
        // Drafts report that they cannot be copied to a sales order or duplicated.
        return false;
    }

    @Override
    public boolean canBeDuplicate() {
        return false;
    }

    @Override
    public String fetchSignature() {
        // A draft returns null for a signature, 0 for its icon and null for a default signature
        // subject.
        return null;
    }

    @NonNull
    @Override
    protected String getSaleItemsJsonKey() {
        // Returns documentDraftItems to the inherited code that asks for the sale items key.
        return DOCUMENT_DRAFT_ITEM_STRING;
    }

    @Override
    public int resolveIcon() {
        return 0;
    }

    @Override
    public String transDefaultSignatureSubject() {
        return null;
    }

    /**
     * Six decision states: pending, approved, declined, the two closed forms of approved and
     * declined, and cancelled.
     */
    public enum DecisionStatusType {
        PENDING,
        APPROVED,
        DECLINED,
        APPROVED_CLOSED,
        DECLINED_CLOSED,
        CANCELLED
    }
}
