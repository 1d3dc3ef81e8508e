/*
 * Pairs a column with an optional index parameter, where param is the SQL text used with the
 * column and paramIndexName is the text added to the generated index name.
 */
package com.galderel.android.database;

import com.galderel.android.database.columns.DBColumn;

public class DBIndexParam {

    public static final String CASE_INSENSITIVE_PARAM = "COLLATE NOCASE";
    public static final DBColumnParam CASE_INSENSITIVE_PARAM_OBJECT = new DBColumnParam(CASE_INSENSITIVE_PARAM, "collate_nocase");
    public final DBColumn column;
    public final DBColumnParam columnParam;

    public DBIndexParam(DBColumn column) {
        this(column, null);
    }

    public DBIndexParam(DBColumn column, DBColumnParam columnParam) {
        this.column = column;
        // A null parameter is replaced by a DBColumnParam with null fields, so columnParam is
        // never null.
        this.columnParam = columnParam == null ? new DBColumnParam(null) : columnParam;
    }

    public static class DBColumnParam {

        public final String param;
        public final String paramIndexName;

        public DBColumnParam(String param) {
            // With one argument, the same text serves as both param and paramIndexName.
            this(param, param);
        }

        public DBColumnParam(String param, String paramIndexName) {
            this.param = param;
            this.paramIndexName = paramIndexName;
        }
    }
}
