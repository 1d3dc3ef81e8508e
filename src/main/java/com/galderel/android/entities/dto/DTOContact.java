/*
 * Models a contact record tied to another object through objectId and objectType, and moves it
 * between the sync JSON stream, Android parcels, the local SQLCipher database and the UI.
 * readFromStream and writeToStream mirror each other over the same JSON names, and
 * writeCommonFields writes the shared scalar fields for both the sync stream and the HTML report.
 * Query helpers build SQL predicates and load related activities, attachments, addresses and the
 * business partner. Creation helpers derive new contacts and activities from the current object
 * link and the signed-in profile, and the lazily built objectRef is cached and carried through the
 * parcel.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.UnsupportObject;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOContactData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOContactUtilsKt;
import com.galderel.android.entities.util.DTOSyncObjectUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.ObjectRefUtilsKt;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.address.AddressDetailContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.Cursor;

public class DTOContact extends DTOContactData implements IHtmlReportDataElement {
    /**
     * Keys accepted by getFieldValueByName, so renaming one changes which lookups reach the
     * matching switch case.
     */
    public static final String ADDRESSES = "addresses";
    public static final String ALL_ACTIVITIES = "allActivities";
    private static final String ATTACHMENT = "attachments";
    public static final String BIRTHDATETIMEZONE_STRING = "birthDateTimeZone";
    public static final String BIRTHDATE_STRING = "birthDate";
    /**
     * Rebuilds contacts through the Parcel constructor, which must read fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<DTOContact> CREATOR = new Parcelable.Creator<DTOContact>() {
        @Override
        public DTOContact createFromParcel(Parcel in) {
            return new DTOContact(in);
        }

        @Override
        public DTOContact[] newArray(int size) {
            return new DTOContact[size];
        }
    };
    public static final String DEFAULTCONTACT_STRING = "defaultContact";
    public static final String EMAILADDRESS_STRING = "emailAddress";
    public static final String FAX_STRING = "fax";
    public static final String FIELD_CODE = "code";
    public static final String FIRSTNAME_STRING = "firstName";
    public static final String GENDER_STRING = "gender";
    public static final String LASTNAME_STRING = "lastName";
    public static final String MOBILEPHONE_STRING = "mobilePhone";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECTTYPE_STRING = "objectType";
    public static final String OBJECT_STRING = "object";
    public static final String OFFICEPHONE_STRING = "officePhone";
    public static final String OTHERPHONE_STRING = "otherPhone";
    public static final String PAGER_STRING = "pager";
    public static final String POSITIONNAME_STRING = "positionName";
    public static final String PROFESSION_STRING = "profession";
    public static final String REMARKS2_STRING = "remarks2";
    public static final String REMARKS_STRING = "remarks";
    public static final String SKYPENAME_STRING = "skypeName";
    public static final String TITLE_STRING = "title";
    private static final long serialVersionUID = 2;
    /**
     * Cache filled on first fetchObject call and carried through parcels; it is not rebuilt when
     * objectId or objectType change afterwards.
     */
    private ObjectRef objectRef;

    public enum ContactGenderType {
        MALE,
        FEMALE,
        UNKNOWN
    }

    public enum ContactObjectType {
        ADMININFO,
        BUSINESSPARTNERGROUP,
        EMPLOYEEPOSITION,
        EMPLOYEEDEPARTMENT,
        EMPLOYEEBRANCH,
        SERVICECALLSTATUS,
        SERVICECALLTYPE,
        SERVICECALLPROBLEMTYPE,
        SERVICECALLORIGIN,
        OPPORTUNITYLEVELOFINTEREST,
        ITEMGROUP,
        PERSON,
        PERSONSTATUS,
        LOCATION,
        UDFMETA,
        BUSINESSPARTNER,
        ADDRESS,
        CONTACT,
        BUSINESSPARTNER_REFERENCES,
        PRICELIST,
        WAREHOUSE,
        ITEM,
        ITEMPRICELISTASSIGNMENT,
        ITEMCATEGORY,
        EQUIPMENT,
        SALESORDER,
        SALESOFFER,
        OPPORTUNITY,
        ACTIVITY,
        ATTACHMENT,
        SERVICECALL,
        SERVICERATING,
        SIGNATURE,
        TIMEPROJECT,
        TIMETASK,
        TIMEEFFORT,
        SYNCOBJECTKPI,
        REPORTDATA,
        ALERT,
        WORKTIMETASK,
        WORKTIME,
        ITEMPROPOSAL,
        EXPENSETYPE,
        EXPENSE,
        MATERIAL,
        MILEAGE
    }

    public DTOContact() {
    }

    public DTOContact(String id) {
        super(id);
    }

    /**
     * The superclass data is read first and objectRef last, matching the order in writeToParcel;
     * swapping them would misread the parcel.
     */
    protected DTOContact(Parcel in) {
        super(in);
        this.objectRef = (ObjectRef) in.readParcelable(ObjectRef.class.getClassLoader());
    }

    /**
     * Builds a SQL where-fragment for contacts related to an object, always ending with the
     * active-only filter. With a business partner and id BP1 the result is objectId='BP1' plus the
     * filter; with any other class except UnsupportObject it matches contacts whose objectId is
     * the businessPartner column of that class's row with this id; for UnsupportObject only the
     * filter is returned, built with false.
     */
    public static String predicateForRelatedAllContacts(@NonNull Class<? extends DTOSyncObject> classRef, @NonNull String relObjId) {
        // quotes are doubled so the id cannot break out of the SQL literal
        String escapedId = String.valueOf(relObjId).replace("'", "''");
        if (classRef == DTOBusinessPartner.class) {
            return "objectId='" + escapedId + "'" + DTOSyncObjectUtils.getOnlyActiveDtoFilter(true);
        }
        if (classRef != UnsupportObject.class) {
            return "objectId in (select businessPartner from " + DBUtilities.getReguarTableName(classRef) + " where id='" + escapedId + "')" + DTOSyncObjectUtils.getOnlyActiveDtoFilter(true);
        }
        return DTOSyncObjectUtils.getOnlyActiveDtoFilter(false);
    }

    /**
     * Same as predicateForRelatedAllContacts but limited to rows with defaultContact=1; it has no
     * separate UnsupportObject branch, so every class other than a business partner takes the
     * subquery path.
     */
    static String predicateForRelatedDefaultAllContact(@NonNull Class<? extends DTOSyncObject> classRef, @NonNull String relObjId) {
        // quotes are doubled so the id cannot break out of the SQL literal
        String escapedId = String.valueOf(relObjId).replace("'", "''");
        if (classRef == DTOBusinessPartner.class) {
            return "objectId='" + escapedId + "' and defaultContact=1" + DTOSyncObjectUtils.getOnlyActiveDtoFilter(true);
        }
        return "objectId in (select businessPartner from " + DBUtilities.getReguarTableName(classRef) + " where id='" + escapedId + "') and defaultContact=1" + DTOSyncObjectUtils.getOnlyActiveDtoFilter(true);
    }

    /**
     * Delegates to the global permission set, asking whether contact creation is allowed at OWN or
     * ALL level.
     */
    public static boolean hasPermissioForCreateValueALLOrOwn() {
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.CONTACT);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String fieldName) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                fieldName = reader.nextName();
                if (!super.readFromStream(reader, fieldName)) {
                    // The time zone is reset to 0 whenever a birth date arrives, because the
                    // stream carries no separate zone value for it.
                    if (fieldName.equals("birthDate")) {
                        setBirthDate(reader.readNextDate());
                        setBirthDateTimeZone(0);
                    } else if (fieldName.equals("code")) {
                        setCode(reader.nextString());
                    } else if (fieldName.equals("defaultContact")) {
                        setDefaultContact(reader.nextBoolean());
                    } else if (fieldName.equals("emailAddress")) {
                        setEmailAddress(reader.nextString());
                    } else if (fieldName.equals("fax")) {
                        setFax(reader.nextString());
                    } else if (fieldName.equals("firstName")) {
                        setFirstName(reader.nextString());
                    } else if (fieldName.equals("gender")) {
                        setGender(reader.nextString());
                    } else if (fieldName.equals("lastName")) {
                        setLastName(reader.nextString());
                    } else if (fieldName.equals("mobilePhone")) {
                        setMobilePhone(reader.nextString());
                    } else if (fieldName.equals("object")) {
                        reader.beginObject();
                        while (reader.hasNext()) {
                            fieldName = reader.nextName();
                            if (fieldName.equals("objectId")) {
                                setObjectId(reader.readId());
                            } else if (fieldName.equals("objectType")) {
                                setObjectType(reader.nextString());
                            } else {
                                reader.skipValue();
                            }
                        }
                        reader.endObject();
                    } else if (fieldName.equals("officePhone")) {
                        setOfficePhone(reader.nextString());
                    } else if (fieldName.equals("otherPhone")) {
                        setOtherPhone(reader.nextString());
                    } else if (fieldName.equals("pager")) {
                        setPager(reader.nextString());
                    } else if (fieldName.equals("positionName")) {
                        setPositionName(reader.nextString());
                    } else if (fieldName.equals(PROFESSION_STRING)) {
                        setProfession(reader.nextString());
                    } else if (fieldName.equals("remarks")) {
                        setRemarks(reader.nextString());
                    } else if (fieldName.equals(REMARKS2_STRING)) {
                        setRemarks2(reader.nextString());
                    } else if (fieldName.equals("skypeName")) {
                        setSkypeName(reader.nextString());
                    } else if (fieldName.equals("title")) {
                        setTitle(reader.nextString());
                    } else {
                        reader.skipValue();
                    }
                }
            }
            reader.endObject();
            return true;
        } catch (IOException e) {
            // I/O failures are rethrown as a JSON error so callers deal with a single exception
            // type.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes the scalar fields shared by the sync stream and the HTML report; the caller must
     * already have opened the enclosing JSON object.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer) throws IOException {
        // A birth date of 0 means unset, so the key is left out rather than written as a zero
        // date.
        if (getBirthDate() != 0) {
            writer.name("birthDate").writeDate(getBirthDate());
        }
        writeString(writer, "code", getCode());
        // Unlike the text fields, defaultContact is written on every call because it is a plain
        // value.
        writer.name("defaultContact").value(getDefaultContact());
        writeString(writer, "emailAddress", getEmailAddress());
        writeString(writer, "fax", getFax());
        writeString(writer, "firstName", getFirstName());
        writeString(writer, "gender", getGender());
        writeString(writer, "lastName", getLastName());
        writeString(writer, "mobilePhone", getMobilePhone());
        writeString(writer, "officePhone", getOfficePhone());
        writeString(writer, "otherPhone", getOtherPhone());
        writeString(writer, "pager", getPager());
        writeString(writer, "positionName", getPositionName());
        writeString(writer, "profession", getProfession());
        writeString(writer, "remarks", getRemarks());
        writeString(writer, REMARKS2_STRING, getRemarks2());
        writeString(writer, "skypeName", getSkypeName());
        writeString(writer, "title", getTitle());
    }

    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        if (getDTOAvailable()) {
            writeCommonFields(writer);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    @Override
    public void writeToStream(IStreamWriter sw) throws GalderelException {
        try {
            sw.beginObject();
            super.writeToStream(sw);
            writeCommonFields(sw);
            // The nested object link is written only when both id and type are non-empty, so a
            // half-filled link never reaches the stream.
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                sw.name("object");
                sw.beginObject();
                sw.name("objectId").writeId(getObjectId());
                sw.name("objectType").value(getObjectType());
                sw.endObject();
            }
            sw.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> relObjClz, String relObjId) {
        if (relObjClz == null || !StringExtensions.isNotNullOrEmpty(relObjId)) {
            return (T) genDefaultNewDTOContact();
        }
        try {
            setObjectId(relObjId);
            setObjectType(DTOUtil.getUpperCaseDTOName(relObjClz));
            return (T) genDefaultNewDTOContact();
        } catch (Exception e) {
            return (T) genDefaultNewDTOContact();
        }
    }

    @Override
    public DTOActivity pickCreateActivity() {
        DTOActivity activity = new DTOActivity();
        activity.setId(IDHelper.generateNew());
        DTOActivityUtils.prefillCreationDates(activity);
        ArrayList<String> ids = new ArrayList<>();
        if (GalderelApplication.profileObject != null) {
            activity.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
            ids.add(GalderelApplication.profileObject.getErpUserId());
            activity.setResponsibles(new LazyLoadingDtoListImpl<>(DTOPerson.class, ids));
        }
        activity.setStatus(DTOActivityUtils.ActivityStatusType.OPEN.name());
        activity.setObjectId(getObjectId());
        activity.setObjectType(getObjectType());
        activity.bindRelatedObject();
        activity.fetchRelatedObject();
        activity.setContact(this);
        return activity;
    }

    @Override
    @NonNull
    public String pickModuleTitle() {
        // Returns the first name unless it is null or blank, then the last name if non-empty, else
        // "". For first name "  " and last name "Lee" the result is "Lee"; the last name is only
        // checked for emptiness, so "  " would be returned as is.
        String titleString = getFirstName();
        if (StringExtensions.isNullOrBlank(titleString)) {
            if (StringExtensions.isNotNullNorEmpty(getLastName())) {
                return getLastName();
            }
            return "";
        }
        return titleString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.objectRef, flags);
    }

    @Override
    @Nullable
    public String fetchDescriptionName() {
        return getFullName();
    }

    @Override
    @NonNull
    public ErrorResolutionData pickSyncConflictDescription() {
        String description = getFullName();
        if (StringExtensions.isNullOrBlank(description)) {
            description = getId();
        }
        return new ErrorResolutionData(description, getCode());
    }

    @Override
    public boolean canBeSaved() {
        return StringExtensions.isNotNullOrEmpty(getLastName()) && !hasEmptyMandatoryUdfValues();
    }

    @Override
    public boolean canBeDeleted() {
        return getLastChanged() == 0;
    }

    @Override
    public boolean canBeEdited() {
        if (getLastChanged() == 0) {
            return true;
        }
        if (getInactive().booleanValue() || !GalderelApplication.getPermissions().getEditPermissionOfDTO(this)) {
            return false;
        }
        return true;
    }

    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();
        List<DTOAddress> addressList = DTOContactUtilsKt.fetchAddresses(this, false);
        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                addressList.get(i).deleteRelatedObjs();
            }
        }
        RepositoryProvider.getRepository().deleteObj(this);
    }

    @Override
    public String fetchDetailDescribe() {
        String fullName = getFullName();
        if (!StringExtensions.isNotNullOrEmpty(fullName)) {
            return " ";
        }
        return fullName;
    }

    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        // Attachments are matched by realGuid() rather than getId(), with the CONTACT attachment
        // type, through bound query arguments.
        String sql = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class) + " where objectId=? and objectType=?";
        String[] args = {realGuid(), DTOAttachment.EnumAttachmentObjectType.CONTACT.name()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, sql, args);
    }

    @Override
    public boolean canCreateObjectOfClass(Class<? extends DTOSyncObject> dtoClass, HashMap<String, String> properties) {
        if (dtoClass == DTOActivity.class) {
            return DTOActivityUtils.hasPermissionsForCreateValueALLOrOwn();
        }
        if (dtoClass == DTOAddress.class) {
            return DTOAddress.hasPermissioForCreateValueALLOrOwn();
        }
        return super.canCreateObjectOfClass(dtoClass, properties);
    }

    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {
        List<CreatableObjectOption> items = new ArrayList<>();
        items.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ACTIVITY, DTOActivity.class, ActivityDetailContainer.class, R.string.SCDet_CreateActivity_QA, R.id.mCreateObjectActivity));
        items.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ADDRESS, DTOAddress.class, AddressDetailContainer.class, R.string.ActivityDetails_Address_L, R.id.mCreateObjectAddress));
        return items;
    }

    @Override
    public ObjectRef fetchObject() {
        if (this.objectRef != null) {
            return this.objectRef;
        }
        if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
            this.objectRef = new ObjectRef(getObjectType(), getObjectId());
        }
        return this.objectRef;
    }

    @Override
    public Object getFieldValueByName(String fieldName) {
        switch (fieldName) {
            case LASTNAME_STRING:
                return JavaUtils.getEmptyWhenNull(getLastName());
            case DEFAULTCONTACT_STRING:
                return getDefaultContact();
            case MOBILEPHONE_STRING:
                return JavaUtils.getEmptyWhenNull(getMobilePhone());
            case GENDER_STRING:
                return JavaUtils.getEmptyWhenNull(getGender());
            case PROFESSION_STRING:
                return JavaUtils.getEmptyWhenNull(getProfession());
            case BIRTHDATE_STRING:
                return getBirthDate();
            case OFFICEPHONE_STRING:
                return JavaUtils.getEmptyWhenNull(getOfficePhone());
            case EMAILADDRESS_STRING:
                return JavaUtils.getEmptyWhenNull(getEmailAddress());
            case OBJECT_STRING:
                return ObjectRefUtilsKt.getRelatedObjectOrNull(fetchObject());
            case SKYPENAME_STRING:
                return JavaUtils.getEmptyWhenNull(getSkypeName());
            case ATTACHMENT:
                return fetchAllAttachments();
            case BIRTHDATETIMEZONE_STRING:
                return getBirthDateTimeZone();
            case REMARKS2_STRING:
                return JavaUtils.getEmptyWhenNull(getRemarks2());
            case OTHERPHONE_STRING:
                return JavaUtils.getEmptyWhenNull(getOtherPhone());
            case FAX_STRING:
                return JavaUtils.getEmptyWhenNull(getFax());
            case FIELD_CODE:
                return getCode();
            case POSITIONNAME_STRING:
                return JavaUtils.getEmptyWhenNull(getPositionName());
            case OBJECTID_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectId());
            case PAGER_STRING:
                return JavaUtils.getEmptyWhenNull(getPager());
            case TITLE_STRING:
                return JavaUtils.getEmptyWhenNull(getTitle());
            case FIRSTNAME_STRING:
                return JavaUtils.getEmptyWhenNull(getFirstName());
            case ADDRESSES:
                return DTOContactUtilsKt.fetchAddresses(this, false);
            case OBJECTTYPE_STRING:
                return JavaUtils.getEmptyWhenNull(getObjectType());
            case REMARKS_STRING:
                return JavaUtils.getEmptyWhenNull(getRemarks());
            case ALL_ACTIVITIES:
                return fetchAllActivities();
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    public String getFullName() {
        // Joins the non-empty names with a space placed after the first name. For "Ann" and "Lee"
        // this gives "Ann Lee"; with only "Ann" it gives "Ann " with a trailing space; with
        // neither it gives "".
        StringBuilder name = new StringBuilder();
        if (StringExtensions.isNotNullOrEmpty(getFirstName())) {
            name.append(getFirstName() + " ");
        }
        if (StringExtensions.isNotNullOrEmpty(getLastName())) {
            name.append(getLastName());
        }
        return name.toString();
    }

    private DTOContact genDefaultNewDTOContact() {
        // The new contact gets a fresh id, the current creation time and zone, the profile user as
        // creator when one is loaded, gender UNKNOWN, and the object link copied from this
        // instance.
        DTOContact dtoContact = new DTOContact();
        dtoContact.setId(IDHelper.generateNew());
        dtoContact.setCreateDateTime(TimeUtil.getCurrentTime());
        dtoContact.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());
        if (GalderelApplication.profileObject != null) {
            dtoContact.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
        }
        dtoContact.setObjectId(getObjectId());
        dtoContact.setGender(ContactGenderType.UNKNOWN.name());
        dtoContact.setObjectType(getObjectType());
        return dtoContact;
    }

    public DTOBusinessPartner getRelateObject() {
        // Looks up the business partner whose id equals this contact's objectId and maps only the
        // first row; null is returned when nothing matches, and the cursor is closed in both
        // cases.
        IRepository repository = RepositoryProvider.getRepository();
        // quotes are doubled so the id cannot break out of the SQL literal
        String sql = "select * from " + DBUtilities.getReguarTableName(DTOBusinessPartner.class) + " where id='" + String.valueOf(getObjectId()).replace("'", "''") + "'";
        Cursor cursor = repository.queryObjs(sql, null);
        DTOBusinessPartner dtoBusinessPartner = null;
        if (cursor.moveToFirst()) {
            dtoBusinessPartner = new DTOBusinessPartner();
            DBUtilities.setValuesOfObj(dtoBusinessPartner, cursor);
        }
        cursor.close();
        return dtoBusinessPartner;
    }

    public List<DTOActivity> fetchAllActivities() {
        // The contact id is passed as a bound argument, and rows follow the activity module's own
        // sort clause.
        String sql = "select * from " + DBUtilities.getReguarTableName(DTOActivity.class) + " where contact=? ORDER BY " + DTOActivityUtils.fetchSortStmt();
        String[] args = {getId()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, sql, args);
    }

    /**
     * Maps the stored gender, compared case-insensitively, to a string resource id; an empty or
     * unrecognised value yields 0.
     */
    public int getTranslateGender() {
        String gender = getGender();
        if (StringExtensions.isNotNullOrEmpty(getGender())) {
            if (gender.equalsIgnoreCase(ContactGenderType.MALE.name())) {
                return R.string.BP_ContactDetail_Gender_MALE_F;
            }
            if (gender.equalsIgnoreCase(ContactGenderType.FEMALE.name())) {
                return R.string.BP_ContactDetail_Gender_FEMALE_F;
            }
            if (gender.equalsIgnoreCase(ContactGenderType.UNKNOWN.name())) {
                return R.string.BP_ContactDetail_Gender_UNKNOWN_F;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Offers UNKNOWN, MALE and FEMALE in that order; each item carries the translated label, the
     * enum name stored in gender, and the current gender value.
     */
    public ArrayList<TextArrayPickerItem> pickGenderDescriptor() {
        ArrayList<TextArrayPickerItem> itemsArray = new ArrayList<>();
        String gender = getGender();
        TextArrayPickerItem unknownItem = new TextArrayPickerItem(Language.trans(R.string.BP_ContactDetail_Gender_UNKNOWN_F, new Object[0]), ContactGenderType.UNKNOWN.name(), gender);
        TextArrayPickerItem maleItem = new TextArrayPickerItem(Language.trans(R.string.BP_ContactDetail_Gender_MALE_F, new Object[0]), ContactGenderType.MALE.name(), gender);
        TextArrayPickerItem femaleItem = new TextArrayPickerItem(Language.trans(R.string.BP_ContactDetail_Gender_FEMALE_F, new Object[0]), ContactGenderType.FEMALE.name(), gender);
        itemsArray.add(unknownItem);
        itemsArray.add(maleItem);
        itemsArray.add(femaleItem);
        return itemsArray;
    }

    public String getGenderTransformation() {
        // Upper-cases the stored value before the enum lookup, so "male" resolves to MALE; an
        // empty gender returns "".
        if (StringExtensions.isNotNullOrEmpty(getGender())) {
            ContactGenderType contactGenderType = ContactGenderType.valueOf(StringExtensions.toUpperCase(getGender(), false));
            switch (contactGenderType) {
                case UNKNOWN:
                    return Language.trans(R.string.BP_ContactDetail_Gender_UNKNOWN_F, new Object[0]);
                case MALE:
                    return Language.trans(R.string.BP_ContactDetail_Gender_MALE_F, new Object[0]);
                case FEMALE:
                    return Language.trans(R.string.BP_ContactDetail_Gender_FEMALE_F, new Object[0]);
                default:
                    return getGender();
            }
        }
        return "";
    }

    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ContactDetailContainer.class;
    }

    /**
     * Orders by last name and then first name, both ascending and case-insensitive.
     */
    public static String fetchSortStmts() {
        return "lastName COLLATE NOCASE ASC,firstName COLLATE NOCASE ASC";
    }
}
