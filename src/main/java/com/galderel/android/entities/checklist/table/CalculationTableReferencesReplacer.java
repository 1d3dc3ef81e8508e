/*
 * Resolves table references in calculation expressions against the checklist's elements.
 * replaceTableReferences passes the expression to TableReferencesProcessor.process and copies the
 * resulting expression and argument count into a TableReferenceReplaceResult. The overridden
 * getRealValue and getArgumentsCount find the referenced table through findTableElement, using the
 * provider's element map. They then pick a row, a column or a single cell, depending on which of
 * the two indexes is present. The isJsSyntax flag, fixed at construction, decides whether values
 * are rendered for JavaScript, where a missing value becomes the text undefined, or passed on as
 * plain strings with null.
 */
package com.galderel.android.entities.checklist.table;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.ChecklistDataSourceProvider;
import com.galderel.android.entities.checklist.element.CalculationChecklistElement;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.model.TableReferenceResult;
import com.sap.checklists.utilities.TableReferencesProcessor;

import java.util.Map;

public class CalculationTableReferencesReplacer extends TableReferencesProcessor {
    /**
     * The element map is fetched from this provider on every lookup rather than being cached in
     * this class.
     */
    private final ChecklistDataSourceProvider provider;
    private final boolean isJsSyntax;

    public CalculationTableReferencesReplacer(@NonNull ChecklistDataSourceProvider provider, boolean isJsSyntaxReplacement) {
        this.provider = provider;
        this.isJsSyntax = isJsSyntaxReplacement;
    }

    /**
     * Only the expression and the argument count of the processor's result are kept. Note that
     * process takes its arguments in the order expression, id, index, which differs from this
     * method's parameter order.
     */
    public TableReferenceReplaceResult replaceTableReferences(@Nullable String calculationString,
                                                              int currentIndex, @NonNull String currentId) {
        TableReferenceResult result = super.process(calculationString, currentId, currentIndex);
        final TableReferenceReplaceResult replaceResult = new TableReferenceReplaceResult();
        replaceResult.setResultExpression(result.getExpression());
        replaceResult.setArgumentCount(result.getArgumentsCount());
        return replaceResult;
    }

    /**
     * The branch depends on which indexes are non-null: a row only gives that row's values, a
     * column only gives that column's values, and both give one cell. With neither index, or when
     * the table or cell is not found, JS mode returns the text undefined and plain mode returns
     * null. Example: rowIdx 2 with columnIdx null returns getRowValues(2) as rendered by
     * ChecklistElementsUtils.
     */
    @Nullable
    @Override
    public String getRealValue(@NonNull String expression, @NonNull String usedTableElementId,
                               @NonNull String tableId, @Nullable Integer rowIdx,
                               @Nullable Integer columnIdx) {
        final Map<String, AbstractChecklistElement> elementsMap =
                provider.getIdToElementsMap();

        final TableChecklistElement tableElement = findTableElement(tableId, usedTableElementId, elementsMap);
        if (tableElement != null) {
            if (isValidColumnOnly(rowIdx, columnIdx)) {
                // vector over rows
                return ChecklistElementsUtils.getJsValidStringChecklistElementValue(tableElement.getRowValues(rowIdx),
                        isJsSyntax);
            } else if (isValidRowOnly(rowIdx, columnIdx)) {
                // vector over columns
                return ChecklistElementsUtils.getJsValidStringChecklistElementValue(tableElement.getColumnValues(columnIdx),
                        isJsSyntax);
            } else if (isValidRowAndColumn(rowIdx, columnIdx)) {
                // single value. ref
                final AbstractChecklistElement tableCell = tableElement.getCellOrCreateNew(rowIdx, columnIdx);
                // A calculation cell is given the referencing expression before its value is read.
                if (tableCell != null) {
                    // set caller reference
                    if (tableCell instanceof CalculationChecklistElement) {
                        ((CalculationChecklistElement) tableCell).setCallerExpression(expression);
                    }

                    // getting value
                    return tableCell.getJavaScriptValidValue(isJsSyntax);
                }
            }
        }
        // if cell, row or column is not found, JS expressions get an undefined variable,
        // other scripts get null
        return isJsSyntax ? "undefined" : null;
    }

    /**
     * Follows the same branching as getRealValue. A row only returns getRowsCount, a column only
     * returns getColumnsCount, and both return 1 when the cell exists. Anything else, including a
     * table that is not found, returns 0. Example: a table whose getRowsCount is 3, with rowIdx 0
     * and columnIdx null, yields 3.
     */
    @Override
    public int getArgumentsCount(@NonNull String tableId, @NonNull String usedTableElementId,
                                 @Nullable Integer rowIdx, @Nullable Integer columnIdx) {
        final Map<String, AbstractChecklistElement> elementsMap =
                provider.getIdToElementsMap();

        final TableChecklistElement tableElement = findTableElement(tableId, usedTableElementId, elementsMap);
        if (tableElement != null) {
            // vector over rows
            if (isValidColumnOnly(rowIdx, columnIdx)) {
                return tableElement.getRowsCount();
            } else if (isValidRowOnly(rowIdx, columnIdx)) {
                // vector over columns
                return tableElement.getColumnsCount();
            } else if (isValidRowAndColumn(rowIdx, columnIdx)) {
                // single element
                final AbstractChecklistElement tableCell = tableElement.getCellOrCreateNew(rowIdx, columnIdx);
                if (tableCell != null) {
                    return 1;
                }
            }
        }

        return 0;
    }

    /**
     * Finds a table whose map key ends with tableId and whose series context matches the calling
     * element. A caller absent from the map counts as non-series, with a null id and index -1. A
     * candidate matches when both are non-series, or when the caller's non-blank series id equals
     * the candidate's, ignoring case, and the series indexes are equal. Example: a caller with
     * series S1 and index 2 matches key p_T1 for tableId T1 with series s1 and index 2, but not
     * with index 3. The first match in the map's iteration order is returned, otherwise null.
     */
    @Nullable
    public static TableChecklistElement findTableElement(@NonNull String tableId,
                                                         @NonNull String usedTableElementId,
                                                         @NonNull Map<String, AbstractChecklistElement> elementsMap) {
        AbstractChecklistElement usedTableElement = elementsMap.get(usedTableElementId);
        String usedTableSeriesId = null;
        int usedTableSeriesIndex = -1;

        // get series id and series index from element that calling table
        if (usedTableElement != null) {
            usedTableSeriesId = usedTableElement.getSeriesId();
            usedTableSeriesIndex = usedTableElement.getSeriesIndex();
        }

        for (Map.Entry<String, AbstractChecklistElement> entry : elementsMap.entrySet()) {
            // firstly find table by checklist id
            // use ends with, because from perspective of entire checklist, entry key can
            // has additional parent_id at the beginning of id
            if (entry.getKey().endsWith(tableId)) {
                final AbstractChecklistElement element = entry.getValue();
                if (element instanceof TableChecklistElement) {
                    // find the same series id and series index as calling table,
                    // or a non-series table when called from a non-series element
                    boolean usedTableNotSeries = StringExtensions.isNullOrBlank(usedTableSeriesId)
                            && usedTableSeriesIndex == -1
                            && StringExtensions.isNullOrBlank(element.getSeriesId())
                            && element.getSeriesIndex() == - 1;
                    boolean needReturnAsSeries = StringExtensions.isNotNullNorBlank(usedTableSeriesId)
                            && usedTableSeriesId.equalsIgnoreCase(element.getSeriesId())
                            && usedTableSeriesIndex == element.getSeriesIndex();
                    // A caller with a blank series id but an index other than -1 satisfies neither
                    // condition, so no table is ever returned for it.
                    if (usedTableNotSeries || needReturnAsSeries) {
                        return (TableChecklistElement) element;
                    }
                }
            }
        }

        return null;
    }

    /**
     * In JS mode a null or blank value becomes the text undefined, and any other value is wrapped
     * in double quotes, so abc becomes "abc". In plain mode the input, null included, is returned
     * unchanged.
     */
    @Nullable
    static String getJsValidStringValue(@Nullable String variable, boolean isJsExpression) {
        if (isJsExpression) {
            // string variables need to be quoted, but still should be
            // undefined when has blank value
            if (StringExtensions.isNullOrBlank(variable)) {
                return "undefined";
            } else {
                // quote by double "
                return "\"" + variable + "\"";
            }
        } else {
            return variable;
        }
    }

    /**
     * Works like the string variant but leaves non-blank values unquoted, so 12.5 stays 12.5 in JS
     * mode, while null or blank becomes undefined.
     */
    @Nullable
    static String getJsValidNonStringValue(@Nullable String variable, boolean isJsExpression) {
        if (isJsExpression) {
            if (StringExtensions.isNullOrBlank(variable)) {
                return "undefined";
            } else {
                // return numeric value
                return variable;
            }
        } else {
            return variable;
        }
    }

    /**
     * True when only the row index is set, in which case getRealValue takes that row's values. The
     * three predicates never hold together, and all are false when both indexes are null.
     */
    static boolean isValidColumnOnly(@Nullable Integer rowIdx, @Nullable Integer columnIdx) {
        return rowIdx != null && columnIdx == null;
    }

    static boolean isValidRowOnly(@Nullable Integer rowIdx, @Nullable Integer columnIdx) {
        return rowIdx == null && columnIdx != null;
    }

    static boolean isValidRowAndColumn(@Nullable Integer rowIdx, @Nullable Integer columnIdx) {
        return rowIdx != null && columnIdx != null;
    }
}
