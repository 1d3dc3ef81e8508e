/*
 * An invoice entity built on the shared invoice data class. It adds sync JSON handling for the due
 * date, invoice-specific creation options and checks, attachment and signature lookups, and
 * status-based icons. When reading from the sync stream, each key goes first to the parent reader,
 * and only the keys it declines are handled here; writing lets the parent emit its fields before
 * the due date is appended. The signature checks depend on fetchSignature, which queries the
 * signature table through the object rating linked to this invoice. The generic sales-item
 * accessors are routed onto the invoice item list.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.InvoiceAndDocumentDraftItem;
import com.galderel.android.entities.dtoData.DTOInvoiceData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.invoice.InvoiceDetailContainer;
import com.galderel.android.modules.reportPreview.SignAndRateReportActivity;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DTOInvoice extends DTOInvoiceData {

    /**
     * JSON key for the sale items, returned by getSaleItemsJsonKey so that the shared sales code
     * reads and writes items under this name.
     */
    public static final String INVOICEITEMS_STRING = "invoiceItems";

    public static final String DUEDATETIME_STRING = "dueDateTime";
    public static final String DUEDATETIMEETIMEZONE_STRING = "dueDateTimeTimeZone";

    /**
     * Android parcel factory; the protected parcel constructor passes the parcel straight to the
     * parent, which restores every field.
     */
    public static final Parcelable.Creator<DTOInvoice> CREATOR =
            new Parcelable.Creator<DTOInvoice>() {
                @Override
                public DTOInvoice createFromParcel(Parcel parcel) {
                    return new DTOInvoice(parcel);
                }

                @Override
                public DTOInvoice[] newArray(int i) {
                    return new DTOInvoice[i];
                }
            };

    private static final long serialVersionUID = 1L;

    public DTOInvoice() {

    }

    public DTOInvoice(String guid) {
        super(guid);
    }

    protected DTOInvoice(Parcel in) {
        super(in);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String nextName) throws GalderelException {
        try {
            reader.beginObject();

            while (reader.hasNext()) {
                final String localNextName = reader.nextName();
                if (!super.readFromStream(reader, localNextName)) {
                    if (localNextName.equals(DUEDATETIME_STRING)) {
                        setDueDateTime(reader.readNextDateTime(true));
                        // The time zone is reset to 0 whenever a due date is read, so a previously
                        // held time zone value never outlives a fresh due date from the stream.
                        setDueDateTimeTimeZone(0);
                    } else {
                        // Skipping unknown values keeps the reader aligned on the next key;
                        // without it, the next nextName call would land on a value instead of a
                        // name.
                        reader.skipValue();
                    }
                }
            }

            reader.endObject();

            return true;
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();

            super.writeToStream(writer);

            writer.name(DUEDATETIME_STRING).writeDateTime(getDueDateTime(), true);
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(
                    GalderelException.Error.JsonException,
                    "IOException", e.getMessage(), null);
        }
    }

    /**
     * The generic sales-item API maps onto the invoice item list, so shared sales code reads and
     * replaces these items without knowing about invoices.
     */
    @Override
    public ILazyLoadingDtoList<InvoiceAndDocumentDraftItem> getSalesItems() {
        return getInvoiceItems();
    }

    @Override
    public void setSalesItems(ILazyLoadingDtoList<InvoiceAndDocumentDraftItem> salesItems) {
        setInvoiceItems(salesItems);
    }

    @NonNull
    @Override
    protected Class<InvoiceAndDocumentDraftItem> getSaleItemClass() {
        return InvoiceAndDocumentDraftItem.class;
    }

    @NonNull
    @Override
    protected String getSaleItemsJsonKey() {
        return INVOICEITEMS_STRING;
    }

    @Override
    public String fetchDetailDescribe() {
        if (StringExtensions.isNotNullOrEmpty(getCode())) {
            return "[" + getCode() + "] ";
        } else {
            return Language.trans(R.string.CSInvoice);
        }
    }

    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class,
                "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=? and objectType=?",
                new String[]{realGuid(), DTOAttachment.EnumAttachmentObjectType.INVOICE.name()});
    }

    @Override
    public boolean canBeDuplicate() {
        return false;
    }

    @Override
    public boolean canBeCopyToSalesOrder() {
        return false;
    }

    @Override
    public boolean canCreateObjectOfClass(Class<? extends DTOSyncObject> objectClass, HashMap<String, String> actionVariables) {
        if (objectClass == DTOActivity.class) {
            return DTOActivityUtils.hasPermissionsForCreateValueALLOrOwn();
        }

        if (objectClass == DTOInvoice.class) {
            return canCreateSignature();
        }

        return super.canCreateObjectOfClass(objectClass, actionVariables);
    }

    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {
        List<CreatableObjectOption> myList = new ArrayList<>();

        myList.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_SIGNATURE, DTOInvoice.class,
                SignAndRateReportActivity.class, R.string.ServiceCallDetails_Signature_L, createSignatureUserInfo(),
                R.id.mCreateObjectSignature));

        myList.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ACTIVITY,
                DTOActivity.class, ActivityDetailContainer.class, R.string.SCDet_ActivityDet_Activity_F,
                R.id.mCreateObjectActivity));

        return myList;
    }

    /**
     * Links the signature screen back to this invoice through its class and real guid. The
     * contact's full name is added only when a contact is set; otherwise that key is left out.
     */
    private UserInfo createSignatureUserInfo() {
        UserInfo uInfo = new UserInfo();
        uInfo.putInfo("dto_related_class", DTOInvoice.class);
        uInfo.putInfo("dto_related_guid", realGuid());

        uInfo.putInfo("general_target_activity_titile",
                Language.trans(R.string.General_AllFieldRequired_L));

        if (getContact() != null) {
            uInfo.putInfo("sales_default_init_contact_fullname",
                    getContact().getFullName());
        }

        uInfo.putInfo("sales_default_objectrating_subject",
                transDefaultSignatureSubject());

        return uInfo;
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return InvoiceDetailContainer.class;
    }

    @Override
    protected Permission.Target getEnumDOMType() {
        return Permission.Target.INVOICE;
    }

    @Override
    public String fetchSignature() {
        Cursor cursor = null;
        String signatureId = null;

        final String signatureRequest = "SELECT id FROM "
                + DBUtilities.getReguarTableName(DTOSignature.class)
                + " WHERE objectId = "
                + "(SELECT id FROM " + DBUtilities.getReguarTableName(DTOObjectRating.class)
                + " WHERE objectId=? AND objectType = ?)";

        cursor = RepositoryProvider.getRepository().queryObjs(signatureRequest,
                new String[]{realGuid(), DtoObjectType.INVOICE.name()});
        if (cursor.moveToFirst()) {
            signatureId = cursor.getString(cursor.getColumnIndex("id"));
        }
        cursor.close();

        return signatureId;
    }

    @Override
    public boolean canCreateActivity() {
        return StringExtensions.isNotNullOrEmpty(getStatus())
                && !DTOBaseSales.SalesStatusType.CLOSED.name().equals(getStatus());
    }

    @Override
    public boolean canCreateSignature() {
        return StringExtensions.isNotNullOrEmpty(getStatus())
                && !DTOBaseSales.SalesStatusType.CLOSED.name().equals(getStatus())
                && JavaUtils.isNullOrEmptyString(fetchSignature());
    }

    @Override
    public String transDefaultSignatureSubject() {
        return Language.trans(R.string.CSSalesInvoiceSignature_DefaultSubject_L);
    }

    @Override
    public @DrawableRes int resolveIcon() {
        final String status = getStatus();

        if (DTOBaseSales.SalesStatusType.DRAFT.name().equalsIgnoreCase(status)) {
            return R.drawable.invoice_draft;
        }

        if (DTOBaseSales.SalesStatusType.OPEN.name().equalsIgnoreCase(status)) {
            return isSynchronized() ? R.drawable.invoice_open : R.drawable.invoice_ready;
        }

        if (DTOBaseSales.SalesStatusType.APPROVED.name().equalsIgnoreCase(status)) {
            return isSynchronized() ? R.drawable.invoice_approved : R.drawable.invoice;
        }

        if (DTOBaseSales.SalesStatusType.CLOSED.name().equalsIgnoreCase(status)) {
            return isSynchronized() ? R.drawable.invoice_closed : R.drawable.invoice;
        }

        return R.drawable.invoice;
    }

    @Override
    public DTOUdfMeta.UdfMetaObjectType provideUdfMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.INVOICE;
    }

}
