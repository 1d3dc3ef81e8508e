/*
 * Describes the SQL table layout for competitor product records. A static initializer builds one
 * shared column list and one index list when the class loads, and the getters hand those same
 * lists back to the accessor base and its callers. The columns are the regular V5 set followed by
 * text, decimal and to-one reference fields read from the data class. No triggers are declared.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOBusinessPartner;
import com.galderel.android.entities.dto.DTOCompetitor;
import com.galderel.android.entities.dto.DTOCompetitorProduct;
import com.galderel.android.entities.dtoData.DTOCompetitorProductData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

import static com.galderel.android.database.columns.DBColumnUtils.createDBDecimalColumn;
import static com.galderel.android.database.columns.DBColumnUtils.createDBStringColumn;
import static com.galderel.android.database.columns.DBColumnUtils.createDBTOneColumn;

public class DTOCompetitorProductSqlAccessor extends SqlAccessorBase<DTOCompetitorProduct> {

    private static final String TAG = "DTOCompetitorProductSqlAccessor";

    /**
     * Filled once in the static block, in this order: the regular V5 columns first, then the
     * fields below as they are added.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();

    static {
        // Any create call can throw NoSuchFieldException, which is only logged, so COLUMNS and
        // INDICES keep whatever was added before the failing field and class loading still
        // completes.
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(createDBStringColumn("remarks", DTOCompetitorProductData.class));
            COLUMNS.add(createDBStringColumn("product", DTOCompetitorProductData.class));
            COLUMNS.add(createDBStringColumn("model", DTOCompetitorProductData.class));
            COLUMNS.add(createDBDecimalColumn("quantity", DTOCompetitorProductData.class));
            // To-one columns point at other DTO types, here the business partner and the
            // competitor.
            COLUMNS.add(createDBTOneColumn("businessPartner", DTOCompetitorProductData.class, DTOBusinessPartner.class));
            COLUMNS.add(createDBTOneColumn("competitor", DTOCompetitorProductData.class, DTOCompetitor.class));

            // Single-column index on businessPartner, built from a separate create call for the
            // same field rather than from the column object added above.
            INDICES.add(DBIndex.createColumnIndexs(DTOCompetitorProduct.class, createDBTOneColumn("businessPartner", DTOCompetitorProductData.class, DTOBusinessPartner.class)));
        } catch (NoSuchFieldException e) {
            Trace.e(TAG, "Failed to create columns", e);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOCompetitorProduct> c) {
        return INDICES;
    }

    @NonNull
    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repo) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
