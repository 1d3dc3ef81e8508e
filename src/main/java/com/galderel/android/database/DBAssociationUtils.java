package com.galderel.android.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.itf.Persistent;
import com.galderel.extensions.ClassExtensions;
import com.galderel.extensions.ListArrayExtentionsKt;
import com.galderel.extensions.StringExtensions;

import java.util.List;

public abstract class DBAssociationUtils {

    public static final String PK1 = "id";
    public static final String PK2 = "pk2";

    public static String createAssociationTableSql(Class<? extends Persistent> clsDTO, DBColumn property) {
        // The table has only id, which holds the parent key, and pk2, which holds the item key.
        // There is no primary key or uniqueness, so duplicate pairs can be stored.
        return "CREATE TABLE IF NOT EXISTS " + property.getAssociationTableName(clsDTO) +
                " (" +
                PK1 + " TEXT ," +// this column will hold the parent key "id"
                PK2 + " TEXT" + // this column will hold the items PK
                ");";
    }

    public static String getAssociationTableName(Class<? extends Persistent> clsDTO, @Nullable String property) {
        // The name is built from the lowercase class name and the property name, e.g. class Foo
        // with property Items gives "foo_items".
        return ClassExtensions.getCachedSimpleNameLowerCase(clsDTO) + "_" + StringExtensions.toLowerCase(property, false);
    }

    @NonNull
    public static String getRelatedTableFilterStmt(String propertyAssTableName, String valuePrimaryKey) {
        return getRelatedTableFilterStmt(propertyAssTableName, valuePrimaryKey, null);
    }

    /**
     * Avoids using relation and produces the where clause to filter associations using the property association table.
     *
     * @param propertyAssTableName where the properties names relevant to association are saved
     * @param valuePrimaryKey      the primary key value.
     * @param parentTableAlias     optional alias prefixed to the id column.
     * @return the query the fetch data using association.
     */
    @NonNull
    public static String getRelatedTableFilterStmt(@NonNull String propertyAssTableName, @NonNull String valuePrimaryKey, @Nullable final String parentTableAlias) {
        // Selects the parents that link to one item, e.g. alias "a", table "t" and key "k1" give
        // "a.id in (select id from t where pk2='k1')". A blank alias leaves out the prefix.
        return String.format("%s%s in (select %s from %s where %s='%s')", StringExtensions.isNullOrBlank(parentTableAlias) ? "" : parentTableAlias + ".",
                PK1, PK1, propertyAssTableName, PK2, escapeSqlLiteral(valuePrimaryKey));
    }

    @NonNull
    public static String getRelatedTableFilterStmt(@NonNull String propertyAssTableName, @NonNull List<String> valuePrimaryKeys) {

        final StringBuilder whereStmt = new StringBuilder();
        final int size = valuePrimaryKeys.size();
        for (int i = 0; i < size; i++) {
            // The keys are joined with OR. An empty list produces "where ()", which SQL rejects.
            whereStmt.append(String.format("%s = '%s'", PK2, escapeSqlLiteral(valuePrimaryKeys.get(i))));
            if (i != size - 1) {
                whereStmt.append(" OR ");
            }
        }
        return String.format("%1$s in (select %2$s from %3$s where (%4$s))", PK1, PK1, propertyAssTableName, whereStmt.toString());
    }


    @NonNull
    public static DeleteValuesContainer getDeleteValuesContainerForObject(@NonNull Class<? extends Persistent> cls,
                                                                          @NonNull List<String> ids, @NonNull DBColumn property) {
        String whereStatement = PK1;
        final String tableName = property.getAssociationTableName(cls);
        // A single id uses equality; more ids are turned into an IN clause built by the list
        // extension.
        if (ids.size() == 1) {
            whereStatement += String.format("='%s'", escapeSqlLiteral(ids.get(0)));
        } else {
            whereStatement += String.format(" %s", ListArrayExtentionsKt.getSQLInStatement(ids, ","));
        }
        return new DeleteValuesContainer(tableName, whereStatement, null);
    }

    // doubles single quotes so the value stays inside its SQL string literal
    @Nullable
    private static String escapeSqlLiteral(@Nullable String value) {
        // Doubling quotes keeps "O'Neil" as the literal 'O''Neil'; a null value stays null.
        return value == null ? null : value.replace("'", "''");
    }

}
