/*
 * Models one piece of equipment: it reads and writes the record for sync streams, parcels and HTML
 * reports, and answers questions about it through SQL queries over related tables such as service
 * calls, addresses, contracts, child equipment, incidents and attachments. readFromStream and
 * writeToStream mirror each other through the shared tag constants, and writeCommonFields feeds
 * both the sync output and the report output. Two cached flags, mHasChildren and hasIncidents, are
 * carried through parcels in a fixed order. getFieldValueByName maps field keys to values or to
 * live queries, and the permission checks use the global profile and permission objects.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOEquipmentData;
import com.galderel.android.entities.dtoData.DTOItemData;
import com.galderel.android.entities.dtoData.DTOProfileObjectData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOEquipmentUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.modules.equipment.EquipmentDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer;
import com.galderel.android.modules.tools.IEquipmentProvider;
import com.galderel.android.modules.tools.ToolDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.ParcelableUtils;
import com.galderel.extensions.StringExtensions;
import com.google.common.collect.Lists;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An equipment record that serves as its own equipment provider, since getRelatedEquipment returns
 * this, and can also write itself into HTML report data.
 */
public class DTOEquipment extends DTOEquipmentData implements IEquipmentProvider, IHtmlReportDataElement {

    /**
     * The tag names below serve both as sync stream keys in readFromStream and writeCommonFields
     * and as field keys in getFieldValueByName, so renaming one changes both.
     */
    public static final String ITEM_STRING = "item";
    public static final String CODE_STRING = "code";
    public static final String MANUFACTURERSERIALNUMBER_STRING = "manufacturerSerialNumber";
    public static final int MANUFACTURERSERIALNUMBER_LENGTH = 60;
    public static final String NAME_STRING = "name";
    public static final String PARENTID_STRING = "parentId";
    public static final String REMARKS_STRING = "remarks";
    public static final String SERIALNUMBER_STRING = "serialNumber";
    public static final String SERIALNUMBER2_STRING = "serialNumber2";
    public static final String TYPE_STRING = "type";
    public static final String NAMETRANSLATIONS_STRING = "nameTranslations";
    public static final String BUSINESSPARTNER_STRING = "businessPartner";
    public static final String CONTACT_STRING = "contact";
    /**
     * These keys are resolved only in getFieldValueByName, where each one runs a query or a helper
     * lookup for related records.
     */
    public static final String ADDRESSES = "addresses";
    public static final String CHECKLISTS = "checklists";
    public static final String ATTACHMENTS = "attachments";
    public static final String RESPONSIBLE = "responsible";
    public static final String SERVICE_CONTRACTS = "serviceContracts";
    public static final String SERVICE_CALLS = "serviceCalls";
    public static final String TOOL_STRING = "tool";

    /**
     * Derived keys that getFieldValueByName reads from the linked item and returns as an empty
     * string when no item is set.
     */
    public static final String ITEM_CODE = "itemCode";
    public static final String ITEM_NAME = "itemName";
    public static final String FIELD_OBJECT_CATEGORY = "objectCategory";
    private static final long serialVersionUID = 4L;
    /**
     * Private field keys handled only by getFieldValueByName: activity history and the default
     * address.
     */
    private static final String ACTIVITIES = "activities";
    private static final String ADDRESS = "address";
    /**
     * The Parcelable factory hands each parcel to the protected Parcel constructor, which must
     * read fields in the same order that writeToParcel writes them.
     */
    public static final Creator<DTOEquipment> CREATOR = new Creator<DTOEquipment>() {
        public DTOEquipment createFromParcel(Parcel input) {
            return new DTOEquipment(input);
        }

        public DTOEquipment[] newArray(int size) {
            return new DTOEquipment[size];
        }
    };
    /**
     * Key for the address list in HTML report output; it holds the same text as ADDRESSES but is
     * used only by writeToHtmlReportData.
     */
    private static final String HTML_REPORT_FIELD_ADDRESSES = "addresses";
    /**
     * Cached result of the last hasChildren(true) query. It stays false until that query runs or
     * the value is restored from a parcel.
     */
    private boolean mHasChildren;
    /**
     * Null means incidents have not been looked up yet. hasIncidents() fills it on first use and
     * never clears it afterwards.
     */
    private Boolean hasIncidents;

    public DTOEquipment() {
    }

    public DTOEquipment(String id) {
        super(id);
    }

    /**
     * Asks the global permission set whether the equipment hierarchy UI value is granted for the
     * equipment target; no instance state is involved.
     */
    public static boolean checkHierarchyUIPermission() {
        return GalderelApplication.getPermissions().hasEntityUIPermission(Permission.Target.EQUIPMENT,
                Permission.UIPermissionValue.UIPermissionValueShowEquipmentHierarchy);
    }

    /**
     * Base fields are read first by super, then the two flags in the order writeToParcel writes
     * them: children first, then incidents.
     */
    protected DTOEquipment(Parcel in) {
        super(in);
        this.mHasChildren = ParcelableUtils.readBooleanObject(in);
        this.hasIncidents = ParcelableUtils.readBooleanObject(in);
    }

    /**
     * The tool flag decides which detail screen opens: the tool screen when it is true, otherwise
     * the equipment screen.
     */
    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return getTool() ? ToolDetailContainer.class : EquipmentDetailContainer.class;
    }

    /**
     * Combines the service call table name with the association predicate and sorts by dueDateTime
     * in descending order, so the latest due call comes first. No bound parameters are passed
     * because the predicate already contains the guid.
     */
    @NonNull
    public List<DTOServiceCall> fetchAllServiceCalls() {
        String tableName = DBUtilities.getReguarTableName(DTOServiceCall.class);
        String fetchAllServiceCallsStatement = fetchAllServiceCallsString();
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOServiceCall.class, "select * from " + tableName + " where " + fetchAllServiceCallsStatement + " order by " + "dueDateTime" + " DESC ", null);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
    }

    /**
     * Builds a subquery over the service call to equipment association table that keeps ids whose
     * pk2 column equals this equipment's guid. The guid sits inside single quotes in the text, so
     * the predicate can be placed in any WHERE clause without bound parameters.
     */
    public String fetchAllServiceCallsString() {
        return "id in(select id from " + DBAssociationUtils.getAssociationTableName(DTOServiceCall.class, "equipments") + " where pk2= '" + realGuid() + "')";
    }

    /**
     * Binds the equipment object type and this record's id, in that order, to the two placeholders
     * of getAllAddressQuery; the results are sorted by address id in ascending order.
     */
    @NonNull
    @WorkerThread
    public List<DTOAddress> fetchAllAddresses() {
        String sql = getAllAddressQuery();
        String[] params = new String[]{
                DTOAddress.AddressObjectType.EQUIPMENT.name(),
                getId()
        };
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAddress.class, sql, params);
    }

    /**
     * Runs the same query and parameters as fetchAllAddresses but only checks whether at least one
     * row exists.
     */
    @NonNull
    public boolean hasAddresses() {
        String sql = getAllAddressQuery();
        String[] params = new String[]{
                DTOAddress.AddressObjectType.EQUIPMENT.name(),
                getId()
        };
        return DBUtilitiesKt.isRequestResultNotEmpty(sql, params);
    }

    /**
     * The placeholder order is objectType first and objectId second; every caller's parameter
     * array must follow that order.
     */
    @NonNull
    private String getAllAddressQuery() {
        return "select * from" + " " + DBUtilities.getReguarTableName(DTOAddress.class) + " where objectType=? and objectId =? " + "order by id" + " asc";//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
    }

    /**
     * With refresh set to true, selects at most one id from the equipment table whose parentId is
     * this guid and which is not marked deleted, then stores whether a row came back. For example,
     * one non-deleted child gives a count of 1, so the result is true. With refresh set to false,
     * the cached value is returned without a query. The cursor is closed before the flag is
     * updated.
     */
    public boolean hasChildren(boolean refresh) {
        if (refresh) {
            String stmts = "SELECT" + " " + "id" + " " + "FROM" + " " + DBUtilities.getReguarTableName(DTOEquipment.class) + " " + "where" + " " + fetchAllChildrenStmts() + " " + "limit 1";
            Cursor cursor = RepositoryProvider.getRepository().queryObjs(stmts);
            int count = cursor.getCount();
            cursor.close();
            mHasChildren = (count > 0);
        }
        return mHasChildren;
    }

    /**
     * Predicate for direct children: parentId equal to this guid, wrapped by the filter that
     * excludes deleted records.
     */
    public String fetchAllChildrenStmts() {
        return FilterUtils.addExcludeDeletedDtosFilter(FilterUtils.addEqualExpression("parentId", realGuid()));
    }

    /**
     * Loads every service contract linked to this equipment through the contract-equipment link
     * table, with no ordering.
     */
    @NonNull
    @WorkerThread
    public List<DTOServiceContract> fetchAllContracts() {
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOServiceContract.class, getAllContractsQuery(), null);
    }

    /**
     * Uses the same query as fetchAllContracts and only checks whether any row exists.
     */
    public boolean hasContracts() {
        return DBUtilitiesKt.isRequestResultNotEmpty(getAllContractsQuery(), null);
    }

    private String getAllContractsQuery() {
        String tableName = DBUtilities.getReguarTableName(DTOServiceContract.class);
        String stmts = predicateForRelatedAllContracts();
        return "select * from" + " " + tableName + " where " + stmts;
    }

    /**
     * Keeps contract ids whose link rows name this equipment's guid in the equipment column; the
     * guid is embedded in quotes, as in fetchAllServiceCallsString.
     */
    public String predicateForRelatedAllContracts() {
        String tableName = DBUtilities.getReguarTableName(DTOServiceContractEquipment.class);
        return "id in(select serviceContract from" + " " + tableName + " where equipment='" + realGuid() + "')";
    }

    /**
     * Reads one object from the stream, tag by tag. Reference tags such as business partner,
     * contact, item, parent and responsible become DTOs that carry only the id read from the
     * stream. An IOException is rethrown as a GalderelException with the JsonException error. Once
     * the object closes, the method returns true.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String tagName = reader.nextName();
                // The parent class gets the first chance at each tag; when it consumes the value,
                // the loop moves on, and otherwise the value is still unread and handled below.
                if (super.readFromStream(reader, tagName)) {
                    continue;
                }
                if (tagName.equals(BUSINESSPARTNER_STRING)) {
                    setBusinessPartner(new DTOBusinessPartner(reader.readId()));
                } else if (tagName.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (tagName.equals(CONTACT_STRING)) {
                    setContact(new DTOContact(reader.readId()));
                } else if (tagName.equals(ITEM_STRING)) {
                    setItem(new DTOItem(reader.readId()));
                } else if (tagName.equals(MANUFACTURERSERIALNUMBER_STRING)) {
                    setManufacturerSerialNumber(reader.nextString());
                } else if (tagName.equals(NAME_STRING)) {
                    setName(reader.nextString());
                } else if (tagName.equals(PARENTID_STRING)) {
                    setParentId(new DTOEquipment(reader.readId()));
                } else if (tagName.equals(REMARKS_STRING)) {
                    setRemarks(reader.nextString());
                } else if (tagName.equals(SERIALNUMBER_STRING)) {
                    setSerialNumber(reader.nextString());
                } else if (tagName.equals(SERIALNUMBER2_STRING)) {
                    setSerialNumber2(new DTOSerialNumber(reader.readId()));
                } else if (tagName.equals(TYPE_STRING)) {
                    setType(reader.nextString());
                } else if (tagName.equals("globalUniqueId")) {
                    setGlobalUniqueId(reader.nextString());
                } else if (tagName.equals("status")) {
                    setStatus(reader.nextString());
                } else if (tagName.equals(NAMETRANSLATIONS_STRING)) {
                    // The translation list is read as KeyValueHolder entries and wrapped in a
                    // lazy-loading list before it is stored.
                    setNameTranslations(new LazyLoadingDtoListImpl<>(reader.nextDTOList(KeyValueHolder.class)));
                } else if (tagName.equals(TOOL_STRING)) {
                    setTool(reader.nextBoolean());
                } else if (tagName.equals(RESPONSIBLE)) {
                    setResponsible(new DTOPerson(reader.readId()));
                } else if (tagName.equals(FIELD_OBJECT_CATEGORY)) {
                    setObjectCategory(reader.nextString());
                } else {
                    // Unknown tags must have their value skipped, or the next nextName call would
                    // land on a value instead of a name and throw.
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return true;
    }

    /**
     * Writes the fields shared by the sync output and the HTML report: scalar strings first, then
     * the reference objects. isNested is passed to each reference writer; the report passes true
     * and sync passes false. Name translations, tool, responsible and object category are written
     * only by writeToStream.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean isNested) throws IOException {
        DTOSyncObject.writeString(writer, CODE_STRING, getCode());
        DTOSyncObject.writeString(writer, "globalUniqueId", getGlobalUniqueId());
        DTOSyncObject.writeString(writer, MANUFACTURERSERIALNUMBER_STRING, getManufacturerSerialNumber());
        DTOSyncObject.writeString(writer, NAME_STRING, getName());
        DTOSyncObject.writeString(writer, REMARKS_STRING, getRemarks());
        DTOSyncObject.writeString(writer, SERIALNUMBER_STRING, getSerialNumber());
        DTOSyncObject.writeString(writer, "status", getStatus());
        DTOSyncObject.writeString(writer, TYPE_STRING, getType());
        DTOSyncObjectUtilsKt.writeToStream(getBusinessPartner(), writer, BUSINESSPARTNER_STRING, isNested);
        DTOSyncObjectUtilsKt.writeToStream(getContact(), writer, CONTACT_STRING, isNested);
        DTOSyncObjectUtilsKt.writeToStream(getItem(), writer, ITEM_STRING, isNested);
        DTOSyncObjectUtilsKt.writeToStream(getParentId(), writer, PARENTID_STRING, isNested);
        DTOSyncObjectUtilsKt.writeToStream(getSerialNumber2(), writer, SERIALNUMBER2_STRING, isNested);
    }

    /**
     * Always writes an opening and closing object. The fields, the addresses queried from the
     * database and the base report data are filled in only when getDTOAvailable is true, so
     * otherwise the report gets an empty object.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        if (getDTOAvailable()) {
            writeCommonFields(writer, true);
            DTOSyncObjectUtilsKt.writeDTOListToJson(writer, fetchAllAddresses(), HTML_REPORT_FIELD_ADDRESSES, true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    /**
     * Base fields from super go into the same object before the common fields. The responsible
     * person is written only when it exists and has a non-empty guid, so a responsible without a
     * guid is left out of the output entirely.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            writeCommonFields(writer, false);
            writer.writeDtoLoadList(NAMETRANSLATIONS_STRING, getNameTranslations());
            writer.name(TOOL_STRING).value(getTool());
            if (getResponsible() != null && StringExtensions.isNotNullNorEmpty(getResponsible().realGuid())) {
                writer.name(RESPONSIBLE).writeId(getResponsible().realGuid());
            }
            DTOSyncObject.writeString(writer, FIELD_OBJECT_CATEGORY, getObjectCategory());
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
    }

    /**
     * Builds an unsaved activity for this equipment with a fresh id, prefilled creation dates and
     * OPEN status. When a profile with an ERP user id is loaded, that user becomes the creator and
     * the only responsible. The business partner is set after bindRelatedObject and
     * fetchRelatedObject, so the final value is always this equipment's partner.
     */
    @Override
    public DTOActivity pickCreateActivity() {
        DTOActivity pickDTO = new DTOActivity();
        pickDTO.setId(IDHelper.generateNew());
        DTOActivityUtils.prefillCreationDates(pickDTO);
        DTOProfileObjectData profileObject =
                GalderelApplication.profileObject;
        if (profileObject != null && profileObject.getErpUserId() != null) {
            String erpUserId = profileObject.getErpUserId();
            pickDTO.setCreatePerson(new DTOPerson(erpUserId));
            pickDTO.setResponsibles(
                    new LazyLoadingDtoListImpl<>(
                            DTOPerson.class,
                            Lists.newArrayList(erpUserId)
                    )
            );
        }
        pickDTO.setStatus(DTOActivityUtils.ActivityStatusType.OPEN.name());
        pickDTO.setEquipment(this);
        pickDTO.bindRelatedObject();
        pickDTO.fetchRelatedObject();
        pickDTO.setBusinessPartner(getBusinessPartner());
        return pickDTO;
    }

    /**
     * Uses the name resolved from the translations with getName() as the second argument, and
     * falls back to the generic equipment label when that result is null or empty.
     */
    @Override
    public String pickModuleTitle() {
        String equipmentName = Language.trans(getNameTranslations(), getName());
        if (StringExtensions.isNotNullOrEmpty(equipmentName)) {
            return equipmentName;
        } else {
            return Language.trans(R.string.EquipmentDetails_Equipment_L);
        }
    }

    /**
     * Writes the two cached flags after the base fields; the Parcel constructor reads them back in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelableUtils.writeBooleanObject(dest, this.mHasChildren);
        ParcelableUtils.writeBooleanObject(dest, this.hasIncidents);
    }

    @Nullable
    @Override
    public String fetchDescriptionName() {
        // Returns the same name resolution as pickModuleTitle but with no fallback label, so it
        // may be null or empty.
        return Language.trans(getNameTranslations(), getName());
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    /**
     * Both name and serial number must contain non-whitespace text. For example, name "Pump" with
     * serial "  " gives false.
     */
    @Override
    public boolean canBeSaved() {
        boolean nameNotBlank = StringExtensions.isNotNullNorBlank(getName());
        boolean snNotBlank = StringExtensions.isNotNullNorBlank(getSerialNumber());

        return nameNotBlank && snNotBlank;
    }

    /**
     * An inactive record is never editable; otherwise the global permissions decide for this DTO.
     */
    @Override
    public boolean canBeEdited() {
        return !getInactive() && GalderelApplication.getPermissions().getEditPermissionOfDTO(this);
    }

    /**
     * Deletion needs the ALL delete permission, or the OWN delete permission when this record's
     * creator matches the current ERP user. On top of that, lastChanged must be 0; any other value
     * returns false whatever the permissions.
     */
    @Override
    public boolean canBeDeleted() {
        boolean deletePermCheck = false;
        deletePermCheck |= GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueALL(Permission.Target.EQUIPMENT);
        if (this.getCreatePerson() != null && GalderelApplication.profileObject != null) {
            // The comparison ignores case. It calls getErpUserId on
            // GalderelApplication.profileObject only when a profile is loaded, like pickCreateActivity.
            deletePermCheck |= this.getCreatePerson().realGuid().equalsIgnoreCase(GalderelApplication.profileObject.getErpUserId()) && GalderelApplication.getPermissions().hasPermissionsForDeleteWithValueOWN(Permission.Target.EQUIPMENT);
        }
        return (this.getLastChanged() == 0) && deletePermCheck;
    }

    /**
     * Parent cleanup runs first, then the default address is deleted or marked deleted, and only
     * then is this record removed, and only when a repository is available.
     */
    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();
        DTOSyncObjectUtils.deleteOrMarkAsDeleted(DTOEquipmentUtils.getDefaultAddress(realGuid()));
        if (RepositoryProvider.getRepository() != null) {
            RepositoryProvider.getRepository().deleteObj(this);
        }
    }

    /**
     * Joins the resolved name and the serial number with one space when both are present. For
     * example, "Pump" and "SN1" give "Pump SN1", a blank serial with name "Pump" gives "Pump", and
     * neither gives an empty string.
     */
    @Override
    public String fetchDetailDescribe() {
        StringBuilder builder = new StringBuilder();
        String equipmentName = Language.trans(getNameTranslations(), getName());
        if (StringExtensions.isNotNullOrEmpty(equipmentName)) {
            builder.append(equipmentName);
        }
        if (StringExtensions.isNotNullNorBlank(getSerialNumber())) {
            if (builder.length() > 0) {
                builder.append(" ");
            }
            builder.append(getSerialNumber());
        }
        return builder.toString();
    }

    /**
     * The parameters bind objectId first and objectType second, matching the placeholders; the
     * guid is used here rather than getId().
     */
    @NonNull
    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        String stmts = "select * from" + " " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=? and objectType=?";
        String[] param = new String[]{
                realGuid(),
                DTOAttachment.EnumAttachmentObjectType.EQUIPMENT.name()
        };
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, stmts, param);
    }

    /**
     * For an activity on a non-tool record, an activity_type parameter equal to ASSIGNMENT,
     * ignoring case, is checked against the service assignment create permission, and any other
     * type uses the ALL or OWN activity create permission. An activity request on a tool matches
     * none of the branches and goes to the parent class. Checklist and service call requests use
     * the equipment utility checks.
     */
    @Override
    public boolean canCreateObjectOfClass(@Nullable Class<? extends DTOSyncObject> dtoClass, @Nullable HashMap<String, String> parameters) {
        if (dtoClass == DTOActivity.class && !getTool()) {
            // An assignment request is checked against the service assignment permission
            if (parameters != null && parameters.containsKey("activity_type")) {
                String activityTypeName = parameters.get("activity_type");
                if (DTOActivityUtils.ActivityTypes.ASSIGNMENT.name().equalsIgnoreCase(activityTypeName)) {
                    return DTOServiceAssignment.hasCreatePermission();
                }
            }
            return DTOActivityUtils.hasPermissionsForCreateValueALLOrOwn();
        } else if (dtoClass == DTOChecklistInstance.class) {
            return DTOEquipmentUtils.canCreateChecklistInstance(this);
        } else if (dtoClass == DTOServiceCall.class) {
            return DTOEquipmentUtils.canCreateServiceCall(this);
        } else {
            return super.canCreateObjectOfClass(dtoClass, parameters);
        }
    }

    /**
     * Returns a new list on each call with four options in this order: activity, assignment,
     * checklist and service call. Each option pairs a class with its detail screen, its label and
     * its menu id.
     */
    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {
        List<CreatableObjectOption> rtnList = new ArrayList<>();
        rtnList.add(new CreatableObjectOption(
                ExtraMenuAction.ExtraMenuActionType.CREATE_ACTIVITY,
                DTOActivity.class,
                ActivityDetailContainer.class,
                R.string.SCDet_ActivityDet_Activity_F,
                R.id.mCreateObjectActivity
        ));
        rtnList.add(DTOEquipmentUtils.generateAssignmentCreationOption());
        rtnList.add(new CreatableObjectOption(
                ExtraMenuAction.ExtraMenuActionType.CREATE_CHECKLIST,
                DTOChecklistInstance.class,
                ChecklistInstanceCreationContainer.class,
                R.string.General_Checklist_L,
                R.id.mCreateObjectChecklist
        ));
        rtnList.add(new CreatableObjectOption(
                ExtraMenuAction.ExtraMenuActionType.CREATE_SERVICECALL,
                DTOServiceCall.class,
                ServiceCallDetailContainer.class,
                R.string.ExpenseMaterialMileage_Detail_ServiceCall_L,
                R.id.mCreateObjectServiceCall
        ));
        return rtnList;
    }

    /**
     * Returns the stored business partner reference with no query.
     */
    @Override
    public DTOBusinessPartner fetchBusinessPartner() {
        return getBusinessPartner();
    }

    /**
     * Checks the incident table once for any non-deleted incident linked to this guid and caches
     * the answer. Later calls return the cached value even if incidents are added or removed in
     * the meantime.
     */
    public boolean hasIncidents() {
        if (hasIncidents == null) {
            String sql = "select" + " " + "code" + " from " + DBUtilities.getReguarTableName(DTOIncident.class) + " " + "where" + " " + predicateForAllRelatedIncidents() + " limit 1";
            hasIncidents = DBUtilitiesKt.isRequestResultNotEmpty(sql, null);
        }
        return hasIncidents;
    }

    /**
     * Predicate for incidents whose equipment column equals this guid, with deleted records
     * excluded.
     */
    public String predicateForAllRelatedIncidents() {
        String stmts = FilterUtils.addEqualExpression("equipment", realGuid());
        return FilterUtils.addExcludeDeletedDtosFilter(stmts);
    }

    /**
     * Maps a field key to its value. Text fields come back as an empty string instead of null,
     * reference fields come back as stored and may be null, and collection keys such as addresses,
     * checklists, attachments, service calls, activities and contracts run their lookups on every
     * call. Keys not listed fall through to the parent class.
     */
    @Nullable
    @Override
    protected Object getFieldValueByName(String fieldName) {
        switch (fieldName) {
            case DTOEquipment.SERIALNUMBER_STRING:
                return JavaUtils.getEmptyWhenNull(getSerialNumber());
            case DTOEquipment.SERIALNUMBER2_STRING:
                return getSerialNumber2();
            case DTOEquipment.REMARKS_STRING:
                return JavaUtils.getEmptyWhenNull(getRemarks());
            case DTOEquipment.TYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getType());
            case DTOEquipment.PARENTID_STRING:
                return getParentId();

            case DTOEquipment.ITEM_STRING:
                return getItem();
            case DTOEquipment.ITEM_CODE:
                String itemCode = "";
                DTOItemData itemDTO = getItem();
                if (itemDTO != null) {
                    itemCode = JavaUtils.getEmptyWhenNull(itemDTO.getCode());
                }
                return itemCode;
            case DTOEquipment.ITEM_NAME:
                String itemName = "";
                DTOItemData item = getItem();
                if (item != null) {
                    itemName = JavaUtils.getEmptyWhenNull(item.getName());
                }
                return itemName;
            case DTOEquipment.CODE_STRING:
                return JavaUtils.getEmptyWhenNull(getCode());
            case DTOEquipment.BUSINESSPARTNER_STRING:
                return getBusinessPartner();
            case DTOEquipment.CONTACT_STRING:
                return getContact();
            case DTOEquipment.ADDRESSES:
                return fetchAllAddresses();
            case DTOEquipment.ADDRESS:
                return DTOEquipmentUtils.getDefaultAddress(realGuid());
            case DTOEquipment.MANUFACTURERSERIALNUMBER_STRING:
                return JavaUtils.getEmptyWhenNull(getManufacturerSerialNumber());
            case DTOEquipment.CHECKLISTS:
                return DTOEquipmentUtils.fetchAllChecklist(this);
            case DTOEquipment.ATTACHMENTS:
                return fetchAllAttachments();
            case DTOEquipment.RESPONSIBLE:
                return getResponsible();
            case DTOEquipment.NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getName());
            case DTOEquipment.SERVICE_CALLS:
                return fetchAllServiceCalls();
            case DTOEquipment.ACTIVITIES:
                return DTOEquipmentUtils.getEquipmentHistory(realGuid());
            case DTOEquipment.SERVICE_CONTRACTS:
                return fetchAllContracts();
            case "status":
                return JavaUtils.getEmptyWhenNull(getStatus());
            case FIELD_OBJECT_CATEGORY:
                return JavaUtils.getEmptyWhenNull(getObjectCategory());
        }
        return super.getFieldValueByName(fieldName);
    }

    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        // Uses the name when it has non-whitespace text and the id otherwise, paired with the
        // code.
        String description = StringExtensions.isNotNullNorBlank(getName()) ? getName() : getId();
        return new ErrorResolutionData(description, getCode());
    }

    /**
     * Sort clause ordering by name in ascending order while ignoring letter case.
     */
    public static String fetchSortStmts() {
        return "name" + " " + "COLLATE NOCASE ASC";
    }

    /**
     * An equipment record is its own related equipment, so it always returns itself.
     */
    @NonNull
    @Override
    public DTOEquipment getRelatedEquipment() {
        return this;
    }
}
