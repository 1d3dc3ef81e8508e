/*
 * Holds a business partner's record and ties it to the rest of the app's data: it moves its fields
 * into and out of the sync JSON stream, HTML report data and Android parcels, and it answers
 * lookups by field name. Related rows such as contacts, addresses, activities, sales documents,
 * service calls, checklists, attachments and incidents are found with SQL queries keyed on the
 * partner id or realGuid. Type and permission checks decide what may be saved, edited, deleted or
 * created from it, and together they build the creation menu. Static helpers return SQL filter
 * strings that other screens use to list partners, territories and branches.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.RowRedirecterComponentKt;
import com.galderel.android.components.translation.Language;
import com.galderel.android.components.translation.values.TranslatableStringUtils;
import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.DTOArrayList;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.impl.LazyLoadingDtoListImplKt;
import com.galderel.android.database.itf.DTOList;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerData;
import com.galderel.android.entities.dtoData.DTOBusinessPartnerGroupData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOBusinessPartnerUtilsKt;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOContactUtils;
import com.galderel.android.entities.util.DTOExpenseUtils;
import com.galderel.android.entities.util.DTOMaterialUtils;
import com.galderel.android.entities.util.DTOMileageUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOServiceCallUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.DTOTimeEffortUtils;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.address.AddressDetailContainer;
import com.galderel.android.modules.bp.BusinessPartnerDetailContainer;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer;
import com.galderel.android.modules.competitor.product.CompetitorProductDetailContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.modules.contact.ContactDetailContainer;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.modules.expenseMaterials.ExpenseDetailContainer;
import com.galderel.android.modules.expenseMaterials.MaterialDetailContainer;
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityDetailContainer;
import com.galderel.android.modules.salesQuotation.SalesQuotationDetailContainer;
import com.galderel.android.modules.salesorder.SalesOrderDetailContainer;
import com.galderel.android.modules.serviceCall.ServiceCallDetailContainer;
import com.galderel.android.permission.ObjectPermissions;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.ContactTools;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.google.common.collect.Lists;
import com.sap.fsm.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the generated data holder with sync, parcel, query and permission logic, and implements
 * IHtmlReportDataElement so a partner can appear in HTML reports.
 */
public class DTOBusinessPartner extends DTOBusinessPartnerData implements IHtmlReportDataElement {

    /**
     * These key names are used both as JSON keys in readFromStream and writeToStream and as field
     * names in getFieldValueByName, so renaming one changes the sync format and the lookups at the
     * same time.
     */
    public static final String CODE_STRING                 = "code";
    public static final String NAME_STRING                 = "name";
    public static final String REMARKS_STRING              = "remarks";
    public static final String LANGUAGE_STRING             = "language";
    public static final String PASSWORD_STRING             = "password";
    public static final String TYPE_STRING                 = "type";
    public static final String SALESPERSONS_STRING         = "salesPersons";
    public static final String SALESPERSON_STRING          = "salesPerson";
    public static final String CITY_STRING                 = "city";
    public static final String COUNTRY_STRING              = "country";
    public static final String CURRENCY_STRING             = "currency";
    public static final String CREDITLIMIT_STRING          = "creditLimit";
    public static final String CREDITLIMITCURRENCY_STRING  = "creditLimitCurrency";
    public static final String CREDITLIMITAMOUNT_STRING    = "creditLimitAmount";
    public static final String PAYMENTTERM_STRING          = "paymentTerm";
    public static final String PAYMENTTYPE_STRING          = "paymentType";
    public static final String SHIPPINGTYPE_STRING         = "shippingType";
    public static final String GROUPCODE_STRING            = "groupCode";
    public static final String GROUPNAME_STRING            = "groupName";
    public static final String PRICELIST_STRING            = "priceList";
    public static final String MOBILEPHONE_STRING          = "mobilePhone";
    public static final String OFFICEPHONE_STRING          = "officePhone";
    public static final String OTHERPHONE_STRING           = "otherPhone";
    public static final String EMAILADDRESS_STRING         = "emailAddress";
    public static final String VALIDITYCOMMENT_STRING      = "validityComment";
    public static final String FAX_STRING                  = "fax";
    public static final String WEBSITE_STRING              = "website";
    public static final String ADDITIONALNAME_STRING       = "additionalName";
    /**
     * Reached only through getFieldValueByName, where it triggers fetchBusinessPartnerGroup before
     * returning the group object.
     */
    private static final String BUSINESSPARTNERGROUP_STRING = "businessPartnerGroup";
    /**
     * Lookup key for the cached incident flag in getFieldValueByName.
     */
    private static final String HASINCIDENTS_STRING = "hasIncidents";

    /**
     * The keys from here on name derived or related values that getFieldValueByName computes by
     * query; none of them is read from or written to the sync stream.
     */
    public static final String DEFAULT_CONTACT = "defaultContact";
    public static final String DEFAULT_BILL_TO_ADDRESS = "defaultBillToAddress";
    public static final String DEFAULT_SHIP_TO_ADDRESS = "defaultShipToAddress";
    public final static  String ACTIVITIES             = "activities";
    public final static  String ASSIGNMENTS            = "assignments";
    public final static  String CONTACTS               = "contacts";
    public static final String ADDRESSES = "addresses";
    /**
     * Has the same text as ADDRESSES, so a report field lookup under this name reaches the same
     * ADDRESSES case in getFieldValueByName.
     */
    public static final String HTML_REPORT_FIELD_ADDRESSES = "addresses";
    public final static  String EQUIPMENTS             = "equipments";
    public final static  String SALES_ORDERS           = "salesOrders";
    public final static  String SERVICE_CALLS          = "serviceCalls";
    public final static  String CHECK_LIST_ASSIGNMENTS = "checklistAssignments";
    public final static  String OPPORTUNITIES          = "opportunities";
    public final static  String SALES_QUOTATIONS       = "salesQuotations";
    public final static  String ATTACHMENT             = "attachments";

    public static final String GROUP = "group";
    public static final String EMAIL = "email";

    private static final long serialVersionUID = 2L;

    /**
     * Lazy cache for hasIncidents(): null means not yet queried. Once it is set it is never
     * cleared here, so incidents added later are not seen by this instance. The parcel keeps the
     * cached value, null included.
     */
    private Boolean hasIncidents;

    /**
     * Resolved group object, filled by fetchBusinessPartnerGroup or setBusinessPartnerGroup. It
     * travels in the parcel but is not written to the sync stream, where only groupCode and
     * groupName go.
     */
    private DTOBusinessPartnerGroup businessPartnerGroup;

    /**
     * Leaves the id unset; createDefaultBP assigns a fresh one after calling this.
     */
    public DTOBusinessPartner() {
        super();
    }

    /**
     * Builds a partner that carries only its id, the form used for references read from the
     * stream.
     */
    public DTOBusinessPartner(String id) {
        super(id);
    }

    /**
     * Android parcel factory; createFromParcel delegates to the protected Parcel constructor
     * below.
     */
    public static final Parcelable.Creator<DTOBusinessPartner> CREATOR = new Parcelable.Creator<DTOBusinessPartner>() {
        @Override
        public DTOBusinessPartner createFromParcel(Parcel parcel) {
            return new DTOBusinessPartner(parcel);
        }

        @Override
        public DTOBusinessPartner[] newArray(int size) {
            return new DTOBusinessPartner[size];
        }
    };

    /**
     * Reads the superclass fields first, then the two extra fields in the same order writeToParcel
     * writes them; changing one side without the other shifts every later value.
     */
    protected DTOBusinessPartner(Parcel in) {
        super(in);
        businessPartnerGroup = in.readParcelable(DTOBusinessPartnerGroup.class.getClassLoader());
        // readValue keeps null apart from false, so an unqueried incident cache stays unqueried
        // after unparcelling.
        hasIncidents = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * WHERE clause matching partners whose type is CUSTOMER, passed through
     * FilterUtils.addExcludeDeletedDtosFilter; the enum constant names are fixed, so the quoted
     * values come from code and not from input.
     */
    public static String fetchAllCustomerString() {
        return FilterUtils.addExcludeDeletedDtosFilter(String.format("%s is not null and %s='%s'", TYPE_STRING, TYPE_STRING, BusinessPartnerType.CUSTOMER.name()));
    }

    /**
     * Same as fetchAllCustomerString but accepts CUSTOMER or LEAD; the parentheses keep the OR
     * inside the type test.
     */
    public static String fetchAllCustomerOrLeadString() {
        return FilterUtils.addExcludeDeletedDtosFilter(String.format("%s is not null and (%s='%s' OR %s='%s')", TYPE_STRING, TYPE_STRING, BusinessPartnerType.CUSTOMER.name(), TYPE_STRING, BusinessPartnerType.LEAD.name()));
    }

    /**
     * Only rows whose lastChanged is not '0' match. lastChanged 0 marks a record that has not been
     * synced, as canBeDeleted and canBeEdited also assume, so unsynced partners are left out here.
     */
    public static String fetchAllSyncedCustomerOrLeadString() {
        return "type is not null and lastChanged is not '0' and (type='" + BusinessPartnerType.CUSTOMER.name() + "' OR type='" + BusinessPartnerType.LEAD.name() + "')";
    }

    /**
     * Synced partners of type SUPPLIER, built the same way as fetchAllSyncedCustomerOrLeadString.
     */
    public static String fetchAllSyncedSuppliers() {
        return "type is not null and lastChanged is not '0' and (type='" + BusinessPartnerType.SUPPLIER.name() + "')";
    }

    /**
     * Subquery over the branches association table of this class: it selects the id of every row
     * whose pk2 equals the given partner id, which goes through toSqlLiteral first. Example: id
     * abc gives WHERE pk2='abc'.
     */
    public static String fetchSpecifiedBranchString(String businessPartnerId) {
        return "id in (SELECT id from " + DBAssociationUtils.getAssociationTableName(DTOBusinessPartner.class, "branches") + " WHERE pk2=" + toSqlLiteral(businessPartnerId) + ")";
    }

    /**
     * Quotes a value for inline SQL with DatabaseUtils.sqlEscapeString, which wraps it in single
     * quotes and doubles any inner quote. String.valueOf turns null into the four-letter text
     * null, so a null input becomes 'null' rather than SQL NULL.
     */
    @NonNull
    private static String toSqlLiteral(@Nullable String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * True only when at least one top-level territory group row exists and the user can read
     * groups with OWN or ALL scope; the database check runs first and the permission check only if
     * it passed.
     */
    public static boolean checkGroupPermission() {
        return hasTerritoryGroup() && GalderelApplication.getPermissions().hasPermissionsForReadWithValueOWNorALL(Permission.Target.GROUP);
    }

    private static boolean hasTerritoryGroup() {
        // Runs a select over the group table using the fetchTopLevelTerritory predicate and
        // DTOGroup's sort order, and reports whether it returned any row.
        return DBUtilitiesKt.isRequestResultNotEmpty("select * from " + DBUtilities.getReguarTableName(DTOGroup.class)
                + " where " + fetchTopLevelTerritory() + " order by " + DTOGroup.fetchSortStmts(), null);
    }

    /**
     * Predicate text for groups whose parent is null or points at no existing group id, combined
     * with inactive ='0'. SQL gives AND higher precedence than OR, so the inactive test binds to
     * the second alternative only.
     */
    public static String fetchTopLevelTerritory() {
        return "parent is null OR parent not in " + "(" + "select id from " + DBUtilities.getReguarTableName(DTOGroup.class) + ") and inactive ='0'";
    }

    /**
     * Reads one JSON object of partner fields. Each key is offered first to the superclass; only
     * keys it does not take are matched here, and unknown keys are skipped, so field order in the
     * stream does not matter. The method returns true whenever it finishes without an exception.
     */
    @Override
    public boolean readFromStream(SyncStreamReader in, String currLabel) throws GalderelException {
        try {
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                if (!super.readFromStream(in, name)) {
                    if (name.equals(ADDITIONALNAME_STRING)) {
                        setAdditionalName(in.nextString());
                    } else if (name.equals(CITY_STRING)) {
                        setCity(in.nextString());
                    } else if (name.equals(CODE_STRING)) {
                        setCode(in.nextString());
                    } else if (name.equals(COUNTRY_STRING)) {
                        setCountry(in.nextString());
                    } else if (name.equals(CREDITLIMIT_STRING)) {
                        // creditLimit arrives as a nested object such as
                        // {"amount":1.5,"currency":"EUR"}; amount and currency are taken, other
                        // inner keys are skipped, and the object is closed before the outer loop
                        // continues.
                        in.beginObject();
                        while (in.hasNext()) {
                            String currName = in.nextName();
                            if (currName.equals("amount")) {
                                setCreditLimitAmount(in.nextBigDecimal());
                            } else if (currName.equals(CURRENCY_STRING)) {
                                setCreditLimitCurrency(in.nextString());
                            } else {
                                in.skipValue();
                            }
                        }
                        in.endObject();
                    } else if (name.equals(CURRENCY_STRING)) {
                        setCurrency(in.nextString());
                    } else if (name.equals(EMAILADDRESS_STRING)) {
                        setEmailAddress(in.nextString());
                    } else if (name.equals(FAX_STRING)) {
                        setFax(in.nextString());
                    } else if (name.equals(GROUPCODE_STRING)) {
                        setGroupCode(in.nextString());
                    } else if (name.equals(GROUPNAME_STRING)) {
                        // groupName is read as a translatable string rather than plain text,
                        // matching the translatable write in writeCommonFields.
                        setGroupName(in.nextTranslatableString());
                    } else if (name.equals(MOBILEPHONE_STRING)) {
                        setMobilePhone(in.nextString());
                    } else if (name.equals(NAME_STRING)) {
                        setName(in.nextString());
                    } else if (name.equals(OFFICEPHONE_STRING)) {
                        setOfficePhone(in.nextString());
                    } else if (name.equals(OTHERPHONE_STRING)) {
                        setOtherPhone(in.nextString());
                    } else if (name.equals(PASSWORD_STRING)) {
                        setPassword(in.nextString());
                    } else if (name.equals(LANGUAGE_STRING)) {
                        setLanguage(in.nextString());
                    } else if (name.equals(PAYMENTTERM_STRING)) {
                        // Reference fields arrive as ids only; a stub object that carries only
                        // that id is stored and not loaded from the database.
                        setPaymentTerm(new DTOPaymentTerm(in.readId()));
                    } else if (name.equals(PAYMENTTYPE_STRING)) {
                        setPaymentType(new DTOPaymentType(in.readId()));
                    } else if (name.equals(PRICELIST_STRING)) {
                        setPriceList(new DTOPriceList(in.readId()));
                    } else if (name.equals(REMARKS_STRING)) {
                        setRemarks(in.nextString());
                    } else if (name.equals(SALESPERSONS_STRING)) {
                        // Wraps the ids in a lazy list, so the DTOPerson records are resolved only
                        // when they are accessed.
                        setSalesPersons(new LazyLoadingDtoListImpl<>(in.nextDTOListAsId(DTOPerson.class)));
                    } else if (name.equals(SHIPPINGTYPE_STRING)) {
                        setShippingType(new DTOShippingType(in.readId()));
                    } else if (name.equals(TYPE_STRING)) {
                        // type is stored through setDelegatedFieldValue rather than a typed
                        // setter, the path the data class offers for this key.
                        setDelegatedFieldValue(TYPE_STRING, in.nextString());
                    } else if (name.equals(VALIDITYCOMMENT_STRING)) {
                        setValidityComment(in.nextString());
                    } else if (name.equals(WEBSITE_STRING)) {
                        setWebsite(in.nextString());
                    } else {
                        // skipValue consumes the whole value, nested objects and arrays included,
                        // so unknown keys cannot desynchronise the reader.
                        in.skipValue();
                    }
                }
            }
            // Closes the object opened above; an IOException on any read is turned into a
            // GalderelException with error JsonException, with the I/O message passed along.
            in.endObject();
            return true;
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes the fields shared by the sync stream and the HTML report, in a fixed order.
     * needApplyTranslations is false for sync and true for reports, which controls how groupName
     * and the four reference objects are written.
     */
    private void writeCommonFields(@NonNull IStreamWriter writer, boolean needApplyTranslations) throws IOException {
        writeString(writer, ADDITIONALNAME_STRING, getAdditionalName());
        writeString(writer, CITY_STRING, getCity());
        writeString(writer, CODE_STRING, getCode());
        writeString(writer, COUNTRY_STRING, getCountry());
        writeString(writer, CURRENCY_STRING, getCurrency());
        writeString(writer, EMAILADDRESS_STRING, getEmailAddress());
        writeString(writer, FAX_STRING, getFax());
        writeString(writer, GROUPCODE_STRING, getGroupCode());
        TranslatableStringUtils.writeTranslatable(getGroupName(), writer, GROUPNAME_STRING, needApplyTranslations);
        writeString(writer, LANGUAGE_STRING, getLanguage());
        writeString(writer, MOBILEPHONE_STRING, getMobilePhone());
        writeString(writer, NAME_STRING, getName());
        writeString(writer, OFFICEPHONE_STRING, getOfficePhone());
        writeString(writer, OTHERPHONE_STRING, getOtherPhone());
        writeString(writer, REMARKS_STRING, getRemarks());
        writeString(writer, TYPE_STRING, getType());
        writeString(writer, WEBSITE_STRING, getWebsite());
        // Each reference (payment term, payment type, price list, shipping type) is written
        // through the shared sync-object helper under its key.
        DTOSyncObjectUtilsKt.writeToStream(getPaymentTerm(), writer, PAYMENTTERM_STRING, needApplyTranslations);
        DTOSyncObjectUtilsKt.writeToStream(getPaymentType(), writer, PAYMENTTYPE_STRING, needApplyTranslations);
        DTOSyncObjectUtilsKt.writeToStream(getPriceList(), writer, PRICELIST_STRING, needApplyTranslations);
        DTOSyncObjectUtilsKt.writeToStream(getShippingType(), writer, SHIPPINGTYPE_STRING, needApplyTranslations);
    }

    /**
     * Always writes a JSON object; when the DTO is not available the object stays empty, so report
     * consumers get {} rather than missing data.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();

        if (this.getDTOAvailable()) {
            // Common
            writeCommonFields(writer, true);

            // Base fields of the sync object come from the shared report helper; addresses are
            // loaded from the database at report time and written as a list under "addresses".
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
            DTOSyncObjectUtilsKt.writeDTOListToJson(writer, fetchAllAddresses(), ADDRESSES, true);
        }
        writer.endObject();
    }

    /**
     * Writes the sync JSON: superclass fields, then the common fields without translations, then
     * the credit limit, password and sales persons. readFromStream accepts these keys in any
     * order, so this order is free to change.
     */
    @Override
    public void writeToStream(IStreamWriter out) throws GalderelException {
        try {
            out.beginObject();

            super.writeToStream(out);
            writeCommonFields(out, false);

            // The credit limit is written only when its currency is non-empty; an amount without a
            // currency is left out of the stream.
            if (StringExtensions.isNotNullOrEmpty(getCreditLimitCurrency())) {
                //"creditLimit":{"amount":1.5,"currency":"A String"}
                out.name(CREDITLIMIT_STRING);
                out.beginObject();
                out.name("amount").value(getCreditLimitAmount());
                out.name(CURRENCY_STRING).value(getCreditLimitCurrency());
                out.endObject();
            }
            writeString(out, PASSWORD_STRING, getPassword());
            // Sales persons go out as a list of ids, the same form readFromStream reads back with
            // nextDTOListAsId; a null list writes no key at all.
            if (getSalesPersons() != null) {
                out.name(SALESPERSONS_STRING).writeDTOListIds(getSalesPersons());
            }
            out.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Chooses among three results from whether a class and a phone number are present. With both,
     * it builds an instance of that class from the number by its String constructor and returns
     * its pickCreateActivity(). With a number alone, it makes a new partner from the device
     * contact. Otherwise it returns a bare default partner.
     */
    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> clazz, String oncall_number) {
        if (clazz != null && StringExtensions.isNotNullOrEmpty(oncall_number)) {
            try {
                // Reflection needs a public constructor taking one String. Any failure here,
                // reflection, a class that is not Persistent, or an error inside
                // pickCreateActivity, falls back to a default partner.
                return (T) ((Persistent) clazz.getConstructor(String.class).newInstance(oncall_number)).pickCreateActivity();
            } catch (Exception e) {
                return (T) createDefaultBP();

            }
        } else if (StringExtensions.isNotNullOrEmpty(oncall_number)) {
            // Partner named after the organization that ContactTools finds for the number on the
            // device.
            DTOBusinessPartner dtoBP = createDefaultBP();
            dtoBP.setName(ContactTools.readOrganizationName(oncall_number));

            // A contact tied to the new partner's id is written to the repository right away,
            // while the partner itself is only returned; this method does not save it.
            DTOContact dtoContact = ContactTools.createContatFromDervice(oncall_number, dtoBP.id);
            RepositoryProvider.getRepository().newOrUpdateObj(dtoContact);

            return (T) dtoBP;

        } else {
            return (T) createDefaultBP();
        }
    }

    /**
     * Builds an unsaved partner with a new id, creation time and default time zone, the profile
     * user as creator when a profile is loaded, and the current sales person as its only sales
     * person when one is found.
     */
    @NonNull
    static DTOBusinessPartner createDefaultBP() {
        DTOBusinessPartner dtoBP = new DTOBusinessPartner();
        dtoBP.setId(IDHelper.generateNew());
        dtoBP.setCreateDateTime(TimeUtil.getCurrentTime());
        dtoBP.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());

        // Without a profile object the creator stays unset rather than failing.
        if (GalderelApplication.profileObject != null) {
            DTOPerson createPerson = new DTOPerson(GalderelApplication.profileObject.getErpUserId());
            dtoBP.setCreatePerson(createPerson);
        }
        // An empty or null sales person leaves the sales person list unset rather than empty.
        String salesPerson = DTOPersonUtils.fetchSalesPerson();
        if (StringExtensions.isNotNullOrEmpty(salesPerson)) {
            dtoBP.setSalesPersons(new LazyLoadingDtoListImpl<>(DTOPerson.class,
                    Lists.newArrayList(salesPerson)));
        }

        return dtoBP;
    }

    /**
     * Builds a new OPEN activity linked to this partner: fresh id, creation dates, and the profile
     * user as creator and only responsible when a profile is loaded.
     */
    @Override
    public DTOActivity pickCreateActivity() {
        DTOActivity dtoActivity = new DTOActivity();
        dtoActivity.setId(IDHelper.generateNew());

        DTOActivityUtils.prefillCreationDates(dtoActivity);

        ArrayList<String> responsibles = new ArrayList<>();
        // responsibles stays empty and is not set when no profile is loaded.
        if (GalderelApplication.profileObject != null) {
            DTOPerson createPerson = new DTOPerson(GalderelApplication.profileObject.getErpUserId());
            dtoActivity.setCreatePerson(createPerson);
            responsibles.add(GalderelApplication.profileObject.getErpUserId());
            dtoActivity.setResponsibles(new LazyLoadingDtoListImpl<>(DTOPerson.class, responsibles));
        }


        dtoActivity.setStatus(DTOActivityUtils.ActivityStatusType.OPEN.name());

        // The link uses realGuid() and the BUSINESSPARTNER object type; bindRelatedObject and
        // fetchRelatedObject then resolve that link on the activity, so the id and type must be
        // set before these two calls.
        dtoActivity.setObjectId(realGuid());
        dtoActivity.setObjectType(DtoObjectType.BUSINESSPARTNER.name());
        dtoActivity.bindRelatedObject();
        dtoActivity.fetchRelatedObject();

        return dtoActivity;
    }

    /**
     * Uses the partner name, falling back to a default module title when the name is null or
     * empty.
     */
    @Override
    public String pickModuleTitle() {
        return StringExtensions.isNotNullOrEmpty(getName()) ? getName() : DTOBusinessPartnerUtilsKt.getBusinessPartnerDefaultModuleTitle();
    }


    /**
     * Must write the same fields, in the same order, that the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(businessPartnerGroup, flags);
        dest.writeValue(hasIncidents);
    }

    /**
     * Description name and code come straight from name and code and may be null.
     */
    @Nullable
    @Override
    public String fetchDescriptionName() {
        return getName();
    }

    @Nullable
    @Override
    public String fetchDescriptionCode() {
        return getCode();
    }

    /**
     * Same localized label for every partner, not something from this record.
     */
    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.ContactDetail_BUSINESSPARTNER_L, new Object[0]);
    }

    /**
     * Conflict text shows the name, or the id when the name is null or blank, next to the code.
     */
    @NonNull
    @Override
    public ErrorResolutionData pickSyncConflictDescription() {
        String localVerText = StringExtensions.isNullOrBlank(getName()) ? getId() : getName();
        return new ErrorResolutionData(localVerText, getCode());
    }

    /**
     * Saving needs a non-empty type and name, no empty mandatory UDF value, and, only when
     * multi-branch mode is on, at least one branch. Example: with multi-branch on and no branches,
     * the third term is false and the partner cannot be saved.
     */
    @Override
    public boolean canBeSaved() {
        return StringExtensions.isNotNullOrEmpty(getType())
                && StringExtensions.isNotNullOrEmpty(getName())
                && (!GalderelApplication.isMultiBranchEnabled() || GalderelApplication.isMultiBranchEnabled() && LazyLoadingDtoListImplKt.isNotEmpty(getBranches()))
                && !hasEmptyMandatoryUdfValues();
    }

    /**
     * Only partners with lastChanged 0, never synced, can be deleted.
     */
    @Override
    public boolean canBeDeleted() {
        return getLastChanged() == 0;
    }

    /**
     * An unsynced partner is always editable. A synced one needs ALL-scope update permission, or
     * OWN-scope update permission together with the user being its creator or its first sales
     * person.
     */
    @Override
    public boolean canBeEdited() {
        if (getLastChanged() == 0) {
            return true;
        } else {
            ObjectPermissions permissions = GalderelApplication.getPermissions();

            if (permissions.hasPermissionsForUpdateWithValueALL(Permission.Target.BUSINESSPARTNER)) {
                return true;
            }

            return (GalderelApplication.getPermissions().isCreatePersonOfDTO(this) || isSalesPerson())
                    && GalderelApplication.getPermissions().hasPermissionsForUpdateWithValueOWN(Permission.Target.BUSINESSPARTNER);
        }
    }

    /**
     * Compares only the first entry of the sales person list with the current sales person; a
     * match at any later position is not counted.
     */
    public boolean isSalesPerson() {
        if (LazyLoadingDtoListImplKt.isNotEmpty(getSalesPersons())) {
            String salesPersonId = DTOPersonUtils.fetchSalesPerson();
            return StringExtensions.isNotNullOrEmpty(salesPersonId) && getSalesPersons().get(0).realGuid().equals(salesPersonId);
        }
        return false;
    }

    /**
     * Cascades deletion: the superclass cleanup runs first, then each contact, address, activity,
     * opportunity, sales order, quotation, service call and checklist found for this partner gets
     * its own deleteRelatedObjs, and only then is the partner itself removed. Related rows are
     * still found while the partner exists.
     */
    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();

        // Each fetch runs a fresh query; contacts and activities match on getId() while the other
        // lists match on realGuid().
        List<DTOContact> contactList = fetchAllContacts();
        for (int i = 0; i < contactList.size(); i++) {
            contactList.get(i).deleteRelatedObjs();
        }

        List<DTOAddress> addressList = fetchAllAddresses();
        for (int i = 0; i < addressList.size(); i++) {
            addressList.get(i).deleteRelatedObjs();
        }

        List<DTOActivity> activityList = fetchAllActivities();
        for (int i = 0; i < activityList.size(); i++) {
            activityList.get(i).deleteRelatedObjs();
        }

        List<DTOSalesOpportunity> opportunities = fetchAllOpportunities();
        for (int i = 0; i < opportunities.size(); i++) {
            opportunities.get(i).deleteRelatedObjs();
        }

        List<DTOSalesOrder> salesOrders = fetchAllSalesOrders();
        for (int i = 0; i < salesOrders.size(); i++) {
            salesOrders.get(i).deleteRelatedObjs();
        }

        List<DTOSalesQuotation> quotations = fetchAllQuotations();
        for (int i = 0; i < quotations.size(); i++) {
            quotations.get(i).deleteRelatedObjs();
        }

        List<DTOServiceCall> serviceCalls = fetchAllServiceCalls();
        for (int i = 0; i < serviceCalls.size(); i++) {
            serviceCalls.get(i).deleteRelatedObjs();
        }

        List<DTOChecklistInstance> checklistInstances = fetchAllChecklist();
        for (int i = 0; i < checklistInstances.size(); i++) {
            checklistInstances.get(i).deleteRelatedObjs();
        }


        RepositoryProvider.getRepository().deleteObj(this);
    }

    /**
     * Contacts whose owner is this partner, default contact first, then DTOContact's own sort
     * order; the values are bound as parameters.
     */
    @NonNull
    public List<DTOContact> fetchAllContacts() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOContact.class)
                + " where objectId =? and objectType=? order by defaultContact DESC, " + DTOContact.fetchSortStmts();
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOContact.class, query,
                new String[]{getId(), DTOContact.ContactObjectType.BUSINESSPARTNER.name()});
    }

    /**
     * Addresses owned by this partner, in ascending id order so the result is stable.
     */
    @NonNull
    public List<DTOAddress> fetchAllAddresses() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOAddress.class)
                + " where objectType=? and objectId =? order by id asc";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAddress.class, query,
                new String[]{DTOAddress.AddressObjectType.BUSINESSPARTNER.name(), realGuid()});
    }

    /**
     * Every activity whose businessPartner column equals this partner's id.
     */
    @NonNull
    public List<DTOActivity> fetchAllActivities() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOActivity.class) + " where businessPartner=?";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, query, new String[]{getId()});
    }

    /**
     * Opportunities with a stage. Comparing a NULL stage with != yields NULL in SQL, so those rows
     * are left out; fetchAllLeads selects exactly those rows with IS NULL.
     */
    @NonNull
    public List<DTOSalesOpportunity> fetchAllOpportunities() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOSalesOpportunity.class)
                + " where businessPartner=? AND currentDTOStage != 'null'";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOSalesOpportunity.class, query, new String[]{realGuid()});
    }

    /**
     * Sales orders, quotations and service calls each match the businessPartner column against
     * realGuid().
     */
    @NonNull
    public List<DTOSalesOrder> fetchAllSalesOrders() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOSalesOrder.class) + " where businessPartner=? ";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOSalesOrder.class, query, new String[]{realGuid()});
    }

    @NonNull
    public List<DTOSalesQuotation> fetchAllQuotations() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOSalesQuotation.class) + " where businessPartner=? ";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOSalesQuotation.class, query, new String[]{realGuid()});
    }

    @NonNull
    public List<DTOServiceCall> fetchAllServiceCalls() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOServiceCall.class) + " where businessPartner=? ";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOServiceCall.class, query, new String[]{realGuid()});
    }

    /**
     * Checklist instances are matched on objectId only, without an object type test.
     */
    @NonNull
    public List<DTOChecklistInstance> fetchAllChecklist() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOChecklistInstance.class) + " where objectId=? ";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOChecklistInstance.class, query, new String[]{realGuid()});
    }


    /**
     * Returns a single space rather than an empty string when there is no name.
     */
    @Override
    public String fetchDetailDescribe() {
        return StringExtensions.isNotNullOrEmpty(getName()) ? getName() : " ";
    }

    /**
     * At most the first two equipments of this business partner, for the short detail preview.
     */
    @NonNull
    public DTOList<DTOEquipment> fetchMax2Equipments() {
        // LIMIT 2 keeps the query small; the result is wrapped in a DTOArrayList to fit the
        // DTOList return type.
        String query = "select * from " + DBUtilities.getReguarTableName(DTOEquipment.class)
                + " where businessPartner=? limit 2";
        return new DTOArrayList<>(DBUtilitiesKt.getListOfDTOsFromRequest(DTOEquipment.class, query, new String[]{realGuid()}));
    }

    /**
     * Attachments tied to this partner through objectId plus the BUSINESSPARTNER attachment type.
     */
    @NonNull
    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOAttachment.class)
                + " where objectId=? and objectType=?";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, query,
                new String[]{realGuid(), DTOAttachment.EnumAttachmentObjectType.BUSINESSPARTNER.name()});
    }

    /**
     * Maps each target class to its own rule, mostly permission checks, some also on partner type;
     * classes not listed go to the superclass.
     */
    @Override
    public boolean canCreateObjectOfClass(Class<? extends DTOSyncObject> destClazz, HashMap<String, String> criteria) {
        if (destClazz == DTOActivity.class) {
            boolean canCreate = DTOActivityUtils.hasPermissionsForCreateWithValueOWNorALL();
            // A criteria map with activity_type, as the assignment menu option passes, also
            // requires the partner to be a CUSTOMER (case-insensitive); without it, permission
            // alone decides.
            if (canCreate && criteria != null && criteria.containsKey("activity_type")) {
                return BusinessPartnerType.CUSTOMER.name().equalsIgnoreCase(getType());
            } else {
                return canCreate;
            }
        } else if (destClazz == DTOAddress.class) {
            return DTOAddress.hasPermissioForCreateValueALLOrOwn();
        } else if (destClazz == DTOContact.class) {
            return DTOContact.hasPermissioForCreateValueALLOrOwn();
        } else if (destClazz == DTOSalesOpportunity.class) {
            return canCreateOpportunity();
        } else if (destClazz == DTOTimeEffort.class) {
            return canCreateEffort();
        } else if (destClazz == DTOExpense.class) {
            return canCreateExpense();
        } else if (destClazz == DTOMaterial.class) {
            return canCreateMaterial();
        } else if (destClazz == DTOMileage.class) {
            return canCreateMileage();
        } else if (destClazz == DTOSalesOrder.class) {
            return canCreateSalesOrder();
        } else if (destClazz == DTOSalesQuotation.class) {
            return canCreateSalesQuotation();
        } else if (destClazz == DTOChecklistInstance.class) {
            // Checklist creation depends on the UI permission value for booking on a business
            // partner.
            return DTOChecklistInstanceUtils.canBeCreatedBySupportObj(Permission.UIPermissionValue.UIPermissionValueBookOnBusinessPartner);
        } else if (destClazz == DTOServiceCall.class) {
            return canCreateServiceCall();
        } else if (destClazz == DTOCompetitorProduct.class) {
            return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.COMPETITORPRODUCT);
        }
        // Class not handled above, so the superclass decides.
        return super.canCreateObjectOfClass(destClazz, criteria);
    }

    /**
     * Builds the menu of objects that can be created from this partner, in display order. Only the
     * opportunity label and the competitor product entry depend on conditions here; whether each
     * entry is allowed is decided separately through canCreateObjectOfClass.
     */
    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {
        // One flag drives both the opportunity label, leads_title when on and
        // TimeRec_Opportunity_L when off, and whether a competitor product entry is offered.
        boolean isSalesQuotationAvailable = GalderelApplication.isLeadOpportunityWithStagesAvailable();

        List<CreatableObjectOption> options = new ArrayList<>();
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ACTIVITY, DTOActivity.class, ActivityDetailContainer.class, R.string.SCDet_ActivityDet_Activity_F, R.id.mCreateObjectActivity));
        // The assignment entry is a DTOActivity option that carries an activity_type filter; see
        // obtainAssignmentCreateOption.
        options.add(obtainAssignmentCreateOption());
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ADDRESS, DTOAddress.class, AddressDetailContainer.class, R.string.ActivityDetails_Address_L, R.id.mCreateObjectAddress));
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_CONTACT, DTOContact.class, ContactDetailContainer.class, R.string.ServiceCallDetails_Contact_L, R.id.mCreateObjectContact));
        if (isSalesQuotationAvailable) {
            options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_SALESOPPORTUNITY, DTOSalesOpportunity.class, SalesOpportunityDetailContainer.class, R.string.leads_title, R.id.mCreateObjectOpportunity));
        } else {
            options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_SALESOPPORTUNITY, DTOSalesOpportunity.class, SalesOpportunityDetailContainer.class, R.string.TimeRec_Opportunity_L, R.id.mCreateObjectOpportunity));
        }
        // Effort, expense, material and mileage entries carry bundle extras naming the partner's
        // list screen for that type.
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EFFORT, DTOTimeEffort.class, EffortDetailContainer.class, R.string.TimeRec_Effort_L, R.id.mCreateObjectEffort, RowRedirecterComponentKt.createBundleExtras(R.id.mBPAllEfforts)));
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EXPENSE, DTOExpense.class, ExpenseDetailContainer.class, R.string.Expense_L, R.id.mCreateObjectExpense, RowRedirecterComponentKt.createBundleExtras(R.id.mBPAllExpenses)));
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MATERIAL, DTOMaterial.class, MaterialDetailContainer.class, R.string.Material_L, R.id.mCreateObjectMaterial, RowRedirecterComponentKt.createBundleExtras(R.id.mBPAllMaterials)));
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MILEAGE, DTOMileage.class, MileageDetailContainer.class, R.string.Mileage_L, R.id.mCreateObjectMileage, RowRedirecterComponentKt.createBundleExtras(R.id.mBPAllMileages)));
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_SALESORDER, DTOSalesOrder.class, SalesOrderDetailContainer.class, R.string.CSSalesOrder, R.id.mCreateObjectSalesOrder));
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_SALESQUOTATION, DTOSalesQuotation.class, SalesQuotationDetailContainer.class, R.string.General_SalesQuotation, R.id.mCreateObjectSalesQuotation));
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_CHECKLIST, DTOChecklistInstance.class, ChecklistInstanceCreationContainer.class, R.string.General_Checklist_L, R.id.mCreateObjectChecklist));
        options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_SERVICECALL, DTOServiceCall.class, ServiceCallDetailContainer.class, R.string.ExpenseMaterialMileage_Detail_ServiceCall_L, R.id.mCreateObjectServiceCall));
        // Added only when the flag is on and the partner type is CUSTOMER or LEAD.
        if (isSalesQuotationAvailable && isCompetitorProductCreationAllowed(isSalesQuotationAvailable)) {
            options.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_COMPETITOR, DTOCompetitorProduct.class, CompetitorProductDetailContainer.class, R.string.competitor_product, R.id.createCompetitorProduct));
        }
        return options;
    }

    /**
     * Returns a value for a key name. Plain text fields come back as empty strings instead of
     * null, reference and amount fields as stored (possibly null), and list keys run a fresh query
     * on every call. Unknown keys go to the superclass.
     */
    @Override
    public Object getFieldValueByName(String name) {
        Object obj;
        switch (name) {
            case ACTIVITIES:
                obj = fetchAllActivities();
                break;
            case ASSIGNMENTS:
                obj = DTOBusinessPartnerUtilsKt.assignments(this);
                break;
            case CODE_STRING:
                obj = JavaUtils.getEmptyWhenNull(getCode());
                break;
            case NAME_STRING:
                obj = JavaUtils.getEmptyWhenNull(getName());
                break;
            case TYPE_STRING:
                obj = JavaUtils.getEmptyWhenNull(getType());
                break;
            case ADDITIONALNAME_STRING:
                obj = JavaUtils.getEmptyWhenNull(getAdditionalName());
                break;
            case CITY_STRING:
                obj = JavaUtils.getEmptyWhenNull(getCity());
                break;
            case COUNTRY_STRING:
                obj = JavaUtils.getEmptyWhenNull(getCountry());
                break;
            case CURRENCY_STRING:
                obj = JavaUtils.getEmptyWhenNull(getCurrency());
                break;
            case EMAILADDRESS_STRING:
                obj = JavaUtils.getEmptyWhenNull(getEmailAddress());
                break;
            case FAX_STRING:
                obj = JavaUtils.getEmptyWhenNull(getFax());
                break;
            case GROUPCODE_STRING:
                obj = JavaUtils.getEmptyWhenNull(getGroupCode());
                break;
            case MOBILEPHONE_STRING:
                obj = JavaUtils.getEmptyWhenNull(getMobilePhone());
                break;
            case OFFICEPHONE_STRING:
                obj = JavaUtils.getEmptyWhenNull(getOfficePhone());
                break;
            case OTHERPHONE_STRING:
                obj = JavaUtils.getEmptyWhenNull(getOtherPhone());
                break;
            // Group name is returned in its translated form; the GROUP key below returns the same
            // value without null-to-empty conversion.
            case GROUPNAME_STRING:
                obj = JavaUtils.getEmptyWhenNull(getTranslatedGroupName());
                break;
            case PAYMENTTERM_STRING:
                obj = getPaymentTerm();
                break;
            case PAYMENTTYPE_STRING:
                obj = getPaymentType();
                break;
            case PRICELIST_STRING:
                obj = getPriceList();
                break;
            case REMARKS_STRING:
                obj = JavaUtils.getEmptyWhenNull(getRemarks());
                break;
            case SHIPPINGTYPE_STRING:
                obj = getShippingType();
                break;
            case VALIDITYCOMMENT_STRING:
                obj = JavaUtils.getEmptyWhenNull(getValidityComment());
                break;
            case PASSWORD_STRING:
                obj = JavaUtils.getEmptyWhenNull(getPassword());
                break;
            case WEBSITE_STRING:
                obj = JavaUtils.getEmptyWhenNull(getWebsite());
                break;
            case SALESPERSONS_STRING:
                obj = getSalesPersons();
                break;
            case SALESPERSON_STRING:
                // First sales person of the list, or null when the list is null or empty.
                obj = LazyLoadingDtoListImplKt.isNotEmpty(getSalesPersons()) ? getSalesPersons().getList().get(0) : null;
                break;
            case CREDITLIMIT_STRING:
                obj = getCreditLimitAmount();
                break;
            case CREDITLIMITCURRENCY_STRING:
                obj = getCreditLimitCurrency();
                break;
            // The default contact, default addresses and every list below come from database
            // queries, so these keys cost a query each time.
            case DEFAULT_CONTACT:
                obj = DTOContactUtils.getDefaultContact(DTOContact.ContactObjectType.BUSINESSPARTNER.name(), realGuid());
                break;
            case DEFAULT_BILL_TO_ADDRESS:
                obj = fetchDefaultBillToAddresses();
                break;
            case DEFAULT_SHIP_TO_ADDRESS:
                obj = fetchDefaultShipToAddresses();
                break;
            case ADDRESSES:
                obj = fetchAllAddresses();
                break;
            case CONTACTS:
                obj = fetchAllContacts();
                break;
            case OPPORTUNITIES:
                obj = fetchAllOpportunities();
                break;
            case SALES_ORDERS:
                obj = fetchAllSalesOrders();
                break;
            case SALES_QUOTATIONS:
                obj = fetchAllQuotations();
                break;
            case SERVICE_CALLS:
                obj = fetchAllServiceCalls();
                break;
            case CHECK_LIST_ASSIGNMENTS:
                obj = fetchAllChecklist();
                break;
            case ATTACHMENT:
                obj = fetchAllAttachments();
                break;
            case EQUIPMENTS:
                obj = DTOBusinessPartnerUtilsKt.equipments(this);
                break;
            case GROUP:
                obj = getTranslatedGroupName();
                break;
            case EMAIL:
                obj = getEmailAddress();
                break;
            // Calls the group lookup first, which may query the database and is marked for worker
            // threads, so asking for this key on the main thread goes against that annotation.
            case BUSINESSPARTNERGROUP_STRING:
                fetchBusinessPartnerGroup();
                obj = getBusinessPartnerGroup();
                break;
            // Uses the cached incident flag; the first call runs a query.
            case HASINCIDENTS_STRING:
                obj = hasIncidents();
                break;
            default:
                obj = super.getFieldValueByName(name);
                break;
        }
        return obj;
    }

    /**
     * Returns whatever was last set or resolved, without any lookup; call
     * fetchBusinessPartnerGroup first to fill it from groupCode.
     */
    public DTOBusinessPartnerGroup getBusinessPartnerGroup() {
        return businessPartnerGroup;
    }

    public void setBusinessPartnerGroup(@Nullable DTOBusinessPartnerGroup businessPartnerGroup) {
        this.businessPartnerGroup = businessPartnerGroup;
    }

    /**
     * Queries once for any incident linked to this partner. LIMIT 1 caps the result at one row, so
     * a count of exactly 1 means at least one exists. The answer is then cached in hasIncidents.
     */
    public boolean hasIncidents() {
        if (hasIncidents == null) {
            String query = "select code from " + DBUtilities.getReguarTableName(DTOIncident.class)
                    + " where " + predicateForAllRelatedIncidents() + " limit 1";
            hasIncidents = DBUtilitiesKt.getRowCount(query, null) == 1;
        }
        return hasIncidents;
    }

    /**
     * Predicate on the incident table: businessPartner equals this partner's realGuid, passed
     * through the exclude-deleted filter.
     */
    public String predicateForAllRelatedIncidents() {
        return FilterUtils.addExcludeDeletedDtosFilter(FilterUtils.addEqualExpression("businessPartner", realGuid()));
    }

    /**
     * Assignment option: an activity create action whose filter map and bundle extras both hold
     * activity_type=ASSIGNMENT, so canCreateObjectOfClass and the opened detail screen both see
     * the activity type.
     */
    private CreatableObjectOption obtainAssignmentCreateOption() {
        HashMap<String, String> activityFilter = new HashMap<>();
        activityFilter.put("activity_type", DTOActivityUtils.ActivityTypes.ASSIGNMENT.name());

        CreatableObjectOption option = new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ASSIGNMENT, DTOActivity.class, ActivityDetailContainer.class, R.string.CreateActivity_Activity_ASSIGNMENT_PV, null, activityFilter, R.id.mCreateObjectActivityAssignment);
        // Bundle sized for the one entry put into it.
        Bundle extras = new Bundle(1);
        extras.putString("activity_type", DTOActivityUtils.ActivityTypes.ASSIGNMENT.name());
        option.setExtras(extras);
        return option;
    }

    /**
     * Repeats the flag test already made at the call site, then requires a CUSTOMER or LEAD type,
     * compared case-insensitively.
     */
    private boolean isCompetitorProductCreationAllowed(boolean isSalesQuotationAvailable) {
        return isSalesQuotationAvailable && (isBPCustomer() || isBPLead());
    }

    private boolean isBPCustomer() {
        return BusinessPartnerType.CUSTOMER.name().equalsIgnoreCase(getType());
    }

    private boolean isBPLead() {
        return BusinessPartnerType.LEAD.name().equalsIgnoreCase(getType());
    }

    /**
     * Icon for the partner type, compared case-insensitively; 0 means no icon, returned for a
     * null, empty or unmatched type. The three tests are independent ifs, but a type can equal
     * only one name.
     */
    @DrawableRes
    public int pickTypeDrawable() {
        int drawableRes = 0;
        if (StringExtensions.isNotNullOrEmpty(getType())) {
            if (BusinessPartnerType.LEAD.name().equalsIgnoreCase(getType())) {
                drawableRes = R.drawable.lead;
            }
            if (BusinessPartnerType.CUSTOMER.name().equalsIgnoreCase(getType())) {
                drawableRes = R.drawable.business_partner_type_customer;
            }
            if (BusinessPartnerType.SUPPLIER.name().equalsIgnoreCase(getType())) {
                drawableRes = R.drawable.supplier;
            }
        }
        return drawableRes;
    }


    /**
     * Type values matched by name against the type text; the query strings and checks in this
     * class use only CUSTOMER, LEAD and SUPPLIER.
     */
    public enum BusinessPartnerType {
        COMPANY,
        PRIVATE,
        CUSTOMER,
        LEAD,
        SUPPLIER,

    }

    /**
     * Addresses flagged default (defaultAddress '1') of type BILLTO for this partner; more than
     * one row can match, so a list is returned.
     */
    @NonNull
    public List<DTOAddress> fetchDefaultBillToAddresses() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOAddress.class)
                + " where defaultAddress=? and type =?  and objectType=? and objectId =? ";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAddress.class, query,
                new String[]{"1", DTOAddress.AddressType.BILLTO.name(), DTOAddress.AddressObjectType.BUSINESSPARTNER.name(), realGuid()});
    }

    /**
     * Same as the bill-to query but for SHIPTO addresses.
     */
    @NonNull
    public List<DTOAddress> fetchDefaultShipToAddresses() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOAddress.class)
                + " where defaultAddress=? and type =?  and objectType=? and objectId =? ";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAddress.class, query,
                new String[]{"1", DTOAddress.AddressType.SHIPTO.name(), DTOAddress.AddressObjectType.BUSINESSPARTNER.name(), realGuid()});
    }

    /**
     * Opportunities without a stage (currentDTOStage IS NULL), the complement of
     * fetchAllOpportunities.
     */
    public List<DTOSalesOpportunity> fetchAllLeads() {
        String query = "select * from " + DBUtilities.getReguarTableName(DTOSalesOpportunity.class)
                + " where businessPartner=? AND currentDTOStage is null";
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOSalesOpportunity.class, query, new String[]{realGuid()});
    }

    /**
     * Picker items for this partner, with its current type as the preselected code.
     */
    public ArrayList<TextArrayPickerItem> pickTypeDescriptorItems() {
        return pickTypeDescriptorItems(getType());
    }

    /**
     * One picker item per BUSINESSPARTNER_TYPE enumeration. The label comes from a string resource
     * named after the code when it exists, or else from the enumeration's own translation. The
     * selected code is the same for every item: curItem when non-empty, otherwise the code of the
     * default enumeration at that position.
     */
    public static ArrayList<TextArrayPickerItem> pickTypeDescriptorItems(String curItem) {
        List<DTOEnumeration> enumerations = DTOEnumeration.fetchEnumerationsByType(DTOEnumeration.EnumType.BUSINESSPARTNER_TYPE);
        ArrayList<TextArrayPickerItem> items = new ArrayList<>();

        for (int i = 0; i < enumerations.size(); i++) {
            // Example: code CUSTOMER looks up the resource BusinessPartnerDetail_Type_CUSTOMER_L;
            // a result of 0 or less means it does not exist.
            int textResId = AndroidUtils.getStringResId(String.format("BusinessPartnerDetail_Type_%s_L", enumerations.get(i).getCode()));
            String text = textResId > 0 ? Language.trans(textResId, new Object[0]) : enumerations.get(i).pickPriorNameTranslation();

            // Starts from the item's code only when that enumeration is the default, otherwise
            // from null.
            String code = enumerations.get(i).isDefault() ? enumerations.get(i).getCode() : null;
            // A non-empty current type overrides that start, so with curItem LEAD every item
            // carries LEAD as the selected code, whichever enumeration is the default.
            code = StringExtensions.isNotNullOrEmpty(curItem) ? curItem : code;


            items.add(new TextArrayPickerItem(text, enumerations.get(i).getCode(), code));
        }
        return items;
    }


    /**
     * Label for this partner's own type.
     */
    public String pickTypeDescriptor() {
        return pickTypeDescriptor(getType());
    }

    /**
     * Resolves a label for a type: a string resource named BusinessPartnerDetail_Type_<type>_L
     * comes first, then the enumeration record for that code, then the raw type text. A null or
     * empty type with no resource gives "".
     */
    public static String pickTypeDescriptor(String type) {
        String descriptor;
        int textResId = AndroidUtils.getStringResId(String.format("BusinessPartnerDetail_Type_%s_L", type));
        if(textResId > 0) {
            descriptor = Language.trans(textResId, new Object[0]);
        } else {
            //read dynamic descriptor
            if (StringExtensions.isNotNullOrEmpty(type)) {
                // Runs only when no resource exists; the result is used without a null check, and
                // an empty realGuid marks "no such enumeration".
                DTOEnumeration enumeration = DTOEnumeration.fetchEnumerationWithCode(DTOEnumeration.EnumType.BUSINESSPARTNER_TYPE, type);
                // Example: a type ZZ with no resource and no enumeration falls back to the text ZZ
                // itself.
                descriptor = StringExtensions.isNotNullOrEmpty(enumeration.realGuid()) ?
                        enumeration.pickPriorNameTranslation() : (type == null ? "" : type);

            } else {
                descriptor = "";
            }
        }
        return descriptor;
    }

    /**
     * Brings the group object and the group fields into line. With a group object set, its name
     * and code overwrite groupName and groupCode. Otherwise, when groupCode is set, the first
     * matching group is loaded with translation support, stored, and its name copied. If no group
     * matches, nothing changes.
     */
    @WorkerThread
    public void fetchBusinessPartnerGroup() {
        // Read through the data type so only its name and code are used.
        DTOBusinessPartnerGroupData record = this.businessPartnerGroup;
        if (record != null) {
            setGroupName(record.getName());
            setGroupCode(this.businessPartnerGroup.getCode());
        } else if (StringExtensions.isNotNullOrEmpty(getGroupCode())) {
            // The code is quoted with toSqlLiteral before it goes into the filter, and the limit
            // of 1 takes only the first match.
            List<DTOBusinessPartnerGroup> groupList = DTOValueTranslationUtils.getDtoListWithTranslationSupport(
                    DTOBusinessPartnerGroup.class,
                    java.lang.String.format("%s=%s", CODE_STRING, toSqlLiteral(getGroupCode())),
                    null,
                    1);
            if (!groupList.isEmpty()) {
                businessPartnerGroup = groupList.get(0);
                setGroupName(businessPartnerGroup.getName());
            }
        }
    }

    /**
     * Screen class that opens a partner's detail view.
     */
    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return BusinessPartnerDetailContainer.class;
    }

    /**
     * Service calls need the type to be exactly CUSTOMER (case-sensitive, unlike isBPCustomer) and
     * OWN or ALL create permission.
     */
    @VisibleForTesting
    boolean canCreateServiceCall() {
        return StringExtensions.isNotNullOrEmpty(getType())
                && getType().equals(DTOBusinessPartner.BusinessPartnerType.CUSTOMER.name())
                && DTOServiceCallUtils.hasPermissionsForCreateWithValueOWNorALL();
    }

    /**
     * True for type exactly LEAD; a null or empty type gives false.
     */
    public boolean isLeader() {
        return StringExtensions.isNotNullOrEmpty(getType()) && getType().equals(DTOBusinessPartner.BusinessPartnerType.LEAD.name());
    }

    /**
     * Exact, case-sensitive CUSTOMER match; calling equals on the constant makes a null type
     * simply false.
     */
    public boolean isCustomer() {
        return BusinessPartnerType.CUSTOMER.name().equals(getType());
    }

    /**
     * Opportunities need a CUSTOMER or LEAD type and ALL-scope create permission.
     */
    private boolean canCreateOpportunity() {
        return StringExtensions.isNotNullOrEmpty(getType())
                && (getType().equals(DTOBusinessPartner.BusinessPartnerType.CUSTOMER.name()) || getType().equals(DTOBusinessPartner.BusinessPartnerType.LEAD.name()))
                && DTOSalesOpportunity.hasPermissionsForCreateValueALL();
    }

    /**
     * Orders and quotations share canCreateSales and differ only in their ALL-scope create
     * permission.
     */
    private boolean canCreateSalesOrder() {
        return canCreateSales() && DTOSalesOrder.hasPermissionForCreateValueALL();
    }

    private boolean canCreateSalesQuotation() {
        return canCreateSales() && DTOSalesQuotation.hasPermissionForCreateValueALL();
    }

    /**
     * Sales documents need a price list, a synced partner (lastChanged not 0) and a CUSTOMER or
     * LEAD type. Example: a new lead with a price list is refused until its first sync sets
     * lastChanged.
     */
    private boolean canCreateSales() {
        return getPriceList() != null && StringExtensions.isNotNullOrEmpty(getType())
                && getLastChanged() != 0 && (getType().equals(DTOBusinessPartner.BusinessPartnerType.CUSTOMER.name())
                || getType().equals(DTOBusinessPartner.BusinessPartnerType.LEAD.name()));
    }


    /**
     * Filter for partner groups that fit this partner's type: CUSTOMER and LEAD partners both see
     * groups for either type, and any other type sees only groups whose businessPartnerType equals
     * it exactly.
     */
    public String predicateForRelatedAllBusinessPartnerGroup() {
        String filter = null;
        if (StringExtensions.isNotNullOrEmpty(getType())) {
            if (BusinessPartnerType.LEAD.name().equals(getType()) || BusinessPartnerType.CUSTOMER.name().equals(getType())) {
                filter = "businessPartnerType is not null and ( businessPartnerType='" + BusinessPartnerType.CUSTOMER.name()
                        + "' OR businessPartnerType='" + BusinessPartnerType.LEAD.name() + "')";
            } else {
                // The type comes from the record and is quoted through toSqlLiteral rather than
                // pasted in.
                filter = "businessPartnerType is not null and businessPartnerType=" + toSqlLiteral(getType());
            }
        }
        // With no type the filter stays null before it is passed to the exclude-deleted helper.
        return FilterUtils.addExcludeDeletedDtosFilter(filter);
    }

    /**
     * Adds a branch by id when it is not yet present, so picking the same branch twice leaves one
     * entry. An id-only stub is appended to an existing list, while an empty or null list is
     * replaced by a new list holding the given branch object.
     */
    public void pickBranch(@NonNull DTOBranch branch) {
        String branchId = branch.getId();
        ILazyLoadingDtoList<DTOBranch> branches = getBranches();
        // Comparison is by id, using equals on the picked branch's id.
        if (LazyLoadingDtoListImplKt.isNotEmpty(branches)) {
            boolean mandant = false;
            List<DTOBranch> branchEntitylist = branches.getList();
            for (int index = 0; index < branchEntitylist.size(); index++) {
                DTOBranch entity = branchEntitylist.get(index);
                if (branchId.equals(entity.getId())) {
                    mandant = true;
                    break;
                }
            }
            if (!mandant) {
                branches.add(new DTOBranch(branchId));
            }
        } else {
            setBranches(new LazyLoadingDtoListImpl<DTOBranch>(branch));
        }
    }

    /**
     * Effort, expense, material and mileage each need their OWN-or-ALL create permission and the
     * UI permission for creating from a business partner.
     */
    private static boolean canCreateEffort() {
        return DTOTimeEffortUtils.hasPermissionForCreateValueALLOrOwn() && DTOTimeEffortUtils.hasUIPermissionForCreation(Permission.Target.BUSINESSPARTNER);
    }

    private static boolean canCreateExpense() {
        return DTOExpenseUtils.hasPermissioForCreateValueALLOrOwn() && DTOExpenseUtils.hasUIPermissionForCreation(Permission.Target.BUSINESSPARTNER);
    }

    private static boolean canCreateMaterial() {
        return DTOMaterialUtils.hasPermissionsForCreateValueALLOrOwn() && DTOMaterialUtils.hasUIPermissionForCreation(Permission.Target.BUSINESSPARTNER);
    }

    private static boolean canCreateMileage() {
        return DTOMileageUtils.hasPermissioForCreateValueALLOrOwn() && DTOMileageUtils.hasUIPermissionForCreation(Permission.Target.BUSINESSPARTNER);
    }


    /**
     * ORDER BY text sorting by name, case-insensitive, ascending.
     */
    public static String fetchSortStmt() {
        return NAME_STRING + " COLLATE NOCASE ASC";
    }


    /**
     * A partner is its own business partner, so callers asking any object for its partner get this
     * instance back.
     */
    @Override
    public DTOBusinessPartner fetchBusinessPartner() {
        return this;
    }
}
