/*
 * Builds index descriptors for a persistent class: a generated index name plus the indexed columns
 * and, in the DBIndexParam variant, one parameter string per column, such as a collation. The name
 * is the lower-case DTO name followed by each column name, joined with underscores. The
 * DBIndexParam variant also appends a per-column suffix to each column name. Both deprecated
 * factories forward to the DBColumn varargs builder.
 */
package com.galderel.android.database;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.itf.Persistent;

public class DBIndex {

    public String indexName;
    public DBColumn[] columns;
    /**
     * The DBColumn builder leaves this null; only the DBIndexParam builder fills it, with entries
     * in the same positions as columns.
     */
    public String[] columnsParameters;

    /**
     * Please make sure you provide a valid single column!
     */
    @Deprecated
    public static DBIndex oneColumnIndex(Class<? extends Persistent> clsDTO, DBColumn column) {
        return createColumnIndexs(clsDTO, column);
    }

    /**
     * Please make sure you provide at least one valid column!
     */
    public static DBIndex createColumnIndexs(Class<? extends Persistent> clsDTO, DBColumn... columns) {
        if (columns == null || columns.length == 0)
            throw new IllegalArgumentException("you must pass at least one valid column!");
        int length = columns.length;
        DBIndex index = new DBIndex();
        String formatName = "%s";
        Object[] params = new Object[length + 1];
        String dtoName = DTOUtil.getLowerCaseDTOName(clsDTO);
        params[0] = dtoName;
        // For example, a DTO name "order" with columns "date" and "state" builds the format
        // "%s_%s_%s" and the name "order_date_state".
        for (int i = 0; i < length; i++) {
            //increase the number of params
            formatName += "_%s";
            params[i + 1] = columns[i].columnName;
        }
        index.indexName = String.format(formatName, params);
        //copy whole columns
        index.columns = columns;
        return index;
    }

    /**
     * Please make sure you provide valid 2 columns!
     */
    @Deprecated
    public static DBIndex twoColumnIndex(Class<? extends Persistent> clsDTO, DBColumn... column) {
        return createColumnIndexs(clsDTO, column);
    }

    public static DBIndex createColumnIndexs(Class<? extends Persistent> clsDTO, DBIndexParam... columns) {
        if (columns == null || columns.length == 0)
            throw new IllegalArgumentException("you must pass at least one valid column!");

        int length = columns.length;
        DBIndex index = new DBIndex();
        String formatName = "%s";
        Object[] params = new Object[length + 1];
        String dtoName = DTOUtil.getLowerCaseDTOName(clsDTO);
        params[0] = dtoName;

        for (int i = 0; i < length; i++) {
            //increase the number of params
            formatName += "_%s";
            // The suffix is appended with no separator, so a column "name" with
            // CASE_INSENSITIVE_PARAM_OBJECT contributes "namecollate_nocase".
            params[i + 1] = columns[i].column.columnName + formatColumnParam(columns[i].columnParam);
        }

        index.indexName = String.format(formatName, params);
        //copy whole columns and its parameters
        DBColumn[] indexColumn = new DBColumn[columns.length];
        String[] columnsParameters = new String[columns.length];
        int column = 0;
        for (DBIndexParam param : columns) {
            indexColumn[column] = param.column;
            // A column built without a parameter holds a DBColumnParam whose param is null, so its
            // entry here is null.
            columnsParameters[column] = param.columnParam.param;
            column++;
        }

        index.columns = indexColumn;
        index.columnsParameters = columnsParameters;
        return index;
    }

    /**
     * Returns an empty suffix when the parameter or its index name is null, and otherwise replaces
     * spaces with underscores; for example, a one-argument DBColumnParam("COLLATE NOCASE") yields
     * "COLLATE_NOCASE".
     */
    private static String formatColumnParam(DBIndexParam.DBColumnParam columnParam) {
        return columnParam != null && columnParam.paramIndexName != null ?
                columnParam.paramIndexName.replaceAll(" ", "_") : "";
    }
}
