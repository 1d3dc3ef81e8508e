/*
 * Lists the columns of the company info table: the V5 regular columns followed by one column per
 * field of DTOCompanyInfoData, built once when the class loads. Most fields are plain strings.
 * Numeric settings use integer or long columns, and flags use boolean columns. The default payment
 * term and price list are single references to their DTOs, and each translatable text keeps its
 * plain column next to an inline column of KeyValueHolder entries. No indexes or triggers are
 * declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOCompanyInfo;
import com.galderel.android.entities.dto.DTOPaymentTerm;
import com.galderel.android.entities.dto.DTOPriceList;
import com.galderel.android.entities.dto.inlines.KeyValueHolder;
import com.galderel.android.entities.dtoData.DTOCompanyInfoData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOCompanyInfoSqlAccessor extends SqlAccessorBase<DTOCompanyInfo> {
    private static final String TAG = DTOCompanyInfoSqlAccessor.class.getSimpleName();
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();

    static {
        // Every column is looked up by field name on DTOCompanyInfoData. A name with no matching
        // field throws NoSuchFieldException, which is only logged, leaving COLUMNS with the
        // entries added up to that point. A wrong name therefore also drops every column listed
        // after it.
        try {
            // COLUMNS keeps the order of the add calls, with the base columns first.
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("IBAN", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("SWIFT", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("VAT", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("accountNumber", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("activeManager", DTOCompanyInfoData.class));
            // attachmentMaxSize is the only long column; the other numbers, defaultPriceAccuracy
            // and totalAccuracy, are integer columns.
            COLUMNS.add(DBColumnUtils.createDBLongColumn("attachmentMaxSize", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("backOfficeEmails", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("bankAddress", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("bankCountry", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("bankName", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("city", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("companyLogo", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("companyLogoType", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("country", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("county", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("defaultLocale", DTOCompanyInfoData.class));
            // To-one columns: the default payment term and default price list point at
            // DTOPaymentTerm and DTOPriceList rather than holding their values.
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("defaultPaymentTermCustomer", DTOCompanyInfoData.class, DTOPaymentTerm.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("defaultPriceAccuracy", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBTOneColumn("defaultPriceList", DTOCompanyInfoData.class, DTOPriceList.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("distanceMetric", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("emailAddress", DTOCompanyInfoData.class));
            // Each translatable text comes in a pair: emailText, pdfSmallText1 and pdfSmallText2
            // each have a matching Translations inline column of KeyValueHolder entries right
            // after it.
            COLUMNS.add(DBColumnUtils.createDBStringColumn("emailText", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("emailTextTranslations", DTOCompanyInfoData.class, KeyValueHolder.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("fax", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("generalManager", DTOCompanyInfoData.class));
            // Boolean flag column, as is multiBranchEnabled below.
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("hideGalderelLogo", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("localCurrency", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBBooleanColumn("multiBranchEnabled", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("pdfSmallText1", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("pdfSmallText1Translations", DTOCompanyInfoData.class, KeyValueHolder.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("pdfSmallText2", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("pdfSmallText2Translations", DTOCompanyInfoData.class, KeyValueHolder.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("phone", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("phone2", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("printingHeader", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("state", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("street", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("totalAccuracy", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("website", DTOCompanyInfoData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("zipCode", DTOCompanyInfoData.class));

        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    /**
     * Returns the shared static list itself, so every caller sees any change made to it.
     */
    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    /**
     * Company info declares no indexes; the shared unmodifiable empty list is returned whatever
     * the argument.
     */
    @Override
    public List<DBIndex> getIndices(Class<DTOCompanyInfo> dtoClass) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_INDICES;
    }

    /**
     * No triggers either; sqlRepository is unused.
     */
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

}
