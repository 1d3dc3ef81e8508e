/*
 * Describes the SQL storage of item categories. When the class loads, it builds one shared column
 * list from the version-5 base columns plus code, name and a to-one reference to a parent category
 * of the same entity type, so categories can nest. The parent reference also gets a one-column
 * index, and no triggers are defined.
 */
package com.galderel.android.database.sqlAccessor;

import androidx.annotation.NonNull;

import com.galderel.android.database.DBIndex;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.columns.DBTOneColumn;
import com.galderel.android.database.itf.ISqlAccessor;
import com.galderel.android.database.itf.SqlAccessorBase;
import com.galderel.android.entities.dto.DTOItemCategory;
import com.galderel.android.entities.dtoData.DTOItemCategoryData;
import com.galderel.android.repository.SqlRepository;

import java.util.ArrayList;
import java.util.List;

import utilities.Trace;

public class DTOItemCategorySqlAccessor extends SqlAccessorBase<DTOItemCategory> {

    /**
     * Created at declaration and filled by the static block below. Static initializers run in
     * source order, so these lists and TAG exist before the block uses them.
     */
    private static final ArrayList<DBColumn> COLUMNS = new ArrayList<>();
    private static final ArrayList<DBIndex> INDICES = new ArrayList<>();
    /**
     * Declared before the static block, so it is already set when the catch logs a failure.
     */
    private static final String TAG = DTOItemCategorySqlAccessor.class.getSimpleName();

    static {
        try {
            COLUMNS.addAll(DBColumn.REGULAR_COLUMNS_V5);
            COLUMNS.add(DBColumnUtils.createDBStringColumn("code", DTOItemCategoryData.class));
            COLUMNS.add(DBColumnUtils.createDBStringColumn("name", DTOItemCategoryData.class));

            // The parent reference points at this same entity type. A category can therefore name
            // another category as its parent.
            DBTOneColumn parentCategoryColumn =
                    DBColumnUtils.createDBTOneColumn("parentCategory", DTOItemCategoryData.class,
                                                     DTOItemCategory.class);
            COLUMNS.add(parentCategoryColumn);

            // Built with the single-column index factory. It supports lookups of categories by
            // their parent.
            INDICES.add(DBIndex.oneColumnIndex(DTOItemCategory.class, parentCategoryColumn));
        } catch (NoSuchFieldException ex) {
            // The error is logged and not rethrown. If the parent field is missing, there is no
            // parent column and no index.
            Trace.e(TAG, "Failed to create columns", ex);
        }
    }

    @Override
    public ArrayList<DBColumn> getColumns() {
        return COLUMNS;
    }

    @Override
    public List<DBIndex> getIndices(Class<DTOItemCategory> aClass) {
        // Returns the shared index list, whatever class is passed in.
        return INDICES;
    }

    @Override
    public List<DBTrigger> getTriggers(@NonNull SqlRepository repository) {
        return ISqlAccessor.UNMODIFIABLE_EMPTY_SQL_TRIGGER;
    }
}
