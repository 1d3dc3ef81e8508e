/*
 * Supplies the table layout, indexes and full-text search setup for sales opportunity records, all
 * built once in a static block at class load. The block keeps the column objects it needs again in
 * locals, uses them first for the column list, then for single and composite indexes, and finally,
 * when the name, code and business partner columns exist, for the full-text search columns and
 * their update triggers. Instances only hand out these static results, with ordinary triggers left
 * empty and the search triggers exposed through the SqlFullTextSearch methods.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBIndexParam;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBDecimalColumn;
import com.galderel.android.database.columns.DBLongColumn;
import com.galderel.android.database.columns.DBStringColumn;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.FullTextSearchColumns;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.database.itf.SqlFullTextSearch;
import com.galderel.android.database.query.FullTextSearchStmtBuilder;
import com.galderel.android.entities.data.SalesOpportunityCompetitor;
import com.galderel.android.entities.data.SalesOpportunityStage;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCategory;
import com.galderel.android.entities.dto.DTOContact;
import com.galderel.android.entities.dto.DTOIndustry;
import com.galderel.android.entities.dto.DTOInformationSource;
import com.galderel.android.entities.dto.DTOLevelOfInterest;
import com.galderel.android.entities.dto.DTOPerson;
import com.galderel.android.entities.dto.DTOReason;
import com.galderel.android.entities.dto.DTOSalesOpportunity;
import com.galderel.android.entities.dto.DTOSalesStage;
import com.galderel.android.entities.dto.DTOSyncObject;
import com.galderel.android.entities.dtoData.DTOSalesOpportunityData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import utilities.Trace;

public class DTOSalesOpportunitySqlAccessor extends SqlAccessorBase<DTOSalesOpportunity> implements SqlFullTextSearch {
    private static final String TAG = DTOSalesOpportunitySqlAccessor.class.getSimpleName();

    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<DBColumn>();
    /**
     * Filled in the static block only after every column exists, since each index is built from
     * the column objects held in the locals there.
     */
    private static final ArrayList<DBIndex> INDICES = new ArrayList<DBIndex>();

    /**
     * Stays null unless the name, code and businessPartner columns were all created; set once by
     * the static block.
     */
    private static FullTextSearchColumns SEARCH_COLUMNS = null;
    /**
     * Built from SEARCH_COLUMNS, so it stays null whenever SEARCH_COLUMNS does.
     */
    private static List<DBTrigger> SEARCH_UPDATE_TRIGGER = null;

    static {
        // Columns needed again for indexes or search are kept in locals; each stays null if the
        // try block fails before reaching it, which the search setup below checks.
        DBStringColumn nameColumn = null;
        DBTOneColumn contactColumn = null;
        DBTOneColumn categoryColumn = null;
        DBTOneColumn industryColumn = null;
        DBTOneColumn currentDTOStageColumn = null;
        DBStringColumn codeColumn = null;
        DBLongColumn predictedClosingDateColumn = null;
        DBLongColumn openDateColumn = null;
        DBLongColumn closeDateColumn = null;
        DBDecimalColumn potentialAmountDoubleColumn = null;
        DBTOneColumn levelOfInterestColumn = null;
        DBTOneColumn informationSourceColumn = null;
        DBTOneColumn salesPersonColumn = null;
        DBDecimalColumn closingPercentageColumn = null;
        DBTOneColumn businessPartnerTOneColumn = null;
        // One catch covers both stages: a failure while adding columns leaves INDICES empty, while
        // a failure among the indices leaves COLUMNS complete and INDICES partial.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            // owners is looked up on DTOSyncObject rather than on DTOSalesOpportunityData, and is
            // a TMany column targeting DTOPerson.
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("owners", DTOSyncObject.class, DTOPerson.class));
            businessPartnerTOneColumn = DBColumnUtils.createDBTOneColumn("businessPartner", DTOSalesOpportunityData.class, DTOBusinessPartner.class);
            COLUMNS.add(businessPartnerTOneColumn);
            categoryColumn = DBColumnUtils.createDBTOneColumn("category", DTOSalesOpportunityData.class, DTOCategory.class);
            COLUMNS.add(categoryColumn);
            closeDateColumn = DBColumnUtils.createDBLongColumn("closeDate", DTOSalesOpportunityData.class);
            COLUMNS.add(closeDateColumn);
            // Each of the three dates, closeDate, openDate and predictedClosingDate, gets a
            // companion integer time zone column right after it.
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("closeDateTimeZone", DTOSalesOpportunityData.class));
            closingPercentageColumn = DBColumnUtils.createDBDecimalColumn("closingPercentage", DTOSalesOpportunityData.class);
            COLUMNS.add(closingPercentageColumn);
            codeColumn = DBColumnUtils.createDBStringColumn("code", DTOSalesOpportunityData.class);
            COLUMNS.add(codeColumn);
            contactColumn = DBColumnUtils.createDBTOneColumn("contact", DTOSalesOpportunityData.class, DTOContact.class);
            COLUMNS.add(contactColumn);
            industryColumn = DBColumnUtils.createDBTOneColumn("industry", DTOSalesOpportunityData.class, DTOIndustry.class);
            COLUMNS.add(industryColumn);
            informationSourceColumn = DBColumnUtils.createDBTOneColumn("informationSource", DTOSalesOpportunityData.class, DTOInformationSource.class);
            COLUMNS.add(informationSourceColumn);
            levelOfInterestColumn = DBColumnUtils.createDBTOneColumn("levelOfInterest", DTOSalesOpportunityData.class, DTOLevelOfInterest.class);
            COLUMNS.add(levelOfInterestColumn);
            nameColumn = DBColumnUtils.createDBStringColumn("name", DTOSalesOpportunityData.class);
            COLUMNS.add(nameColumn);
            openDateColumn = DBColumnUtils.createDBLongColumn("openDate", DTOSalesOpportunityData.class);
            COLUMNS.add(openDateColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("openDateTimeZone", DTOSalesOpportunityData.class));
            potentialAmountDoubleColumn = DBColumnUtils.createDBDecimalColumn("potentialAmountDouble", DTOSalesOpportunityData.class);
            COLUMNS.add(potentialAmountDoubleColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("potentialAmountCurrency", DTOSalesOpportunityData.class));
            predictedClosingDateColumn = DBColumnUtils.createDBLongColumn("predictedClosingDate", DTOSalesOpportunityData.class);
            COLUMNS.add(predictedClosingDateColumn);
            COLUMNS.add(DBColumnUtils.createDBIntegerColumn("predictedClosingDateTimeZone", DTOSalesOpportunityData.class));
            COLUMNS.add(DBColumnUtils.createDBTManyColumn("reasons", DTOSalesOpportunityData.class, DTOReason.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("remarks", DTOSalesOpportunityData.class));
            // Competitors and stages are inline columns with their own element classes instead of
            // references to DTO records.
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("salesOpportunityCompetitors", DTOSalesOpportunityData.class, SalesOpportunityCompetitor.class));
            COLUMNS.add(DBColumnUtils.createDBInlinesColumn("salesOpportunityStages", DTOSalesOpportunityData.class, SalesOpportunityStage.class));
            salesPersonColumn = DBColumnUtils.createDBTOneColumn("salesPerson", DTOSalesOpportunityData.class, DTOPerson.class);
            COLUMNS.add(salesPersonColumn);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("status", DTOSalesOpportunityData.class));
            COLUMNS.add(DBColumnUtils.createDBDecimalColumn("weightedAmountDouble", DTOSalesOpportunityData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("weightedAmountCurrency", DTOSalesOpportunityData.class));
            currentDTOStageColumn = DBColumnUtils.createDBTOneColumn("currentDTOStage", DTOSalesOpportunityData.class, DTOSalesStage.class);
            COLUMNS.add(currentDTOStageColumn);

            // Each createColumnIndexs call receives the entity class and the column objects the
            // index covers.
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, businessPartnerTOneColumn));
            // Composite index built from businessPartner and currentDTOStage together, in that
            // argument order.
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, businessPartnerTOneColumn, currentDTOStageColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, contactColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, salesPersonColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, potentialAmountDoubleColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, openDateColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, closeDateColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, nameColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, currentDTOStageColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, levelOfInterestColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, categoryColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, informationSourceColumn));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, industryColumn));
            // case-insensitive indices
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, new DBIndexParam(predictedClosingDateColumn, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            // Wrapping a column in a DBIndexParam with the case-insensitive option adds a second
            // index for openDate, potentialAmountDouble and name beside their plain ones above,
            // while predictedClosingDate and closingPercentage get only this kind.
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, new DBIndexParam(openDateColumn, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, new DBIndexParam(potentialAmountDoubleColumn, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, new DBIndexParam(nameColumn, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
            INDICES.add(DBIndex.createColumnIndexs(DTOSalesOpportunity.class, new DBIndexParam(closingPercentageColumn, DBIndexParam.CASE_INSENSITIVE_PARAM_OBJECT)));
        } catch (Exception e) {
            Trace.e(TAG, "Failed to create columns", e);
        }

        // Search setup needs all three columns; if any is null, both search fields stay null.
        if (nameColumn != null && codeColumn != null && businessPartnerTOneColumn != null) {
            // Searches code and name on this table plus the business partner columns listed by
            // DTOBusinessPartnerSqlAccessor, passed with the businessPartner column as the link to
            // them.
            SEARCH_COLUMNS = FullTextSearchStmtBuilder.Companion.createFullTextSearchColumnsForOneExternalColumn(
                    Arrays.asList(codeColumn, nameColumn),
                    businessPartnerTOneColumn,
                    DTOBusinessPartnerSqlAccessor.getExternalColumnsForFullTextSearch());

            // Triggers are derived from the finished search columns, so they have to be built
            // after SEARCH_COLUMNS.
            SEARCH_UPDATE_TRIGGER = FullTextSearchStmtBuilder.Companion.getTriggersForDTO(
                    DTOSalesOpportunity.class, SEARCH_COLUMNS);
        }
    }

    public DTOSalesOpportunitySqlAccessor() {
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOSalesOpportunity> dtoClass) {
        // Ignores dtoClass and returns the shared static list, which is partial or empty if the
        // static block failed.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository sqlRepository) {
        // Full-text triggers go out through getFullTextSearchTriggers instead, so this ordinary
        // trigger list is the shared empty constant.
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }

    @Nullable
    @Override
    public FullTextSearchColumns getFullTextSearchColumns() {
        // Null when the static block skipped the search setup, as the annotation marks.
        return SEARCH_COLUMNS;
    }

    @Nullable
    @Override
    public List<DBTrigger> getFullTextSearchTriggers() {
        // Returns a read-only view over the static list; when SEARCH_UPDATE_TRIGGER is null,
        // Collections.unmodifiableList throws NullPointerException rather than returning null.
        return Collections.unmodifiableList(SEARCH_UPDATE_TRIGGER);
    }

}
