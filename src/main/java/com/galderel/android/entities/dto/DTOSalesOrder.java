/*
 * A sales order that supplies the sales-order specifics to the shared sales-document base class.
 * It maps status names to icons and reads and writes itself as one object through the sync stream.
 * It sends every permission check to the SALESORDER target and builds new orders from defaults,
 * another order, a quotation or a business partner. Line items reach the base through the generic
 * getSalesItems and setSalesItems methods, which are backed by the salesOrderItems list.
 * Attachment and signature lookups query the local database by this order's realGuid.
 * creatableObjectClasses and canCreateObjectOfClass go together: each option's DTO class has its
 * own branch in the permission check.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.RowRedirecterComponentKt;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.SalesOrderItem;
import com.galderel.android.entities.dtoData.DTOSalesOrderData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOBaseSalesUtilsKt;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOSalesQuotationUtils;
import com.galderel.android.entities.util.SalesDocumentDtoUtils;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.modules.expenseMaterials.ExpenseDetailContainer;
import com.galderel.android.modules.expenseMaterials.MaterialDetailContainer;
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer;
import com.galderel.android.modules.reportPreview.SignAndRateReportActivity;
import com.galderel.android.modules.salesorder.SalesOrderDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DTOSalesOrder extends DTOSalesOrderData {

    private static final long serialVersionUID = 1L;
    /**
     * Key under which the line items appear in synced JSON; getSaleItemsJsonKey hands it to the
     * base class.
     */
    public static final String SALESORDERITEMS_STRING = "salesOrderItems";
    /**
     * The map is keyed by enum name because getStatus returns a plain string. Any status string
     * outside the four entries gets the default icon in resolveIcon.
     */
    private static final Map<String, Integer> statusToIcon;
    static {
        // The capacity of 4 matches the four statuses put below, so the map never has to grow.
        statusToIcon = new ArrayMap<>(4);

        statusToIcon.put(DTOBaseSales.SalesStatusType.DRAFT.name(), R.drawable.sales_order_draft);     //DRAFT
        statusToIcon.put(DTOBaseSales.SalesStatusType.APPROVED.name(), R.drawable.sales_order_approved);     //APPROVED
        statusToIcon.put(DTOBaseSales.SalesStatusType.OPEN.name(), R.drawable.sales_order_open);     //OPEN
        statusToIcon.put(DTOBaseSales.SalesStatusType.CLOSED.name(), R.drawable.sales_order_closed);     //CLOSED
    }
    public DTOSalesOrder() {}
    public DTOSalesOrder(String id) {
        super(id);
    }
    /**
     * Used only by CREATOR; all field reading is done by the base Parcel constructor.
     */
    protected DTOSalesOrder(Parcel in) {
        super(in);
    }
    public static final Parcelable.Creator<DTOSalesOrder> CREATOR = new Parcelable.Creator<DTOSalesOrder>() {
        @Override
        public DTOSalesOrder createFromParcel(Parcel parcel) {
            return new DTOSalesOrder(parcel);
        }

        @Override
        public DTOSalesOrder[] newArray(int i) {
            return new DTOSalesOrder[i];
        }
    };
    /**
     * The static permission helpers can be called from screens before any order instance exists.
     */
    public static boolean hasUIPermissionValueEditItemBasePrice(){
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.SALESORDER, Permission.UIPermissionValue.UIPermissionValueEditItemBasePrice);
    }

    /**
     * This one requires the ALL create value, which is stricter than the OWN-or-ALL check used by
     * canBeDuplicate.
     */
    static boolean hasPermissionForCreateValueALL() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueALL(Permission.Target.SALESORDER);
    }

    public static boolean hasUIpermissionCheckValidityComment() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.SALESORDER, Permission.UIPermissionValue.UIPermissionValueCheckValidityComment);
    }

    public static boolean hasUIpermissionAutoPopulateOwnWareHouse() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.SALESORDER, Permission.UIPermissionValue.UIPermissionValueAutoPopulateOwnWareHouse);
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return SalesOrderDetailContainer.class;
    }

    @Override
    public boolean readFromStream(SyncStreamReader streamReader, String keyName) throws com.galderel.android.GalderelException {
        try {
            streamReader.beginObject();

            // parse object attributes
            while (streamReader.hasNext()) {
                String nextName = streamReader.nextName();
                // The base returns false for a field it does not know. The value must then be
                // skipped, or the next nextName call would land on that value and throw the reader
                // out of step.
                if (!super.readFromStream(streamReader, nextName)) {
                    streamReader.skipValue();
                }
            }

            streamReader.endObject();
            return true;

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

    @NonNull
    @Override
    protected Class<SalesOrderItem> getSaleItemClass() {
        return SalesOrderItem.class;
    }

    @Override
    public ILazyLoadingDtoList<SalesOrderItem> getSalesItems() {
        return getSalesOrderItems();
    }

    @Override
    public void setSalesItems(ILazyLoadingDtoList<SalesOrderItem> backup) {
        setSalesOrderItems(backup);
    }
    @Override
    public <T extends DTOSyncObject> T getCreationInstance(@Nullable Class<? extends DTOSyncObject> aClass, @Nullable String objectRef) {
        DTOSalesOrder obj = new DTOSalesOrder();
        String id;
        if (aClass == null || !StringExtensions.isNotNullOrEmpty(objectRef)) {
            SalesDocumentDtoUtils.fillDefaultCreationInstance(obj);
        } else if (aClass == DTOSalesOrder.class) {
            // The reference is built from the id alone, and duplicateDTO then produces the copy
            // that is returned.
            obj = new DTOSalesOrder(objectRef);
            obj = (DTOSalesOrder) obj.duplicateDTO();
        } else if (aClass == DTOSalesQuotation.class) {
            DTOSalesQuotation dtoSalesQuotation = new DTOSalesQuotation(objectRef);
            // Creating from a quotation converts that quotation into an order.
            obj = DTOSalesQuotationUtils.copyToSalesOrder(dtoSalesQuotation);
        } else if (aClass == DTOBusinessPartner.class) {
            id = objectRef;
            SalesDocumentDtoUtils.fillDefaultCreationInstance(obj);
            obj.setBusinessPartner(new DTOBusinessPartner(id));
            // Runs after setBusinessPartner, so the binding works on the new partner.
            obj.bindReleatedObjByBP();
            // Set last so it overrides any status the defaults applied.
            obj.setStatus(DTOBaseSales.SalesStatusType.DRAFT.name());
        } else {
            SalesDocumentDtoUtils.fillDefaultCreationInstance(obj);
        }

        return (T) obj;
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.CSSalesOrder);
    }

    @Override
    public String fetchDetailDescribe() {
        // Example: code "SO-12" gives "[SO-12] " with a trailing space. A null or empty code falls
        // back to the translated label.
        return StringExtensions.isNotNullOrEmpty(getCode()) ? "[" + getCode() + "] " : Language.trans(R.string.CSSalesOrder);
    }

    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        // Attachments match on this order's realGuid plus the SALESORDER type, passed as bound
        // arguments.
        String sql = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=? and objectType=?";
        String[] selectionArgs = new String[]{realGuid(), DTOAttachment.EnumAttachmentObjectType.SALESORDER.name()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, sql, selectionArgs);
    }

    @Override
    public boolean canCreateObjectOfClass(Class<? extends DTOSyncObject> cls, HashMap<String, String> params) {
        if (cls == DTOActivity.class) {
            return canCreateActivity();
        }
        if (cls == DTOTimeEffort.class) {
            return canCreateEffort();
        }

        if (cls == DTOExpense.class) {
            return canCreateExpense();
        }

        if (cls == DTOMaterial.class) {
            return canCreateMaterial();
        }

        if (cls == DTOMileage.class) {
            return canCreateMileage();
        }

        if (cls == DTOSalesOrder.class) {
            return canCreateSignature();
        }

        if (cls == DTOChecklistInstance.class) {
            return !checkStatusIsClosed() && DTOChecklistInstanceUtils.canBeCreatedBySupportObj(Permission.UIPermissionValue.UIPermissionValueBookOnSalesOrder);
        }
        return super.canCreateObjectOfClass(cls, params);
    }

    @Override
    public DTOBusinessPartner fetchBusinessPartner() {
        return getBusinessPartner();
    }

    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {
        // Options keep the order in which they are added. Effort, expense, material and mileage
        // carry bundle extras that name their list rows. The signature option carries a UserInfo
        // instead.
        List<CreatableObjectOption> r = new ArrayList<>();
        r.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ACTIVITY, DTOActivity.class, ActivityDetailContainer.class, R.string.SCDet_ActivityDet_Activity_F, R.id.mCreateObjectActivity));
        r.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_CHECKLIST, DTOChecklistInstance.class, ChecklistInstanceCreationContainer.class, R.string.General_Checklist_L, R.id.mCreateObjectChecklist));
        r.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EFFORT, DTOTimeEffort.class, EffortDetailContainer.class, R.string.TimeRec_Effort_L, R.id.mCreateObjectEffort, RowRedirecterComponentKt.createBundleExtras(R.id.mSalesOrderAndQuotationAllEfforts)));
        r.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EXPENSE, DTOExpense.class, ExpenseDetailContainer.class, R.string.Expense_L, R.id.mCreateObjectExpense, RowRedirecterComponentKt.createBundleExtras(R.id.mSalesOrderAndQuotationAllExpenses)));
        r.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MATERIAL, DTOMaterial.class, MaterialDetailContainer.class, R.string.Material_L, R.id.mCreateObjectMaterial, RowRedirecterComponentKt.createBundleExtras(R.id.mSalesOrderAndQuotationAllMaterials)));
        r.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MILEAGE, DTOMileage.class, MileageDetailContainer.class, R.string.Mileage_L, R.id.mCreateObjectMileage, RowRedirecterComponentKt.createBundleExtras(R.id.mSalesOrderAndQuotationAllMileages)));
        r.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_SIGNATURE, DTOSalesOrder.class, SignAndRateReportActivity.class, R.string.ServiceCallDetails_Signature_L, createSignatureUserInfo(), R.id.mCreateObjectSignature));
        return r;
    }

    /**
     * The keys must match exactly the ones the signature screen reads. The contact name is added
     * only when a contact is set, so the reader must allow for it to be missing.
     */
    private UserInfo createSignatureUserInfo(){
        UserInfo userinfo = new UserInfo();
        userinfo.putInfo("dto_related_class", DTOSalesOrder.class);
        userinfo.putInfo("dto_related_guid", realGuid());
        userinfo.putInfo("general_target_activity_titile", Language.trans(R.string.General_AllFieldRequired_L));
        if (getContact() != null){
            userinfo.putInfo("sales_default_init_contact_fullname", getContact().getFullName());
        }
        userinfo.putInfo("sales_default_objectrating_subject", transDefaultSignatureSubject());
        return userinfo;
    }

    /**
     * Returns null, not an empty list, when there are no items. Quotations are kept distinct
     * through contains, which uses equals, in first-seen order. Example: items referencing Q1, Q1,
     * Q2 give [Q1, Q2].
     */
    public ArrayList<DTOSalesQuotation> fetchBaseQuotations() {
        ArrayList<DTOSalesQuotation> dtoSalesQuotations = null;
        ILazyLoadingDtoList<SalesOrderItem> dtoList = getSalesItems();
        if (LazyLoadingDtoListImplKt.isNotEmpty(dtoList)) {
            dtoSalesQuotations = new ArrayList<>();
            List<SalesOrderItem> allData = dtoList.getList();
            for (int i = 0, size = allData.size(); i < size; i++) {
                SalesOrderItem dtoSalesOrderItem = allData.get(i);
                DTOSalesQuotation quotation = dtoSalesOrderItem.getSalesQuotation();
                // Items without a quotation are skipped, so the list can be empty even when items
                // exist.
                if (quotation != null && !dtoSalesQuotations.contains(quotation)) {
                    dtoSalesQuotations.add(quotation);
                }
            }
        }
        return dtoSalesQuotations;
    }

    @Nullable
    @Override
    public String fetchDefaultDescription() {
        return Language.trans(R.string.CSSalesOrder);
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    protected com.galderel.android.permission.Permission.Target getEnumDOMType() {
        return com.galderel.android.permission.Permission.Target.SALESORDER;
    }

    @Override
    public String fetchSignature() {
        // Two-step link: the inner query finds the object rating whose objectId is this order with
        // type SALESORDER, and the outer one finds the signature attached to that rating. Only the
        // first row's id is read; with no match the method returns null.
        String signatureID = null;
        String sql = "SELECT id FROM " + DBUtilities.getReguarTableName(DTOSignature.class) +
                " WHERE objectId = (SELECT id FROM " + DBUtilities.getReguarTableName(DTOObjectRating.class) +
                " WHERE objectId=? AND objectType = ?)";
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(sql, new String[]{realGuid(), DtoObjectType.SALESORDER.name()});
        if(cursor.moveToFirst()){
            signatureID = cursor.getString(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return signatureID;
    }

    @Override
    public boolean canBeDuplicate(){
        // Duplication needs create permission with either the OWN or the ALL value.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(com.galderel.android.permission.Permission.Target.SALESORDER);
    }

    @Override
    public String transDefaultSignatureSubject() {
        return Language.trans(R.string.CSSalesOrderSignature_DefaultSubject_L);
    }

    @Override
    public boolean canBeEditTotalAmount() {
        // Editing the total amount is gated by the discount UI permission, not by a separate
        // total-amount permission.
        return GalderelApplication.getPermissions().hasEntityUIPermission(com.galderel.android.permission.Permission.Target.SALESORDER, Permission.UIPermissionValue.UIPermissionValueEditDiscout);
    }

    @Override
    public boolean canEditPaymentTerm() {
        // Payment term goes through the shared sales helper, while payment type and shipping type
        // use the local static checks below.
        return DTOBaseSalesUtilsKt.hasUIPermissionEditPaymentTerm(com.galderel.android.permission.Permission.Target.SALESORDER);
    }

    @Override
    public boolean canEditPaymentType() {
        return hasUIPermissionEditPaymentType();
    }

    private static boolean hasUIPermissionEditPaymentType() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.SALESORDER, Permission.UIPermissionValue.UIPermissionValueEditPaymentType);
    }

    @Override
    public boolean canEditShippingType() {
        return hasUIPermissionEditShippingType();
    }

    private static boolean hasUIPermissionEditShippingType() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.SALESORDER, Permission.UIPermissionValue.UIPermissionValueEditShippingType);
    }
    @DrawableRes
    @Override
    public int resolveIcon() {
        // A null or unmapped status finds no key and falls to the generic sales_order icon.
        String status = getStatus();
        if (statusToIcon.containsKey(status)) {
            // The containsKey check ensures a mapped, non-null Integer before it is unboxed.
            return statusToIcon.get(status);
        }
        return R.drawable.sales_order;
    }

    @Nullable
    @Override
    public String provideNoItemsAddedWarningMsg() {
        return Language.trans(R.string.SalesOrder_NoPositions_L);
    }

    @Override
    public String provideDeliveryDateLabel() {
        return Language.trans(R.string.delivery_date);
    }

    @Override
    public DTOUdfMeta.UdfMetaObjectType provideUdfMetaObjectType() {
        // Selects which user-defined field definitions apply to this object.
        return DTOUdfMeta.UdfMetaObjectType.SALESORDER;
    }

    @Override
    public boolean canBeCopyToSalesOrder() {
        // An order cannot be copied into another order. getCreationInstance only converts in the
        // direction from quotation to order.
        return false;
    }

    @NonNull
    @Override
    protected String getSaleItemsJsonKey() {
        // Must stay equal to the key used in synced JSON, or the items would not be matched on
        // read or write.
        return SALESORDERITEMS_STRING;
    }
}
