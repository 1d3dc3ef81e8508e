/*
 * Represents a sales quotation and ties it into sync, reporting and the follow-up-object menus.
 * JSON is read and written field by field through the parent data class, which owns the
 * quotation's fields. Whether an activity, effort, expense, material, mileage, checklist or
 * signature may be created from a quotation is decided from its status plus permissions that are
 * read at call time through GalderelApplication.getPermissions(). Attachments and the signature id
 * come from local database queries keyed by realGuid(). The list icon is chosen from the status
 * combined with the sync state.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.RowRedirecterComponentKt;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.entities.UserInfo;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.SalesQuotationItem;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOSalesQuotationData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOBaseSalesUtilsKt;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.SalesDocumentDtoUtils;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.modules.expenseMaterials.ExpenseDetailContainer;
import com.galderel.android.modules.expenseMaterials.MaterialDetailContainer;
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer;
import com.galderel.android.modules.reportPreview.SignAndRateReportActivity;
import com.galderel.android.modules.salesQuotation.SalesQuotationDetailContainer;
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

/**
 * SalesQuotation DTO class, implements the DTOBase abstract methods for sales quotations.
 */
public class DTOSalesQuotation extends DTOSalesQuotationData implements IHtmlReportDataElement {

    /**
     * JSON key of the quotation's sale items, handed to the shared sales logic through
     * getSaleItemsJsonKey.
     */
    public static final String SALESQUOTATIONITEMS_STRING = "salesQuotationItems";

    private static final long serialVersionUID = 1L;

    /**
     * Parcelable factory that rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DTOSalesQuotation> CREATOR = new Parcelable.Creator<DTOSalesQuotation>() {
        @Override
        public DTOSalesQuotation createFromParcel(Parcel source) {
            return new DTOSalesQuotation(source);
        }

        @Override
        public DTOSalesQuotation[] newArray(int i) {
            return new DTOSalesQuotation[i];
        }
    };

    /**
     * Static check against the current permission set, so a change in permissions shows on the
     * next call without any cached value.
     */
    public static boolean hasUIPermissionValueEditItemBasePrice() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(
                Permission.Target.SALESQUOTATION,
                Permission.UIPermissionValue.UIPermissionValueEditItemBasePrice);
    }

    /**
     * Package-private: true only when the create permission for sales quotations carries the value
     * ALL.
     */
    static boolean hasPermissionForCreateValueALL() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueALL(
                Permission.Target.SALESQUOTATION);
    }

    public static boolean hasUIpermissionAutoPopulateOwnWareHouse() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(
                Permission.Target.SALESQUOTATION,
                Permission.UIPermissionValue.UIPermissionValueAutoPopulateOwnWareHouse);
    }

    public DTOSalesQuotation() {
        super();
    }

    public DTOSalesQuotation(String id) {
        super(id);
    }

    protected DTOSalesQuotation(Parcel parcel) {
        super(parcel);
    }

    /**
     * Reads one JSON object field by field. Fields the parent does not recognise are skipped, so
     * unknown server fields never abort parsing; any IOException becomes a GalderelException of
     * type JsonException.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        // The incoming name argument is ignored and reused as the loop variable for each field
        // name; on success the method always returns true.
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                name = reader.nextName();
                if(!super.readFromStream(reader, name)) {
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
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        // When the DTO is not available an empty object is still written, so the report keeps a
        // slot for this element.
        if (getDTOAvailable()) {
            writeCommonFields(writer, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            // The parent writes only the fields, so this method supplies the enclosing object
            // braces around them.
            writer.beginObject();
            super.writeToStream(writer);
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public ILazyLoadingDtoList<SalesQuotationItem> getSalesItems() {
        // Adapts the generic sale-items accessor of the sales base class to the quotation-specific
        // item list.
        return getSalesQuotationItems();
    }

    @Override
    public void setSalesItems(ILazyLoadingDtoList<SalesQuotationItem> saleItems) {
        setSalesQuotationItems(saleItems);
    }

    @Override
    protected @NonNull Class<SalesQuotationItem> getSaleItemClass() {
        return SalesQuotationItem.class;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> targetClass, String dependId) {

        // Three cases. With a null class or an empty dependId, a default quotation is returned.
        // With a business partner, a default quotation is linked to that partner. For any other
        // class, dependId is taken as the id of a quotation to duplicate. Example:
        // DTOBusinessPartner and "bp1" yields a new DRAFT quotation for partner bp1.
        if (targetClass == null || !StringExtensions.isNotNullOrEmpty(dependId)) {
            //noinspection unchecked
            return (T) genDefaultSalesQuotation();
        } else if (targetClass == DTOBusinessPartner.class) {

            DTOBaseSales creationInstance = genDefaultSalesQuotation();
            creationInstance.setBusinessPartner(new DTOBusinessPartner(dependId));

            // Related objects are bound only after the partner is set, because the binding works
            // from that partner. The status is set last, so the result is DRAFT whatever the
            // binding changed.
            creationInstance.bindReleatedObjByBP();
            creationInstance.setStatus(DTOBaseSales.SalesStatusType.DRAFT.name());
            return (T) creationInstance;
        } else {
            return (T) new DTOSalesQuotation(dependId).duplicateDTO();
        }
    }

    private static DTOSalesQuotation genDefaultSalesQuotation() {

        DTOSalesQuotation creationInstance = new DTOSalesQuotation();

        // The shared sales helper fills in the defaults, so quotations start with the same
        // defaults as the other sales documents that use it.
        SalesDocumentDtoUtils.fillDefaultCreationInstance(creationInstance);

        return creationInstance;
    }

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.CSSalesQuotation);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public String fetchDetailDescribe() {
        // With code "Q7" the result is "[Q7] ", including the trailing space; without a code, the
        // translated entity name is returned.
        if (StringExtensions.isNotNullOrEmpty(getCode())) {
            return "[" + getCode() + "] ";
        } else {
            return Language.trans(R.string.CSSalesQuotation);
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public List<DTOAttachment> fetchAllAttachments() {

        List<DTOAttachment> attachments = null;

        // Selects attachments whose objectId is this quotation's real GUID and whose objectType is
        // SALESQUOTATION, with both values bound as query parameters.
        String reuqestStmt = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where "
                + "objectId" + "=? and " + "objectType" + "=?";
        String[] params = new String[]{realGuid(), Permission.Target.SALESQUOTATION.name()};
        attachments = DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, reuqestStmt, params);
        return attachments;
    }

    /**
     * @param targetClass current class's target class
     * @param paramenters additional information to create object
     * @return determine whether allow user to create one object instance with
     * target class or not.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public boolean canCreateObjectOfClass(Class<? extends DTOSyncObject> targetClass,
                                          HashMap<String, String> paramenters) {

        // Maps each creatable class to its permission check. The quotation's own class stands for
        // signature creation, which matches the CREATE_SIGNATURE option built in
        // creatableObjectClasses.
        if (targetClass == DTOActivity.class) {
            return canCreateActivity();
        } else if (targetClass == DTOTimeEffort.class) {
            return canCreateEffort();
        } else if (targetClass == DTOExpense.class) {
            return canCreateExpense();
        } else if (targetClass == DTOMaterial.class) {
            return canCreateMaterial();
        } else if (targetClass == DTOMileage.class) {
            return canCreateMileage();
        } else if (targetClass == DTOSalesQuotation.class) {
            return canCreateSignature();
        } else if (targetClass == DTOChecklistInstance.class) {
            // A checklist requires that the quotation is not closed and that checklist booking on
            // sales quotations is permitted.
            return !checkStatusIsClosed()
                    && DTOChecklistInstanceUtils.canBeCreatedBySupportObj(Permission.UIPermissionValue.UIPermissionValueBookOnSalesQuotation);
        } else {
            return super.canCreateObjectOfClass(targetClass, paramenters);
        }
    }

    @Override
    public DTOBusinessPartner fetchBusinessPartner() {

        return getBusinessPartner();
    }

    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {

        // Options keep the order in which they are added. Effort, expense, material and mileage
        // also carry bundle extras that point to the combined sales order and quotation lists.
        List<CreatableObjectOption> objectOptions = new ArrayList<CreatableObjectOption>();

        objectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ACTIVITY, DTOActivity.class,
                ActivityDetailContainer.class, R.string.SCDet_ActivityDet_Activity_F,
                R.id.mCreateObjectActivity));
        objectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_CHECKLIST, DTOChecklistInstance.class,
                ChecklistInstanceCreationContainer.class, R.string.General_Checklist_L,
                R.id.mCreateObjectChecklist));
        objectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EFFORT, DTOTimeEffort.class,
                EffortDetailContainer.class, R.string.TimeRec_Effort_L, R.id.mCreateObjectEffort, RowRedirecterComponentKt.createBundleExtras(R.id.mSalesOrderAndQuotationAllEfforts)));
        objectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EXPENSE, DTOExpense.class,
                ExpenseDetailContainer.class, R.string.Expense_L, R.id.mCreateObjectExpense, RowRedirecterComponentKt.createBundleExtras(R.id.mSalesOrderAndQuotationAllExpenses)));
        objectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MATERIAL, DTOMaterial.class,
                MaterialDetailContainer.class, R.string.Material_L, R.id.mCreateObjectMaterial, RowRedirecterComponentKt.createBundleExtras(R.id.mSalesOrderAndQuotationAllMaterials)));
        objectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MILEAGE, DTOMileage.class,
                MileageDetailContainer.class, R.string.Mileage_L, R.id.mCreateObjectMileage, RowRedirecterComponentKt.createBundleExtras(R.id.mSalesOrderAndQuotationAllMileages)));
        // The signature option opens the sign-and-rate report screen, and the UserInfo built below
        // tells that screen which quotation it refers to.
        objectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_SIGNATURE, DTOSalesQuotation.class,
                SignAndRateReportActivity.class, R.string.ServiceCallDetails_Signature_L, createSignatureUserInfo(),
                R.id.mCreateObjectSignature));
        return objectOptions;
    }

    @SuppressWarnings("rawtypes")
    private UserInfo createSignatureUserInfo() {
        // The related class and GUID identify this quotation to the signature screen. The contact
        // name is added only when a contact is set, so a quotation without a contact has no
        // initial signer name.
        UserInfo userInfo = new UserInfo();
        userInfo.putInfo("dto_related_class", DTOSalesQuotation.class);
        userInfo.putInfo("dto_related_guid", realGuid());
        userInfo.putInfo("general_target_activity_titile", Language.trans(R.string.General_AllFieldRequired_L));
        if (getContact() != null) {
            userInfo.putInfo("sales_default_init_contact_fullname", this.getContact().getFullName());
        }
        userInfo.putInfo("sales_default_objectrating_subject", transDefaultSignatureSubject());
        return userInfo;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return SalesQuotationDetailContainer.class;
    }

    @Nullable
    @Override
    public String fetchDefaultDescription() {
        return Language.trans(R.string.CSSalesQuotation);
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    @Override
    protected Permission.Target getEnumDOMType() {
        return Permission.Target.SALESQUOTATION;
    }

    @Override
    public String fetchSignature() {

        String result = null;

        // Finds the signature attached to the object rating that belongs to this quotation. Only
        // the first row's id is returned, or null when no signature exists.
        Cursor cursor = RepositoryProvider.getRepository().queryObjs(
                "SELECT id FROM " + DBUtilities.getReguarTableName(DTOSignature.class)
                        + " WHERE objectId = (SELECT id FROM "
                        + DBUtilities.getReguarTableName(DTOObjectRating.class)
                        + " WHERE objectId=? AND objectType = ?)",
                new String[]{realGuid(), DtoObjectType.SALESQUOTATION.name()});
        if (cursor.moveToFirst()) {
            result = cursor.getString(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return result;
    }

    @Override
    public boolean canBeCopyToSalesOrder() {
        // Copying requires a status other than DRAFT or OPEN (compared case-insensitively), sales
        // order create permission OWN or ALL, and a synchronized quotation. Example: APPROVED and
        // synced with permission gives true; OPEN gives false.
        return !DTOBaseSales.SalesStatusType.DRAFT.name().equalsIgnoreCase(getStatus())
                && !DTOBaseSales.SalesStatusType.OPEN.name().equalsIgnoreCase(getStatus())
                && GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SALESORDER)
                && isSynchronized();
    }

    @Override
    public boolean canBeDuplicate() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.SALESQUOTATION);
    }

    @Override
    public String transDefaultSignatureSubject() {
        return Language.trans(R.string.CSSalesQuotationSignature_DefaultSubject_L);
    }

    @Override
    public boolean canBeEditTotalAmount() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.SALESQUOTATION,
                Permission.UIPermissionValue.UIPermissionValueEditDiscout);
    }

    @Override
    public boolean canEditPaymentTerm() {
        return DTOBaseSalesUtilsKt
                .hasUIPermissionEditPaymentTerm(Permission.Target.SALESORDER);
    }

    @DrawableRes
    @Override
    public int resolveIcon() {

        int icon;

        // Unsynchronized OPEN shows the "ready" icon. Unsynchronized APPROVED or CLOSED, and any
        // unknown or null status, fall back to the generic quotations icon.
        final String status = getStatus();
        if (DTOBaseSales.SalesStatusType.DRAFT.name().equalsIgnoreCase(status)) {
            icon = R.drawable.quotation_draft;
        } else if (DTOBaseSales.SalesStatusType.OPEN.name().equalsIgnoreCase(status)) {
            icon = isSynchronized() ? R.drawable.quotation_open : R.drawable.quotation_ready;
        } else if (DTOBaseSales.SalesStatusType.APPROVED.name().equalsIgnoreCase(status)) {
            if (isSynchronized()) {
                icon = R.drawable.quotation_approved;
            } else {
                icon = R.drawable.quotations;
            }
        } else if (DTOBaseSales.SalesStatusType.CLOSED.name().equalsIgnoreCase(status)) {
            icon = isSynchronized() ? R.drawable.quotation_closed : R.drawable.quotations;
        } else {
            icon = R.drawable.quotations;
        }

        return icon;
    }

    @Override
    public DTOUdfMeta.UdfMetaObjectType provideUdfMetaObjectType() {
        return DTOUdfMeta.UdfMetaObjectType.SALESQUOTATION;
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    @Override
    protected String getSaleItemsJsonKey() {
        // Key under which the shared sales serialization reads and writes the items.
        return SALESQUOTATIONITEMS_STRING;
    }
}
