package com.galderel.android.repository.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.database.DBAssociationUtils;
import com.galderel.android.database.DBTrigger;
import com.galderel.android.database.DBUtilities;
import com.galderel.android.database.DTOUtil;
import com.galderel.android.database.DtoType;
import com.galderel.android.database.columns.DBColumn;
import com.galderel.android.database.columns.DBColumnUtils;
import com.galderel.android.database.impl.migrations.models.CompressColumnsToJsonData;
import com.galderel.android.database.itf.Persistent;
import com.galderel.android.database.query.QueryBuilder;
import com.galderel.android.database.query.QueryFactory;
import com.galderel.android.database.sqlAccessor.SqlAccessorFactory;
import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.SqlRepository;
import com.galderel.android.utilities.JavaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

import utilities.Trace;

public final class DatabaseRepositoryUtils {

    private static final String TAG = DatabaseRepositoryUtils.class.getSimpleName();

    public static final String DB_NAME_WITHOUT_SUFFIX = "galderel";
    public static final String DB_NAME = DB_NAME_WITHOUT_SUFFIX + ".db";
    public static final String ENCRYPT_DB_NAME_WITHOUT_SUFFIX = "encrypt_galderel";
    public static final String ENCRYPT_DB_NAME = ENCRYPT_DB_NAME_WITHOUT_SUFFIX + ".db";

    public static final int QUERY_VARIABLES_MAX_COUNT = 999;

    private static final String TOKENS_SQL_QUERY_FOR_CREATION_PATTERN = "[(,)]";

    private static final String UNSYNCOBJECT_TABLE = "unsyncobject";

    private static final String UNSYNCCOUNT_COLUMN = "unsynccount";
    private static final String BLOCKEDOBJSCCOUNT_COLUMN = "blockedobjsccount";

    private DatabaseRepositoryUtils() {
    }

    public static boolean createIndexes(@NonNull SqlRepository sqlRepository, @NonNull Class<? extends Persistent> object,
                                        @Nullable String profileTableName) {
        // A failure is logged and rethrown, not turned into false. False is returned only when a
        // column reports that creating its related indexes failed.
        try {
            // main indices
            DatabaseRepositoryUtilsKt.createMainIndexes(sqlRepository, object, profileTableName);

            // additional (related) indices
            ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(object).getColumns();

            boolean success = false;
            // The loop stops at the first column that fails. An empty column list counts as
            // success.
            for (int i = 0; i < columns.size(); i++) {
                DBColumn column = columns.get(i);
                success = column.createRelatedIndexes(sqlRepository, object);
                if (!success)
                    return false;
            }

            return true;
        } catch (RuntimeException e) {
            Trace.e(TAG, "Create indexes failed", e);
            throw e;
        }
    }

    public static boolean dropIndexes(@NonNull SqlRepository sqlRepository, @NonNull Class<? extends Persistent> object) {
        // Only SQLException is caught here and turned into false. Other runtime exceptions still
        // propagate.
        try {
            // main indices
            List<String> stmts = DBUtilities.getDropIndexesStmt(DBUtilities.getReguarTableName(object));
            for (String stmt : stmts)
                sqlRepository.executeSql(stmt);

            // additional (related) indices
            ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(object).getColumns();

            boolean success = false;
            for (int i = 0; i < columns.size(); i++) {
                DBColumn column = columns.get(i);
                success = column.dropRelatedIndexes(sqlRepository, object);
                if (!success)
                    return false;
            }
            return true;
        } catch (SQLException e) {
            Trace.e(TAG, "Dropping indices failed", e);
            return false;
        }
    }

    /**
     * create the generated triggers in the database
     *
     * @param repository repo object
     * @param object     domain object
     */
    static boolean createTriggers(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> object) {
        try {
            List<DBTrigger> triggers = SqlAccessorFactory.getInstance(object).getTriggers(repository);
            for (DBTrigger trigger : triggers) {
                repository.executeSql(trigger.createTriggerStmt);
            }
            createUnSyncObjsTrigger(repository, object);
        } catch (RuntimeException e) {
            Trace.e(TAG, "Creating triggers failed", e);
            return false;
        }
        return true;
    }

    /**
     * this method tries to drop the generated triggers in the database
     *
     * @param repository repo object
     * @param object     domain object
     */
    static boolean dropTriggers(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> object) {
        List<DBTrigger> triggers = SqlAccessorFactory.getInstance(object).getTriggers(repository);

        try {
            if (JavaUtils.isNotEmpty(triggers)) {
                List<String> stmts = DBUtilities.getDropTriggersStmt(triggers);
                for (String stmt : stmts)
                    repository.executeSql(stmt);
            }
            dropUnSyncObjsTrigger(repository, object);
        } catch (SQLException e) {
            Trace.e(TAG, "Dropping triggers failed", e);
            return false;
        }

        return true;
    }

    /**
     * create trigger to update the unsync object table count.
     *
     * @param sqlRepository the sqlRepository object.
     * @param object        the class to create unsync object trigger on.
     */
    public static void createUnSyncObjsTrigger(@NonNull SqlRepository sqlRepository, @NonNull Class<? extends Persistent> object) {
        try {
            String className = object.getSimpleName();
            // Only classes whose simple name is a valid DtoType with sync monitoring get counter
            // triggers. The catch covers DtoType.valueOf rejecting the name.
            if (DTOUtil.isValidDtoType(className) && DtoType.valueOf(className).isMonitorForSynchronisation()) {
                String tableName = DBUtilities.getReguarTableName(object);
                String syncTableName = UNSYNCOBJECT_TABLE;
                // The four triggers keep unsynccount in the 'synchronize' row equal to the number
                // of rows with isSynchronized=0 and isComplete=1. Insert and entering that state
                // add one; leaving it and deleting subtract one. If that row does not exist, the
                // updates change nothing.
                sqlRepository.executeSql("CREATE TRIGGER IF NOT EXISTS " + tableName + "_of_sync_object_insert AFTER INSERT ON " + tableName
                        + " WHEN (NEW.isSynchronized=0 AND NEW.isComplete=1)"
                        + " BEGIN UPDATE " + syncTableName + " SET " + UNSYNCCOUNT_COLUMN + "=(SELECT " + UNSYNCCOUNT_COLUMN + " +1"
                        + " FROM " + syncTableName + " where id='synchronize') where id='synchronize';"
                        + "END;");

                sqlRepository.executeSql("CREATE TRIGGER IF NOT EXISTS " + tableName + "_of_sync_object_increase AFTER UPDATE"
                        + " ON " + tableName
                        + " WHEN (NEW.isSynchronized=0 AND NEW.isComplete=1 AND"
                        + " NOT (OLD.isSynchronized=0 AND OLD.isComplete=1))"
                        + " BEGIN UPDATE " + syncTableName + " SET " + UNSYNCCOUNT_COLUMN + "=(SELECT " + UNSYNCCOUNT_COLUMN
                        + "+1"
                        + " FROM " + syncTableName + " where id='synchronize') where id='synchronize';"
                        + "END;");

                sqlRepository.executeSql("CREATE TRIGGER IF NOT EXISTS " + tableName + "_of_sync_object_decrease AFTER UPDATE"
                        + " ON " + tableName
                        + " WHEN (OLD.isSynchronized=0 AND OLD.isComplete=1 AND"
                        + " NOT (NEW.isSynchronized=0 AND NEW.isComplete=1))"
                        + " BEGIN UPDATE " + syncTableName + " SET " + UNSYNCCOUNT_COLUMN + "=(SELECT " + UNSYNCCOUNT_COLUMN + "-1"
                        + " FROM " + syncTableName + " where id='synchronize') where id='synchronize';"
                        + "END;");

                // This is BEFORE DELETE, so the OLD values can be tested while the row still
                // exists.
                sqlRepository.executeSql("CREATE TRIGGER IF NOT EXISTS " + tableName + "_of_sync_object_delete BEFORE DELETE"
                        + " ON " + tableName
                        + " WHEN (OLD.isSynchronized=0 AND OLD.isComplete=1)"
                        + " BEGIN UPDATE " + syncTableName + " SET " + UNSYNCCOUNT_COLUMN + "=(SELECT " + UNSYNCCOUNT_COLUMN + "-1"
                        + " FROM " + syncTableName + " where id='synchronize') where id='synchronize';"
                        + "END;");
            }
        } catch (IllegalArgumentException e) {
            Trace.e(TAG, "Failed to create trigger for unsynced objects", e);
        }
    }

    /**
     * drop trigger to update count from unsynced object table.
     *
     * @param sqlRepository the sqlRepository object.
     * @param object        the class to drop unsync object trigger from.
     */
    public static void dropUnSyncObjsTrigger(@NonNull SqlRepository sqlRepository, @NonNull Class<? extends Persistent> object) {
        String className = object.getSimpleName();
        if (DTOUtil.isValidDtoType(className) && DtoType.valueOf(className).isMonitorForSynchronisation()) {
            String tableName = DBUtilities.getReguarTableName(object);
            sqlRepository.executeSql("DROP TRIGGER IF EXISTS " + tableName + "_of_sync_object_insert");
            sqlRepository.executeSql("DROP TRIGGER IF EXISTS " + tableName + "_of_sync_object_increase");
            sqlRepository.executeSql("DROP TRIGGER IF EXISTS " + tableName + "_of_sync_object_decrease");
            sqlRepository.executeSql("DROP TRIGGER IF EXISTS " + tableName + "_of_sync_object_delete");
        }
    }

    /**
     * create unsync object table.
     *
     * @param sqlRepository the sqlRepository object.
     */
    public static void createUnSyncObjectTable(@NonNull SqlRepository sqlRepository) {
        sqlRepository.executeSql("CREATE TABLE IF NOT EXISTS " + UNSYNCOBJECT_TABLE + " ("
                + "id TEXT primary key,"
                + UNSYNCCOUNT_COLUMN + " INTEGER DEFAULT 0,"
                + BLOCKEDOBJSCCOUNT_COLUMN + " INTEGER DEFAULT 0"
                + ")");
    }

    /**
     * adds a set of {@link DBColumn} to an {@link java.lang.Object}
     *
     * @param sqlRepository sqlRepository object
     * @param object        the class type in which we want to add the {@link DBColumn}
     * @param columns       the list of columns to be added
     * @return true if adding completed with success. false, otherwise
     */
    static boolean addColumns(@NonNull SqlRepository sqlRepository, @NonNull Class<? extends Persistent> object,
                              @NonNull Iterable<? extends DBColumn> columns) {
        try {
            List<String> existedColumnNames = queryAllExistedColumnNames(sqlRepository, object);

            StringBuilder builder = new StringBuilder();
            boolean success = true;
            for (DBColumn column : columns) {
                if (builder.length() > 0)
                    builder.delete(0, builder.length());

                List<String> additionalTableCreationSql = column.getAdditionalTableCreationSql(object);
                // Any helper tables a column needs are created before the column is added. Failing
                // to create them stops the whole method with false.
                if (additionalTableCreationSql != null)
                    success = sqlRepository.createTable(additionalTableCreationSql);
                if (!success)
                    return success;

                // Columns already in the table are skipped, so running this again during an
                // upgrade does not fail on duplicate columns.
                if (existedColumnNames.contains(column.columnName)) {
                    Trace.w(TAG, "Skip existed column [" + column.columnName + "] for table [" + object.getSimpleName() + "] during database upgrading..");
                    continue;
                }

                builder
                        .append("ALTER TABLE ").append(DBUtilities.getReguarTableName(object))
                        .append(" ADD COLUMN ");
                if (column.addCreateOneColumnStmtToBuilder(builder, false)) {
                    builder.append(';');
                    sqlRepository.executeSql(builder.toString());
                }
            }

            return success;
        } catch (SQLException e) {
            Trace.e(TAG, "Renaming table failed", e);
            return false;
        }
    }

    /**
     * renames the {@link Persistent} properties names stored as {@link DBColumn} in DB
     *
     * @param sqlRepository sqlRepository object
     * @param object        the class type in which we want to rename or augment {@link DBColumn}
     * @param oldCols       the list of old {@link DBColumn} names
     * @param newCols       the list of new {@link DBColumn} names
     * @return true if success. False otherwise.
     */
    static boolean renameColumns(@NonNull SqlRepository sqlRepository, @NonNull Class<? extends Persistent> object,
                                 @Nullable String[] oldCols, @Nullable String[] newCols) {
        if (oldCols == null || oldCols.length == 0 || newCols == null
                || newCols.length == 0 || oldCols.length != newCols.length)
            return false;

        String mainTabName = DBUtilities.getReguarTableName(object);
        String backupTabName = mainTabName + "_backup";

        // step 1: rename table to _backup
        renameTable(sqlRepository, mainTabName, backupTabName);

        // step 2: construct sql statement and recreate again table corresponding to Class type
        String sqlScript = getCreateNewTableStmt(sqlRepository, backupTabName, mainTabName);

        // step 3: split original sql query into tokens to separate out columns from non column tokens
        String[] tokens = sqlScript.split(TOKENS_SQL_QUERY_FOR_CREATION_PATTERN);
        // The CREATE statement read back from sqlite_master is split on '(', ',' and ')'.
        // tokens[0] is everything before the first parenthesis, such as CREATE TABLE "name", so
        // the rebuilt statement keeps the same header.
        StringBuilder builder = new StringBuilder(tokens[0]);

        // step 4: collect all tokens that represent columns creation
        String[] columnTokens = getColumnTokens(tokens);
        builder.append("( ");

        // step 5: go through each column token
        for (int i = 0; i < columnTokens.length; i++) {
            String token = columnTokens[i];
            // 5.1: normalise the column token
            token = token.trim();
            token = token.replaceAll("[\\[\\]]", ""); // "[columnName]" -> "columnName"
            // 5.1.1: get only the column name : "columnName columnType"
            String currentColumnName = token.substring(0, token.indexOf(' '));

            // 5.2: find the old column name in the array of strings
            String newColName = null;
            for (int j = 0; j < oldCols.length; j++) {
                // If oldCols holds a name more than once, only the first pair counts. Matching
                // uses exact, case-sensitive equality against the bracket-stripped name.
                if (oldCols[j].equals(currentColumnName)) {
                    newColName = newCols[j];
                    break;
                }
            }

            // 5.3: if newColumnName is valid replace in the column token the oldColumnName w/ new one
            if (newColName != null)
                token = token.replaceFirst(currentColumnName, newColName);

            // 5.4: construct the column token
            builder.append(token);
            // 5.5 : avoid appending comma before closing round bracket
            if (i < columnTokens.length - 1)
                builder.append(" , ");
        }

        // step 6: close also the round bracket
        builder.append(" )");
        // step 6.1: get what else we need to add at the end of sql statement
        String stmtToAddAtTheEnd = getStmtToAddAtTheEndOfQuery(tokens);
        builder.append(stmtToAddAtTheEnd);

        // step 7: execute the sql query that creates the table with correct postfix
        sqlRepository.executeSql(builder.toString());

        // step 8: rename the associated tables also
        renameTableAssociations(sqlRepository, object, oldCols, newCols);

        // step 9: copy all data into the recreated table
        List<String> colsBackupList = DBUtilities.getTableColumns(sqlRepository, backupTabName);
        // The insert maps columns by position: backup columns in order go to new-table columns in
        // order. This works only because renaming keeps both the count and the order of columns.
        String colNames = getColumnNamesSeparatedByCommas(colsBackupList, false);

        List<String> colsTabList = DBUtilities.getTableColumns(sqlRepository, mainTabName);
        String colList = getColumnNamesSeparatedByCommas(colsTabList, false);
        copyValues(sqlRepository, backupTabName, colNames, mainTabName, colList);
        // step 10: drop the backup table
        dropTableByName(sqlRepository, backupTabName);

        return true;
    }

    /**
     * removes a number of {@link DBColumn}'s from the DB
     *
     * @param sqlRepository       sqlRepository object
     * @param object              the type in which we'll make modifications for the columns
     * @param columns             the list of column names to be removed out
     * @param associationPropName anu associated columns for which we need to delete tables also
     * @return true
     */
    @SuppressWarnings("unchecked")
    static boolean removeColumns(@NonNull SqlRepository sqlRepository, @NonNull Class<? extends Persistent> object,
                                 @NonNull Collection<String> columns, @Nullable Iterable<String> associationPropName) {
        // step 1. rename table
        String mainTabName = DBUtilities.getReguarTableName(object);
        String backupTabName = mainTabName + "_backup";
        // The steps mirror renameColumns: move the data aside, recreate the table, copy, then drop
        // the backup. The order matters because the new table takes the original name.
        renameTable(sqlRepository, mainTabName, backupTabName);

        // step 2. get original statement and in order to update columns in the database
        String stmt = getCreateNewTableStmt(sqlRepository, backupTabName, mainTabName);

        // step 3 : split original sql query into tokens to separate out columns from non column tokens
        String[] tokens = stmt.split(TOKENS_SQL_QUERY_FOR_CREATION_PATTERN);
        StringBuilder builder = new StringBuilder(tokens[0]);

        // step 4 : collect all tokens that represent columns creation
        String[] cols = getColumnTokens(tokens);

        boolean atLeastOne = false;
        builder.append("( ");
        // step 5 : go through the columns and construct the new statement without the columns to be deleted
        for (int i = 0; i < cols.length; i++) {
            boolean canCreateColumn = true;
            for (String nameCol : columns) {
                // Matching uses the bracketed form, e.g. "[name]". This stops a column named "ab"
                // from knocking out a token for "[abc]".
                if (cols[i].contains(DBUtilities.wrapColumn(nameCol))) {
                    canCreateColumn = false;
                    break;
                }
            }
            if (canCreateColumn) {
                // The separator is written only once something has already been added. This way
                // removing the first column leaves no leading comma.
                if (atLeastOne)
                    builder.append(" , ");

                atLeastOne = true;
                // add next column in the statement
                builder.append(cols[i]);
            }
        }

        // step 6 : close also the round bracket
        builder.append(" )");
        // step 6.1: get what else we need to add at the end of sql statement
        String stmtToAddAtTheEnd = getStmtToAddAtTheEndOfQuery(tokens);
        builder.append(stmtToAddAtTheEnd);

        // step 7 : execute the sql query that creates the table with correct postfix
        sqlRepository.executeSql(builder.toString());

        // step 8 : copy all data into the recreated table
        List<String> columnsList = DBUtilities.getTableColumns(sqlRepository, mainTabName);
        // The column names come from the new table, which no longer has the removed columns.
        // removeAll is then a no-op, and the same list is used as both source and target.
        columnsList.removeAll(columns);

        String alio = getColumnNamesSeparatedByCommas(columnsList, false);
        copyValues(sqlRepository, backupTabName, alio, mainTabName, alio);
        // step 9 : drop the backup table
        dropTableByName(sqlRepository, backupTabName);

        // step 9.1 : create triggers if any, now that the backup table and its triggers are gone.
        sqlRepository.createTriggers(object);

        // step 10: delete also any association tables

        if (associationPropName != null) {
            for (String name : associationPropName) {
                String assocTableName = DBAssociationUtils.getAssociationTableName(object, name);
                dropTableByName(sqlRepository, assocTableName);
            }
        }

        return true;
    }

    private static boolean isTokenAColumn(@NonNull CharSequence sequence) {
        // A column token is optional whitespace, a bracketed name made of letters, digits or
        // underscores, one space, then letters, digits, underscores, dots, signs and spaces, e.g.
        // " [name] TEXT". Types with parentheses do not match, so they end up in the tail part instead.
        return Pattern.compile("\\s*\\[\\w+\\]\\s[\\w\\s.+-]*").matcher(sequence).matches();
    }

    private static String getStmtToAddAtTheEndOfQuery(@NonNull String[] tokens) {
        StringBuilder builder = new StringBuilder("");
        // The tokens are walked from the end back to the last column token, collecting whatever
        // follows the column list. The pieces are appended in reverse order and without their
        // separator characters.
        for (int i = tokens.length - 1; i >= 0; i--) {
            String token = tokens[i];
            if (isTokenAColumn(token))
                break;
            else
                builder.append(token);
        }
        return builder.toString();
    }

    private static String[] getColumnTokens(@NonNull String[] tokens) {
        Collection<String> columnTokens = new ArrayList<>(tokens.length);
        for (String token : tokens) {
            if (isTokenAColumn(token))
                columnTokens.add(token);
        }
        String[] arr = new String[columnTokens.size()];
        columnTokens.toArray(arr);
        return arr;
    }

    /**
     * queries all the columns from the {@link Persistent} of a particular type
     *
     * @param repository sqlRepository object
     * @param object     the type in which we want to query all the columns
     * @return list of columns names of a particular type
     */
    private static List<String> queryAllExistedColumnNames(@NonNull IRepository repository,
                                                           @NonNull Class<? extends Persistent> object) {
        return DBUtilities.getTableColumns(repository, DBUtilities.getReguarTableName(object));
    }

    /**
     * creates a table
     *
     * @param repository   sqlRepository object
     * @param sqlStatament the sql statement representing the table creation
     * @return true if table got created with success. False, otherwise
     */
    public static boolean createTable(@NonNull SqlRepository repository, @NonNull Iterable<String> sqlStatament) {
        try {
            for (String stmt : sqlStatament) {
                repository.executeSql(stmt);
            }
            return true;
        } catch (SQLException e) {
            // getMessage may be null here, which would throw inside the handler.
            if (e.getMessage().contains("already exists"))
                Trace.i(TAG, "One of the tables already exists in the database: " + sqlStatament);
            Trace.e(TAG, "Could not create table with execute " + sqlStatament, e);
            return false;
        }
    }

    private static boolean renameTable(@NonNull SqlRepository repository,
                                       @NonNull String oldTableName,
                                       @NonNull String newTableName) {
        try {
            repository.executeSql("ALTER TABLE " + oldTableName + " RENAME TO " + newTableName + ";");
            return true;
        } catch (SQLException e) {
            Trace.e(TAG, "Renaming table failed", e);
            return false;
        }
    }

    /**
     * JSON a list of columns
     *
     * @param repository        sqlRepository object
     * @param object            the {@link Class<Persistent>} for which we need to compress the columns
     * @param objectClass       the {@link java.lang.Object} for which we need to compress the columns
     * @param columnsToCompress the name of the columns that need to be JSONified
     * @return true
     */
    static boolean compressColumnsToJson(@NonNull SqlRepository repository, @NonNull Class<? extends Persistent> object,
                                         Class<? extends Persistent> objectClass, CompressColumnsToJsonData... columnsToCompress)
            throws NoSuchFieldException {

        // Passing no compression data leaves the table untouched and counts as success.
        if (columnsToCompress == null || columnsToCompress.length <= 0) {
            return true;
        }

        // step 1: rename table to _backup
        String mainTabName = DBUtilities.getReguarTableName(object);
        String backupTabName = mainTabName + "_backup";
        renameTable(repository, mainTabName, backupTabName);

        // step 2: construct sql statement and recreate again table corresponding to Class type
        String sqlScript = getCreateNewTableStmt(repository, backupTabName, mainTabName);

        // step 3: get what are the new columns name and types
        List<DBColumn> columns = new ArrayList<>();
        for (CompressColumnsToJsonData columnsToCompressData : columnsToCompress) {
            DBColumn column = DBColumnUtils.createDBObjectColumn(columnsToCompressData.newColumnName, objectClass, columnsToCompressData.newColumnType);
            columns.add(column);
        }

        // step 4: split original sql query into tokens to separate out columns from non column tokens
        String[] tokens = sqlScript.split(TOKENS_SQL_QUERY_FOR_CREATION_PATTERN);
        StringBuilder builder = new StringBuilder(tokens[0]);

        // step 5: collect all tokens that represent columns creation
        String[] cols = getColumnTokens(tokens);
        builder.append("( ");

        // step 6: go through all columns tokens
        for (int i = 0; i < cols.length; i++) {
            CompressColumnsToJsonData columnsToCompressData = null;
            // 6.1: check if current column is newColumnName
            for (CompressColumnsToJsonData compressColumnsToJsonData : columnsToCompress) {
                if (cols[i].contains(DBUtilities.wrapColumn(compressColumnsToJsonData.newColumnName))) {
                    columnsToCompressData = compressColumnsToJsonData;
                    break;
                }
            }

            // 6.2: ignore the newColumnName but also ignore also oldColumnNames
            if (columnsToCompressData == null) {
                // The old source columns are left out of the new table. So is any existing column
                // with the new name; steps 6 and 7 add it back once with its new type.
                boolean canIgnoreThisColumn = false;

                for (CompressColumnsToJsonData compressColumnsToJsonData : columnsToCompress) {
                    for (String colName : compressColumnsToJsonData.oldColumnNames) {
                        if (cols[i].contains(DBUtilities.wrapColumn(colName))) {
                            canIgnoreThisColumn = true;
                            break;
                        }
                    }
                }

                if (canIgnoreThisColumn)
                    continue;

                // 6.3: add next column in the statement
                builder.append(cols[i]);
                // 6.4: the new columns are appended after this one
                builder.append(" , ");
            }
        }

        // step 7: add newColumnName with new type
        for (int i = 0; i < columns.size(); i++) {
            DBColumn col = columns.get(i);
            // For the first new column false is passed, since the separator was already added in
            // step 6. Later columns get their own separator from the builder call.
            col.addCreateOneColumnStmtToBuilder(builder, i != 0);
        }

        // step 8 : close also the round bracket
        builder.append(" )");
        // step 8.1: get what else we need to add at the end of sql statement
        String stmtToAddAtTheEnd = getStmtToAddAtTheEndOfQuery(tokens);
        builder.append(stmtToAddAtTheEnd);

        // step 8: create the table with new structure w/ newColumnName & oldColumnNames
        repository.executeSql(builder.toString());

        // step 9: copy all items from _backup table except oldColumnNames
        // 9.1: get the columns of the recreated table
        List<String> tabColumnList = DBUtilities.getTableColumns(repository, mainTabName);
        // 9.2: get the list of columns for the new table
        String newTableColumns = getColumnNamesSeparatedByCommas(tabColumnList, false);
        // 9.3: remove old column names from list
        for (CompressColumnsToJsonData compressColumnsToJsonData : columnsToCompress) {
            tabColumnList.removeAll(Arrays.asList(compressColumnsToJsonData.oldColumnNames));
        }
        // 9.4: determine in which column I need to stored the compressed value
        for (CompressColumnsToJsonData compressColumnsToJsonData : columnsToCompress) {
            // 9.4.1: the new column, whether or not it existed in the backup, gets its value only
            // from the JSON expression added in 9.5, so it is removed from the list of plain
            // columns copied by name.
            tabColumnList.remove(compressColumnsToJsonData.newColumnName);
        }

        // 9.5: we'll copy values w/ commas because we want to manipulate the new column names
        StringBuilder oldTableColumnsBuilder = new StringBuilder(getColumnNamesSeparatedByCommas(tabColumnList, true));
        for (int i = 0; i < columnsToCompress.length; i++) {
            CompressColumnsToJsonData compressColumnsToJsonData = columnsToCompress[i];
            // 9.5.1: add as json text to the existingTableColumns
            String jsonColumn = getColumnsAsJson(compressColumnsToJsonData.oldColumnNames, compressColumnsToJsonData.jsonKeys);
            oldTableColumnsBuilder.append(jsonColumn);
            // 9.5.2: add comma if this is not the last CompressColumnsToJsonData
            if (i < columnsToCompress.length - 1)
                oldTableColumnsBuilder.append(",");
        }

        copyValues(repository, backupTabName, oldTableColumnsBuilder.toString(), mainTabName, newTableColumns);

        // step 10: drop the backup table
        dropTableByName(repository, backupTabName);

        return true;
    }

    private static String getCreateNewTableStmt(@NonNull SqlRepository sqlRepository,
                                                @NonNull String oldTableName, @NonNull String newTableName) {
        // The table name is put into the SQL text directly, not bound. The query expects a row to
        // exist: if there is none, moveToFirst returns false and getString fails.
        Cursor cursor = sqlRepository.rawQuery(String.format("select sql from sqlite_master where name = '%s'", oldTableName));
        cursor.moveToFirst();
        String sql = cursor.getString(0);
        DBUtilities.closeCursor(cursor);
        // Only the double-quoted form of the name is replaced. A statement that stores the name
        // unquoted is returned unchanged and would recreate the backup name.
        return sql.replaceFirst(String.format("\"%s\"", oldTableName), String.format("\"%s\"", newTableName));
    }

    static void dropTableByName(@NonNull SqlRepository sqlRepository, @NonNull String tabName) {
        try {
            sqlRepository.executeSql(DBUtilities.getDropTableStmtByTableName(tabName));
        } catch (SQLException e) {
            Trace.e(TAG, "Dropping table by name failed", e);
        }
    }

    static void renameTable(@NonNull SqlRepository sqlRepository, @NonNull Class<? extends Persistent> typeClass,
                            @NonNull Class<? extends Persistent> objectClass) {
        // The association tables are renamed first, using the columns of typeClass. Column type 9
        // marks association columns.
        ArrayList<DBColumn> columns = SqlAccessorFactory.getInstance(typeClass).getColumns();

        // rename first all association table names
        for (DBColumn column : columns) {
            // 9 is the association column type
            if (column.type == DBColumn.FIELD_TYPE_M_T_MANY) {
                String oldAsocTableName = column.getAssociationTableName(typeClass);
                String newAsocTableName = column.getAssociationTableName(objectClass);
                renameTable(sqlRepository, oldAsocTableName, newAsocTableName);
            }
        }

        // rename the backend table name
        String oldTableName = DBUtilities.getReguarTableName(typeClass);
        String newTableName = DBUtilities.getReguarTableName(objectClass);
        renameTable(sqlRepository, oldTableName, newTableName);
    }

    /**
     * Joins the column names with ", ", optionally adding a trailing separator after the last one
     */
    private static String getColumnNamesSeparatedByCommas(@NonNull List<String> columns, boolean addCommaAtTheEndIfLast) {
        StringBuilder newTableColumnsBuilder = new StringBuilder("");
        for (int i = 0; i < columns.size(); i++) {
            newTableColumnsBuilder.append(columns.get(i));
            // The second condition adds a trailing ", " after the last name, but only when asked.
            // An empty list gives an empty string either way.
            if (i < columns.size() - 1 || (addCommaAtTheEndIfLast && i == columns.size() - 1))
                newTableColumnsBuilder.append(", ");
        }
        return newTableColumnsBuilder.toString();
    }

    /**
     * Returns the JSON representation of a list of column names e.g.
     * ' {"jsonKeys[0]":"' || columnNames[0]  || '", "jsonKeys[1]":"' || columnNames[1] || '"}  '
     */
    private static String getColumnsAsJson(@NonNull String[] columnNames,
                                           @NonNull String[] jsonKeys) {
        // This builds an SQL string concatenation that yields JSON text. For keys {"a","b"} and
        // columns {x,y} it gives: '{"a":"' || ifnull(x, '') || '","b":"' || ifnull(y, '') || '"}'. Values are not escaped,
        // and jsonKeys must be at least as long as columnNames.
        StringBuilder builder = new StringBuilder(" '{");

        for (int i = 0; i < columnNames.length; i++) {
            // building "jsonKeys[0]":"
            builder.append('"').append(jsonKeys[i]).append("\":\"' || ");
            // building columnNames[0]
            builder.append("ifnull(").append(columnNames[i]).append(", '')");
            // building  || '", "jsonKeys[1]":"
            builder.append(" || '\"");

            if (i < columnNames.length - 1)
                builder.append(',');
        }

        builder.append("}'");

        return builder.toString();
    }

    private static void copyValues(@NonNull SqlRepository sqlRepository, @NonNull String originTableName,
                                   @NonNull String originColumnList, @NonNull String destinationTableName,
                                   @NonNull String destinationColumnList) {
        sqlRepository.executeSql(
                "insert into " + destinationTableName + " (" + destinationColumnList + ")" + " select "
                        + originColumnList + " from " + originTableName);
    }

    private static void renameTableAssociations(@NonNull SqlRepository sqlRepository,
                                                @NonNull Class<? extends Persistent> obj,
                                                @NonNull String[] oldCols,
                                                @NonNull String[] newCols) {
        ArrayList<DBColumn> dbColumns = SqlAccessorFactory.getInstance(obj).getColumns();

        for (DBColumn dbColumn : dbColumns) {
            // step 2: go through the columns
            for (int j = 0; j < newCols.length; j++) {
                // step 3: check if this column is the one w/ the modified name && that is associated type (9)
                if (!TextUtils.isEmpty(dbColumn.columnName) && dbColumn.columnName.equals(newCols[j])
                        && dbColumn.type == DBColumn.FIELD_TYPE_M_T_MANY) {
                    // step 3: table where new relations are stored should be renamed too using the new name
                    String oldAsocTableName = DBAssociationUtils.getAssociationTableName(obj, oldCols[j]);
                    String newAsocTableName = DBAssociationUtils.getAssociationTableName(obj, newCols[j]);
                    renameTable(sqlRepository, oldAsocTableName, newAsocTableName);
                    break;
                }
            }
        }
    }

    static int getRowCount(@NonNull SqlRepository sqlRepository, @NonNull Class<? extends Persistent> object) {
        QueryBuilder builder = new QueryBuilder(DBUtilities.getReguarTableName(object))
                .addSelectCount("id");

        Cursor cursor = QueryFactory.queryForCursor(sqlRepository, builder);
        int count = 0;
        // A null cursor or an empty result gives 0.
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        DBUtilities.closeCursor(cursor);
        return count;
    }

    static boolean deleteTempObject(@NonNull IRepository repository, @NonNull Persistent sqlObject) {
        sqlObject.loadRelatedObjectsFromDB();
        boolean deleted = repository.deleteObjByGuid(sqlObject.getClass(), sqlObject.realGuid());
        if (deleted) {
            // After a successful delete, the first two characters of the id are cut off. This
            // assumes the id is at least two characters long.
            sqlObject.setId(sqlObject.getId().substring(2));
        }
        return deleted;
    }
}
