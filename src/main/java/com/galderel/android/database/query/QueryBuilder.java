/*
 * Assembles a SQL query string for one table, plus its positional parameter array, from chained
 * setter calls, and produces both in buildQuery. Each setter only records a fragment or a list
 * entry; buildQuery then joins them in the fixed order select, where, order by, limit. Within each
 * part one source wins: the plain select over a sum over a count, a raw where definition over
 * column clauses over the sublist filter, and a raw order string over column orderings. Parameters
 * come from whereValues, minus entries for null-valued clauses, so they stay aligned with the '?'
 * placeholders.
 */
package com.galderel.android.database.query;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.utilities.JavaUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class QueryBuilder {
    private static final String SELECT = "SELECT %1$s FROM %2$s";
    private static final String SELECT_DISTINCT = "SELECT DISTINCT %1$s FROM %2$s";
    private static final String SELECT_COUNT = "SELECT COUNT(%1$s) FROM %2$s";
    private static final String SELECT_SUM_AS = "SELECT SUM(%1$s) AS %2$s FROM %3$s";
    private static final String SELECT_SUM = "SELECT SUM(%1$s) FROM %2$s";
    private static final String WHERE = " WHERE ";
    private static final String NULL_PARAMETER = " IS NULL";
    private static final String EQUALS_PARAMETER = "=?";
    public static final String AND = " AND ";
    private static final String ORDER_BY = " ORDER BY ";
    private static final String ORDER_ASC = " ASC";
    private static final String ORDER_DESC = " DESC";
    public static final String ORDER_ASC_NOSPACE = "ASC";
    public static final String ORDER_DESC_NOSPACE = "DESC";
    private static final String LIKE_PARAMETER = " LIKE ?";
    private static final String LIMIT = " LIMIT ";   
    /**
     * Returned when no where values were ever set, so Query.whereParameters is never null.
     */
    private static final String[] EMPTY_WHERE_VALUES = new String[0];
    
    private final String tableName;

    private String select;
    private String selectSum;
    private String selectCount;
    private String inDefinition;
    private String whereDefinition;
    /**
     * whereColumns, whereValues and whereComparators are parallel lists: index i of each describes
     * the i-th column clause.
     */
    private List<String> whereColumns;
    private List<String> whereValues;
    private List<String> whereComparators;
    private List<String> orderColumns;
    private List<String> orderDirection;
    private String complexOrder;
    /**
     * Zero, the default, appends no LIMIT clause, and negative values behave the same.
     */
    private int limit;

    public QueryBuilder(String tableName) {
        this.tableName = tableName;
    }

    public final QueryBuilder addSelectCount(@Nullable String selectedProperty) {
        // A null or empty property counts all rows with COUNT(*). buildQuery uses this only if
        // neither select nor a sum was set.
        selectedProperty = selectedProperty == null || selectedProperty.isEmpty() ? "*" : selectedProperty;
        this.selectCount = String.format(SELECT_COUNT, selectedProperty, this.tableName);
        return this;
    }

    public final QueryBuilder addSelectSum(@NonNull String selectedProperty, @NonNull String sumName) {
        this.selectSum = String.format(SELECT_SUM_AS, selectedProperty, sumName,this.tableName);
        return this;
    }

    public final QueryBuilder addSelectSum(@NonNull String selectedProperty) {
        this.selectSum = String.format(SELECT_SUM, selectedProperty,this.tableName);
        return this;
    }

    /**
     * Shares the select field with addSelectDistinct, so whichever is called last wins. No
     * properties means '*', and several are joined with commas, e.g. ("a","b") on table T gives
     * SELECT a,b FROM T.
     */
    public final QueryBuilder addSelect(@Nullable String... selectedProperties) {
        String selectedProps;
        if(selectedProperties == null || selectedProperties.length==0){
            selectedProps = "*";
        }else {
            selectedProps = JavaUtils.joinStrings(selectedProperties,",");
        }

        this.select = String.format(SELECT, selectedProps, this.tableName);
        return this;
    }
    
    public final QueryBuilder addSelectDistinct(@Nullable String... selectedProperties) {
        String selectedProps;
        if(selectedProperties == null || selectedProperties.length == 0){
            selectedProps = "*";
        }
        else {
            selectedProps = JavaUtils.joinStrings(selectedProperties,",");
        }
        this.select = String.format(SELECT_DISTINCT, selectedProps, this.tableName);
        return this;
    }

    /**
     * Stored with the WHERE keyword already prefixed. It is used only when there is no where
     * definition and no column clause.
     */
    public final QueryBuilder addFilterBySublist(@Nullable String sublist) {
        this.inDefinition = WHERE + sublist;
        return this;
    }

    public final QueryBuilder addWhereDefinition(@Nullable String whereDefinition) {
        this.whereDefinition = whereDefinition;
        return this;
    }

    /**
     * Supplies the parameters for a raw where definition by replacing whereValues wholesale. A
     * later equal or like clause, made while whereColumns is still null, recreates the lists
     * through initWhereLists and discards these values.
     */
    public final QueryBuilder addWhereDefinitionValues(@NonNull String[] whereDefinitionValues) {
        this.whereValues = new ArrayList<>(Arrays.asList(whereDefinitionValues));
        return this;
    }

    /**
     * A null wantedValue is rendered as IS NULL instead of a placeholder, and buildQuery leaves it
     * out of the parameters.
     */
    public final QueryBuilder addWhereEqualClause(@NonNull String columnName, String wantedValue) {
        this.initWhereLists();
        this.whereColumns.add(columnName);
        this.whereValues.add(wantedValue);
        this.whereComparators.add(EQUALS_PARAMETER);
        return this;
    }
    
    public final QueryBuilder addWhereLikeClause(@NonNull String columnName, String wantedValue) {
        this.initWhereLists();
        this.whereColumns.add(columnName);
        this.whereValues.add(wantedValue);
        this.whereComparators.add(LIKE_PARAMETER);
        return this;
    }

    /**
     * Creates all three lists together, but only while whereColumns is still null, so earlier
     * clauses are kept.
     */
    public void initWhereLists() {
        if (this.whereColumns == null) {
            this.whereColumns = new ArrayList<>(1);
            this.whereValues = new ArrayList<>(1);
            this.whereComparators = new ArrayList<>(1);
        }
    }

    /**
     * Each call appends one column and its direction, and buildQuery joins them with ', ': name
     * ascending then date descending gives ORDER BY name ASC, date DESC.
     */
    public final QueryBuilder addOrderBy(@NonNull String columnName, boolean orderAscending) {
        //orderColumns initialization
        if (this.orderColumns == null) {
            this.orderColumns = new ArrayList<>(1);
            this.orderDirection = new ArrayList<>(1);
        }
        this.orderColumns.add(columnName);
        this.orderDirection.add(orderAscending ? ORDER_ASC : ORDER_DESC);
        return this;
    }

    /**
     * A non-empty complex order string takes precedence over any per-column orderings.
     */
    public final QueryBuilder addOrderBy(@NonNull String complexOrder) {
        this.complexOrder = complexOrder;
        return this;
    }

    public final QueryBuilder addLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public final Query buildQuery() {
        StringBuilder stringBuilder = new StringBuilder();
        if (select != null) {
            stringBuilder.append(select);
        } else if (selectSum != null) {
            stringBuilder.append(selectSum);
        } else if (selectCount != null) {
            stringBuilder.append(selectCount);
        }

        boolean nullParameterUsed = false;
        if (whereDefinition != null) {
            stringBuilder.append(WHERE);
            stringBuilder.append(whereDefinition);
        } else if (whereColumns != null && !whereColumns.isEmpty()) {
            stringBuilder.append(WHERE);
            int size = whereColumns.size();
            for(int index = 0; index < size; index++){
                if(index > 0) {
                    stringBuilder.append(AND);
                }
                if (whereValues.get(index) == null) {
                    nullParameterUsed = true;
                    stringBuilder.append(whereColumns.get(index));
                    stringBuilder.append(NULL_PARAMETER);
                } else {
                    stringBuilder.append(whereColumns.get(index));
                    stringBuilder.append(whereComparators.get(index));
                }
            }
        }else if(inDefinition != null) {
            stringBuilder.append(inDefinition);
        }
        if(JavaUtils.isNotNullNorEmptyString(complexOrder)){
            stringBuilder.append(ORDER_BY);
            stringBuilder.append(complexOrder);
        }
        else if (orderColumns!=null && !orderColumns.isEmpty()) {
            stringBuilder.append(ORDER_BY);
            int size = orderColumns.size();
            for(int i = 0; i < size; i++){
                if(i > 0){
                    stringBuilder.append(",");
                    stringBuilder.append(" ");
                }
                stringBuilder.append(orderColumns.get(i));
                stringBuilder.append(orderDirection.get(i));
            }
        }
        if(limit>0){
            stringBuilder.append(LIMIT);
            stringBuilder.append(limit);
        }
        // Null values are stripped so the array lines up with the '?' placeholders; when none were
        // null the list is passed on unchanged. Values set only through addWhereDefinitionValues
        // also arrive here.
        List<String> whereValuesClean;
        if (nullParameterUsed) {
            whereValuesClean = new ArrayList<>();
            int size = whereValues.size();
            for(int index = 0; index < size; index++){
                String whereValue = whereValues.get(index);
                if (whereValue != null) {
                    whereValuesClean.add(whereValue);
                }
            }
        }else{
            whereValuesClean = whereValues;
        }

        return new Query(stringBuilder.toString(),whereValuesClean != null ? whereValuesClean.toArray(new String[whereValuesClean.size()]) : EMPTY_WHERE_VALUES);
    }

    /**
     * Immutable result of buildQuery; its private constructor lets only QueryBuilder create it.
     */
    public static class Query {
        public final String query;
        public final String[] whereParameters;

        private Query(@NonNull String query, @NonNull String[] whereParameters) {
            this.query = query;
            this.whereParameters = whereParameters;
        }
    }
}
