/*
 * Holds one price entry that links an item to a price list: an amount, a currency, the price list
 * reference and a container of user-defined field values. Instances are filled from a sync stream
 * by readFromStream, passed between Android components through Parcel, and listed from the
 * database with the SQL text built by predicateForDefinedItem. Every public getter builds an
 * AspectJ join point and hands it to a static advice method. For a proxy that is not yet realized,
 * the advice first loads the object's columns from the repository by guid, then returns the value
 * through a matching body method. The static join point parts must be built in the static
 * initializer before any getter can run.
 */
package com.galderel.android.entities.dto.inlines;

import net.sqlcipher.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.galderel.android.GalderelException;
import com.galderel.android.components.aspectj.TOneProxy;
import com.galderel.android.components.translation.Language;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.itf.InlinePersistent;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.entities.InlineContainer;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOActivity;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.repository.RepositoryProvider;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.sync.SyncStreamReader;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.fsm.R;

import java.io.IOException;
import java.math.BigDecimal;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Rows are tied to their parent through the inlineParentId column, which predicateForDefinedItem
 * filters on.
 */
@Deprecated
public class ItemPriceListAssignment extends InlinePersistent {

    /**
     * Android calls this to rebuild instances from a Parcel. createFromParcel goes to the Parcel
     * constructor, so the field order there must match writeToParcel.
     */
    public static final Parcelable.Creator<ItemPriceListAssignment> CREATOR = new Parcelable.Creator<ItemPriceListAssignment>() {
        @Override
        public ItemPriceListAssignment createFromParcel(Parcel source) {
            return new ItemPriceListAssignment(source);
        }

        @Override
        public ItemPriceListAssignment[] newArray(int size) {
            return new ItemPriceListAssignment[size];
        }
    };
    private static final long serialVersionUID = 1L;
    /**
     * readFromStream matches these keys ignoring case. PRICELIST_STRING and PRICECURRENCY_STRING
     * also serve as column names in the query built by predicateForDefinedItem.
     */
    public final static String PRICE_STRING = "price";
    public final static String PRICEAMOUNT_STRING = "priceAmount";
    public final static String PRICECURRENCY_STRING = "priceCurrency";
    public final static String PRICELIST_STRING = "priceList";
    public final static String UDFVALUES_STRING = "udfValues";

    /**
     * Filled from the "amount" entry nested inside the "price" object of the stream, with
     * priceCurrency taken from the "currency" entry beside it.
     */
    private BigDecimal priceAmount;
    private String priceCurrency;

    /**
     * After a stream read this is a DTOPriceList built only from the referenced id, not a fully
     * loaded price list.
     */
    private DTOPriceList priceList;

    /**
     * Holds the embedded UdfValue entries read from the stream, and travels through a Parcel as
     * one Serializable value.
     */
    protected InlineContainer udfValues;

    public ItemPriceListAssignment() {
    }

    /**
     * A constructor to create dto with provided database id
     *
     * @param id a database id belonging to the object
     */
    public ItemPriceListAssignment(String id) {
        super(id);
    }

    /**
     * Reads in exactly the order writeToParcel writes: the superclass data first, then amount,
     * currency, price list and udf values. Changing the order on one side only would shift every
     * later value into the wrong field.
     */
    protected ItemPriceListAssignment(Parcel in) {
        super(in);
        this.priceAmount = (BigDecimal) in.readSerializable();
        this.priceCurrency = in.readString();
        this.priceList = in.readParcelable(DTOPriceList.class.getClassLoader());
        this.udfValues = (InlineContainer) in.readSerializable();
    }

    /**
     * INIT JOIN POINTS
     */
    private static JoinPoint.StaticPart getPriceListJoinPoint;
    private static JoinPoint.StaticPart getUdfValuesJoinPoint;
    private static JoinPoint.StaticPart getDetailLabelJoinPoint;
    private static JoinPoint.StaticPart getPriceAmountJoinPoint;
    private static JoinPoint.StaticPart getPriceCurrencyJoinPoint;
    private static JoinPoint.StaticPart getCreationInstanceJoinPoint;

    static {
        // Runs once when the class loads, so every join point part is set before any getter passes
        // it to Factory.makeJP.
        initJoinPoints();
    }

    /**
     * Creates one static join point part per intercepted method. Each part is reused on every
     * call, and the getters only pair it with the current object and arguments.
     */
    private static void initJoinPoints() {
        // The factory binds every signature below to this class. Each makeSJP call describes a
        // method-execution by its name, declaring type, parameter types and names, and return
        // type.
        Factory factory = new Factory("ItemPriceListAssignment.java", ItemPriceListAssignment.class);
        getPriceListJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPriceList", "com.galderel.android.entities.dto.inlines.ItemPriceListAssignment", "", "", "", "com.galderel.android.entities.dto.DTOPriceList"), 71);
        getUdfValuesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUdfValues", "com.galderel.android.entities.dto.inlines.ItemPriceListAssignment", "", "", "", "com.galderel.android.entities.InlineContainer"), 79);
        getDetailLabelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDetailLabel", "com.galderel.android.entities.dto.inlines.ItemPriceListAssignment", "", "", "", "java.lang.String"), 144);
        getPriceAmountJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPriceAmount", "com.galderel.android.entities.dto.inlines.ItemPriceListAssignment", "", "", "", "java.math.BigDecimal"), 152);
        getPriceCurrencyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPriceCurrency", "com.galderel.android.entities.dto.inlines.ItemPriceListAssignment", "", "", "", "java.lang.String"), 160);
        // getCreationInstance is the only intercepted method with parameters, so only its
        // signature lists types (Class and String) and parameter names.
        getCreationInstanceJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getCreationInstance", "com.galderel.android.entities.dto.inlines.ItemPriceListAssignment", "java.lang.Class:java.lang.String", "relatedDTOClass:guid", "", "com.galderel.android.entities.dto.DTOSyncObject"), 169);
    }

    /**
     * Builds the query listing the distinct price lists assigned to the given parent.
     */
    public static String predicateForDefinedItem(String id) {
        // Builds the SQL text as one string. It joins the assignment table with the price list
        // table, keeps rows of the given parent, returns one row per price list, and sorts them.
        StringBuilder builder = new StringBuilder("select DISTINCT ");
        builder.append(DBUtilities.getReguarTableName(ItemPriceListAssignment.class));
        builder.append(".");
        builder.append(PRICELIST_STRING);
        builder.append(",");
        builder.append(DBUtilities.getReguarTableName(DTOPriceList.class));
        builder.append(".");
        builder.append("name");
        builder.append(",");
        builder.append(DBUtilities.getReguarTableName(ItemPriceListAssignment.class));
        // The price list id and its name come first in each row, followed by every column of the
        // assignment table.
        builder.append(".* from ");
        builder.append(DBUtilities.getReguarTableName(ItemPriceListAssignment.class));
        builder.append(", ");
        builder.append(DBUtilities.getReguarTableName(DTOPriceList.class));
        builder.append("  where  ");
        builder.append("inlineParentId");
        builder.append("='");
        // quotes are doubled so the id stays inside the SQL string literal
        builder.append(id == null ? null : id.replace("'", "''"));
        // The join condition matches each assignment's priceList column against the price list
        // table's id column.
        builder.append("' and ");
        builder.append(PRICELIST_STRING);
        builder.append("=");
        builder.append(DBUtilities.getReguarTableName(DTOPriceList.class));
        builder.append(".");
        builder.append("id");
        // Grouping by priceList leaves one row per price list, even when several assignments of
        // the parent point to the same list.
        builder.append(" group by ");
        builder.append(DBUtilities.getReguarTableName(ItemPriceListAssignment.class));
        builder.append(".");
        builder.append(PRICELIST_STRING);
        // Sorts by currency first, then by price list name, both ascending.
        builder.append("  ORDER BY ");
        builder.append(DBUtilities.getReguarTableName(ItemPriceListAssignment.class));
        builder.append(".");
        builder.append(PRICECURRENCY_STRING);
        builder.append(" ASC, ");
        builder.append(DBUtilities.getReguarTableName(DTOPriceList.class));
        builder.append(".");
        builder.append("name");
        builder.append(" asc ");

        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public DTOActivity pickCreateActivity() {
        return null;
    }

    @Override
    public String pickModuleTitle() {
        return null;
    }

    /**
     * Goes through the getters, so a proxy is loaded before its values are read. For example,
     * amount 12.5 and currency "EUR" give the amount as formatted by changeDigitFormat with 2,
     * then a space, then "EUR".
     */
    public String fetchDetailDescribe() {
        return JavaUtils.changeDigitFormat(getPriceAmount(), 2) + " " + getPriceCurrency();
    }

    /**
     * Returns the translated title string resource for this kind of object.
     */
    public String fetchRelatedObjectDisplayName() {
        return Language.trans(R.string.ItemPriceListAssignment_Title_L);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends DTOSyncObject> T getCreationInstance(Class<? extends DTOSyncObject> relatedDTOClass, String relatedDTOGuid) {
        // The join point records this object as both this and target, plus the two arguments. The
        // advice reads getThis(), so the proxy it loads is this same object.
        JoinPoint joinPoint = Factory.makeJP(getCreationInstanceJoinPoint, this, this, relatedDTOClass, relatedDTOGuid);
        // The advice returns Object, so the result is cast unchecked to the caller's requested
        // type T.
        return (T) getCreationInstanceAdvice(this, relatedDTOClass, relatedDTOGuid, joinPoint, TOneProxy.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public String getDetailLabel() {
        JoinPoint joinPoint = Factory.makeJP(getDetailLabelJoinPoint, this, this);
        return (String) getDetailLabelAdvice(this, joinPoint, TOneProxy.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Callers should read through the getters rather than the fields, since only the getters
     * trigger the proxy load. The body methods then read the fields directly.
     */
    public BigDecimal getPriceAmount() {
        JoinPoint joinPoint = Factory.makeJP(getPriceAmountJoinPoint, this, this);
        return (BigDecimal) getPriceAmountAdvice(this, joinPoint, TOneProxy.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public String getPriceCurrency() {
        JoinPoint joinPoint = Factory.makeJP(getPriceCurrencyJoinPoint, this, this);
        return (String) getPriceCurrencyAdvice(this, joinPoint, TOneProxy.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public DTOPriceList getPriceList() {
        JoinPoint joinPoint = Factory.makeJP(getPriceListJoinPoint, this, this);
        return (DTOPriceList) getPriceListAdvice(this, joinPoint, TOneProxy.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public InlineContainer getUdfValues() {
        JoinPoint joinPoint = Factory.makeJP(getUdfValuesJoinPoint, this, this);
        return (InlineContainer) getUdfValuesAdvice(this, joinPoint, TOneProxy.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public boolean readFromStream(SyncStreamReader reader, String guid) throws GalderelException {
        // Expects a single object. Top-level names are matched ignoring case, and a nested "price"
        // object carries the amount and currency.
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String firstLevelName = reader.nextName();
                // The price value is itself an object, so it is opened and walked key by key until
                // it ends.
                if (firstLevelName.equalsIgnoreCase(PRICE_STRING)) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String secondLevelName = reader.nextName();
                        if (secondLevelName.equalsIgnoreCase("amount")) {
                            priceAmount = reader.nextBigDecimal();
                        } else if (secondLevelName.equalsIgnoreCase("currency")) {
                            priceCurrency = reader.nextString();
                        } else {
                            // Unknown keys inside the price object are skipped so the reader stays
                            // aligned on the next name.
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else if (firstLevelName.equalsIgnoreCase(PRICELIST_STRING)) {
                    // Only the id is read here. The price list is created around that id without
                    // loading its other fields.
                    priceList = new DTOPriceList(reader.readId());
                } else if (firstLevelName.equalsIgnoreCase(UDFVALUES_STRING)) {
                    // Reads the embedded list as UdfValue objects into a new container, replacing
                    // any earlier value.
                    udfValues = reader.nextEmbeddedObject(UdfValue.class, UdfValue.class);
                } else {
                    // Unknown top-level keys are skipped whole, including nested objects or
                    // arrays.
                    reader.skipValue();
                }
            }
            // Closes the outer object, which must follow the last top-level entry.
            reader.endObject();
        } catch (IOException e) {
            // Any read failure is rethrown as a JsonException error carrying the IOException
            // message.
            throw new GalderelException(GalderelException.Error.JsonException, "IOException", e.getMessage(), null);
        }
        // Returns true whenever no exception is thrown.
        return true;
    }

    @Override
    public void writeToStream(IStreamWriter writer) throws GalderelException {
    }

    /**
     * The setters assign fields directly and do not trigger the proxy load that the getters
     * perform.
     */
    public void setPriceAmount(BigDecimal priceAmount) {
        this.priceAmount = priceAmount;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    public void setPriceList(DTOPriceList priceList) {
        this.priceList = priceList;
    }

    public void setUdfValues(InlineContainer udfValues) {
        this.udfValues = udfValues;
    }

    /**
     * Write order must mirror the Parcel constructor. BigDecimal and the udf container go as
     * Serializable values, while the price list goes as a Parcelable using the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.priceAmount);
        dest.writeString(this.priceCurrency);
        dest.writeParcelable(this.priceList, flags);
        dest.writeSerializable(this.udfValues);
    }

    /**
     * Loads a proxy's data from the repository at most once, then calls the body. The other advice
     * methods repeat these same steps before calling their own body.
     */
    private static final Object getCreationInstanceAdvice(ItemPriceListAssignment outflowWeaverSlave, Class relatedDTOClass, String relatedDTOGuid, JoinPoint thisJoinPointStatic, TOneProxy tOneProxy, ProceedingJoinPoint thisJoinPoint) {
        Object res;
        // This is the same object as outflowWeaverSlave, since the getter passed this as the join
        // point's this.
        Persistent outflowWeaverMaster = (Persistent) thisJoinPoint.getThis();
        if (outflowWeaverMaster.isProxy) {
            if (!outflowWeaverMaster.isRealized) {
                // The flag is set before the lookup. Later calls skip the lookup even when it was
                // skipped or found nothing, which also keeps the getters called during a load from
                // querying again.
                outflowWeaverMaster.isRealized = true;
                // With an empty guid or an uninitialized repository, no query runs and isAvailable
                // keeps whatever value it had.
                if (StringExtensions.isNotNullNorEmpty(outflowWeaverMaster.realGuid()) && RepositoryProvider.isInitialized()) {
                    Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(outflowWeaverMaster.getClass(), outflowWeaverMaster.realGuid());
                    // A null cursor and a cursor with no first row both end with isAvailable set
                    // to false.
                    if (cursor != null && cursor.moveToFirst()) {
                        // Copies the first row's column values into this object's fields.
                        DBUtilities.setValuesOfObj(outflowWeaverMaster, cursor);
                        outflowWeaverMaster.isAvailable = true;
                    } else {
                        outflowWeaverMaster.isAvailable = false;
                    }
                    // Closed whenever a cursor was returned, whether or not it had a row.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        // The body runs on every call, whether or not a load happened first.
        res = getCreationInstanceBody(outflowWeaverSlave, relatedDTOClass, relatedDTOGuid, thisJoinPoint);
        return res;
    }

    private static final DTOSyncObject getCreationInstanceBody(ItemPriceListAssignment outflowWeaverSlave, Class relatedDTOClass, String relatedDTOGuid, JoinPoint thisJoinPointStatic) {
        return null;
    }

    /**
     * Same load-once step as getCreationInstanceAdvice, then builds the label through
     * getDetailLabelBody.
     */
    private static final Object getDetailLabelAdvice(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic, TOneProxy tOneProxy, ProceedingJoinPoint thisJoinPoint) {
        Object res;
        Persistent outflowWeaverMaster = (Persistent) thisJoinPoint.getThis();
        if (outflowWeaverMaster.isProxy) {
            if (!outflowWeaverMaster.isRealized) {
                outflowWeaverMaster.isRealized = true;
                if (StringExtensions.isNotNullNorEmpty(outflowWeaverMaster.realGuid()) && RepositoryProvider.isInitialized()) {
                    Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(outflowWeaverMaster.getClass(), outflowWeaverMaster.realGuid());
                    if (cursor != null && cursor.moveToFirst()) {
                        DBUtilities.setValuesOfObj(outflowWeaverMaster, cursor);
                        outflowWeaverMaster.isAvailable = true;
                    } else {
                        outflowWeaverMaster.isAvailable = false;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        res = getDetailLabelBody(outflowWeaverSlave, thisJoinPoint);
        return res;
    }

    private static final String getDetailLabelBody(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic) {
        // fetchDetailDescribe calls getPriceAmount and getPriceCurrency. By then isRealized is
        // already true, so those nested calls do not query again.
        return outflowWeaverSlave.fetchDetailDescribe();
    }

    /**
     * Same load-once step, then returns the stored amount through getPriceAmountBody.
     */
    private static final Object getPriceAmountAdvice(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic, TOneProxy tOneProxy, ProceedingJoinPoint thisJoinPoint) {
        Object res;
        Persistent outflowWeaverMaster = (Persistent) thisJoinPoint.getThis();
        if (outflowWeaverMaster.isProxy) {
            if (!outflowWeaverMaster.isRealized) {
                outflowWeaverMaster.isRealized = true;
                if (StringExtensions.isNotNullNorEmpty(outflowWeaverMaster.realGuid()) && RepositoryProvider.isInitialized()) {
                    Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(outflowWeaverMaster.getClass(), outflowWeaverMaster.realGuid());
                    if (cursor != null && cursor.moveToFirst()) {
                        DBUtilities.setValuesOfObj(outflowWeaverMaster, cursor);
                        outflowWeaverMaster.isAvailable = true;
                    } else {
                        outflowWeaverMaster.isAvailable = false;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        res = getPriceAmountBody(outflowWeaverSlave, thisJoinPoint);
        return res;
    }

    private static final BigDecimal getPriceAmountBody(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic) {
        return outflowWeaverSlave.priceAmount;
    }

    /**
     * Same load-once step, then returns the stored currency through getPriceCurrencyBody.
     */
    private static final Object getPriceCurrencyAdvice(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic, TOneProxy tOneProxy, ProceedingJoinPoint thisJoinPoint) {
        Object res;
        Persistent outflowWeaverMaster = (Persistent) thisJoinPoint.getThis();
        if (outflowWeaverMaster.isProxy) {
            if (!outflowWeaverMaster.isRealized) {
                outflowWeaverMaster.isRealized = true;
                if (StringExtensions.isNotNullNorEmpty(outflowWeaverMaster.realGuid()) && RepositoryProvider.isInitialized()) {
                    Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(outflowWeaverMaster.getClass(), outflowWeaverMaster.realGuid());
                    if (cursor != null && cursor.moveToFirst()) {
                        DBUtilities.setValuesOfObj(outflowWeaverMaster, cursor);
                        outflowWeaverMaster.isAvailable = true;
                    } else {
                        outflowWeaverMaster.isAvailable = false;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        res = getPriceCurrencyBody(outflowWeaverSlave, thisJoinPoint);
        return res;
    }

    private static final String getPriceCurrencyBody(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic) {
        return outflowWeaverSlave.priceCurrency;
    }

    /**
     * Same load-once step, then returns the price list reference through getPriceListBody.
     */
    private static final Object getPriceListAdvice(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic, TOneProxy tOneProxy, ProceedingJoinPoint thisJoinPoint) {
        Object res;
        Persistent outflowWeaverMaster = (Persistent) thisJoinPoint.getThis();
        if (outflowWeaverMaster.isProxy) {
            if (!outflowWeaverMaster.isRealized) {
                outflowWeaverMaster.isRealized = true;
                if (StringExtensions.isNotNullNorEmpty(outflowWeaverMaster.realGuid()) && RepositoryProvider.isInitialized()) {
                    Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(outflowWeaverMaster.getClass(), outflowWeaverMaster.realGuid());
                    if (cursor != null && cursor.moveToFirst()) {
                        DBUtilities.setValuesOfObj(outflowWeaverMaster, cursor);
                        outflowWeaverMaster.isAvailable = true;
                    } else {
                        outflowWeaverMaster.isAvailable = false;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        res = getPriceListBody(outflowWeaverSlave, thisJoinPoint);
        return res;
    }

    private static final DTOPriceList getPriceListBody(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic) {
        return outflowWeaverSlave.priceList;
    }

    /**
     * Same load-once step, then returns the udf container through getUdfValuesBody.
     */
    private static final Object getUdfValuesAdvice(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic, TOneProxy tOneProxy, ProceedingJoinPoint thisJoinPoint) {
        Object res;
        Persistent outflowWeaverMaster = (Persistent) thisJoinPoint.getThis();
        if (outflowWeaverMaster.isProxy) {
            if (!outflowWeaverMaster.isRealized) {
                outflowWeaverMaster.isRealized = true;
                if (StringExtensions.isNotNullNorEmpty(outflowWeaverMaster.realGuid()) && RepositoryProvider.isInitialized()) {
                    Cursor cursor = RepositoryProvider.getRepository().queryObjByGuid(outflowWeaverMaster.getClass(), outflowWeaverMaster.realGuid());
                    if (cursor != null && cursor.moveToFirst()) {
                        DBUtilities.setValuesOfObj(outflowWeaverMaster, cursor);
                        outflowWeaverMaster.isAvailable = true;
                    } else {
                        outflowWeaverMaster.isAvailable = false;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        res = getUdfValuesBody(outflowWeaverSlave, thisJoinPoint);
        return res;
    }

    private static final InlineContainer getUdfValuesBody(ItemPriceListAssignment outflowWeaverSlave, JoinPoint thisJoinPointStatic) {
        return outflowWeaverSlave.udfValues;
    }

}
