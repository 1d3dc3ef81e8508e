/*
 * Represents a purchase order in the sync stream, in Parcels and in the sales-document screens.
 * Reading and writing let the base class handle shared fields first. They then deal with the
 * document and tax dates, the cancelled flag, the unit of measure and a nested object holding the
 * related record's id and type. That id/type pair also feeds a cached ObjectRef: fetchObject
 * builds it, canBeSaved requires it and bindRelatedObject clears it. The cache is carried in
 * Parcels but not in the JSON stream. The other overrides supply purchase-order specifics: the
 * item class and key, status icons, labels, attachment handling, and fixed false or null answers
 * for duplicating, copying, price requests and signatures.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.PurchaseOrderItem;
import com.galderel.android.entities.dtoData.DTOPurchaseOrderData;
import com.galderel.android.entities.util.DTOAttachmentUtilsKt;
import com.galderel.android.entities.util.SalesDocumentDtoUtils;
import com.galderel.android.modules.purchaseorder.PurchaseOrderDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTOPurchaseOrder extends DTOPurchaseOrderData {

    public static final String DOCUMENT_DATE_STRING = "documentDate";
    public static final String DOCUMENT_DATE_TIMEZONE_STRING = "documentDateTimeZone";
    public static final String TAX_DATE_STRING = "taxDate";
    public static final String TAX_DATE_TIMEZONE_STRING = "taxDateTimeZone";
    public static final String CANCELLED_STRING = "cancelled";
    public static final String UNIT_OF_MEASURE_STRING = "unitOfMeasure";
    public static final String OBJECT_STRING = "object";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String PURCHASE_ORDER_ITEMS_KEY = "purchaseOrderItems";

    /**
     * Maps the status names DRAFT, APPROVED and CLOSED to drawable ids. It is filled once in the
     * static block and read by resolveIcon. OPEN is handled separately because its icon depends on
     * the sync state.
     */
    private static final Map<String, Integer> STATUSES_ICONS;
    /**
     * Cached reference built by fetchObject from objectId and objectType. Null means either not
     * yet built or no complete id/type pair.
     */
    private ObjectRef objectRef;

    public DTOPurchaseOrder() {
        super();
    }

    public DTOPurchaseOrder(final String realGuid) {
        super(realGuid);
    }

    /**
     * Reads the cached ObjectRef right after the base fields, in the same order writeToParcel
     * writes it. Changing only one side would misread every later value.
     */
    protected DTOPurchaseOrder(Parcel in) {
        super(in);
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    @Override
    public boolean readFromStream(final SyncStreamReader reader, final String hazelkey) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (super.readFromStream(reader, name)) {
                    continue;
                }

                switch (name) {
                    case DOCUMENT_DATE_STRING:
                        setDocumentDate(reader.readNextDate());
                        // Each date read from the stream resets its time zone field to 0,
                        // replacing any earlier value.
                        setDocumentDateTimeZone(0);
                        break;
                    case TAX_DATE_STRING:
                        setTaxDate(reader.readNextDate());
                        setTaxDateTimeZone(0);
                        break;
                    case CANCELLED_STRING:
                        setCancelled(reader.nextBoolean());
                        break;
                    case UNIT_OF_MEASURE_STRING:
                        setUnitOfMeasure(reader.nextString());
                        break;
                    case OBJECT_STRING:
                        // The related record arrives as a nested object with objectId and
                        // objectType keys. Each key is applied on its own, so a key missing from
                        // the object leaves its field unchanged.
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String nestedName = reader.nextName();
                            if (nestedName.equals(DTOPurchaseOrder.OBJECTID_STRING)) {
                                setObjectId(reader.readId());
                            } else if (nestedName.equals(DTOPurchaseOrder.OBJECTTYPE_STRING)) {
                                setObjectType(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                        break;
                    default:
                        reader.skipValue();
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(final IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);

            // Both dates and the cancelled flag are always written, even when unset. The unit of
            // measure is skipped only when null, so an empty string is still sent.
            writer.name(DOCUMENT_DATE_STRING).writeDate(getDocumentDate());
            writer.name(TAX_DATE_STRING).writeDate(getTaxDate());
            writer.name(CANCELLED_STRING).value(getCancelled());

            if (getUnitOfMeasure() != null) {
                writer.name(UNIT_OF_MEASURE_STRING).value(getUnitOfMeasure());
            }

            // The nested object is written only when both id and type are non-empty. A half-filled
            // pair is dropped instead of being sent incomplete.
            if (!TextUtils.isEmpty(getObjectId()) && !TextUtils.isEmpty(getObjectType())) {
                writer.name(OBJECT_STRING);
                writer.beginObject();
                writer.name(OBJECTID_STRING).writeId(getObjectId());
                writer.name(OBJECTTYPE_STRING).value(getObjectType());
                writer.endObject();
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @NonNull
    @Override
    protected Class<PurchaseOrderItem> getSaleItemClass() {
        return PurchaseOrderItem.class;
    }

    @NonNull
    @Override
    protected String getSaleItemsJsonKey() {
        return PURCHASE_ORDER_ITEMS_KEY;
    }

    @Nullable
    @Override
    public ILazyLoadingDtoList<PurchaseOrderItem> getSalesItems() {
        return getPurchaseOrderItems();
    }

    @Override
    public void setSalesItems(final ILazyLoadingDtoList<PurchaseOrderItem> salesItems) {
        setPurchaseOrderItems(salesItems);
    }

    @Override
    protected Permission.Target getEnumDOMType() {
        return Permission.Target.PURCHASEORDER;
    }

    @Override
    public int resolveIcon() {
        final String status = getStatus();
        final int resourceId;
        // OPEN is matched case-insensitively and picks the processing icon once synchronized, or
        // the ready icon otherwise. Other statuses need an exact-case key: "DRAFT" maps to the
        // edit icon, but "draft" or a null status falls through to the default icon.
        if (DTOBaseSales.SalesStatusType.OPEN.name().equalsIgnoreCase(status)) {
            resourceId = isSynchronized() ? R.drawable.ic_purchase_order_processing : R.drawable.ic_purchase_order_ready;
        } else if (STATUSES_ICONS.containsKey(status)) {
            resourceId = STATUSES_ICONS.get(status);
        } else {
            resourceId = R.drawable.ic_purchase_order;
        }
        return resourceId;
    }

    @Nullable
    @Override
    public String provideNoItemsAddedWarningMsg() {
        return Language.trans(R.string.purchase_order_no_items_added);
    }

    @Override
    public String provideDeliveryDateLabel() {
        return Language.trans(R.string.delivery_date);
    }

    @Override
    public DTOUdfMeta.UdfMetaObjectType provideUdfMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.PURCHASEORDER;
    }

    @Override
    public String transDefaultSignatureSubject() {
        return null;
    }

    /**
     * Builds a new order and links it to the related record when both the class and a non-empty
     * GUID are given. The type stored is the upper-case DTO name from DTOUtil. A RuntimeException
     * while linking is swallowed, so the order can come back unlinked or with only the id set.
     * Defaults are filled in before the unchecked cast to the caller's type.
     */
    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> relatedDto, String relatedDtoGuid) {
        DTOPurchaseOrder purchaseOrderData = new DTOPurchaseOrder();
        try {
            if ((relatedDto != null) && !TextUtils.isEmpty(relatedDtoGuid)) {
                purchaseOrderData.setObjectId(relatedDtoGuid);
                purchaseOrderData.setObjectType(DTOUtil.getUpperCaseDTOName(relatedDto));
            }
        } catch (RuntimeException ex) {
            /* Ignore this exception */
        }

        SalesDocumentDtoUtils.fillDefaultCreationInstance(purchaseOrderData);
        return (T) purchaseOrderData;
    }

    @Override
    public boolean canBeSaved() {
        // Saving needs a non-zero delivery date and a related object. A null from fetchObject
        // means the id or the type is empty. These checks run before the base check and
        // short-circuit it.
        return getDeliveryDate() != 0 && fetchObject() != null && super.canBeSaved();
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
    public boolean canRequestPrices() {
        return false;
    }

    @Override
    public String fetchSignature() {
        return null;
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return PurchaseOrderDetailContainer.class;
    }

    @Nullable
    @Override
    public ObjectRef fetchObject() {
        // The reference is built only when both id and type are non-empty. Once built, it keeps
        // being returned even if the setters later change those fields.
        if (objectRef == null && !(TextUtils.isEmpty(getObjectId()) || TextUtils.isEmpty(getObjectType()))) {
            objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return objectRef;
    }

    /**
     * Use this instead of the plain setters when changing the related record, so fetchObject does
     * not keep returning the old reference.
     */
    public void bindRelatedObject(final String objectId, final String objectType) {
        setObjectId(objectId);
        setObjectType(objectType);
        objectRef = null; // reset the cached reference so it is rebuilt on next fetch
    }

    @NonNull
    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {
        // Appends an attachment option to whatever the base lists, so this relies on super
        // returning a list that can be modified.
        final List<CreatableObjectOption> creatableOptionsList = super.creatableObjectClasses();
        creatableOptionsList.add(DTOAttachmentUtilsKt.getAttachmentsCreatableObjectOption(this.realGuid(), DTOPurchaseOrder.class));
        return creatableOptionsList;
    }

    @Override
    public boolean canCreateObjectOfClass(@NonNull Class<? extends DTOSyncObject> clazz, @Nullable HashMap<String, String> foreignKeyMap) {
        // Attachments are gated only by their own create permission check, and the base rules are
        // not consulted. Every other class goes to the base.
        if (clazz == DTOAttachment.class) {
            return DTOAttachmentUtilsKt.hasPermissioForCreateValueALLOrOwn();
        }
        return super.canCreateObjectOfClass(clazz, foreignKeyMap);
    }

    @Nullable
    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        return DTOAttachmentUtilsKt.fetchAllAttachments(this.realGuid(), DTOAttachment.EnumAttachmentObjectType.PURCHASEORDER, false, false, Collections.emptyList());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // objectRef is written after the base fields, at the position the Parcel constructor
        // expects to read it.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.objectRef, flags);
    }

    public static final Parcelable.Creator<DTOPurchaseOrder> CREATOR = new Parcelable.Creator<DTOPurchaseOrder>() {
        @Override
        public DTOPurchaseOrder createFromParcel(Parcel in) {
            return new DTOPurchaseOrder(in);
        }

        @Override
        public DTOPurchaseOrder[] newArray(int size) {
            return new DTOPurchaseOrder[size];
        }
    };

    static {
        // Capacity 3 matches the three entries. The keys are enum names, which is why
        // resolveIcon's lookup is case-sensitive.
        STATUSES_ICONS = new ArrayMap<>(3);
        STATUSES_ICONS.put(DTOBaseSales.SalesStatusType.DRAFT.name(), R.drawable.ic_purchase_order_edit);
        STATUSES_ICONS.put(DTOBaseSales.SalesStatusType.APPROVED.name(), R.drawable.ic_purchase_order_approved);
        STATUSES_ICONS.put(DTOBaseSales.SalesStatusType.CLOSED.name(), R.drawable.ic_purchase_order_closed);
    }
}
