/*
 * Models a sales opportunity: it maps the record to and from the sync JSON stream, builds SQL
 * filter and sort fragments for lists, and answers the save, edit, delete and create-child checks.
 * Stage history is kept in an inline container, and the last entry is treated as the current stage
 * by readFromStream, getLastStage, getCurrentStage and bindSalesOpportunityStage. The
 * mCurrentStage field is a working copy of a stage. It is set by bindSalesOpportunityStage, either
 * bindCurrentStage overload or the Parcel constructor, and the stage-level bind* editors
 * dereference it without a null check. Date and amount editors keep the open date no later than
 * the closing date, and derive the weighted or potential amount through the closing percentage.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.RowRedirecterComponentKt;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.TextArrayPickerItem;
import com.galderel.android.entities.creatableobjectoption.CreatableObjectOption;
import com.galderel.android.entities.data.SalesOpportunityCompetitor;
import com.galderel.android.entities.data.SalesOpportunityStage;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOSalesOpportunityData;
import com.galderel.android.entities.dtoData.DTOSalesStageData;
import com.galderel.android.entities.menuactions.ExtraMenuAction;
import com.galderel.android.entities.util.DTOActivityUtils;
import com.galderel.android.entities.util.DTOBaseSalesUtils;
import com.galderel.android.entities.util.DTOChecklistInstanceUtils;
import com.galderel.android.entities.util.DTOContactUtils;
import com.galderel.android.entities.util.DTOExpenseUtils;
import com.galderel.android.entities.util.DTOMaterialUtils;
import com.galderel.android.entities.util.DTOMileageUtils;
import com.galderel.android.entities.util.DTOPersonUtils;
import com.galderel.android.entities.util.DTOSalesOpportunityUtilsKt;
import com.galderel.android.entities.util.DTOTimeEffortUtils;
import com.galderel.android.modules.act.ActivityDetailContainer;
import com.galderel.android.modules.checklistInstance.ChecklistInstanceCreationContainer;
import com.galderel.android.modules.conflict.data.ErrorResolutionData;
import com.galderel.android.modules.effort.EffortDetailContainer;
import com.galderel.android.modules.expenseMaterials.ExpenseDetailContainer;
import com.galderel.android.modules.expenseMaterials.MaterialDetailContainer;
import com.galderel.android.modules.expenseMaterials.MileageDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.modules.salesOpportunity.SalesOpportunityDetailContainer;
import com.galderel.android.permission.Permission;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.AndroidUtils;
import com.galderel.android.utilities.FileUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.NumberUtil;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.BigDecimalExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds stream mapping, stage bookkeeping, database lookups and UI helpers on top of the generated
 * data fields. Its only extra field, mCurrentStage, travels through Parcel but is neither written
 * to nor read from the sync stream.
 */
public class DTOSalesOpportunity extends DTOSalesOpportunityData {

    //json 相关
    public static final String REMARKS_STRING = "remarks";
    /**
     * Each key serves both readFromStream/writeToStream and getFieldValueByName, so changing a
     * value changes the JSON wire name and the generic field lookup at the same time.
     */
    public static final String NAME_STRING = "name";
    public static final String OPENDATE_STRING = "openDate";
    public static final String OPENDATETIMEZONE_STRING = "openDateTimeZone";
    public static final String CLOSEDATE_STRING = "closeDate";
    public static final String CLOSEDATETIMEZONE_STRING = "closeDateTimeZone";
    public static final String PREDICTEDCLOSINGDATE_STRING = "predictedClosingDate";
    public static final String PREDICTEDCLOSINGDATETIMEZONE_STRING = "predictedClosingDateTimeZone";
    public static final String STATUS_STRING = "status";
    public static final String POTENTIALAMOUNT_STRING = "potentialAmount";
    public static final String POTENTIALAMOUNTCURRENCY_STRING = "potentialAmountCurrency";
    public static final String POTENTIALAMOUNTDOUBLE_STRING = "potentialAmountDouble";
    public static final String WEIGHTEDAMOUNT_STRING = "weightedAmount";
    public static final String WEIGHTEDAMOUNTCURRENCY_STRING = "weightedAmountCurrency";
    public static final String WEIGHTEDAMOUNTDOUBLE_STRING = "weightedAmountDouble";
    public static final String CLOSINGPERCENTAGE_STRING = "closingPercentage";
    public static final String CODE_STRING = "code";
    public static final String BUSINESSPARTNER_STRING = "businessPartner";
    public static final String SALESPERSON_STRING = "salesPerson";
    public static final String LEVELOFINTEREST_STRING = "levelOfInterest";
    public static final String REASONS_STRING = "reasons";
    public static final String INFORMATIONSOURCE_STRING = "informationSource";
    public static final String INDUSTRY_STRING = "industry";
    public static final String CATEGORY_STRING = "category";
    public static final String CONTACT_STRING = "contact";
    public static final String SALESOPPORTUNITYCOMPETITORS_STRING = "salesOpportunityCompetitors";
    public static final String SALESOPPORTUNITYSTAGES_STRING = "salesOpportunityStages";
    public static final String UDF_DESCRIPTION_EMAIL = "Email";
    public static final String UDF_DESCRIPTION_MOBILE = "Mobile";
    public static final String UDF_DESCRIPTION_CENTRAL_PHONE = "Central Phone";
    public static final String UDF_DESCRIPTION_SOURCE_NAME = "Source name";
    /**
     * Key used only by getFieldValueByName; the predicate builders below spell the column name
     * currentDTOStage out literally rather than using this constant.
     */
    public static final String CURRENT_DTO_STAGE = "currentDTOStage";
    /**
     * Keys resolved only in getFieldValueByName; they have no stored field behind them and run a
     * database query on every lookup.
     */
    private static final String CHECKLISTS = "checklists";
    private static final String ACTIVITIES = "activities";
    private static final String ATTACHMENTS = "attachments";
    private static final String SALES_OPPORTUNITY_REASONS = "salesOpportunityReasons";
    private static final String CURRENCY = "currency";


    private static final long serialVersionUID = 1L;

    /**
     * Parcel factory. createFromParcel delegates to the protected constructor, which must read
     * values in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<DTOSalesOpportunity> CREATOR = new Parcelable.Creator<DTOSalesOpportunity>() {
        @Override
        public DTOSalesOpportunity createFromParcel(Parcel in) {
            return new DTOSalesOpportunity(in);
        }

        @Override
        public DTOSalesOpportunity[] newArray(int size) {
            return new DTOSalesOpportunity[size];
        }
    };

    /**
     * Stage currently being edited. After bindSalesOpportunityStage or bindCurrentStage() it is
     * the same object as the last inline stage, so edits to it change the container in place. It
     * is null after the public constructors. bindPotentialAmount, bindWeightedAmount,
     * bindSalesStage, bindClosingPercentage, bindSalesPerson, bindOpenDate, bindCloseDate,
     * bindStageRemarks and bindRelatedObject dereference it directly, so one of the binding calls
     * must come first.
     */
    private SalesOpportunityStage mCurrentStage;

    public DTOSalesOpportunity() {
        super();
    }

    public DTOSalesOpportunity(String guid) {
        super(guid);
    }

    /**
     * Superclass state is read first and the stage last, the same order writeToParcel uses when it
     * writes the superclass and then mCurrentStage.
     */
    protected DTOSalesOpportunity(Parcel in) {
        super(in);
        mCurrentStage = in.readParcelable(SalesOpportunityStage.class
                .getClassLoader());
    }
    /*****************************************************************
     * query definition
     *****************************************************************/

    public static String predicateForOpportunityObject(String externalColumName,
                                                       String externalId) {
        // Builds a WHERE fragment from the column name and the quoted id. For example,
        // ("businessPartner", "B1") gives businessPartner='B1' and currentDTOStage != 'null'.
        String filterStatm = externalColumName + "='" + externalId + "'" + " and currentDTOStage " +
                "!= 'null'";
        return filterStatm;
    }

    public static String predicateForRelatedLeadsObject(String externalColumName,
                                                        String externalId) {
        // Same column match as the opportunity predicate, but it keeps only rows whose
        // currentDTOStage is SQL NULL. For example, ("contact", "C7") gives contact='C7' and
        // currentDTOStage is null.
        String filterStatm = externalColumName + "='" + externalId + "'" + " and currentDTOStage " +
                "is null";
        return filterStatm;
    }

    public static String predicateForMine() {

        // Keeps rows whose salesPerson equals DTOPersonUtils.fetchSalesPerson() and that are
        // either unsynchronized or in status OPEN. The parentheses make the or bind before the
        // surrounding ands.
        String ownerString = "salesPerson is not null and (isSynchronized= 0 or status='" + EnumSalesOpportunityStatus.OPEN.name() + "') and " +
                "salesPerson='" +
                DTOPersonUtils.fetchSalesPerson() + "'";


        return ownerString;
    }

    public static String predicateForOpenRelatedOpportunities(String externalColumName, String externalId) {

        // With no column or id, the filter is only the unsynchronized-or-OPEN test. When both are
        // given, that test is parenthesised and ANDed with the column match, e.g. bp='X' and
        // (isSynchronized= 0 or status='OPEN'). The result then passes through FilterUtils, which
        // adds the exclusion of deleted rows.
        String ownerString = "isSynchronized= 0 or status='" + EnumSalesOpportunityStatus.OPEN.name() + "'";
        if (StringExtensions.isNotNullOrEmpty(externalColumName) && StringExtensions.isNotNullOrEmpty(externalId))
            ownerString = externalColumName + "='" + externalId + "'" + " and (" + ownerString + ") ";
        return FilterUtils.addExcludeDeletedDtosFilter(ownerString, true);
    }

    /**
     * These three checks ask the global permission set only about ALL scope on sales
     * opportunities, for create, read and update in turn. OWN-scope update is considered
     * separately, inside canBeEdited.
     */
    public static boolean hasPermissionsForCreateValueALL() {
        return GalderelApplication.getPermissions()
                .hasPermissionsForCreateWithValueALL(Permission.Target.SALESOPPORTUNITY);
    }

    public static boolean hasPermissionsForReadValueALL() {
        return GalderelApplication.getPermissions()
                .hasPermissionsForReadWithValueALL(Permission.Target.SALESOPPORTUNITY);
    }

    public static boolean hasPermissionsForUpdateValueALL() {
        return GalderelApplication.getPermissions()
                .hasPermissionsForUpdateWithValueALL(Permission.Target.SALESOPPORTUNITY);
    }

    /**
     * Consumes one JSON object. Each key is offered to the superclass first, and only keys it
     * returns false for are handled here. Unrecognised keys are skipped so the reader stays
     * positioned on the next key. Fields whose key is absent keep their previous values, because
     * nothing is reset before reading. Returns true once the closing brace is consumed.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                // The name parameter is overwritten for every key, so the value passed in by the
                // caller is never used.
                name = reader.nextName();
                if (super.readFromStream(reader, name)) {
                    continue;
                }
                if (name.equals(BUSINESSPARTNER_STRING)) {
                    setBusinessPartner(new DTOBusinessPartner(reader.readId()));
                } else if (name.equals(CATEGORY_STRING)) {
                    setCategory(new DTOCategory(reader.readId()));
                } else if (name.equals(CLOSEDATE_STRING)) {
                    // Every date read from the stream also resets its time-zone field to 0, here
                    // and for the open date and the predicted closing date.
                    setCloseDate(reader.readNextDate());
                    setCloseDateTimeZone(0);
                } else if (name.equals(CLOSINGPERCENTAGE_STRING)) {
                    setClosingPercentage(reader.nextBigDecimal());
                } else if (name.equals(CODE_STRING)) {
                    setCode(reader.nextString());
                } else if (name.equals(CONTACT_STRING)) {
                    setContact(new DTOContact(reader.readId()));
                } else if (name.equals(INDUSTRY_STRING)) {
                    setIndustry(new DTOIndustry(reader.readId()));
                } else if (name.equals(INFORMATIONSOURCE_STRING)) {
                    setInformationSource(new DTOInformationSource(reader.readId()));
                } else if (name.equals(LEVELOFINTEREST_STRING)) {
                    setLevelOfInterest(new DTOLevelOfInterest(reader.readId()));
                } else if (name.equals(NAME_STRING)) {
                    setName(reader.nextString());
                } else if (name.equals(OPENDATE_STRING)) {
                    setOpenDate(reader.readNextDate());
                    setOpenDateTimeZone(0);
                } else if (name.equals(POTENTIALAMOUNT_STRING)) {
                    // Monetary values arrive as a nested object. Its amount and currency keys are
                    // matched case-insensitively, and any other inner key is skipped. For example,
                    // {"amount":1200.5,"currency":"EUR"} sets the potential amount to 1200.5 and
                    // the currency to EUR. An inner key that is missing leaves that field
                    // unchanged.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String innerName = reader.nextName();
                        if (innerName.equalsIgnoreCase("amount")) {
                            setPotentialAmountDouble(reader.nextBigDecimal());
                        } else if (innerName.equalsIgnoreCase("currency")) {
                            setPotentialAmountCurrency(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (name.equals(PREDICTEDCLOSINGDATE_STRING)) {
                    setPredictedClosingDate(reader.readNextDate());
                    setPredictedClosingDateTimeZone(0);
                } else if (name.equals(REASONS_STRING)) {
                    // Only the reason ids are read from the stream; they are wrapped in a
                    // LazyLoadingDtoListImpl of DTOReason.
                    setReasons(new LazyLoadingDtoListImpl<DTOReason>(reader.nextDTOListAsId(DTOReason.class)));
                } else if (name.equals(REMARKS_STRING)) {
                    setRemarks(reader.nextString());
                } else if (name.equals(SALESOPPORTUNITYCOMPETITORS_STRING)) {
                    InlineContainer inline = reader.nextEmbeddedObject(SalesOpportunityCompetitor.class, SalesOpportunityCompetitor.class);
                    setSalesOpportunityCompetitors(inline);
                } else if (name.equals(SALESOPPORTUNITYSTAGES_STRING)) {
                    InlineContainer inline = reader.nextEmbeddedObject(SalesOpportunityStage.class, SalesOpportunityStage.class);
                    setSalesOpportunityStages(inline);
                    // 恢复最后阶段
                    if (getSalesOpportunityStages() != null) {
                        // The current stage is not a stream field; it is derived here. A new
                        // DTOSalesStage is built from the guid of the last array entry's sales
                        // stage and stored as currentDTOStage. An absent or empty stage array
                        // leaves currentDTOStage as it was, and mCurrentStage is not touched.
                        ArrayList<? extends IStreamParser> stages = getSalesOpportunityStages().getInline();
                        if (JavaUtils.isNotEmpty(stages)) {
                            SalesOpportunityStage stage = (SalesOpportunityStage) stages.get(stages.size() - 1);
                            DTOSalesStage salesStage = new DTOSalesStage(stage.getSalesStage().realGuid());
                            setCurrentDTOStage(salesStage);
                        }
                    }
                } else if (name.equals(SALESPERSON_STRING)) {
                    setSalesPerson((new DTOPerson(reader.readId())));
                } else if (name.equals(STATUS_STRING)) {
                    setStatus(reader.nextString());
                } else if (name.equals(WEIGHTEDAMOUNT_STRING)) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String innerName = reader.nextName();
                        if (innerName.equalsIgnoreCase("amount")) {
                            setWeightedAmountDouble(reader.nextBigDecimal());
                        } else if (innerName.equalsIgnoreCase("currency")) {
                            setWeightedAmountCurrency(reader.nextString());
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    // Skipping unknown values keeps the reader aligned, so keys added on the
                    // server side do not break parsing.
                    reader.skipValue();
                }
            }
            reader.endObject();

            return true;
        } catch (IOException e) {
            // Every IO failure is wrapped as a JSON error, so callers only have to handle
            // GalderelException.
            throw new GalderelException(com.galderel.android.GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }


    /**
     * Writes one JSON object, with the superclass fields written first inside it. A field defined
     * here is emitted only when set: dates when non-zero, strings when non-empty, references when
     * they have a guid, and inline arrays when non-empty. Unset values are omitted entirely rather
     * than written as null.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();

            super.writeToStream(writer);
            // The business partner is written whenever its guid is non-null. The other references
            // below also require the guid to be non-empty.
            if (getBusinessPartner() != null && getBusinessPartner().realGuid() != null) {
                writer.name(BUSINESSPARTNER_STRING).writeId(getBusinessPartner().realGuid());
            }
            if (getCategory() != null && StringExtensions.isNotNullOrEmpty(getCategory().realGuid())) {
                writer.name(CATEGORY_STRING).writeId(getCategory().realGuid());
            }
            if (getCloseDate() != 0) {
                writer.name(CLOSEDATE_STRING).writeDate(getCloseDate());
            }
            if (getClosingPercentage() != null) {
                writer.name(CLOSINGPERCENTAGE_STRING).value(getClosingPercentage());
            }
            if (StringExtensions.isNotNullOrEmpty(getCode())) {
                writer.name(CODE_STRING).value(getCode());
            }
            if (getContact() != null && StringExtensions.isNotNullOrEmpty(getContact().realGuid())) {
                writer.name(CONTACT_STRING).writeId(getContact().realGuid());
            }
            if (getIndustry() != null && StringExtensions.isNotNullOrEmpty(getIndustry().realGuid())) {
                writer.name(INDUSTRY_STRING).writeId(getIndustry().realGuid());
            }
            if (getInformationSource() != null && StringExtensions.isNotNullOrEmpty(getInformationSource().realGuid())) {
                writer.name(INFORMATIONSOURCE_STRING).writeId(getInformationSource().realGuid());
            }
            if (getLevelOfInterest() != null && StringExtensions.isNotNullOrEmpty(getLevelOfInterest().realGuid())) {
                writer.name(LEVELOFINTEREST_STRING).writeId(getLevelOfInterest().realGuid());
            }
            if (StringExtensions.isNotNullOrEmpty(getName())) {
                writer.name(NAME_STRING).value(getName());
            }
            if (getOpenDate() != 0) {
                writer.name(OPENDATE_STRING).writeDate(getOpenDate());
            }
            // The potential amount object is written only when a currency is present, so an amount
            // held without a currency is left out. The amount inside the object is written as-is.
            if (StringExtensions.isNotNullOrEmpty(getPotentialAmountCurrency())) {

                writer.name(POTENTIALAMOUNT_STRING);
                writer.beginObject();
                writer.name("amount").value(getPotentialAmountDouble());
                writer.name("currency").value(getPotentialAmountCurrency());
                writer.endObject();
            }
            if (getPredictedClosingDate() != 0) {
                writer.name(PREDICTEDCLOSINGDATE_STRING).writeDate(getPredictedClosingDate());
            }
            // Reasons are written whenever the list object exists, even if it holds no ids.
            if (getReasons() != null) {
                writer.name(REASONS_STRING).writeDTOListIds(getReasons());
            }
            if (StringExtensions.isNotNullOrEmpty(getRemarks())) {
                writer.name(REMARKS_STRING).value(getRemarks());
            }
            // Competitors and stages are written only when their inline lists are non-empty, so an
            // empty list does not appear in the output at all.
            if (getSalesOpportunityCompetitors() != null && JavaUtils.isNotEmpty(getSalesOpportunityCompetitors().getInline())) {
                writer.name(SALESOPPORTUNITYCOMPETITORS_STRING);
                writer.value(getSalesOpportunityCompetitors());
            }
            if (getSalesOpportunityStages() != null && JavaUtils.isNotEmpty(getSalesOpportunityStages().getInline())) {
                writer.name(SALESOPPORTUNITYSTAGES_STRING);
                writer.value(getSalesOpportunityStages());
            }
            if (getSalesPerson() != null && StringExtensions.isNotNullOrEmpty(getSalesPerson().realGuid())) {
                writer.name(SALESPERSON_STRING).writeId(getSalesPerson().realGuid());
            }
            if (StringExtensions.isNotNullOrEmpty(getStatus())) {
                writer.name(STATUS_STRING).value(getStatus());
            }
            if (StringExtensions.isNotNullOrEmpty(getWeightedAmountCurrency())) {
                writer.name(WEIGHTEDAMOUNT_STRING);
                writer.beginObject();
                writer.name("amount").value(getWeightedAmountDouble());
                writer.name("currency").value(getWeightedAmountCurrency());
                writer.endObject();
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(com.galderel.android.GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }

    }

    @Override
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> type, String uid) {

        // Chooses what to create by parent type. A business partner parent yields a default
        // opportunity holding that partner and its default contact. Any other type is instantiated
        // through its public String constructor, and the result of its pickCreateActivity() is
        // returned. A null type, an empty uid or any failure yields a bare default opportunity.
        if (type == DTOBusinessPartner.class && StringExtensions.isNotNullOrEmpty(uid)) {
            DTOSalesOpportunity salesOpp = createDefaultOpportunity();
            salesOpp.setBusinessPartner(new DTOBusinessPartner(uid));
            // This must run after setBusinessPartner, because it reads the partner to choose a
            // contact and then rebinds the name and UDF values from that contact.
            salesOpp.bindContactByBP();

            return (T) salesOpp;
        }

        if (type != null && StringExtensions.isNotNullOrEmpty(uid)) {
            try {
                // getConstructor only finds public constructors. A missing constructor, an
                // exception thrown during instantiation, or an object that is not Persistent all
                // land in the catch, which returns the default opportunity.
                Constructor<?> con = type.getConstructor(String.class);
                Object obj = con.newInstance(uid);
                return (T) ((Persistent) obj).pickCreateActivity();

            } catch (Exception e) {
                return (T) createDefaultOpportunity();
            }
        }

        return (T) createDefaultOpportunity();
    }

    /**
     * Builds an unsaved OPEN opportunity with a fresh id, the current creation time and default
     * zone, and an open date of now without seconds. The creator and the sales person come from
     * the logged-in profile, so both stay unset when there is no profile. The sales person is set
     * only when fetchSalesPerson returns a non-empty value.
     */
    private DTOSalesOpportunity createDefaultOpportunity() {
        DTOSalesOpportunity obj = new DTOSalesOpportunity();
        obj.setId(IDHelper.generateNew());
        obj.setCreateDateTime(TimeUtil.getCurrentTime());
        obj.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());
        obj.setStatus(DTOSalesOpportunity.EnumSalesOpportunityStatus.OPEN.name());
        if (GalderelApplication.profileObject != null) {
            obj.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
            String salesPerson = DTOPersonUtils.fetchSalesPerson();
            if (StringExtensions.isNotNullOrEmpty(salesPerson)) {
                obj.setSalesPerson(new DTOPerson(salesPerson));
            }
        }
        obj.setOpenDate(TimeUtil.getCurrentTimeWithoutSeconds());
        obj.setOpenDateTimeZone(TimeUtil.getDefaultISO8601TimeZone());

        return obj;
    }

    /**
     * With a partner, the contact becomes that partner's default BUSINESSPARTNER contact; without
     * a partner the contact is cleared. The name and then the UDF values are rebound from whatever
     * contact resulted, including a null contact.
     */
    public void bindContactByBP() {

        if (getBusinessPartner() != null) {
            setContact(DTOContactUtils.getDefaultContact(DTOContact.ContactObjectType.BUSINESSPARTNER.name(),
                    getBusinessPartner().realGuid(), true));
        } else {
            setContact(null);
        }
        DTOSalesOpportunityUtilsKt.bindNameByContact(this);

        DTOSalesOpportunityUtilsKt.bindUdfValuesByContact(this);

    }

    /**
     * Builds an OPEN activity linked to this opportunity through its realGuid and the
     * SALESOPPORTUNITY type. When a profile exists, the profile user is set as creator and as the
     * only responsible. bindRelatedObject and fetchRelatedObject run last, after objectId and
     * objectType have been set.
     */
    @Override
    public DTOActivity pickCreateActivity() {
        DTOActivity activity = new DTOActivity();
        activity.setId(IDHelper.generateNew());
        DTOActivityUtils.prefillCreationDates(activity);
        if (GalderelApplication.profileObject != null) {
            activity.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
            ArrayList<String> responsible = new ArrayList<String>();
            responsible.add(GalderelApplication.profileObject.getErpUserId());
            activity.setResponsibles(new LazyLoadingDtoListImpl<DTOPerson>(DTOPerson.class, responsible));
        }
        activity.setStatus(DTOActivityUtils.ActivityStatusType.OPEN.name());
        activity.setObjectId(realGuid());
        activity.setObjectType(DtoObjectType.SALESOPPORTUNITY.name());
        activity.bindRelatedObject();
        activity.fetchRelatedObject();
        return activity;
    }

    /**
     * The title falls back from name to business partner name to the empty string. When a partner
     * exists, whatever its getName returns is used, even if that is null.
     */
    @Override
    public String pickModuleTitle() {
        // description
        if (StringExtensions.isNotNullOrEmpty(getName())) {
            return getName();
        }
        // BP
        if (getBusinessPartner() != null) {
            return getBusinessPartner().getName();
        }
        return "";
    }

    /**
     * Multiplying code by 1 makes the database compare codes as numbers, so code 10 sorts after 9
     * instead of after 1.
     */
    public static String fetchSortByCodeStms() {
        return "code*1 ASC";
    }


    /**
     * Orders by predicted closing date, latest first; rows with 0 sort last.
     */
    public static String fetchSortByDateStms() {
        return "predictedClosingDate DESC";
    }


    /**
     * The stage is written after the superclass data, matching the read order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mCurrentStage, flags);
    }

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

    @Override
    public String fetchDisplayName() {
        return Language.trans(R.string.TimeRec_Opportunity_L);
    }

    @Override
    @NonNull
    public ErrorResolutionData pickSyncConflictDescription() {

        // The id stands in for the name when the name is null or blank; the code is passed along
        // unchanged, even when it is null.
        String description = StringExtensions.isNullOrBlank(getName()) ? getId() : getName();
        return new ErrorResolutionData(description, getCode());
    }

    /**
     * There are two rule sets. With lead/opportunity stages enabled, a record needs a partner,
     * filled mandatory UDFs, a positive potential amount and an open date. Otherwise it also needs
     * a sales person, at least one stage, and JavaUtils.areGreaterThanZero to hold for both the
     * potential and the weighted amount. Both rule sets need the predicted closing date to be 0 or
     * not before the open date. For example, open 1000 with predicted 900 fails, while predicted 0
     * passes.
     */
    @Override
    public boolean canBeSaved() {
        BigDecimal potentialAmount = getPotentialAmountDouble();
        // dateClose holds the open date and dateEnd holds the predicted closing date. The
        // comparisons below require dateClose <= dateEnd whenever dateEnd is set.
        long dateClose = getOpenDate();
        long dateEnd = getPredictedClosingDate();
        if (GalderelApplication.isLeadOpportunityWithStagesAvailable()) {
            boolean basicMandatoryFields = getBusinessPartner() != null && !hasEmptyMandatoryUdfValues();
            return basicMandatoryFields
                    && BigDecimalExtensions.isGreaterThanZero(potentialAmount)
                    && dateClose > 0
                    && (dateEnd == 0 || dateClose <= dateEnd);
        } else {
            BigDecimal weightedAmount = getWeightedAmountDouble();
            boolean basicMandatoryFields = getBusinessPartner() != null && getSalesPerson() != null && !hasEmptyMandatoryUdfValues();
            return basicMandatoryFields
                    && getSalesOpportunityStages() != null
                    && JavaUtils.isNotEmpty(getSalesOpportunityStages().getInline())
                    && JavaUtils.areGreaterThanZero(potentialAmount, weightedAmount)
                    && dateClose > 0
                    && (dateEnd == 0 || dateClose <= dateEnd);
        }
    }

    @Override
    public boolean canBeDeleted() {
        // 创建且未同步过的可删，其他不可删
        return getLastChanged() == 0;
    }

    /**
     * The checks run in a set order. A never-synchronized record passes before the inactive and
     * stage tests are reached. A synchronized record that is not OPEN (WON, LOST or a null status)
     * is then editable without any permission check. Only an OPEN synchronized record needs update
     * permission.
     */
    @Override
    public boolean canBeEdited() {
        // an opportunity that was never synchronized can always be edited
        if (getLastChanged() == 0) return true;
        // 如果机会停用后不能编辑，如果机会激活后已经绑定了阶段不能编辑
        if (getInactive() || (GalderelApplication.isLeadOpportunityWithStagesAvailable() && getCurrentStage() != null))
            return false;
        if (!DTOSalesOpportunity.EnumSalesOpportunityStatus.OPEN.name().equals(getStatus()))
            return true;

        // && binds tighter than ||, so this reads as ALL scope, or OWN scope together with isMine.
        return GalderelApplication.getPermissions()
                .hasPermissionsForUpdateWithValueALL(Permission.Target.SALESOPPORTUNITY) ||
                GalderelApplication.getPermissions()
                        .hasPermissionsForUpdateWithValueOWN(Permission.Target.SALESOPPORTUNITY)
                        && DTOSalesOpportunityUtilsKt.isMine(this);
    }

    /**
     * Cascading delete. The superclass cleans up first. Then every media attachment, every
     * activity and every checklist found for this record gets its own deleteRelatedObjs call. The
     * record itself is deleted through the repository last. Attachments come from
     * fetchMediaAttachments, so rows already flagged isDeleted are included.
     */
    @Override
    public void deleteRelatedObjs() {
        super.deleteRelatedObjs();
        List<DTOAttachment> attachments = fetchMediaAttachments();
        for (int i = 0; i < attachments.size(); i++) {
            attachments.get(i).deleteRelatedObjs();
        }
        List<DTOActivity> activities = fetchAllActivities();
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).deleteRelatedObjs();
        }
        List<DTOChecklistInstance> checklists = fetchAllChecklist();
        for (int i = 0; i < checklists.size(); i++) {
            checklists.get(i).deleteRelatedObjs();
        }
        RepositoryProvider.getRepository().deleteObj(this);
    }

    @Override
    public String fetchDetailDescribe() {
        // Builds "code - name" from whichever parts are non-empty; for example, code 42 and name
        // Fleet gives 42 - Fleet. When both are empty, the translated opportunity label is
        // returned instead.
        StringBuilder stringBuilder = new StringBuilder();
        if (StringExtensions.isNotNullOrEmpty(this.getCode())) {
            stringBuilder.append(this.getCode());
        }
        if (StringExtensions.isNotNullOrEmpty(this.getName())) {
            stringBuilder.append(" - ");
            stringBuilder.append(this.getName());
        }

        if (JavaUtils.isNullOrEmptyString(stringBuilder.toString())) {
            return Language.trans(R.string.TimeRec_Opportunity_L);
        } else {
            return stringBuilder.toString();
        }

    }

    /**
     * Unlike fetchMediaAttachments, this query keeps only rows whose isDeleted is "0". Rows are
     * matched on realGuid and the SALESOPPORTUNITY attachment type through bound arguments.
     */
    @Override
    public List<DTOAttachment> fetchAllAttachments() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("select * from ");
        buffer.append(DBUtilities.getReguarTableName(DTOAttachment.class));
        buffer.append(" where objectId=? and objectType=? and isDeleted=? ");
        String sql = buffer.toString();
        String[] bindArgs = {DTOSalesOpportunity.this.realGuid(),
                DTOAttachment.EnumAttachmentObjectType.SALESOPPORTUNITY.name(), "0"};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, sql, bindArgs);
    }

    /**
     * Dispatches on the child class. Activities, efforts, expenses, materials and mileages each
     * need status OPEN plus their own permission checks. Checklists depend only on the
     * book-on-opportunity UI permission, whatever the status. Any other class is answered by the
     * superclass. The params map is only forwarded to the superclass.
     */
    @Override
    public boolean canCreateObjectOfClass(Class<? extends DTOSyncObject> clazz, HashMap<String, String> params) {
        if (clazz == DTOActivity.class) {
            boolean hasStatusOpen = DTOSalesOpportunity.EnumSalesOpportunityStatus.OPEN.name().equals(getStatus());

            return hasStatusOpen && DTOActivityUtils.hasPermissionsForCreateValueALLOrOwn();
        }
        if (clazz == DTOTimeEffort.class) {
            return canCreateEffort();
        }

        if (clazz == DTOExpense.class) {
            return canCreateExpense();
        }

        if (clazz == DTOMaterial.class) {
            return canCreateMaterial();
        }

        if (clazz == DTOMileage.class) {
            return canCreateMileage();
        }

        if (clazz == DTOChecklistInstance.class) {
            return DTOChecklistInstanceUtils.canBeCreatedBySupportObj(Permission.UIPermissionValue.UIPermissionValueBookOnOpportunity);
        }

        return super.canCreateObjectOfClass(clazz, params);
    }

    /**
     * Three conditions must all hold: create permission with ALL or OWN scope, the UI permission
     * to create from a sales opportunity, and status OPEN. The expense, material and mileage
     * variants below apply the same rule with their own utility classes.
     */
    public boolean canCreateEffort() {
        boolean hasPermission = DTOTimeEffortUtils.hasPermissionForCreateValueALLOrOwn();
        boolean hasUIPermission = DTOTimeEffortUtils.hasUIPermissionForCreation(Permission.Target.SALESOPPORTUNITY);
        boolean hasStatusOpen = DTOSalesOpportunity.EnumSalesOpportunityStatus.OPEN.name().equals(getStatus());
        return hasPermission && hasUIPermission && hasStatusOpen;
    }

    public boolean canCreateExpense() {
        boolean hasPermission = DTOExpenseUtils.hasPermissioForCreateValueALLOrOwn();
        boolean hasUIPermission = DTOExpenseUtils.hasUIPermissionForCreation(Permission.Target.SALESOPPORTUNITY);
        boolean hasStatusOpen = DTOSalesOpportunity.EnumSalesOpportunityStatus.OPEN.name().equals(getStatus());
        return hasPermission && hasUIPermission && hasStatusOpen;
    }

    public boolean canCreateMaterial() {
        boolean hasPermission = DTOMaterialUtils.hasPermissionsForCreateValueALLOrOwn();
        boolean hasUIPermission = DTOMaterialUtils.hasUIPermissionForCreation(Permission.Target.SALESOPPORTUNITY);
        boolean hasStatusOpen = DTOSalesOpportunity.EnumSalesOpportunityStatus.OPEN.name().equals(getStatus());
        return hasPermission && hasUIPermission && hasStatusOpen;
    }

    public boolean canCreateMileage() {
        boolean hasPermission = DTOMileageUtils.hasPermissioForCreateValueALLOrOwn();
        boolean hasUIPermission = DTOMileageUtils.hasUIPermissionForCreation(Permission.Target.SALESOPPORTUNITY);
        boolean hasStatusOpen = DTOSalesOpportunity.EnumSalesOpportunityStatus.OPEN.name().equals(getStatus());
        return hasPermission && hasUIPermission && hasStatusOpen;
    }

    @Override
    public List<CreatableObjectOption> creatableObjectClasses() {

        // Builds a new list of the same six create entries, in display order, on every call;
        // status and permission are not checked here. The effort, expense, material and mileage
        // entries also carry a Bundle built from the matching opportunity list id.
        List<CreatableObjectOption> creatableObjectOptions = new ArrayList<>();

        /*** 新建活动详情页面 ***/
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_ACTIVITY, DTOActivity.class, ActivityDetailContainer.class, R.string.SCDet_ActivityDet_Activity_F, R.id.mCreateObjectActivity));
        /*** 新建工时详情页面 ***/
        Bundle bundle1 = RowRedirecterComponentKt.createBundleExtras(R.id.mOpportunityAllEfforts);
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EFFORT, DTOTimeEffort.class, EffortDetailContainer.class, R.string.TimeRec_Effort_L, R.id.mCreateObjectEffort, bundle1));
        /*** 创建费用详情页面 ***/
        Bundle bundle2 = RowRedirecterComponentKt.createBundleExtras(R.id.mOpportunityAllExpenses);
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_EXPENSE, DTOExpense.class, ExpenseDetailContainer.class, R.string.Expense_L, R.id.mCreateObjectExpense, bundle2));
        /*** 创建材料详情页面 ***/
        Bundle bundle3 = RowRedirecterComponentKt.createBundleExtras(R.id.mOpportunityAllMaterials);
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MATERIAL, DTOMaterial.class, MaterialDetailContainer.class, R.string.Material_L, R.id.mCreateObjectMaterial, bundle3));
        /*** 创建里程详情页面 ***/
        Bundle bundle4 = RowRedirecterComponentKt.createBundleExtras(R.id.mOpportunityAllMileages);
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_MILEAGE, DTOMileage.class, MileageDetailContainer.class, R.string.Mileage_L, R.id.mCreateObjectMileage, bundle4));
        /*** 创建检查表详情页面 ***/
        creatableObjectOptions.add(new CreatableObjectOption(ExtraMenuAction.ExtraMenuActionType.CREATE_CHECKLIST, DTOChecklistInstance.class, ChecklistInstanceCreationContainer.class, R.string.General_Checklist_L, R.id.mCreateObjectChecklist));

        return creatableObjectOptions;
    }

    @Override
    public DTOBusinessPartner fetchBusinessPartner() {
        return getBusinessPartner();
    }

    /**
     * Returns every attachment row linked to this record, with no isDeleted or completeness
     * filter. saveDraftAttachments, deleteDraftAttachments and deleteRelatedObjs all work on this
     * wider set.
     */
    public List<DTOAttachment> fetchMediaAttachments() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("select * from ");
        buffer.append(DBUtilities.getReguarTableName(DTOAttachment.class));
        buffer.append(" where objectId=? and objectType=?");
        String sql = buffer.toString();
        String[] bindArgs = {DTOSalesOpportunity.this.realGuid(),
                DTOAttachment.EnumAttachmentObjectType.SALESOPPORTUNITY.name()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, sql, bindArgs);
    }

    /**
     * Matches activities by getId() and uses the same query builder as hasActivities, so the list
     * and the existence check always cover the same rows.
     */
    public @NonNull List<DTOActivity> fetchAllActivities() {
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOActivity.class, getAllActivitiesQuery(false), getAllActivitiesArgs());
    }

    /**
     * @return true - when any activity found in the DB for this object otherwise - false
     */
    public boolean hasActivities() {
        return DBUtilitiesKt.isRequestResultNotEmpty(getAllActivitiesQuery(true), getAllActivitiesArgs());
    }

    private String[] getAllActivitiesArgs() {
        return new String[]{getId()};
    }

    /**
     * With idOnly set, only the id column is selected, which is enough for the existence check.
     * Otherwise full rows are selected so they can be mapped to DTOs.
     */
    private @NonNull String getAllActivitiesQuery(boolean idOnly) {
        String columns = idOnly ? "id" : "*";
        return "select " + columns + " from " + DBUtilities.getReguarTableName(DTOActivity.class)
                + " where objectId=?";
    }

    /**
     * Finds every checklist instance whose objectId equals realGuid(), with no object-type or
     * deletion filter.
     */
    public List<DTOChecklistInstance> fetchAllChecklist() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("select * from ");
        buffer.append(DBUtilities.getReguarTableName(DTOChecklistInstance.class));
        buffer.append(" where objectId=? ");
        String sql = buffer.toString();
        String[] bindArgs = {DTOSalesOpportunity.this.realGuid()};
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOChecklistInstance.class, sql, bindArgs);
    }

    /**
     * Returns the first non-zero date in the order close date, predicted closing date, open date.
     * For example, close 0, predicted 500 and open 100 gives 500; if all three are 0 the result is
     * 0.
     */
    public long getResolvedDate() {
        if (getCloseDate() != 0)
            return getCloseDate();
        else if (getPredictedClosingDate() != 0)
            return getPredictedClosingDate();
        else if (getOpenDate() != 0)
            return getOpenDate();
        return 0;
    }

    /***
     * 获取当前阶段名称
     */
    public String getCurrentStageDescription() {

        // The result is the last stage's sales stage name followed by a trailing space, or an
        // empty string when there is no stage or the name is empty.
        StringBuffer buffer = new StringBuffer();
        SalesOpportunityStage stage = getLastStage();
        if (stage != null) {
            if (getLastStage() != null)
                if (StringExtensions.isNotNullOrEmpty(stage.getSalesStage().getName())) {
                    buffer.append(stage.getSalesStage().getName());
                    buffer.append(" ");
                }
        }

        return buffer.toString();
    }

    /**
     * Returns the last inline element, cast to SalesOpportunityStage, or null when the container
     * is missing or empty. Most stage logic in this class goes through this method.
     */
    public SalesOpportunityStage getLastStage() {
        SalesOpportunityStage stage = null;
        if (getSalesOpportunityStages() != null && JavaUtils.isNotEmpty(getSalesOpportunityStages().getInline())) {
            ArrayList<? extends IStreamParser> stages = getSalesOpportunityStages().getInline();
            stage = (SalesOpportunityStage) stages.get(stages.size() - 1);
        }

        return stage;
    }


    /***
     * 获取阶段百分比
     */
    public String fetchClosingPercentageDiscription() {

        // intValue drops the fraction, so 62.9 is shown as (62%); a null percentage is shown as
        // (0%).
        BigDecimal closingPercentage = null;

        if (getClosingPercentage() == null) {
            closingPercentage = BigDecimal.ZERO;
        } else {
            closingPercentage = getClosingPercentage();
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");
        buffer.append(closingPercentage.intValue());
        buffer.append("%)");
        return buffer.toString();

    }

    /**
     * @return The activity/fragment that this object should be displayed in.
     */
    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return SalesOpportunityDetailContainer.class;
    }

    /**
     * Sets the business partner. When it changes, the sales objects linked to the stages are cleared
     * and the draft sales documents are deleted.
     */
    public void bindLinkedSalesByBp(DTOBusinessPartner bp) {

        // With no stages or a null partner, the partner is simply stored. Otherwise, when there
        // was no previous partner or the guid differs, every stage's linked sales object is
        // cleared and the draft sales are deleted before the new partner is stored. A partner with
        // the same guid only replaces the reference.
        if (getSalesOpportunityStages() == null || JavaUtils.isEmpty(getSalesOpportunityStages().getInline()) || bp == null) {
            setBusinessPartner(bp);
            return;
        }
        String newBpGuid = bp.realGuid();
        if (getBusinessPartner() == null || !newBpGuid.equals(getBusinessPartner().realGuid())) {

            // The double cast treats the inline list as stage-typed. Each stage is modified in
            // place, so the container reflects the change without calling setInline.
            for (SalesOpportunityStage stage : (ArrayList<SalesOpportunityStage>) (ArrayList) getSalesOpportunityStages().getInline()) {
                clearLinkedSalesObject(stage);
            }

            deleteDraftSales();
        }
        setBusinessPartner(bp);
    }

    /**
     * Clears the sales object linked to the given stage.
     *
     * @param stage
     */
    private void clearLinkedSalesObject(SalesOpportunityStage stage) {
        // Both link fields are nulled before fetchObject runs, the same order bindRelatedObject
        // uses when it sets a new link.
        stage.setObjectId(null);
        stage.setObjectType(null);
        stage.fetchObject();
    }

    /**
     * Deletes the unsynchronized sales orders and quotations that still have a local id.
     */
    public void deleteDraftSales() {

        // The order and quotation lists come from DTOBaseSalesUtils with no opportunity filter
        // applied here. An entry is deleted by its id only when that id starts with "__", the
        // local-id form.
        List<DTOSalesOrder> salesOrders = DTOBaseSalesUtils.getUnSyncedSalesOrders();
        for (int i = 0; i < salesOrders.size(); i++) {
            DTOSalesOrder order = salesOrders.get(i);
            if (order.getId().startsWith("__")) {
                RepositoryProvider.getRepository().deleteObjByGuid(DTOSalesOrder.class,order.getId());
            }
        }

        List<DTOSalesQuotation> salesQuotations = DTOBaseSalesUtils.getUnSyncedQuotations();
        for (int i = 0; i < salesQuotations.size(); i++) {
            DTOSalesQuotation quotation = salesQuotations.get(i);
            if (quotation.getId().startsWith("__")) {
                RepositoryProvider.getRepository().deleteObjByGuid(DTOSalesQuotation.class,quotation.getId());
            }
        }

    }

    /**
     * 根据联系人带出bp
     */
    public void bindBPByContact() {

        // Acts only when no partner is set and a contact exists. A contact whose object type is
        // BUSINESSPARTNER supplies the partner id; any other contact type leaves the partner null.
        if (getBusinessPartner() == null && getContact() != null) {
            if (DtoObjectType.BUSINESSPARTNER.name().equals(getContact().getObjectType())) {
                setBusinessPartner(new DTOBusinessPartner(getContact().getObjectId()));
            } else {
                setBusinessPartner(null);
            }
        }
    }

    public String pickStatusTransformation() {
        // Looks up a string resource named after the status, e.g. Opportunity_Detail_WON_L. A
        // resource id of 0 or less means there is no such resource, so the raw status is shown
        // instead, or an empty string for null.
        int stringResId = AndroidUtils.getStringResId(String.format("Opportunity_Detail_%s_L", getStatus()));
        if (stringResId > 0) {
            return Language.trans(stringResId);
        } else {
            return getStatus() == null ? "" : getStatus();
        }
    }

    public ArrayList<TextArrayPickerItem> pickTypeDescriptor() {
        final ArrayList<TextArrayPickerItem> adapterItems = new ArrayList<>();
        // Creates one picker item per EnumSalesOpportunityStatus value in declaration order (OPEN,
        // WON, LOST). Each item is labelled through the same resource lookup with the enum name as
        // fallback, and the current status is passed to every item.
        for (EnumSalesOpportunityStatus status : EnumSalesOpportunityStatus.values()) {
            final int stringResId = AndroidUtils.getStringResId(String.format("Opportunity_Detail_%s_L", status.name()));
            String statusName = stringResId > 0 ? Language.trans(stringResId) : status.name();
            TextArrayPickerItem item = new TextArrayPickerItem(statusName, status.name(), getStatus());

            adapterItems.add(item);
        }
        return adapterItems;
    }

    @NonNull
    public List<DTOCompetitor> fetchAllCompetitors() {
        // Unwraps each inline competitor into its DTOCompetitor, keeping list order. A new list is
        // always returned, empty when there are no competitors.
        List<DTOCompetitor> dtoCompetitors = new ArrayList<>();

        if (getSalesOpportunityCompetitors() != null && JavaUtils.isNotEmpty(getSalesOpportunityCompetitors().getInline())) {
            for (SalesOpportunityCompetitor competitor : (ArrayList<SalesOpportunityCompetitor>) (ArrayList) getSalesOpportunityCompetitors().getInline()) {
                dtoCompetitors.add(competitor.getCompetitor());
            }
        }
        return dtoCompetitors;
    }

    public boolean canAttachmentBeCreated() {
        // Attachment creation needs create permission with either OWN or ALL scope.
        return GalderelApplication.getPermissions().hasPermissionsForCreateWithValueOWNorALL(Permission.Target.ATTACHMENT);
    }

    public String fetchReleatedSalesString() {
        // When there is no partner, the filter passed to FilterUtils stays null; otherwise it
        // matches rows with this opportunity's partner guid.
        String recordsFilter = null;
        if (getBusinessPartner() != null) {
            recordsFilter = "businessPartner is not null and businessPartner='" + getBusinessPartner().realGuid() + "'";
        }

        return FilterUtils.addExcludeDeletedDtosFilter(recordsFilter);
    }


    /**
     * Replaces the last stage with the given one, then rebinds. The rebind copies the stage's
     * amounts, percentage and dates into the opportunity and makes that stage mCurrentStage. The
     * container must already hold at least one stage.
     */
    public void replaceLastStage(SalesOpportunityStage stage) {
        ArrayList stages = getSalesOpportunityStages().getInline();

        stages.remove(stages.size() - 1);
        stages.add(stage);
        this.getSalesOpportunityStages().setInline(stages);
        bindSalesOpportunityStage(this.getSalesOpportunityStages());
    }

    /**
     * 新建销售阶段记录
     */
    public void addNewSalesOpportunityStage(SalesOpportunityStage stage) {

        // The first stage creates the container. For a later stage, the previous last stage is
        // closed first when its close date is 0: it gets NumberUtil.getMaxNoneZero of
        // now-without-seconds and its own open date. In both cases the new stage is then bound as
        // current.
        if (getSalesOpportunityStages() == null) {
            setSalesOpportunityStages(new InlineContainer(SalesOpportunityStage.class));

            ArrayList stages = new ArrayList<>();
            stages.add(stage);
            this.getSalesOpportunityStages().setInline(stages);

        } else {
            ArrayList stages = this.getSalesOpportunityStages().getInline();
            SalesOpportunityStage lastStage = (SalesOpportunityStage) stages.get(stages.size() - 1);
            if (lastStage.getCloseDate() == 0) {
                lastStage.setCloseDate(NumberUtil.getMaxNoneZero(TimeUtil.getCurrentTimeWithoutSeconds(), lastStage.getOpenDate()));
            }
            stages.add(stage);
            this.getSalesOpportunityStages().setInline(stages);
        }
        bindSalesOpportunityStage(this.getSalesOpportunityStages());
    }

    /**
     * Makes the container's last stage authoritative. The amounts, currencies and percentage are
     * copied from it unconditionally, even when they are null. That stage becomes both
     * mCurrentStage and currentDTOStage, and the dates are then widened to cover all stages. The
     * container must be non-empty.
     */
    public void bindSalesOpportunityStage(InlineContainer stages) {
        this.setSalesOpportunityStages(stages);

        ArrayList<? extends IStreamParser> stageArrayList = stages.getInline();
        SalesOpportunityStage stage = (SalesOpportunityStage) stageArrayList.get(stageArrayList.size() - 1);
        // The predicted closing date only ever moves forward here. For example, predicted 1000
        // with a stage close of 1500 becomes 1500, while a stage close of 800 or 0 leaves it at
        // 1000.
        if (stage.getCloseDate() != 0 && getPredictedClosingDate() < stage.getCloseDate()) {
            setPredictedClosingDate(stage.getCloseDate());
        }
        setPotentialAmountDouble(stage.getPotentialAmountDouble());
        setPotentialAmountCurrency(stage.getPotentialAmountCurrency());
        setWeightedAmountDouble(stage.getWeightedAmountDouble());
        setWeightedAmountCurrency(stage.getWeightedAmountCurrency());
        setClosingPercentage(stage.getClosingPercentage());

        mCurrentStage = stage;
        setCurrentDTOStage(stage.getSalesStage());

        updatePropertiesByStage();
    }

    /**
     * Widens the opportunity's dates to cover its stages. The open date moves to the first stage's
     * open date when it is unset or later than that date. The predicted closing date moves to the
     * last stage's close date when that is later, or otherwise to the last stage's open date when
     * that is later. For example, predicted 500, last close 0 and last open 700 gives 700. Both
     * changes go through bindDTOOpenDate/bindDTOEndDate so the two dates stay ordered.
     */
    private void updatePropertiesByStage() {
        long currentStartDate = getOpenDate();
        SalesOpportunityStage firstStage = null;
        if (getSalesOpportunityStages() != null && JavaUtils.isNotEmpty(getSalesOpportunityStages().getInline())) {
            firstStage = (SalesOpportunityStage) getSalesOpportunityStages().getInline().get(0);
        }
        if (firstStage != null && (currentStartDate == 0 || currentStartDate > firstStage.getOpenDate())) {
            bindDTOOpenDate(firstStage.getOpenDate());
        }

        long currentEndDate = getPredictedClosingDate();
        SalesOpportunityStage lastStage = getLastStage();
        if (lastStage != null) {
            if (currentEndDate < lastStage.getCloseDate()) {
                bindDTOEndDate(lastStage.getCloseDate());
            } else if (currentEndDate < lastStage.getOpenDate()) {
                bindDTOEndDate(lastStage.getOpenDate());
            }
        }
    }

    public boolean checkStatueIsClosed() {
        // The opportunity counts as closed when fetchNextStageNumberAfter reports no further stage
        // by returning -1.
        return -1 == getNextStageNumber();
    }

    public int getNextStageNumber() {

        // With no current stage, -1 is passed in place of a stage number.
        DTOSalesStageData currentStage = getCurrentStage();
        if (currentStage == null) {
            return DTOSalesStage.fetchNextStageNumberAfter(-1);
        } else {
            return DTOSalesStage.fetchNextStageNumberAfter(currentStage.getStageNumber());
        }
    }

    /**
     * Reads the last inline stage, not mCurrentStage or currentDTOStage. Returns null when there
     * are no stages, or whatever the last stage's getSalesStage returns.
     */
    public DTOSalesStage getCurrentStage() {
        SalesOpportunityStage currentStage = getLastStage();
        if (currentStage != null) {
            return currentStage.getSalesStage();
        }
        return null;
    }

    /**
     * Returns null when no sales stage has that number. Otherwise the new stage opens where the
     * previous stage closed, or where it opened if it was never closed. The first stage uses the
     * opportunity's open date only when it lies in the future, and now without seconds otherwise.
     * The potential amount comes from the opportunity and the percentage from the sales stage,
     * both in the company currency. countWeightedAmount is called only after these values are set.
     * The owners are copied from the opportunity.
     */
    public SalesOpportunityStage obtainDefaultSalesStageForCreation(int stageNumber) {
        DTOSalesStage salesStageData = DTOSalesStage.fetchStageByNumber(stageNumber);
        SalesOpportunityStage stage = null;
        if (salesStageData != null) {
            stage = new SalesOpportunityStage();
            stage.setSalesPerson(getSalesPerson());
            if (getLastStage() != null) {
                if (getLastStage().getCloseDate() != 0) {
                    stage.setOpenDate(getLastStage().getCloseDate());
                } else {
                    stage.setOpenDate(getLastStage().getOpenDate());
                }
            } else if (getOpenDate() != 0 && getOpenDate() > System.currentTimeMillis()) {
                stage.setOpenDate(getOpenDate());
            } else {
                stage.setOpenDate(TimeUtil.getCurrentTimeWithoutSeconds());
            }
            stage.setSalesStage(salesStageData);
            stage.setPotentialAmountDouble(getPotentialAmountDouble());
            stage.setPotentialAmountCurrency(getDefaultCurrency());
            stage.setClosingPercentage(salesStageData.getClosingPercentage());
            stage.setWeightedAmountDouble(stage.countWeightedAmount());
            stage.setWeightedAmountCurrency(getDefaultCurrency());
            stage.setSalesStage(salesStageData);

            stage.setOwners(getOwners());
        }
        return stage;
    }


    /**
     * Returns the company local currency, or null when no company info is loaded; callers then
     * store a null currency.
     */
    private String getDefaultCurrency() {
        String currency = null;
        if (GalderelApplication.getCompanyInfo() != null) {
            currency = GalderelApplication.getCompanyInfo().getLocalCurrency();
        }

        return currency;
    }

    /**
     * Sets the open date and, when it now falls after a non-zero predicted closing date, pulls
     * that date up to match. For example, open 2000 with predicted 1500 sets predicted to 2000.
     * The nested bindDTOEndDate call then sees open <= predicted and stops, so the calls never
     * loop.
     */
    public void bindDTOOpenDate(long openDate) {
        setOpenDate(openDate);
        if (openDate == 0) return;
        long closeDate = getPredictedClosingDate();
        if (closeDate == 0 || closeDate >= openDate) {
            return;
        }
        bindDTOEndDate(openDate);
    }

    /**
     * Mirror of bindDTOOpenDate: a predicted date earlier than a non-zero open date pulls the open
     * date down to it. For example, predicted 900 with open 1200 sets open to 900, and a predicted
     * date of 0 changes nothing else.
     */
    public void bindDTOEndDate(long closeDate) {

        setPredictedClosingDate(closeDate);

        if (closeDate == 0) return;

        long openDate = getOpenDate();
        if (openDate == 0 || openDate <= closeDate) {
            return;
        }
        setOpenDate(closeDate);
    }

    /**
     * Edits only mCurrentStage, never the opportunity fields. With a positive closing percentage,
     * the weighted amount is recomputed from it. Otherwise, when a positive weighted amount
     * exists, the percentage is derived back through countProgress. If neither value is positive,
     * only the potential amount and its currency change.
     */
    public void bindPotentialAmount(BigDecimal potentialAmount) {

        this.mCurrentStage.setPotentialAmountDouble(potentialAmount);
        this.mCurrentStage.setPotentialAmountCurrency(getDefaultCurrency());
        if (BigDecimalExtensions.isGreaterThanZero(this.mCurrentStage.getClosingPercentage())) {
            this.mCurrentStage.setWeightedAmountDouble(mCurrentStage.countWeightedAmount());
            this.mCurrentStage.setWeightedAmountCurrency(getDefaultCurrency());
        } else if (BigDecimalExtensions.isGreaterThanZero(this.mCurrentStage.getWeightedAmountDouble())) {
            this.mCurrentStage.setClosingPercentage(this.mCurrentStage.countProgress());
        }
    }

    /**
     * Mirror of bindPotentialAmount. A positive percentage recomputes the potential amount from
     * the new weighted amount; otherwise a positive potential amount lets countProgress derive the
     * percentage.
     */
    public void bindWeightedAmount(BigDecimal weightedAmount) {
        this.mCurrentStage.setWeightedAmountDouble(weightedAmount);
        this.mCurrentStage.setWeightedAmountCurrency(getDefaultCurrency());
        if (BigDecimalExtensions.isGreaterThanZero(this.mCurrentStage.getClosingPercentage())) {
            this.mCurrentStage.setPotentialAmountDouble(this.mCurrentStage.countPotentialAmount());
            this.mCurrentStage.setPotentialAmountCurrency(getDefaultCurrency());
        } else if (BigDecimalExtensions.isGreaterThanZero(this.mCurrentStage.getPotentialAmountDouble())) {
            this.mCurrentStage.setClosingPercentage(this.mCurrentStage.countProgress());
        }
    }

    /**
     * Updates the opportunity and the current stage together. The stage's weighted amount is
     * recomputed from the new potential amount and copied to the opportunity. replaceLastStage
     * then makes this stage the last one and rebinds, so the opportunity ends up mirroring it.
     * With no current stage, only the opportunity's potential amount and currency change.
     */
    public void bindDTOPotentialAmount(BigDecimal potentialAmount) {

        setPotentialAmountDouble(potentialAmount);
        setPotentialAmountCurrency(getDefaultCurrency());
        if (this.mCurrentStage == null) return;
        this.mCurrentStage.setPotentialAmountDouble(potentialAmount);
        this.mCurrentStage.setPotentialAmountCurrency(getPotentialAmountCurrency());

        this.mCurrentStage.setWeightedAmountDouble(this.mCurrentStage.countWeightedAmount());
        this.mCurrentStage.setWeightedAmountCurrency(getDefaultCurrency());

        setWeightedAmountDouble(this.mCurrentStage.countWeightedAmount());
        setWeightedAmountCurrency(getDefaultCurrency());

        replaceLastStage(this.mCurrentStage);
    }

    public void bindCurrentStage() {

        // readFromStream sets currentDTOStage but not mCurrentStage; this points the working copy
        // at the last stored stage, or null when there is none.
        mCurrentStage = getLastStage();
    }

    /**
     * Mirror of bindDTOPotentialAmount. The potential amount is back-computed on the stage from
     * the new weighted amount and copied to the opportunity before replaceLastStage rebinds it.
     * With no current stage, only the opportunity's weighted amount and currency change.
     */
    public void bindDTOWeightedAmount(BigDecimal weightedAmount) {

        setWeightedAmountDouble(weightedAmount);
        setWeightedAmountCurrency(getDefaultCurrency());
        if (this.mCurrentStage == null) return;

        this.mCurrentStage.setWeightedAmountDouble(weightedAmount);
        this.mCurrentStage.setWeightedAmountCurrency(getDefaultCurrency());
        BigDecimal potentialAmount = this.mCurrentStage.countPotentialAmount();
        this.mCurrentStage.setPotentialAmountDouble(potentialAmount);
        this.mCurrentStage.setPotentialAmountCurrency(getDefaultCurrency());

        setPotentialAmountDouble(potentialAmount);
        setPotentialAmountCurrency(getDefaultCurrency());
        replaceLastStage(this.mCurrentStage);
    }

    public void bindSalesStage(DTOSalesStage stage) {

        // The stage is set even when it is null. A non-null stage also applies its closing
        // percentage at two decimals through bindClosingPercentage, which recomputes the dependent
        // amount.
        this.mCurrentStage.setSalesStage(stage);
        if (stage != null) {
            BigDecimal percentage = stage.getClosingPercentage();
            // Rounds half up, so 33.335 becomes 33.34.
            percentage = percentage.setScale(2, BigDecimal.ROUND_HALF_UP);
            bindClosingPercentage(percentage);
        }
    }

    public void bindSalesOpportunity(String stageGuid) {
    }

    public void setSalesOpportunityStages() {
    }


    /**
     * Which amount follows the percentage depends on the currencies the stage already holds. With
     * a potential currency, the weighted amount is recomputed; otherwise, with a weighted
     * currency, the potential amount is. With neither, only the percentage changes. A percentage
     * that is not greater than zero is stored directly as the dependent amount, so 0 makes that
     * amount 0.
     */
    public void bindClosingPercentage(BigDecimal closingPercentage) {
        this.mCurrentStage.setClosingPercentage(closingPercentage);

        if (StringExtensions.isNotNullOrEmpty(this.mCurrentStage.getPotentialAmountCurrency())) {
            if (!BigDecimalExtensions.isGreaterThanZero(closingPercentage)) {
                this.mCurrentStage.setWeightedAmountDouble(closingPercentage);
            } else {
                this.mCurrentStage.setWeightedAmountDouble(mCurrentStage.countWeightedAmount());
            }
            this.mCurrentStage.setWeightedAmountCurrency(getDefaultCurrency());
        } else if (StringExtensions.isNotNullOrEmpty(this.mCurrentStage.getWeightedAmountCurrency())) {
            if (!BigDecimalExtensions.isGreaterThanZero(closingPercentage)) {
                this.mCurrentStage.setPotentialAmountDouble(closingPercentage);
            } else {
                this.mCurrentStage.setPotentialAmountDouble(mCurrentStage.countPotentialAmount());
            }
            this.mCurrentStage.setPotentialAmountCurrency(getDefaultCurrency());
        }
    }

    public void bindSalesPerson(DTOPerson person) {
        this.mCurrentStage.setSalesPerson(person);
    }

    /**
     * Same rule as bindDTOOpenDate, applied to mCurrentStage: a later open date pushes a non-zero
     * close date up to match it.
     */
    public void bindOpenDate(long openDate) {
        this.mCurrentStage.setOpenDate(openDate);
        if (openDate == 0) return;
        long closeDate = this.mCurrentStage.getCloseDate();
        if (closeDate == 0 || closeDate >= openDate) {
            return;
        }
        this.mCurrentStage.setCloseDate(openDate);
    }


    /**
     * An earlier close date pulls a non-zero open date on mCurrentStage down to it. For example,
     * close 300 with open 450 sets open to 300.
     */
    public void bindCloseDate(long closeDate) {
        this.mCurrentStage.setCloseDate(closeDate);

        if (closeDate == 0) return;

        long openDate = this.mCurrentStage.getOpenDate();
        if (openDate == 0 || openDate <= closeDate) {
            return;
        }
        this.mCurrentStage.setOpenDate(closeDate);
    }

    public void bindStageRemarks(@Nullable String remarks) {
        this.mCurrentStage.setRemarks(remarks);
    }

    /**
     * bound object can be SalesOrder or Quotation. Only the object id and the
     * object type will be stored in Local opportunity stage object.
     *
     * @param relatedSharedObject SalesOrder or Quotation Instance
     */
    public void bindRelatedObject(DTOBaseSales relatedSharedObject) {

        if (relatedSharedObject == null) {

            this.mCurrentStage.setObjectId(null);
            this.mCurrentStage.setObjectType(null);

        } else {
            //局部id处理
            if (relatedSharedObject.getId().startsWith("__")) {
                // A local id drops its two-character "__" prefix before it is stored, so "__abc"
                // becomes "abc"; any other id is taken from realGuid().
                this.mCurrentStage.setObjectId(relatedSharedObject.getId().substring(2));
            } else {
                this.mCurrentStage.setObjectId(relatedSharedObject.realGuid());
            }
            // A DTOBaseSales that is neither an order nor a quotation keeps whatever object type
            // the stage already had.
            if (relatedSharedObject instanceof DTOSalesOrder) {
                this.mCurrentStage.setObjectType(DtoObjectType.SALESORDER.name());
            } else if (relatedSharedObject instanceof DTOSalesQuotation) {
                this.mCurrentStage.setObjectType(DtoObjectType.SALESQUOTATION.name());
            }
        }
        // fetchObject runs on both the clearing path and the setting path, after the id and type
        // have been updated.
        mCurrentStage.fetchObject();
    }

    /**
     * add new dto competitor to opportunity
     * <p>
     * it should be the first record and will be displayed as the first item in
     * competitor list
     */
    public void addNewCompetitor(DTOCompetitor dto) {

        // An empty container is created on first use. The new competitor is then inserted at index
        // 0, so the newest competitor always comes first in the list.
        if (getSalesOpportunityCompetitors() == null) {
            setSalesOpportunityCompetitors(new InlineContainer(SalesOpportunityCompetitor.class));

            //竞争的初始化就给了一个空list
            ArrayList competitors = new ArrayList<>();
            this.getSalesOpportunityCompetitors().setInline(competitors);
        }
        SalesOpportunityCompetitor competitor = new SalesOpportunityCompetitor();

        competitor.setCompetitor(dto);
        //确保remark 有值
        competitor.setRemarks(dto.getName());
        // The threat level is copied from the competitor DTO when the entry is created; later
        // changes to that DTO are not mirrored here.
        competitor.setThreatLevel(dto.getThreatLevel());

        ArrayList competitors = this.getSalesOpportunityCompetitors().getInline();
        competitors.add(0, competitor);
        this.getSalesOpportunityCompetitors().setInline(competitors);
    }

    public void addNewReason(DTOReason dto) {
        ILazyLoadingDtoList reasons = this.getReasons();
        // An empty list is created and stored on the opportunity before the add, so the reason
        // lands in the opportunity's own list.
        if (reasons == null) {
            reasons = new LazyLoadingDtoListImpl<DTOReason>(new DTOReason[0]);
            this.setReasons(reasons);
        }
        reasons.add(dto);
    }

    public List<DTOReason> getReasonsList() {

        // Reading has a side effect: a null reason list is replaced by an empty one, so the method
        // never returns from a null list.
        if (getReasons() == null) {
            setReasons(new LazyLoadingDtoListImpl<DTOReason>(new DTOReason[0]));
        }

        return getReasons().getList();

    }

    public void removeCompetitor(int position) {

        ArrayList competitors = getSalesOpportunityCompetitors()
                .getInline();

        getSalesOpportunityCompetitors().setInline(competitors);

    }

    public void bindCurrentStage(SalesOpportunityStage stage) {
        // Sets the working stage without touching the container. The bind* editors then modify
        // this object, and bindDTOPotentialAmount/bindDTOWeightedAmount write it back as the last
        // stage through replaceLastStage.
        this.mCurrentStage = stage;
    }


    /*****************************************************************
     * inner class definition
     *****************************************************************/

    public enum EnumSalesOpportunityStatus {
        /**
         * Statuses are stored and compared by name(), e.g. "OPEN". Renaming a constant changes
         * stored values, the SQL predicates, and the Opportunity_Detail_<name>_L resource lookups.
         */
        OPEN, WON, LOST,
    }

    public enum EnumLeadStatus {
        CREATED, INPROGRESS, INVALID, REVISIT, QUALIFIED, DISQUALIFIED, CONVERTED
    }

    /**
     * Marks all media attachments of this opportunity as complete and saves them.
     */
    public void saveDraftAttachments() {
        // Every attachment row is marked complete and saved, so a later deleteDraftAttachments
        // finds nothing to remove.
        List<DTOAttachment> allDraftAttachments = fetchMediaAttachments();
        for (int i = 0; i < allDraftAttachments.size(); i++) {
            DTOAttachment attachment = allDraftAttachments.get(i);
            attachment.setComplete(true);
            RepositoryProvider.getRepository().newOrUpdateObj(attachment);
        }
    }

    public void deleteDraftAttachments() {
        // Only incomplete attachments are removed, cached file first and then the record. Complete
        // ones, such as those saved by saveDraftAttachments, are kept.
        List<DTOAttachment> allDraftAttachments = fetchMediaAttachments();
        for (int i = 0; i < allDraftAttachments.size(); i++) {
            DTOAttachment attachment = allDraftAttachments.get(i);
            if (!attachment.isComplete()) {
                FileUtil.deleteFile(attachment.fetchAttachmentCachedFilePath());
                RepositoryProvider.getRepository().deleteObj(attachment);
            }
        }
    }

    @Nullable
    @Override
    protected Object getFieldValueByName(@NonNull String fieldName) {
        // Maps a field key to its current value for generic callers. Text fields return an empty
        // string instead of null, and both reason keys return the same list. The monetary keys
        // build a SyncMonetary when an amount or currency is set, and return null when neither is.
        // Checklists, activities and attachments query the database on every call. Unknown keys
        // fall through to the superclass.
        switch (fieldName) {
            case NAME_STRING:
                return JavaUtils.getEmptyWhenNull(getName());
            case CODE_STRING:
                return JavaUtils.getEmptyWhenNull(getCode());
            case SALESPERSON_STRING:
                return getSalesPerson();
            case BUSINESSPARTNER_STRING:
                return getBusinessPartner();
            case CONTACT_STRING:
                return getContact();
            case POTENTIALAMOUNTDOUBLE_STRING:
                return getPotentialAmountDouble();
            case WEIGHTEDAMOUNTDOUBLE_STRING:
                return getWeightedAmountDouble();
            case REASONS_STRING:
            case SALES_OPPORTUNITY_REASONS:
                return getReasons();
            case SALESOPPORTUNITYSTAGES_STRING:
                return getSalesOpportunityStages();
            case SALESOPPORTUNITYCOMPETITORS_STRING:
                return getSalesOpportunityCompetitors();
            case REMARKS_STRING:
                return JavaUtils.getEmptyWhenNull(getRemarks());
            case INFORMATIONSOURCE_STRING:
                return getInformationSource();
            case LEVELOFINTEREST_STRING:
                return getLevelOfInterest();
            case STATUS_STRING:
                return JavaUtils.getEmptyWhenNull(getStatus());
            case POTENTIALAMOUNTCURRENCY_STRING:
                return JavaUtils.getEmptyWhenNull(getPotentialAmountCurrency());
            case WEIGHTEDAMOUNTCURRENCY_STRING:
                return JavaUtils.getEmptyWhenNull(getWeightedAmountCurrency());
            case CLOSINGPERCENTAGE_STRING:
                return getClosingPercentage();
            case CURRENCY:
                // Returns the company local currency, not either currency stored on the record's
                // amounts.
                return getDefaultCurrency();
            case POTENTIALAMOUNT_STRING:
                if (getPotentialAmountDouble() != null || StringExtensions.isNotNullOrEmpty(getPotentialAmountCurrency())) {
                    SyncMonetary monetary = new SyncMonetary();
                    monetary.setAmount(getPotentialAmountDouble());
                    monetary.setCurrency(getPotentialAmountCurrency());
                    return monetary;
                } else {
                    return null;
                }
            case WEIGHTEDAMOUNT_STRING:
                if (getWeightedAmountDouble() != null || StringExtensions.isNotNullOrEmpty(getWeightedAmountCurrency())) {
                    SyncMonetary monetary = new SyncMonetary();
                    monetary.setAmount(getWeightedAmountDouble());
                    monetary.setCurrency(getWeightedAmountCurrency());
                    return monetary;
                } else {
                    return null;
                }
            case OPENDATE_STRING:
                // Dates and time zones come back as their stored numbers; a date of 0 is the value
                // that writeToStream treats as unset.
                return getOpenDate();
            case OPENDATETIMEZONE_STRING:
                return getOpenDateTimeZone();
            case CLOSEDATE_STRING:
                return getCloseDate();
            case CLOSEDATETIMEZONE_STRING:
                return getCloseDateTimeZone();
            case PREDICTEDCLOSINGDATE_STRING:
                return getPredictedClosingDate();
            case PREDICTEDCLOSINGDATETIMEZONE_STRING:
                return getPredictedClosingDateTimeZone();
            case CATEGORY_STRING:
                return getCategory();
            case INDUSTRY_STRING:
                return getIndustry();
            case CURRENT_DTO_STAGE:
                return getCurrentDTOStage();
            case CHECKLISTS:
                return fetchAllChecklist();
            case ACTIVITIES:
                return fetchAllActivities();
            case ATTACHMENTS:
                return fetchAllAttachments();
        }

        return super.getFieldValueByName(fieldName);
    }
}
