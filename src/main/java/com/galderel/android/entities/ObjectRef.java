/*
 * Describes a reference to a synced record by a type string and an id, and turns it into a
 * DTOSyncObject on demand. The static type table maps each type string to a DTO class.
 * getRelatedObject looks the type up there, builds the DTO reflectively through getDTOInstance
 * from its String constructor, and caches it. It hands back an UnsupportObject when no class is
 * mapped or construction fails. A second static table maps a few DTO classes back to the type
 * strings that name them. Equality and hashing depend on the id alone, and the reference can be
 * written to a Parcel or Java-serialized.
 */
package com.galderel.android.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.galderel.android.database.DtoObjectType;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOAlert;
import com.galderel.android.entities.dto.DTOApproval;
import com.galderel.android.entities.dto.DTOCheckIn;
import com.galderel.android.entities.dto.DTOChecklistAssignment;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTODocumentDraft;
import com.galderel.android.entities.dto.DTOProductionOrder;
import com.galderel.android.entities.dto.DTOProject;
import com.galderel.android.entities.dto.DTOReportData;
import com.galderel.android.entities.dto.DTOReservedMaterial;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesOrder;
import com.galderel.android.entities.dto.DTOSalesQuotation;
import com.galderel.android.entities.dto.DTOServiceAssignment;
import com.galderel.android.entities.dto.DTOServiceAssignmentStatus;
import com.galderel.android.entities.dto.DTOServiceCall;
import com.galderel.android.entities.dto.DTOServiceCheckout;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dto.DTOTeam;
import com.galderel.android.entities.dto.DTOUdoValue;
import com.galderel.android.entities.dto.DTOUserSettings;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.extensions.StringExtensions;
import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectRef implements Parcelable, java.io.Serializable {

    private static final long serialVersionUID = 1;

    public final static String OBJECT_STRING = "object";
    public final static String OBJECTID_STRING = "objectId";
    public final static String OBJECTTYPE_STRING = "objectType";
    /**
     * Key under which DTOReservedMaterial is registered in the type table, so callers can name
     * that type without repeating the literal.
     */
    public final static String RESERVED_MATERIAL_TYPE = "RESERVEDMATERIAL";

    /**
     * Type string to DTO class, filled once in the static initializer. A key present with a null
     * value behaves like a missing key: getRelatedObject then returns an UnsupportObject. The map
     * is public, so entries put by other code at runtime are also used for resolution.
     */
    public static Map<String, Class<? extends DTOSyncObject>> mSupportObjectRefs =
            new HashMap<String, Class<? extends DTOSyncObject>>();
    /**
     * Type strings used by the reverse table; each is also a key of mSupportObjectRefs that maps
     * to the same class.
     */
    private static final String ACTIVITY = "ACTIVITY";
    private static final String SERVICECALL = "SERVICECALL";
    private static final String SALESOPPORTUNITY = "SALESOPPORTUNITY";
    private static final String OPPORTUNITY = "OPPORTUNITY";
    private static final String SALESQUOTATION = "SALESQUOTATION";
    private static final String SALESORDER = "SALESORDER";
    /**
     * Reverse table from DTO class to every type string that names it. Only five classes are
     * registered. DTOSalesOpportunity has two names because both SALESOPPORTUNITY and OPPORTUNITY
     * map to it in the forward table.
     */
    private static final Map<Class<? extends DTOSyncObject>, List<String>>
            reversedObjectRefs =
            new HashMap<Class<? extends DTOSyncObject>, List<String>>();

    static {
        // HashMap.put replaces the old value, so for a key written more than once the last put
        // decides. ALERT, PRODUCTIONORDER, REPORTDATA and SERVICECHECKOUT are first put with null
        // and later with a class, so they resolve. SERVICECALLPROBLEMTYPE and
        // OPPORTUNITYLEVELOFINTEREST are first put with a class and later with null, so they yield
        // an UnsupportObject. Reordering these lines changes which types resolve.
        mSupportObjectRefs.put("SERVICECALLPROBLEMTYPE",
                com.galderel.android.entities.dto.DTOServiceCallProblemType.class);
        mSupportObjectRefs.put("USAGE",
                com.galderel.android.entities.dto.DTOUsage.class);
        mSupportObjectRefs.put("SERIALNUMBER",
                com.galderel.android.entities.dto.DTOSerialNumber.class);
        mSupportObjectRefs.put("ITEMCATEGORY",
                com.galderel.android.entities.dto.DTOItemCategory.class);
        mSupportObjectRefs.put("ACTIVITYSUBTYPE",
                com.galderel.android.entities.dto.DTOActivitySubType.class);
        mSupportObjectRefs.put("ACTIVITYTOPIC",
                com.galderel.android.entities.dto.DTOActivityTopic.class);
        mSupportObjectRefs.put("REASON",
                com.galderel.android.entities.dto.DTOReason.class);
        mSupportObjectRefs.put("INDUSTRY",
                com.galderel.android.entities.dto.DTOIndustry.class);
        mSupportObjectRefs.put("COMPETITOR",
                com.galderel.android.entities.dto.DTOCategory.class);
        mSupportObjectRefs.put("INFORMATIONSOURCE",
                com.galderel.android.entities.dto.DTOInformationSource.class);
        mSupportObjectRefs.put("OPPORTUNITYLEVELOFINTEREST",
                com.galderel.android.entities.dto.DTOLevelOfInterest.class);
        mSupportObjectRefs.put("ENUMERATION",
                com.galderel.android.entities.dto.DTOEnumeration.class);
        mSupportObjectRefs.put("SALESSTAGE",
                com.galderel.android.entities.dto.DTOSalesStage.class);
        mSupportObjectRefs.put("BRANCH",
                com.galderel.android.entities.dto.DTOBranch.class);
        mSupportObjectRefs.put("ACTIVITY",
                com.galderel.android.entities.dto.DTOActivity.class);
        mSupportObjectRefs.put("ADDRESS",
                com.galderel.android.entities.dto.DTOAddress.class);
        // Keys with a null class are recognised in the map but never resolve; getRelatedObject
        // returns a placeholder for them.
        mSupportObjectRefs.put("ALERT", null);
        mSupportObjectRefs.put("APROVAL", null);
        mSupportObjectRefs.put("ATTACHMENT",
                com.galderel.android.entities.dto.DTOAttachment.class);
        mSupportObjectRefs.put("ATTACHMENT",
                com.galderel.android.entities.dto.DTOAttachment.class);
        mSupportObjectRefs.put("BUSINESSPARTNER",
                com.galderel.android.entities.dto.DTOBusinessPartner.class);
        mSupportObjectRefs.put("BUSINESSPARTNER_REFERENCES", null);
        mSupportObjectRefs.put("BUSINESSPARTNERGROUP",
                com.galderel.android.entities.dto.DTOBusinessPartnerGroup.class);
        mSupportObjectRefs.put("CHECKLISTINSTANCE",
                com.galderel.android.entities.dto.DTOChecklistInstance.class);
        mSupportObjectRefs.put("CHECKLISTTEMPLATE",
                com.galderel.android.entities.dto.DTOChecklistTemplate.class);
        mSupportObjectRefs.put("COMPANYINFO",
                com.galderel.android.entities.dto.DTOCompanyInfo.class);
        mSupportObjectRefs.put("CONTACT", DTOContact.class);
        mSupportObjectRefs.put("COUNTRY", null);
        mSupportObjectRefs.put("CREDITNOTE", null);
        mSupportObjectRefs.put("CURRENCY",
                com.galderel.android.entities.dto.DTOCurrency.class);
        mSupportObjectRefs.put("EMPLOYEEBRANCH", null);
        mSupportObjectRefs.put("EMPLOYEEDEPARTMENT", null);
        mSupportObjectRefs.put("EMPLOYEEPOSITION", null);
        mSupportObjectRefs.put("EQUIPMENT",
                com.galderel.android.entities.dto.DTOEquipment.class);
        mSupportObjectRefs.put("EXPENSE",
                com.galderel.android.entities.dto.DTOExpense.class);
        mSupportObjectRefs.put("EXPENSETYPE",
                com.galderel.android.entities.dto.DTOExpenseType.class);
        mSupportObjectRefs.put("INVOICE",
                com.galderel.android.entities.dto.DTOInvoice.class);
        mSupportObjectRefs.put("ITEM",
                com.galderel.android.entities.dto.DTOItem.class);
        mSupportObjectRefs.put("ITEMGROUP", null);
        mSupportObjectRefs.put("ITEMPROPOSAL", null);
        mSupportObjectRefs.put("ITEMTYPE", null);
        mSupportObjectRefs.put("MATERIAL",
                com.galderel.android.entities.dto.DTOMaterial.class);
        mSupportObjectRefs.put("MILEAGE",
                com.galderel.android.entities.dto.DTOMileage.class);
        mSupportObjectRefs.put("MILEAGETYPE",
                com.galderel.android.entities.dto.DTOMileageType.class);
        mSupportObjectRefs.put("OBJECTGROUP",
                com.galderel.android.entities.dto.DTOObjectGroup.class);
        mSupportObjectRefs.put("OBJECTRATING",
                com.galderel.android.entities.dto.DTOObjectRating.class);
        mSupportObjectRefs.put("OPPORTUNITY",
                com.galderel.android.entities.dto.DTOSalesOpportunity.class);
        mSupportObjectRefs.put("OPPORTUNITYLEVELOFINTEREST", null);
        mSupportObjectRefs.put("PAYMENTTERM",
                com.galderel.android.entities.dto.DTOPaymentTerm.class);
        mSupportObjectRefs.put("PAYMENTTYPE",
                com.galderel.android.entities.dto.DTOPaymentType.class);
        mSupportObjectRefs.put("PERSON",
                com.galderel.android.entities.dto.DTOPerson.class);
        mSupportObjectRefs.put("PERSONRESERVATION",
                com.galderel.android.entities.dto.DTOPersonReservation.class);
        mSupportObjectRefs.put("PRICELIST",
                com.galderel.android.entities.dto.DTOPriceList.class);
        mSupportObjectRefs.put("PRODUCTIONORDER", null);
        mSupportObjectRefs.put("REPORTDATA", null);
        mSupportObjectRefs.put("SALESORDER",
                com.galderel.android.entities.dto.DTOSalesOrder.class);
        mSupportObjectRefs.put("SALESORDERITEM", null);
        mSupportObjectRefs.put("SALESQUOTATION",
                com.galderel.android.entities.dto.DTOSalesQuotation.class);
        mSupportObjectRefs.put("SALESOPPORTUNITY",
                com.galderel.android.entities.dto.DTOSalesOpportunity.class);
        mSupportObjectRefs.put("SERVICECALL",
                com.galderel.android.entities.dto.DTOServiceCall.class);
        mSupportObjectRefs.put("SERVICECALLORIGIN",
                com.galderel.android.entities.dto.DTOServiceCallOrigin.class);
        mSupportObjectRefs.put("SERVICECALLPROBLEMTYPE", null);
        mSupportObjectRefs.put("SERVICECALLSTATUS",
                com.galderel.android.entities.dto.DTOServiceCallStatus.class);
        mSupportObjectRefs.put("SERVICECALLTYPE",
                com.galderel.android.entities.dto.DTOServiceCallType.class);
        mSupportObjectRefs.put("SERVICECHECKOUT", null);
        mSupportObjectRefs.put("SERVICEERRORCODE", null);
        mSupportObjectRefs.put("SERVICEERRORCODEITEM", null);
        mSupportObjectRefs.put("SHIPPINGTYPE",
                com.galderel.android.entities.dto.DTOShippingType.class);
        mSupportObjectRefs.put("SIGNATURE",
                com.galderel.android.entities.dto.DTOSignature.class);
        mSupportObjectRefs.put("SYNCOBJECTKPI", null);
        mSupportObjectRefs.put("TIMEEFFORT",
                com.galderel.android.entities.dto.DTOTimeEffort.class);
        mSupportObjectRefs.put("TIMEPROJECT",
                com.galderel.android.entities.dto.DTOTimeProject.class);
        mSupportObjectRefs.put("TIMESUBTASK",
                com.galderel.android.entities.dto.DTOTimeSubTask.class);
        mSupportObjectRefs.put("TIMETASK",
                com.galderel.android.entities.dto.DTOTimeTask.class);
        mSupportObjectRefs.put("UDFMETA",
                com.galderel.android.entities.dto.DTOUdfMeta.class);
        mSupportObjectRefs.put("WAREHOUSE",
                com.galderel.android.entities.dto.DTOWarehouse.class);
        mSupportObjectRefs.put("WORKTIME",
                com.galderel.android.entities.dto.DTOWorkTime.class);
        mSupportObjectRefs.put("WORKTIMETASK",
                com.galderel.android.entities.dto.DTOWorkTimeTask.class);
        mSupportObjectRefs.put("PRODUCTIONORDER", DTOProductionOrder.class);
        mSupportObjectRefs.put("REPORTDATA", DTOReportData.class);
        mSupportObjectRefs.put("SERVICEASSIGNMENT", DTOServiceAssignment.class);
        mSupportObjectRefs.put("USERSETTINGS", DTOUserSettings.class);
        mSupportObjectRefs.put("BUSINESSPROCESSSTEPDEFINITION",
                com.galderel.android.entities.dto.DTOBusinessProcessStepDefinition.class);
        mSupportObjectRefs.put("SERVICECHECKOUT", DTOServiceCheckout.class);
        mSupportObjectRefs.put("SERVICEASSIGNMENTSTATUS",
                DTOServiceAssignmentStatus.class);
        mSupportObjectRefs.put("SERVICEASSIGNMENTSTATUSDEFINITION",
                com.galderel.android.entities.dto.DTOServiceAssignmentStatusDefinition.class);
        mSupportObjectRefs.put("ALERT", DTOAlert.class);
        mSupportObjectRefs.put("CHECKIN", DTOCheckIn.class);
        mSupportObjectRefs.put("CHECKLISTASSIGNMENT", DTOChecklistAssignment.class);
        mSupportObjectRefs.put("APPROVAL", DTOApproval.class);
        mSupportObjectRefs.put("DOCUMENTDRAFT", DTODocumentDraft.class);
        mSupportObjectRefs.put(ObjectRef.RESERVED_MATERIAL_TYPE,
                DTOReservedMaterial.class);
        // These keys are the enum constant names, so the key text follows DtoObjectType.
        mSupportObjectRefs.put(DtoObjectType.TEAM.name(), DTOTeam.class);
        mSupportObjectRefs.put(DtoObjectType.PROJECT.name(), DTOProject.class);
        mSupportObjectRefs.put(DtoObjectType.UDOVALUE.name(), DTOUdoValue.class);
        // Nothing in this class checks that the two tables agree, so a new reverse entry needs
        // matching forward keys pointing at the same class.
        reversedObjectRefs.put(DTOActivity.class , Lists.newArrayList(ACTIVITY));
        reversedObjectRefs.put(DTOServiceCall.class , Lists.newArrayList(SERVICECALL));
        reversedObjectRefs
                .put(DTOSalesOpportunity.class , Lists.newArrayList(SALESOPPORTUNITY, OPPORTUNITY));
        reversedObjectRefs
                .put(DTOSalesQuotation.class , Lists.newArrayList(SALESQUOTATION));
        reversedObjectRefs
                .put(DTOSalesOrder.class , Lists.newArrayList(SALESORDER));
    }

    /**
     * Either may be null or empty; getRelatedObject then falls back to UnsupportObject, and equals
     * and hashCode treat a null id as a value of its own.
     */
    private String objectType;
    private String objectId;

    /**
     * Cache of the resolved DTO. It is set by the three-argument constructor, by a successful
     * build in getRelatedObject, or from a Parcel; a placeholder UnsupportObject is never stored
     * here.
     */
    private DTOSyncObject mRelatedObject;


    /**
     * Takes an already loaded object, so getRelatedObject returns it without checking that it
     * matches objectType or objectId.
     */
    public ObjectRef(String objectType, String objectId, DTOSyncObject object) {
        this.objectType = objectType;
        this.objectId = objectId;
        this.mRelatedObject = object;
    }

    /**
     * Leaves the cache empty; the first getRelatedObject call builds the DTO.
     */
    public ObjectRef(String objectType, String objectId) {
        this.objectType = objectType;
        this.objectId = objectId;
    }

    /**
     * Read-only view of the reverse table: puts and removals through it throw
     * UnsupportedOperationException, but the lists it holds are the ones stored here.
     */
    public static Map<Class<? extends DTOSyncObject>, List<String>> getReversedList() {
        return Collections.unmodifiableMap(reversedObjectRefs);
    }

    public String getObjectType() {
        return objectType;
    }

    /**
     * Like setObjectId, this leaves mRelatedObject untouched, so an object resolved before the
     * change is still returned by getRelatedObject afterwards.
     */
    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Never returns null. The cached object wins first. Otherwise, when the check on objectType
     * and objectId passes and the type maps to a class, a new instance is built from the id and
     * cached. In every other case a fresh UnsupportObject comes back. Example: type SERVICECALL
     * with id 42 builds and caches a DTOServiceCall made from 42. Type COUNTRY maps to null and
     * yields a new UnsupportObject(COUNTRY, 42) on every call.
     */
    @NonNull
    public DTOSyncObject getRelatedObject() {

        if (this.mRelatedObject != null) {
            return mRelatedObject;
        }

        if (StringExtensions.areNotNullNorEmptyStrings(objectType, objectId)) {
            Class<? extends DTOSyncObject> dtoClazz = mSupportObjectRefs.get(objectType);

            if (dtoClazz != null) {
                try {
                    mRelatedObject = getDTOInstance(dtoClazz, objectId);
                    return mRelatedObject;
                } catch (Exception e) {
                    return new UnsupportObject(objectType, objectId);
                }
            }
        }
        return new UnsupportObject(objectType, objectId);
    }

    /**
     * Calls the public constructor of clazz that takes one String, passing id.
     * Class.getConstructor finds only public constructors, so a DTO without one throws
     * NoSuchMethodException. An exception thrown by the constructor arrives wrapped in
     * InvocationTargetException.
     */
    public static  <T extends  DTOSyncObject> T getDTOInstance( @NonNull Class<T> clazz, @NonNull String id) throws IllegalAccessException,
            InstantiationException, InvocationTargetException, NoSuchMethodException {
        return clazz.getConstructor(String.class).newInstance(id);
    }

    /**
     * Two references with null ids are equal, the cached related object plays no part, and an
     * instance of any ObjectRef subclass can equal a plain ObjectRef.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        } else {
            // Compares only the ids of two references, so the type is not taken into account.
            if (!(obj instanceof ObjectRef)) {
                return false;
            }
            String otherId = ((ObjectRef) obj).objectId;
            return this.objectId == null ? otherId == null : this.objectId.equals(otherId);
        }
    }

    /**
     * Kept consistent with equals by hashing only objectId. Every reference without an id gets the
     * same fixed HashCodeUtil value, as equals requires, since those references are all equal.
     */
    @Override
    public int hashCode() {
        if(this.objectId == null) {
            return HashCodeUtil.hash(23, 0);
        } else {
            return this.objectId.hashCode();
        }
    }

    /**
     * ===========================================================================================
     * Override for implementing {@link Parcelable}
     * ===========================================================================================
     */
    public static final Creator<ObjectRef> CREATOR = new Creator<ObjectRef>() {
        // Unmarshals through the Parcel constructor, which reads fields in the order writeToParcel
        // wrote them.
        @Override
        public ObjectRef createFromParcel(Parcel in) {
            return new ObjectRef(in);
        }

        @Override
        public ObjectRef[] newArray(int size) {
            return new ObjectRef[size];
        }
    };

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads type, id, then related object, matching writeToParcel. The DTOSyncObject class loader
     * is used to find the concrete DTO class, and a cache that was null when written comes back
     * null.
     */
    protected ObjectRef(Parcel in) {
        this.objectType = in.readString();
        this.objectId = in.readString();
        this.mRelatedObject = in.readParcelable(DTOSyncObject.class.getClassLoader());
    }

    /**
     * The order of these three writes is the parcel format; changing it without changing the
     * Parcel constructor misreads every parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectType);
        dest.writeString(objectId);
        dest.writeParcelable(mRelatedObject, flags);
    }
}
