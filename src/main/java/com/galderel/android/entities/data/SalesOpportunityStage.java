/*
 * Holds one stage of a sales opportunity: open and close dates, potential and weighted amounts
 * with their currencies, closing percentage, sales stage, sales person, owners, a linked object
 * and UDF values. It moves between three forms: the sync JSON stream through readFromStream and
 * writeToStream, an Android Parcel through the Parcel constructor and writeToParcel, and Java
 * serialization. Helper methods derive any one of amount, weighted amount and percentage from the
 * other two, and canBeSaved validates the stage before saving. getConflictDisplayValues builds
 * translated text listing the fields that differ from another instance. fetchObject rebuilds the
 * cached objectRef on each call, and the conflict text reads that cache right after calling it.
 */
package com.galderel.android.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DtoObjectType;
import com.galderel.android.database.impl.ILazyLoadingDtoList;
import com.galderel.android.database.impl.LazyLoadingDtoListImpl;
import com.galderel.android.database.itf.IStreamParser;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.ObjectRef;
import com.galderel.android.entities.UnsupportObject;
import com.galderel.android.entities.dto.DTOBaseSales;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.sync.IConvertToJsonFieldProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.HashCodeUtil;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.BigDecimalExtensions;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SalesOpportunityStage implements IStreamParser, Serializable, Parcelable, IConvertToJsonFieldProvider {
    private static final long serialVersionUID = 1L;

    /**
     * JSON keys shared by readFromStream and writeToStream; OBJECTID_STRING and OBJECTTYPE_STRING
     * are nested inside the OBJECT_STRING object rather than top-level keys.
     */
    public static final String CLOSINGPERCENTAGE_STRING = "closingPercentage";
    public static final String OBJECTID_STRING = "objectId";
    public static final String OBJECT_STRING = "object";
    public static final String OWNERS_STRING = "owners";
    public static final String REMARKS_STRING = "remarks";
    public static final String POTENTIALAMOUNT_STRING = "potentialAmount";
    public static final String SALESPERSON_STRING = "salesPerson";
    public static final String UDFVALUES_STRING = "udfValues";
    public static final String WEIGHTEDAMOUNT_STRING = "weightedAmount";
    public static final String SALESSTAGE_STRING = "salesStage";
    public static final String CLOSEDATE_STRING = "closeDate";
    public static final String OPENDATE_STRING = "openDate";
    public static final String OBJECTTYPE_STRING = "objectType";

    /**
     * Dates are long timestamps where 0 means unset: writeToStream omits a 0 date, and
     * checkStartAndEndDate ignores it.
     */
    private long closeDate;
    /**
     * Time zones are not part of the stream: readFromStream resets them to 0 whenever the matching
     * date is read, and writeToStream never writes them. They are still parceled and compared in
     * equals.
     */
    private int closeDateTimeZone;
    private BigDecimal closingPercentage;
    private String objectId;
    private String objectType;
    private long openDate;
    private int openDateTimeZone;
    /**
     * Starts as an empty lazy list, so a new instance writes an empty owners array. Reading from
     * the stream replaces the whole list rather than adding to it.
     */
    private ILazyLoadingDtoList<DTOPerson> owners = new LazyLoadingDtoListImpl<>(new DTOPerson[0]);
    private String remarks;
    /**
     * Each amount is paired with its currency, and writeToStream emits the pair only when the
     * currency is non-empty, so an amount set without a currency is not sent.
     */
    private String potentialAmountCurrency;
    private BigDecimal potentialAmountDouble;
    private DTOPerson salesPerson;
    private InlineContainer udfValues;
    private String weightedAmountCurrency;
    private BigDecimal weightedAmountDouble;
    private DTOSalesStage salesStage;
    /**
     * Cache filled by fetchObject; it is parceled, but equals and hashCode do not include it.
     */
    private ObjectRef objectRef;

    public SalesOpportunityStage() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them, including amount before
     * currency. A change to one side must be mirrored on the other, or every later field is read
     * from the wrong position.
     */
    protected SalesOpportunityStage(Parcel in) {
        closeDate = in.readLong();
        closeDateTimeZone = in.readInt();
        closingPercentage = (BigDecimal) in.readSerializable();
        objectId = in.readString();
        objectType = in.readString();
        openDate = in.readLong();
        openDateTimeZone = in.readInt();
        owners = in.readParcelable(LazyLoadingDtoListImpl.class.getClassLoader());
        remarks = in.readString();
        potentialAmountDouble = (BigDecimal) in.readSerializable();
        potentialAmountCurrency = in.readString();
        salesPerson = in.readParcelable(DTOPerson.class.getClassLoader());
        salesStage = in.readParcelable(DTOSalesStage.class.getClassLoader());
        udfValues = (InlineContainer) in.readSerializable();
        weightedAmountDouble = (BigDecimal) in.readSerializable();
        weightedAmountCurrency = in.readString();
        objectRef = in.readParcelable(ObjectRef.class.getClassLoader());
    }

    /**
     * Parcelable factory that Android uses to rebuild instances through the Parcel constructor.
     */
    public static final Creator<SalesOpportunityStage> CREATOR = new Creator<SalesOpportunityStage>() {
        @Override
        public SalesOpportunityStage createFromParcel(Parcel in) {
            return new SalesOpportunityStage(in);
        }

        @Override
        public SalesOpportunityStage[] newArray(int size) {
            return new SalesOpportunityStage[size];
        }
    };

    /**
     * Appends one "label: value" line for each field where this differs from other, always showing
     * this instance's value. It returns an empty string when other is null or nothing differs.
     * Example: if only closingPercentage differs (40 here, 50 there), the result is the translated
     * percentage label followed by ": 40%".
     */
    public String getConflictDisplayValues(SalesOpportunityStage other) {

        StringBuilder result = new StringBuilder();
        if (other != null) {
            // Dates are compared as raw longs, so any difference in the stored timestamp produces
            // a line, even when both show the same day.
            if (getOpenDate() != other.getOpenDate()) {
                result.append(Language.trans(R.string.Opportunity_StartDateTime_Status_L)).append(": ")
                        .append(TimeUtil.getDate(this.openDate)).append("\n");
            }
            // Only checked when this side has a currency. Objects.equals treats two nulls as
            // equal, while BigDecimal.equals also compares scale, so 10.0 and 10.00 count as
            // different.
            if (StringExtensions.isNotNullOrEmpty(potentialAmountCurrency) && !Objects.equals(this.potentialAmountDouble, other.getPotentialAmountDouble())) {
                result.append(Language.trans(R.string.Opportunity_Detail_Amount_L)).append(": ").append(JavaUtils.changeDigitFormat(this.potentialAmountDouble, 2)).append("\n");
            }
            // intValue truncates the fraction, so 33.7 is shown as 33%.
            if ((this.closingPercentage != null) && (!this.closingPercentage.equals(other.getClosingPercentage()))) {
                result.append(Language.trans(R.string.Opportunity_Detail_ProgressPercentage_L)).append(": ").append(this.closingPercentage.intValue()).append("%").append("\n");
            }
            if (this.salesStage != null && !this.salesStage.equals(other.getSalesStage())) {
                result.append(Language.trans(R.string.Opportunity_Stage)).append(": ").append(this.salesStage.getName()).append("\n");
            }
            if (getCloseDate() != other.getCloseDate()) {
                result.append(Language.trans(R.string.Opportunity_StartDateTime_EndDateTime_L)).append(": ").append(TimeUtil.getDate(getCloseDate())).append("\n");
            }
            if (this.weightedAmountDouble != null && !this.weightedAmountDouble.equals(other.getWeightedAmountDouble())) {
                result.append(Language.trans(R.string.Opportunity_Detail_WeightedAmount_L)).append(": ").append(JavaUtils.changeDigitFormat(getWeightedAmountDouble(), 2)).append("\n");
            }
            // Checked from both sides, so text on either side with null on the other counts as a
            // difference. A null remark on this side is printed as an empty string.
            if ((this.remarks != null && !this.remarks.equals(other.getRemarks()))
                    || (other.getRemarks() != null && !other.getRemarks().equals(this.remarks))) {
                result.append(Language.trans(R.string.Notes_L)).append(": ").append(JavaUtils.getEmptyWhenNull(this.remarks)).append("\n");
            }
            // The fetchObject call must come first, because it refreshes objectRef, which the
            // branch below reads. Nothing is shown when this side has no linked object.
            if (fetchObject() != null) {
                ObjectRef otherObjectRef = other.fetchObject();
                if (otherObjectRef == null || !objectId.equalsIgnoreCase(otherObjectRef.getObjectId())) {
                    DTOSyncObject dto = objectRef.getRelatedObject();
                    // Uses an exact class match, so only UnsupportObject itself takes this branch.
                    // That line shows the object type (or the translated unknown text when the
                    // type is null) and the raw guid.
                    if (dto.getClass() == UnsupportObject.class) {
                        result.append(Language.trans(R.string.General_Object_F)).append(": Unsupported object of type: ").append(objectType == null ?
                                Language.trans(R.string.BP_ContactDetail_Gender_UNKNOWN_F) : objectType).append(", guid: ").append(objectId).append("\n");
                    } else {
                        // Any objectType other than SALESORDER (compared ignoring case) gets the
                        // sales quotation label.
                        result.append(Language.trans(
                                DtoObjectType.SALESORDER.name().equalsIgnoreCase(objectType) ?
                                        R.string.CSSalesOrder : R.string.CSSalesQuotation)).append(": ");
                        // Every related object other than UnsupportObject is cast to DTOBaseSales;
                        // an unrelated type would throw ClassCastException here.
                        DTOBaseSales baseSales = (DTOBaseSales) dto;
                        String code = baseSales.getCode();
                        if (StringExtensions.isNotNullOrEmpty(code)) {
                            code = "[" + code + "]"; //$NON-NLS
                        } else {
                            code = "";
                        }
                        // Shows "[code]" when a code exists, otherwise the business partner's name
                        // if there is a partner, otherwise an empty string.
                        result.append(
                                (JavaUtils.isNullOrEmptyString(code) && baseSales.getBusinessPartner() != null) ?
                                        baseSales.getBusinessPartner().getName() :
                                        code).append("\n");
                    }
                }
            }
        }
        return result.toString();
    }

    public long getOpenDate() {
        return openDate;
    }

    public void setOpenDate(long openDate) {
        this.openDate = openDate;
    }

    public BigDecimal getPotentialAmountDouble() {
        return potentialAmountDouble;
    }

    public void setPotentialAmountDouble(BigDecimal potentialAmountDouble) {
        this.potentialAmountDouble = potentialAmountDouble;
    }

    public BigDecimal getClosingPercentage() {
        return closingPercentage;
    }

    public void setClosingPercentage(BigDecimal closingPercentage) {
        this.closingPercentage = closingPercentage;
    }

    public DTOSalesStage getSalesStage() {
        return salesStage;
    }

    public void setSalesStage(DTOSalesStage salesStage) {
        this.salesStage = salesStage;
    }

    public long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(long closeDate) {
        this.closeDate = closeDate;
    }

    public BigDecimal getWeightedAmountDouble() {
        return weightedAmountDouble;
    }

    public void setWeightedAmountDouble(BigDecimal weightedAmountDouble) {
        this.weightedAmountDouble = weightedAmountDouble;
    }


    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns null and clears the cache unless both objectId and objectType are non-empty.
     * Otherwise it builds a fresh ObjectRef on every call. If the related object reports its DTO
     * unavailable, the id gets a "__" prefix, so objectId "abc" becomes "__abc". If there is no
     * related object, the plain reference is kept.
     */
    public ObjectRef fetchObject() {
        if (StringExtensions.isNotNullOrEmpty(this.getObjectId()) && StringExtensions.isNotNullOrEmpty(this.objectType)) {
            objectRef = new ObjectRef(this.objectType, this.objectId);
            DTOSyncObject related = objectRef.getRelatedObject();
            if (related != null) {
                boolean dtoAvailable = related.getDTOAvailable();
                if (!dtoAvailable) {
                    // prefixed id refers to an object that is not available locally
                    objectRef = new ObjectRef(this.objectType, "__" + this.objectId);
                }
            }
        } else {
            objectRef = null;
        }
        return objectRef;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @Override
    public void readFromStream(SyncStreamReader stream) throws GalderelException {
        try {
            stream.beginObject();
            while (stream.hasNext()) {
                String labelName = stream.nextName();
                if (labelName.equalsIgnoreCase(CLOSEDATE_STRING)) {
                    closeDate = stream.readNextDate();
                    // The stream date carries no zone here, so the zone is reset instead of
                    // keeping an older value.
                    closeDateTimeZone = 0;
                } else if (labelName.equalsIgnoreCase(CLOSINGPERCENTAGE_STRING)) {
                    closingPercentage = stream.nextBigDecimal();
                } else if (labelName.equalsIgnoreCase(OBJECT_STRING)) {
                    // Nested object: only objectId and objectType are kept, and endObject must
                    // close it before the outer loop continues.
                    stream.beginObject();
                    while (stream.hasNext()) {
                        String fieldName = stream.nextName();
                        if (fieldName.equalsIgnoreCase(OBJECTID_STRING)) {
                            objectId = stream.readId();
                        } else if (fieldName.equalsIgnoreCase(OBJECTTYPE_STRING)) {
                            objectType = stream.nextString();
                        } else {
                            stream.skipValue();
                        }
                    }
                    stream.endObject();
                } else if (labelName.equalsIgnoreCase(OPENDATE_STRING)) {
                    openDate = stream.readNextDate();
                    openDateTimeZone = 0;
                } else if (labelName.equalsIgnoreCase(OWNERS_STRING)) {
                    // Both "owners" and "ownPersons" fill the same list; whichever key appears
                    // later in the stream wins.
                    owners = new LazyLoadingDtoListImpl<>(stream.nextDTOListAsId(DTOPerson.class));
                } else if (labelName.equals(REMARKS_STRING)) {
                    remarks = stream.nextString();
                } else if (labelName.equalsIgnoreCase(POTENTIALAMOUNT_STRING)) {
                    // Nested {amount, currency} object; the weighted amount below is parsed the
                    // same way.
                    stream.beginObject();
                    while (stream.hasNext()) {
                        String fieldName = stream.nextName();
                        if (fieldName.equalsIgnoreCase("amount")) {
                            potentialAmountDouble = stream.nextBigDecimal();
                        } else if (fieldName.equalsIgnoreCase("currency")) {
                            potentialAmountCurrency = stream.nextString();
                        } else {
                            stream.skipValue();
                        }
                    }
                    stream.endObject();
                } else if (labelName.equalsIgnoreCase(SALESPERSON_STRING)) {
                    // Only the id is read; the person DTO is constructed from that id alone, and
                    // salesStage is filled the same way.
                    salesPerson = new DTOPerson(stream.readId());
                } else if (labelName.equalsIgnoreCase(UDFVALUES_STRING)) {
                    // Each embedded UDF entry is parsed as UdfValue.
                    udfValues = stream.nextEmbeddedObject(UdfValue.class, UdfValue.class);
                } else if (labelName.equalsIgnoreCase(WEIGHTEDAMOUNT_STRING)) {
                    stream.beginObject();
                    while (stream.hasNext()) {
                        String fieldName = stream.nextName();
                        if (fieldName.equalsIgnoreCase("amount")) {
                            weightedAmountDouble = stream.nextBigDecimal();
                        } else if (fieldName.equalsIgnoreCase("currency")) {
                            weightedAmountCurrency = stream.nextString();
                        } else {
                            stream.skipValue();
                        }
                    }
                    stream.endObject();
                } else if (labelName.equalsIgnoreCase(SALESSTAGE_STRING)) {
                    salesStage = new DTOSalesStage(stream.readId());
                } else if (labelName.equalsIgnoreCase("ownPersons")) {
                    owners = new LazyLoadingDtoListImpl<>(stream.nextDTOListAsId(DTOPerson.class));
                } else {
                    stream.skipValue();
                }
            }
            stream.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public void writeToStream(IStreamWriter stream) throws GalderelException {
        try {

            stream.beginObject();
            if (closeDate != 0) {
                stream.name(CLOSEDATE_STRING).writeDate(getCloseDate());
            }
            if (closingPercentage != null) {
                stream.name(CLOSINGPERCENTAGE_STRING).value(closingPercentage);
            }
            // Written only when both parts are present, and with the raw objectId, never the
            // "__"-prefixed id fetchObject may use.
            if (StringExtensions.isNotNullOrEmpty(objectId) && StringExtensions.isNotNullOrEmpty(objectType)) {
                stream.name(OBJECT_STRING);
                stream.beginObject();
                stream.name(OBJECTID_STRING).writeId(objectId);
                stream.name(OBJECTTYPE_STRING).value(objectType);
                stream.endObject();
            }
            if (openDate != 0) {
                stream.name(OPENDATE_STRING).writeDate(openDate);
            }
            stream.name(OWNERS_STRING);
            stream.beginArray();
            if (owners != null) {
                List<String> ids = owners.getIds();
                if (ids != null) {
                    for (String id : ids) {
                        stream.writeId(id);
                    }
                }
            }
            stream.endArray();
            if (StringExtensions.isNotNullOrEmpty(remarks)) {
                stream.name(REMARKS_STRING).value(remarks);
            }
            // Keyed on the currency, not the amount, so the amount value itself may be null inside
            // the object.
            if (StringExtensions.isNotNullOrEmpty(potentialAmountCurrency)) {
                stream.name(POTENTIALAMOUNT_STRING);
                stream.beginObject();
                stream.name("amount").value(getPotentialAmountDouble());
                stream.name("currency").value(potentialAmountCurrency);
                stream.endObject();
            }
            // Sales person and stage are written by realGuid and omitted when that guid is empty.
            if (salesPerson != null && StringExtensions.isNotNullOrEmpty(salesPerson.realGuid())) {
                stream.name(SALESPERSON_STRING).writeId(salesPerson.realGuid());
            }
            if (salesStage != null && StringExtensions.isNotNullOrEmpty(salesStage.realGuid())) {
                stream.name(SALESSTAGE_STRING).writeId(salesStage.realGuid());
            }
            // udfValues is written even when null, unlike the optional fields around it.
            stream.name(UDFVALUES_STRING);
            stream.value(this.udfValues);

            if (StringExtensions.isNotNullOrEmpty(weightedAmountCurrency)) {
                stream.name(WEIGHTEDAMOUNT_STRING);
                stream.beginObject();
                stream.name("amount").value(getWeightedAmountDouble());
                stream.name("currency").value(weightedAmountCurrency);
                stream.endObject();
            }
            stream.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }


    public int getCloseDateTimeZone() {
        return closeDateTimeZone;
    }

    public void setCloseDateTimeZone(int closeDateTimeZone) {
        this.closeDateTimeZone = closeDateTimeZone;
    }

    public int getOpenDateTimeZone() {
        return openDateTimeZone;
    }

    public void setOpenDateTimeZone(int openDateTimeZone) {
        this.openDateTimeZone = openDateTimeZone;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public ILazyLoadingDtoList<DTOPerson> getOwners() {
        return owners;
    }

    public void setOwners(ILazyLoadingDtoList<DTOPerson> owners) {
        this.owners = owners;
    }

    public String getPotentialAmountCurrency() {
        return potentialAmountCurrency;
    }

    public void setPotentialAmountCurrency(String potentialAmountCurrency) {
        this.potentialAmountCurrency = potentialAmountCurrency;
    }

    public InlineContainer getUdfValues() {
        return udfValues;
    }

    public void setUdfValues(InlineContainer udfValues) {
        this.udfValues = udfValues;
    }

    public String getWeightedAmountCurrency() {
        return weightedAmountCurrency;
    }

    public void setWeightedAmountCurrency(String weightedAmountCurrency) {
        this.weightedAmountCurrency = weightedAmountCurrency;
    }

    public DTOPerson getSalesPerson() {
        return salesPerson;
    }

    public void setSalesPerson(DTOPerson salesPerson) {
        this.salesPerson = salesPerson;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        SalesOpportunityStage other = (SalesOpportunityStage) obj;
        return getCloseDate() == other.getCloseDate()
                && closeDateTimeZone == other.closeDateTimeZone
                && openDate == other.openDate
                && openDateTimeZone == other.openDateTimeZone
                && Objects.equals(closingPercentage, other.closingPercentage)
                && Objects.equals(objectId, other.objectId)
                && Objects.equals(objectType, other.objectType)
                && Objects.equals(owners, other.owners)
                && Objects.equals(potentialAmountDouble, other.potentialAmountDouble)
                && Objects.equals(potentialAmountCurrency, other.potentialAmountCurrency)
                && Objects.equals(salesPerson, other.salesPerson)
                && Objects.equals(salesStage, other.salesStage)
                && Objects.equals(udfValues, other.udfValues)
                && Objects.equals(weightedAmountDouble, other.weightedAmountDouble)
                && Objects.equals(weightedAmountCurrency, other.weightedAmountCurrency);
    }

    /**
     * Each field is folded in the same fixed order, starting from seed 23. Any field added here
     * must also be compared in equals.
     */
    @Override
    public int hashCode() {
        int hash = 23;
        // Folds the same fields equals compares, leaving out remarks and objectRef, so equal
        // instances hash alike.
        hash = HashCodeUtil.hash(hash, getCloseDate());
        hash = HashCodeUtil.hash(hash, closeDateTimeZone);
        hash = HashCodeUtil.hash(hash, closingPercentage);
        hash = HashCodeUtil.hash(hash, objectId);
        hash = HashCodeUtil.hash(hash, objectType);
        hash = HashCodeUtil.hash(hash, openDate);
        hash = HashCodeUtil.hash(hash, openDateTimeZone);
        hash = HashCodeUtil.hash(hash, owners);
        hash = HashCodeUtil.hash(hash, potentialAmountDouble);
        hash = HashCodeUtil.hash(hash, potentialAmountCurrency);
        hash = HashCodeUtil.hash(hash, salesPerson);
        hash = HashCodeUtil.hash(hash, salesStage);
        hash = HashCodeUtil.hash(hash, udfValues);
        hash = HashCodeUtil.hash(hash, weightedAmountDouble);
        hash = HashCodeUtil.hash(hash, weightedAmountCurrency);
        return hash;
    }

    /**
     * Requires a sales stage, an amount above zero, a set open date, dates in order, non-null
     * weighted amount and percentage, and a sales person. A close date of 0 is still accepted.
     */
    public boolean canBeSaved() {
        return getSalesStage() != null && BigDecimalExtensions.isGreaterThanZero(potentialAmountDouble) && openDate != 0 && checkStartAndEndDate() && weightedAmountDouble != null && closingPercentage != null && getSalesPerson() != null;
    }

    public boolean checkStartAndEndDate() {
        // Only enforced when both dates are set; equal dates pass.
        if (getOpenDate() != 0 && getCloseDate() != 0) {
            return openDate <= getCloseDate();
        }
        return true;
    }

    /**
     * Uses the exact divide, which always terminates when dividing by 100. Example: 2000 × 25 /
     * 100 = 500; 1999.99 × 12.5 gives 24999.875, then 249.99875. Returns null if either input is
     * null.
     */
    public BigDecimal countWeightedAmount() {
        // closingPercentage*opportunityAmount/100 = weightedAmount
        if (JavaUtils.areNotNull(getPotentialAmountDouble(), closingPercentage)) {
            return potentialAmountDouble.multiply(closingPercentage).divide(BigDecimal.valueOf(100));
        } else {
            return null;
        }
    }

    /**
     * Requires an amount above zero, which also rules out division by zero. The result is rounded
     * to 5 decimals, half up. Example: weighted 500 and amount 2000 give 50000 / 2000 = 25.00000.
     */
    public BigDecimal countProgress() {
        // weightedAmount*100/amount = closingPercentage
        if (BigDecimalExtensions.isGreaterThanZero(getPotentialAmountDouble()) && weightedAmountDouble != null) {
            BigDecimal weightedAmountPercentage = weightedAmountDouble.multiply(BigDecimal.valueOf(100));
            return weightedAmountPercentage.divide(potentialAmountDouble, 5, RoundingMode.HALF_UP);
        }
        return null;
    }

    /**
     * Rounds to 5 decimals before multiplying by 100, so the result can be off by up to 0.0005.
     * Example: weighted 500 and percentage 25 give 20.00000 × 100 = 2000.00000; weighted 100 and 3
     * give 33.33333 × 100 = 3333.33300.
     */
    public BigDecimal countPotentialAmount() {
        // weightedAmount/closingPercentage*100 = amount
        if (getWeightedAmountDouble() != null && BigDecimalExtensions.isGreaterThanZero(closingPercentage)) {
            return weightedAmountDouble.divide(closingPercentage, 5, RoundingMode.HALF_UP).multiply(new BigDecimal(100));

        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(closeDate);
        dest.writeInt(closeDateTimeZone);
        dest.writeSerializable(closingPercentage);
        dest.writeString(objectId);
        dest.writeString(objectType);
        dest.writeLong(openDate);
        dest.writeInt(openDateTimeZone);
        dest.writeParcelable(owners, flags);
        dest.writeString(remarks);
        dest.writeSerializable(potentialAmountDouble);
        dest.writeString(potentialAmountCurrency);
        dest.writeParcelable(salesPerson, flags);
        dest.writeParcelable(salesStage, flags);
        dest.writeSerializable(udfValues);
        dest.writeSerializable(weightedAmountDouble);
        dest.writeString(weightedAmountCurrency);
        dest.writeParcelable(objectRef, flags);
    }

    /**
     * Builds a new set on each call, so callers can change it without affecting later calls.
     * "amount" names the nested key used by both amount objects, and OBJECTID_STRING is likewise a
     * nested key.
     */
    @NotNull
    @Override
    public Set<String> getGetConvertToJsonFields() {
        return new HashSet<>(Arrays.asList(CLOSEDATE_STRING, CLOSINGPERCENTAGE_STRING, OBJECTID_STRING, OPENDATE_STRING, SALESPERSON_STRING,
                "amount", SALESSTAGE_STRING));
    }
}
