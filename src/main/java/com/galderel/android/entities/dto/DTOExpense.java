/*
 * Represents a single expense entry and moves it between the sync JSON stream, Android parcels,
 * the HTML report writer and the local database. readFromStream fills fields from one JSON object
 * and lets the parent class claim each key first. writeToStream emits the reverse shape through
 * writeCommonFields, which writeToHtmlReportData also reuses with empty values written. Internal
 * and external amounts are SyncMonetary objects that the currency and value setters create on
 * demand, so callers can set a currency before any amount exists. createDefaultNewDTO builds a
 * fresh expense with id, creation stamps, chargeable option and a default currency, and canBeSaved
 * decides whether an edited expense is complete.
 */
package com.galderel.android.entities.dto;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.galderel.android.GalderelException;
import com.galderel.android.components.GalderelApplication;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DBUtilitiesKt;
import com.galderel.android.database.IDHelper;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.entities.data.htmlreport.IHtmlReportDataElement;
import com.galderel.android.entities.dto.inlines.SyncMonetary;
import com.galderel.android.entities.dtoData.DTOExpenseData;
import com.galderel.android.entities.emme.Chargeable;
import com.galderel.android.entities.util.DTOCurrencyUtils;
import com.galderel.android.entities.util.DTOExpenseUtils;
import com.galderel.android.entities.util.DTOSyncObjectUtilsKt;
import com.galderel.android.entities.util.SyncMonetaryUtilsKt;
import com.galderel.android.entities.util.translations.DTOValueTranslationUtils;
import com.galderel.android.modules.expenseMaterials.ExpenseDetailContainer;
import com.galderel.android.modules.filter.FilterUtils;
import com.galderel.android.permission.Permission;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.ui.CreatableObjectPresetValues;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

/**
 * Adds expense-specific sync parsing and writing, currency and amount helpers, and report output
 * on top of the fields and accessors inherited from DTOExpenseData.
 */
public class DTOExpense extends DTOExpenseData implements IHtmlReportDataElement {

    /**
     * Parcelable factory that Android uses to rebuild expenses from a Parcel; it delegates to the
     * protected Parcel constructor, so all field restoring happens in the superclass.
     */
    public static final Parcelable.Creator<DTOExpense> CREATOR = new Parcelable.Creator<DTOExpense>() {
        @Override
        public DTOExpense createFromParcel(Parcel source) {
            return new DTOExpense(source);
        }

        @Override
        public DTOExpense[] newArray(int size) {
            return new DTOExpense[size];
        }
    };

    /**
     * Keys used by getFieldValueByName; the amount, type and tax keys are also the JSON keys
     * written to and read from the sync stream, so renaming one changes both the stream format and
     * the lookup name.
     */
    @SuppressWarnings("unused")
    public final static String ATTACHMENTS_STRING = "attachments";
    @SuppressWarnings("unused")
    public static final String INTERNALAMOUNT_STRING = "internalAmount";
    @SuppressWarnings("unused")
    public static final String EXTERNALAMOUNT_STRING = "externalAmount";
    @SuppressWarnings("unused")
    public static final String CURRENCY = "currency";
    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;
    @SuppressWarnings("unused")
    public static final String TYPE_STRING = "type";
    @SuppressWarnings("unused")
    public static final String TAX_STRING = "tax";
    /**
     * Lookup-only key that getFieldValueByName maps to the business partner reference; it is not
     * written to the sync stream.
     */
    @SuppressWarnings("unused")
    private static final String BUSINESSPARTNER = "businessPartner";

    protected DTOExpense(Parcel source) {
        super(source);
    }

    public DTOExpense(String guid) {
        super(guid);
    }

    public DTOExpense() {
    }

    /**
     * Consumes one JSON object. The incoming name argument is overwritten by each key read. Any
     * key that neither the superclass nor this method recognises is skipped, so unknown server
     * fields do not stop parsing. Returns true once the closing brace is consumed.
     */
    @Override
    public boolean readFromStream(SyncStreamReader reader, String name) throws GalderelException {
        try {

            reader.beginObject();

            while (reader.hasNext()) {

                name = reader.nextName();

                // The superclass gets the first chance at every key; if it consumed the value, the
                // loop must move on so the same value is not read a second time.
                if (super.readFromStream(reader, name)) {
                    continue;
                }
                if (name.equals("code")) {
                    setCode(reader.nextString());
                    continue;
                }
                if (name.equals("date")) {
                    // A time zone of 0 is stored next to each date read from the stream, replacing
                    // any earlier time zone value.
                    setDate(reader.readNextDate());
                    setDateTimeTimeZone(0);
                    continue;
                }
                if (name.equals("externalAmount")) {
                    // A fresh SyncMonetary is built for each amount and parses its own nested
                    // object, replacing whatever amount the expense held before.
                    SyncMonetary externalAmount = new SyncMonetary();
                    externalAmount.readFromStream(reader, null);
                    setExternalAmount(externalAmount);
                    continue;
                }
                if (name.equals("internalAmount")) {
                    SyncMonetary internalAmount = new SyncMonetary();
                    internalAmount.readFromStream(reader, null);
                    setInternalAmount(internalAmount);
                    continue;
                }
                // The related object arrives as a nested object; only objectId and objectType are
                // kept, other nested keys are skipped, and the nested object is closed before the
                // outer loop continues.
                if (name.equals("object")) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        name = reader.nextName();
                        if (name.equals("objectId")) {
                            setObjectId(reader.readId());
                            continue;
                        }
                        if (name.equals("objectType")) {
                            setObjectType(reader.nextString());
                            continue;
                        }
                        reader.skipValue();
                    }
                    reader.endObject();
                    continue;
                }
                if (name.equals("remarks")) {
                    setRemarks(reader.nextString());
                    continue;
                }
                if (name.equals(TYPE_STRING)) {
                    // Type and tax arrive as ids only, so DTOs holding just that id are stored;
                    // their other fields are not set here.
                    setType(new DTOExpenseType(reader.readId()));
                    continue;
                }
                if (name.equals(TAX_STRING)) {
                    setTax(new DTOTax(reader.readId()));
                    continue;
                }

                reader.skipValue();
            }

            reader.endObject();
            return true;

        } catch (IOException e) {
            // Any IOException from the reader is rethrown as a GalderelException with the
            // JsonException error, carrying the original message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    /**
     * Writes the fields shared by sync output and report output; writeEmpty is passed as true for
     * reports and false for sync and is forwarded to the amount, tax and type writers.
     */
    @Override
    protected void writeCommonFields(@NonNull IStreamWriter writer, boolean writeEmpty) throws IOException {
        super.writeCommonFields(writer, writeEmpty);
        DTOSyncObject.writeString(writer, "code", getCode());

        // Each amount is written only when SyncMonetaryUtilsKt allows it for that monetary value,
        // so an amount may be left out of the JSON entirely.
        if (SyncMonetaryUtilsKt.isWriteToStreamEnabled(getExternalAmount())) {
            DTOSyncObjectUtilsKt.writeObjectToStream(getExternalAmount(), writer, EXTERNALAMOUNT_STRING, writeEmpty);
        }
        if (SyncMonetaryUtilsKt.isWriteToStreamEnabled(getInternalAmount())) {
            DTOSyncObjectUtilsKt.writeObjectToStream(getInternalAmount(), writer, INTERNALAMOUNT_STRING, writeEmpty);
        }
        DTOSyncObject.writeString(writer, "remarks", getRemarks());
        DTOSyncObjectUtilsKt.writeToStream(getTax(), writer, TAX_STRING, writeEmpty);
        DTOSyncObjectUtilsKt.writeToStream(getType(), writer, TYPE_STRING, writeEmpty);
    }

    /**
     * Always produces exactly one JSON object; when getDTOAvailable is false the object is empty,
     * so the surrounding report structure stays well formed.
     */
    @Override
    public void writeToHtmlReportData(@NonNull IStreamWriter writer) throws IOException {
        writer.beginObject();
        if (getDTOAvailable()) {
            // Updates the type with translations before it is written, so the report receives the
            // translated type values.
            DTOValueTranslationUtils.updateDtoWithTranslations(getType());
            writeCommonFields(writer, true);
            // A creation time of zero is omitted from the report instead of being written as a
            // date.
            if (getCreateDateTime() != 0) {
                writer.name("createDateTime").writeDateTime(getCreateDateTime(), false);
            }
            DTOSyncObjectUtilsKt.writeToStream(getCreatePerson(), writer, "createPerson", true);
            DTOSyncObjectUtilsKt.writeBaseToHtmlReportData(this, writer);
        }
        writer.endObject();
    }

    /**
     * Sync output: the superclass writes its base fields inside the same object before the expense
     * fields, empty values are not forced out, and the object block follows only when both
     * objectId and objectType are non-empty, so a half-filled reference is never sent.
     */
    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
        try {
            writer.beginObject();
            super.writeToStream(writer);
            writeCommonFields(writer, false);
            //Object
            if (StringExtensions.isNotNullOrEmpty(getObjectId()) && StringExtensions.isNotNullOrEmpty(getObjectType())) {
                writer.name("object");
                writer.beginObject();
                writer.name("objectId").writeId(getObjectId());
                writer.name("objectType").value(getObjectType());
                writer.endObject();
            }
            writer.endObject();
        } catch (IOException e) {
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
    }

    @Override
    public String pickModuleTitle() {
        return Language.trans(R.string.Expense_L);
    }

    /**
     * Returns true only when the related object id and type are both non-empty, a type is set, no
     * mandatory user-defined field is empty, and DTOExpenseUtils reports that neither the amount
     * nor the currency is required for this expense; if either is required the result is false.
     */
    @Override
    public boolean canBeSaved() {

        //objectId and objectType should was not null
        boolean hasObject = StringExtensions.areNotNullNorEmptyStrings(getObjectId(), getObjectType());
        //Neither amount nor currency may be required
        boolean amountOrCurrencyOptional = !DTOExpenseUtils.isAmountRequired(this) && !DTOExpenseUtils.isCurrencyRequired(this);
        return hasObject && amountOrCurrencyOptional && getType() != null && !hasEmptyMandatoryUdfValues();

    }

    /**
     * Get All Attachments
     *
     * @return The all Attachments
     */
    @Override
    @NonNull
    @SuppressWarnings("unused")
    public List<DTOAttachment> fetchAllAttachments() {
        // Builds a parameterised query over the attachment table filtered by this expense's real
        // guid, the EXPENSE attachment object type and the deleted flag; values are bound through
        // selectionArgs rather than concatenated into the SQL.
        StringBuilder baseWhere = new StringBuilder();
        baseWhere.append("select * from ");
        baseWhere.append(DBUtilities.getReguarTableName(DTOAttachment.class));
        baseWhere.append(" where objectId=? and ");

        baseWhere.append("objectType=? and ");

        baseWhere.append("isDeleted=?");

        String productCondition = baseWhere.toString();
        String guid = realGuid();
        String objectType = DTOAttachment.EnumAttachmentObjectType.EXPENSE.name();
        // The three arguments bind to the three placeholders in order: objectId, objectType,
        // isDeleted; "0" selects rows whose isDeleted column is 0.
        String[] selectionArgs = {guid, objectType, "0"};
        // Runs the query on every call with no caching, so each attachments lookup through
        // getFieldValueByName reads the database again.
        return DBUtilitiesKt.getListOfDTOsFromRequest(DTOAttachment.class, productCondition, selectionArgs);
    }

    /**
     * Returns null both when no internal amount exists and when it has no currency; callers cannot
     * tell these two cases apart.
     */
    @Nullable
    public String getInternalAmountCurrency() {
        String dbColCurrency = null;
        if (getInternalAmount() != null) {
            dbColCurrency = getInternalAmount().getCurrency();
        }
        return dbColCurrency;
    }

    /**
     * Creates an empty SyncMonetary when missing, so even setting a null currency leaves a
     * non-null internal amount. Example: on a new expense, setInternalAmountCurrency(null) makes
     * getInternalAmount() non-null with a null currency.
     */
    public void setInternalAmountCurrency(@Nullable String internalAmountCurrency) {
        if (getInternalAmount() == null) {
            setInternalAmount(new SyncMonetary());
        }
        getInternalAmount().setCurrency(internalAmountCurrency);
    }

    /**
     * Same null handling as getInternalAmountCurrency, applied to the external amount.
     */
    @Nullable
    public String getExternalAmountCurrency() {
        String dbColCurrency = null;
        if (getExternalAmount() != null) {
            dbColCurrency = getExternalAmount().getCurrency();
        }
        return dbColCurrency;
    }

    /**
     * Like setInternalAmountCurrency, lazily creates the external SyncMonetary before storing the
     * currency.
     */
    public void setExternalAmountCurrency(@Nullable String externalAmountCurrency) {
        if (getExternalAmount() == null) {
            setExternalAmount(new SyncMonetary());
        }
        getExternalAmount().setCurrency(externalAmountCurrency);
    }

    /**
     * Null when there is no internal amount object or it carries no value.
     */
    @Nullable
    public BigDecimal getInternalAmountValue() {
        BigDecimal amount = null;
        if (getInternalAmount() != null) {
            amount = getInternalAmount().getAmount();
        }
        return amount;
    }

    /**
     * Creates the internal SyncMonetary on demand, so a value can be set before a currency; a
     * currency already on an existing object is kept.
     */
    public void setInternalAmountValue(@Nullable BigDecimal internalAmount) {
        if (getInternalAmount() == null) {
            setInternalAmount(new SyncMonetary());
        }
        getInternalAmount().setAmount(internalAmount);
    }

    @Nullable
    public BigDecimal getExternalAmountValue() {
        BigDecimal amount = null;
        if (getExternalAmount() != null) {
            amount = getExternalAmount().getAmount();
        }
        return amount;
    }

    /**
     * Same on-demand creation for the external amount; setting a value keeps an existing currency.
     */
    public void setExternalAmountValue(@Nullable BigDecimal externalAmount) {
        if (getExternalAmount() == null) {
            setExternalAmount(new SyncMonetary());
        }
        getExternalAmount().setAmount(externalAmount);
    }

    @Override
    public int pickTypeDrawableID() {
        return R.drawable.expenses;
    }


    @Override
    public Class<? extends Activity> pickDetailContainer() {
        return ExpenseDetailContainer.class;
    }

    /**
     * Builds a new expense with a fresh id, creation time in the default ISO 8601 time zone, the
     * current time without seconds as expense date and the CHARGEABLE option; the creating person
     * is set only when a profile object is loaded.
     */
    @NonNull
    @Override
    public DTOSyncObject createDefaultNewDTO() {
        final DTOExpense expense = new DTOExpense();

        expense.setId(IDHelper.generateNew());
        expense.setCreateDateTime(TimeUtil.getCurrentTime());
        expense.setCreateDateTimeTimeZone(TimeUtil.getDefaultISO8601TimeZone());

        if (GalderelApplication.profileObject != null) {
            expense.setCreatePerson(new DTOPerson(GalderelApplication.profileObject.getErpUserId()));
        }

        expense.setDate(TimeUtil.getCurrentTimeWithoutSeconds());
        expense.setChargeOption("CHARGEABLE");

        // set local currency
        String localCurrency = GalderelApplication.getCompanyInfo() != null ? GalderelApplication.getCompanyInfo().getLocalCurrency() : null;
        // The currency falls back in order: company local currency, else the single non-deleted
        // currency in the database. Example: with no company info and EUR and USD stored, the list
        // has size 2 and localCurrency stays null; with only EUR stored it becomes EUR.
        if (localCurrency == null) {
            final QueryBuilder queryBuilder = QueryFactory.getDtoQueryBuilder(DTOCurrency.class);
            // Only isoCode is selected because the returned currencies are used just for their ISO
            // code.
            queryBuilder.addSelect(new String[]{"isoCode"});
            queryBuilder.addWhereDefinition(FilterUtils.addExcludeDeletedDtosFilter(""));

            // Use the only existing currency, if there is exactly one
            final List<DTOCurrency> currencies = QueryFactory.queryForDto(DTOCurrency.class, queryBuilder);
            if (currencies.size() == 1) {
                localCurrency = currencies.get(0).getIsoCode();
            }
        }
        // Both amounts get the same currency, which also creates both SyncMonetary objects even
        // when the currency is null.
        expense.setExternalAmountCurrency(localCurrency);
        expense.setInternalAmountCurrency(localCurrency);

        return expense;
    }

    @Override
    public Permission.Target getPermissionType() {
        return Permission.Target.EXPENSE;
    }

    /**
     * Resolves field names for generic lookups; names not handled here fall through to the
     * superclass.
     */
    @Nullable
    @Override
    protected Object getFieldValueByName(String fieldName) {
        switch (fieldName) {
            // The currency key yields the formatted description from fetchCurrencyDes, not the raw
            // ISO code.
            case CURRENCY:
                return fetchCurrencyDes();
            case EXTERNALAMOUNT_STRING:
                return getExternalAmount();
            case INTERNALAMOUNT_STRING:
                return getInternalAmount();
            case TYPE_STRING:
                return getType();
            case TAX_STRING:
                return getTax();
            case BUSINESSPARTNER:
                return getBusinessPartnerObjectRef();
            // Runs a database query on every lookup, see fetchAllAttachments.
            case ATTACHMENTS_STRING:
                return fetchAllAttachments();
            default:
                return super.getFieldValueByName(fieldName);
        }
    }

    /**
     * Must run off the main thread. Does nothing when there is no tax or its id is null or empty;
     * otherwise calls getDTOAvailable on the existing tax object and does not use the returned
     * flag.
     */
    @WorkerThread
    public void reloadTax() {
        @Nullable final DTOTax existingTax = getTax();

        if (existingTax != null && StringExtensions.isNotNullOrEmpty(existingTax.getId())) {
            existingTax.getDTOAvailable();
        }
    }

    /**
     * Prefers the internal currency when it is not blank, else the external one. Example: internal
     * "" and external "USD" gives "[USD] " followed by the name from DTOCurrencyUtils; both blank
     * gives null.
     */
    public String fetchCurrencyDes() {
        final String currency = StringExtensions.isNotNullNorBlank(getInternalAmountCurrency()) ? getInternalAmountCurrency() : getExternalAmountCurrency();

        return StringExtensions.isNotNullNorBlank(currency) ? "[" + currency + "] " + DTOCurrencyUtils.getCurrencyName(currency) : null;
    }

    /**
     * Applies the parent's presets first, then maps the chargeable preset to a charge option; a
     * null preset object leaves the charge option unchanged.
     */
    @Override
    public void applyObjectCreationPresets(@Nullable CreatableObjectPresetValues presetValues) {
        super.applyObjectCreationPresets(presetValues);
        if (presetValues != null) {
            setChargeOption(Chargeable.booleanToChargeable(presetValues.readPresetValue(R.id.mExpenseChargeable)));
        }
    }

    /**
     * Sets currency from a selected currency in the UI, {@code null} if {@code currency} is also {@code null}.
     *
     * @param currency
     */
    public void bindCurrency(@Nullable DTOCurrency currency) {
        // Internal and external currency always receive the same ISO code through this path; a
        // null currency clears both and still creates both amount objects.
        String iosoCode = currency == null ? null : currency.getIsoCode();

        setInternalAmountCurrency(iosoCode);
        setExternalAmountCurrency(iosoCode);
    }

    /**
     * Sets only the internal value and keeps its currency, see setInternalAmountValue.
     */
    public void bindInternalAmount(@Nullable BigDecimal internalAmount) {
        setInternalAmountValue(internalAmount);
    }

    /**
     * Sets only the external value and keeps its currency, see setExternalAmountValue.
     */
    public void bindExternalAmount(@Nullable BigDecimal externalAmount) {
        setExternalAmountValue(externalAmount);
    }
}
