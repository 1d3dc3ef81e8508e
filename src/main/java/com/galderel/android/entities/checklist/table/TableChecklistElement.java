/*
 * Models a checklist table: column templates, header and footer elements, and a grid of cell
 * elements, where each cell is a clone of its column's template. parseElementDescription reads the
 * table's XML description first and fills the header, footer, column template and empty cell
 * structures. initialize or onSetupFromSeries then builds at least minRows cells per column, using
 * the ChecklistValuesAccessor from getOnTranslationListener, and registers each cell with the
 * checklist instance. addRow and removeRow later grow or shrink the grid while keeping instance
 * registrations and row indexes in step. Validation, filled and required checks, XML value
 * serialization, the JSON report and change notifications are all computed from the cells and
 * footers.
 */
package com.galderel.android.entities.checklist.table;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.collection.SparseArrayCompat;

import com.galderel.android.GalderelException;
import com.galderel.android.components.coroutines.ScopeProvider;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.ChecklistValuesAccessor;
import com.galderel.android.entities.checklist.element.CalculationChecklistElement;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.XmlParserUtils;
import com.galderel.android.widgets.checklist.tableinline.TableElementViewState;
import com.galderel.android.widgets.checklist.tableinline.TableInlineChecklistElementView;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class TableChecklistElement extends AbstractChecklistElement {
    /**
     * Attribute names read from the table's description tag in parseElementDescription; the min
     * and max row names are also reused as JSON keys in writeToHtmlReportData.
     */
    private static final String MIN_ROWS_ATTR_VALUE = "minRows";
    private static final String MAX_ROWS_ATTR_VALUE = "maxRows";
    private static final String DESCRIPTION_KEY_MAX_ROW_HEIGHT = "maxRowHeight";
    private static final String DESCRIPTION_KEY_AUTO_ROW_HEIGHT = "autoRowHeight";

    // region JSON report keys
    private static final String HTML_REPORT_HEADER_KEY = "header";
    private static final String HTML_REPORT_ROWS_KEY = "rows";
    private static final String HTML_REPORT_FOOTER_KEY = "footer";
    private static final String HTML_REPORT_HEADER_TYPE = "header";
    // endregion
    public static final String TABLE_ELEMENT_NAME = "table";
    /**
     * Column index that getCellOrCreateNew rejects by returning null instead of creating a cell.
     */
    public static final int TABLE_COLUMN_UNSPECIFIED = -1;
    /**
     * Returned by getHeaderColumnIndex when the position is past the last header; if this is
     * passed on to getCellOrCreateNew, that method returns null.
     */
    public static final int INDEX_HEADER_INVALID = -1;

    /**
     * maxRows value meaning no upper row limit; canAddRows always returns true in that case. It is
     * also the default when the description has no maxRows attribute.
     */
    public static final int MAX_ROWS_UNDEFINED = -1;
    /**
     * minRows default when the attribute is absent; with 1, initialization creates one row even if
     * the instance holds no stored rows.
     */
    public static final int DEF_VALUE_MIN_ROWS = 1;

    /**
     * One header element per column; parseElementDescription throws unless this list has the same
     * size as columnTypes, and getColumnsCount is taken from its size.
     */
    private final ArrayList<AbstractChecklistElement> headerChecklistElements = new ArrayList<>();
    /**
     * Footer elements are written by serializeElementValues and checked by the filled and required
     * logic; cloneElement deep-clones them, unlike headers.
     */
    private final ArrayList<AbstractChecklistElement> footerChecklistElements = new ArrayList<>();

    /**
     * Template element for each column, stored at the column index given by the table parser;
     * every cell is produced by cloneElement on one of these templates.
     */
    private final ArrayList<AbstractChecklistElement> columnTypes = new ArrayList<>();

    /**
     * Maps each column template to that column's cells, ordered by row index. Besides the
     * concurrent map, serialization, removeRow and notifyElementChanged also synchronize on this
     * object, so those multi-step walks do not interleave with each other.
     */
    private final Map<AbstractChecklistElement, ArrayList<AbstractChecklistElement>> tableContent = new ConcurrentHashMap<>();

    @SuppressWarnings("CanBeFinal")
    private int maxRows, minRows;

    /**
     * Holds the row height settings parsed from the description and the expanded state read by
     * isExpanded; the getter returns this same instance.
     */
    private final TableElementViewState tableElementViewState = new TableElementViewState();

    /**
     * Writes every cell first and then the footers; headers and column templates are not written,
     * because they are rebuilt from the description.
     */
    @WorkerThread
    @Override
    public void serializeElementValues(@NonNull XmlSerializer serializer) {
        serializeTableContent(serializer);
        serializeFooterContent(serializer);
    }

    @WorkerThread
    private void serializeFooterContent(@NonNull XmlSerializer serializer) {
        for (AbstractChecklistElement footerElement : footerChecklistElements) {
            footerElement.serializeElement(serializer);
        }
    }

    @WorkerThread
    private void serializeTableContent(@NonNull XmlSerializer serializer) {
        // Same lock as removeRow and notifyElementChanged, so a row cannot be removed while the
        // cells are being written.
        synchronized (tableContent) {
            for (ArrayList<AbstractChecklistElement> checklistElements : tableContent.values()) {
                for (int i = 0, elementsSize = checklistElements.size(); i < elementsSize; i++) {
                    AbstractChecklistElement element = checklistElements.get(i);
                    element.serializeElement(serializer);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void parseElementDescription(@NonNull XmlPullParser parser,
                                        @NonNull String mobileSeriesParentId) {
        // Base attributes come first; the table attributes are read before tableParser.parse() is
        // called, since getAttributeValue reads the tag the parser currently sits on.
        super.parseElementDescription(parser, mobileSeriesParentId);
        // Missing attributes fall back to defaults: no maxRows gives MAX_ROWS_UNDEFINED
        // (unlimited), no minRows gives 1, and no maxRowHeight gives -1.
        maxRows = XmlParserUtils.getAttributeIntValue(parser, MAX_ROWS_ATTR_VALUE, MAX_ROWS_UNDEFINED);
        minRows = XmlParserUtils.getAttributeIntValue(parser, MIN_ROWS_ATTR_VALUE, DEF_VALUE_MIN_ROWS);

        tableElementViewState.setMaxRowHeight(XmlParserUtils.getAttributeIntValue(parser, DESCRIPTION_KEY_MAX_ROW_HEIGHT, -1));
        String autoRowHeight = parser.getAttributeValue("", DESCRIPTION_KEY_AUTO_ROW_HEIGHT);
        // Boolean.parseBoolean returns false for a null or any value other than "true" (ignoring
        // case), so a missing autoRowHeight attribute turns auto height off.
        tableElementViewState.setAutoRowHeight(Boolean.parseBoolean(autoRowHeight));
        FsmTableParser tableParser = new FsmTableParser(parser, getAbsoluteId());
        tableParser.parse();
        headerChecklistElements.addAll(tableParser.getHeaderChecklistElements());
        footerChecklistElements.addAll(tableParser.getFooterChecklistElements());
        SparseArrayCompat<AbstractChecklistElement> columnTypeMap = tableParser.getColumnTypes();
        // SparseArrayCompat.keyAt walks keys in ascending order, and ArrayList.add(index, element)
        // requires the keys to run 0, 1, 2 and so on without gaps, or it throws
        // IndexOutOfBoundsException. Each column also gets an empty cell list here.
        for (int i = 0, columnTypeMapSize = columnTypeMap.size(); i < columnTypeMapSize; i++) {
            int index = columnTypeMap.keyAt(i);
            AbstractChecklistElement element = columnTypeMap.get(index);
            columnTypes.add(index, element);
            tableContent.put(element, new ArrayList<>(0));
        }

        // Example: three parsed headers but only two column templates make the table description
        // invalid and abort parsing.
        if (headerChecklistElements.size() != columnTypes.size()) {
            throw new IllegalStateException("Number of headers is different than the number of columns in TableChecklist");
        }
        // Marks every header, footer, template and existing cell as a table element carrying this
        // table's absolute id; the Collection parameter is nullable because tableContent.get can
        // return null.
        String tableAbsoluteId = getAbsoluteId();
        updateElementTableAttributes(tableAbsoluteId, headerChecklistElements);
        updateElementTableAttributes(tableAbsoluteId, footerChecklistElements);
        updateElementTableAttributes(tableAbsoluteId, columnTypes);
        for (AbstractChecklistElement tableColumn : tableContent.keySet()) {
            updateElementTableAttributes(tableAbsoluteId, tableContent.get(tableColumn));
        }
    }

    private static void updateElementTableAttributes(@NonNull String tableAbsoluteId,
                                                     @Nullable Collection<AbstractChecklistElement> elements) {
        if (elements != null) {
            for (AbstractChecklistElement element : elements) {
                element.setTableElement(true);
                element.setTableId(tableAbsoluteId);
            }
        }
    }

    @Override
    public void initialize() {
        // Sub-elements are initialized only when a listener is present, in the order headers,
        // cells, footers.
        super.initialize();
        ChecklistValuesAccessor listener = getOnTranslationListener();
        if (listener != null) {
            initializeHeaderElements(listener);
            initializeCellElements(listener);
            initializeFooterElements(listener);
        }
    }

    private void initializeHeaderElements(@NonNull ChecklistValuesAccessor listener) {
        for (AbstractChecklistElement element : headerChecklistElements) {
            element.setOnTranslationListener(listener);
            element.initialize();
        }
    }

    private void initializeCellElements(@NonNull ChecklistValuesAccessor listener) {
        // Row count is the stored count raised to minRows; with 0 stored rows and minRows 1, one
        // row of cells is created per column.
        int rowsCount = getRowsCountIncludingMinRows(listener);
        int columnIndex = 0;
        // The first pass makes sure a cell exists for every row; getCellOrCreateNew clones,
        // initializes and registers any cell that is missing.
        for (AbstractChecklistElement column : tableContent.keySet()) {
            column.setOnTranslationListener(listener);
            column.initialize();
            List<AbstractChecklistElement> columnRows = tableContent.get(column);
            if (columnRows != null) {
                for (int rowIndex = 0; rowIndex < rowsCount; rowIndex++) {
                    getCellOrCreateNew(columnIndex, rowIndex);
                }
                columnIndex++;
            }
        }

        // The second pass gives every cell, whether it already existed or was just created, the
        // listener and an initialize call.
        for (ArrayList<AbstractChecklistElement> columnCells : tableContent.values()) {
            for (int i = 0, columnCellsSize = columnCells.size(); i < columnCellsSize; i++) {
                AbstractChecklistElement cell = columnCells.get(i);
                cell.setOnTranslationListener(listener);
                cell.initialize();
            }
        }
    }

    private int getRowsCountIncludingMinRows(@NonNull ChecklistValuesAccessor listener) {
        // Example: 2 stored rows with minRows 3 yields 3, while 5 stored rows with minRows 3
        // yields 5.
        int count = listener.getInstanceValuesTableRowsCount(getSeriesAbsoluteId());
        return count < minRows ? minRows : count;
    }

    private void initializeFooterElements(@NonNull ChecklistValuesAccessor listener) {
        for (AbstractChecklistElement element : footerChecklistElements) {
            element.setOnTranslationListener(listener);
            element.initialize();
        }
    }

    @Override
    public boolean isValidationRequired() {
        // True as soon as any cell needs validation; footers and headers are not consulted, and an
        // empty table returns false.
        for (ArrayList<AbstractChecklistElement> tableRows : tableContent.values()) {
            for (int i = 0, tableRowsSize = tableRows.size(); i < tableRowsSize; i++) {
                AbstractChecklistElement tableElement = tableRows.get(i);
                if (tableElement.isValidationRequired()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isValidationPassed() {
        // Every cell must pass; a table with no cells passes.
        for (ArrayList<AbstractChecklistElement> tableRows : tableContent.values()) {
            for (int i = 0, tableRowsSize = tableRows.size(); i < tableRowsSize; i++) {
                AbstractChecklistElement tableElement = tableRows.get(i);
                if (!tableElement.isValidationPassed()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isElementFilled() {
        // Records whether at least one cell exists, which decides the result when every check
        // below passes.
        boolean hasNoCells = true;
        for (ArrayList<AbstractChecklistElement> tableRows : tableContent.values()) {
            for (int i = 0, tableRowsSize = tableRows.size(); i < tableRowsSize; i++) {
                AbstractChecklistElement tableElement = tableRows.get(i);
                hasNoCells = false;
                if (!tableElement.isElementFilled()) {
                    return  false;
                }
            }
        }

        // Footers must be filled as well as cells.
        for (AbstractChecklistElement footerElement : footerChecklistElements) {
            if (!footerElement.isElementFilled()) {
                return false;
            }
        }

        // With all cells and footers filled, an empty table counts as filled only when minRows is
        // 0 or less. Example: no cells and minRows 1 gives false, while one filled cell gives
        // true.
        return !hasNoCells || minRows <= 0;
    }

    @Override
    public TableInlineChecklistElementView createElementView(@NonNull Context context) {
        // Each view gets a new coroutine scope on the default dispatcher.
        return new TableInlineChecklistElementView(context,
                ScopeProvider.INSTANCE.newScope(Dispatchers.getDefault()).getCoroutineContext());
    }

    @Override
    @Nullable
    public String getJavaScriptValidValue(boolean validationPassed) {
        // The JavaScript value is built from the detail label together with the validation flag.
        return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), validationPassed);
    }

    @Override
    public boolean isElementRequired() {
        // Same scan as isElementFilled: any required or validation-requiring cell, or any required
        // footer, makes the table required.
        boolean hasNoCells = true;
        for (ArrayList<AbstractChecklistElement> tableRows : tableContent.values()) {
            for (int i = 0, tableRowsSize = tableRows.size(); i < tableRowsSize; i++) {
                AbstractChecklistElement tableElement = tableRows.get(i);
                hasNoCells = false;
                if (tableElement.isRequired() || tableElement.isValidationRequired()) {
                    return  true;
                }
            }
        }

        for (AbstractChecklistElement footerElement : footerChecklistElements) {
            if (footerElement.isRequired()) {
                return true;
            }
        }

        // An empty table with minRows above 0 counts as required. Example: no cells and minRows 1
        // gives true, so isError also reports an error.
        return hasNoCells && minRows > 0;
    }

    @Override
    public boolean isError() {
        // The table is in error when the base class reports one or when isElementRequired is true.
        return super.isError() || isElementRequired();
    }

    @Override
    public boolean isRequiredFromTemplate() {
        // True if any cell or footer is required by the template, otherwise the base element's own
        // setting decides.
        for (ArrayList<AbstractChecklistElement> checklistElements : tableContent.values()) {
            for (AbstractChecklistElement checklistElement : checklistElements) {
                if (checklistElement.isRequiredFromTemplate()) {
                    return true;
                }
            }
        }
        for (AbstractChecklistElement footerElement : footerChecklistElements) {
            if (footerElement.isRequiredFromTemplate()) {
                return true;
            }
        }
        return super.isRequiredFromTemplate();
    }

    @Override
    public AbstractChecklistElement cloneElement() {
        // Headers and column templates are shared with the clone by reference, footers are cloned
        // one by one, and each column's row list is copied as a new list holding the same cell
        // objects.
        TableChecklistElement clone = new TableChecklistElement();
        cloneElement(clone);
        clone.minRows = minRows;
        clone.maxRows = maxRows;
        clone.headerChecklistElements.addAll(headerChecklistElements);
        for (AbstractChecklistElement footerElement : footerChecklistElements) {
            if (footerElement != null)
                clone.footerChecklistElements.add(footerElement.cloneElement());
        }
        clone.columnTypes.addAll(columnTypes);
        for (Map.Entry<AbstractChecklistElement, ArrayList<AbstractChecklistElement>> entry : tableContent.entrySet()) {
            clone.tableContent.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return clone;
    }

    @Override
    public boolean checkIfRelated(@NonNull AbstractChecklistElement element) {
        // Checked in the order cells, footers, base element; a match is an equal series absolute
        // id.
        if (checkIfRelatedByCellElements(element)) return true;
        if (checkIfRelatedByFooterElements(element)) return true;
        return super.checkIfRelated(element);
    }

    private boolean checkIfRelatedByFooterElements(@NonNull AbstractChecklistElement element) {
        for (AbstractChecklistElement footerChecklistElement : footerChecklistElements) {
            if (footerChecklistElement.getSeriesAbsoluteId().equals(element.getSeriesAbsoluteId())) {
                return true;
            }
        }
        return false;
    }

    private boolean checkIfRelatedByCellElements(@NonNull AbstractChecklistElement element) {
        for (ArrayList<AbstractChecklistElement> checklistElements : tableContent.values()) {
            for (int i = 0, checklistElementsSize = checklistElements.size(); i < checklistElementsSize; i++) {
                AbstractChecklistElement checklistElement = checklistElements.get(i);
                if (checklistElement.getSeriesAbsoluteId().equals(element.getSeriesAbsoluteId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRegisterSubelements(@NonNull Map<String, AbstractChecklistElement> elementsMap) {
        // Cells and footers are added under their series absolute id; Map.put replaces any earlier
        // entry with the same id.
        super.onRegisterSubelements(elementsMap);
        registerCellElements(elementsMap);
        registerFooterElements(elementsMap);
    }

    private void registerFooterElements(@NonNull Map<String, AbstractChecklistElement> elementsMap) {
        for (AbstractChecklistElement footerChecklistElement : footerChecklistElements) {
            elementsMap.put(footerChecklistElement.getSeriesAbsoluteId(), footerChecklistElement);
        }
    }

    private void registerCellElements(@NonNull Map<String, AbstractChecklistElement> elementsMap) {
        for (ArrayList<AbstractChecklistElement> checklistElements : tableContent.values()) {
            for (int i = 0, checklistElementsSize = checklistElements.size(); i < checklistElementsSize; i++) {
                AbstractChecklistElement checklistElement = checklistElements.get(i);
                elementsMap.put(checklistElement.getSeriesAbsoluteId(), checklistElement);
            }
        }
    }

    @Override
    public void onSetupFromSeries(String seriesId) {
        super.onSetupFromSeries(seriesId);
        ChecklistValuesAccessor listener = getOnTranslationListener();
        if (listener != null) {
            // The cell grid is rebuilt from scratch, but only when a listener exists; without one
            // the current cells are kept.
            tableContent.clear();
            setupCellsFromSeries(listener, seriesId);
            setupFooterFromSeries(listener, seriesId);
        }
    }

    private void setupFooterFromSeries(@NonNull ChecklistValuesAccessor listener, String seriesId) {
        for (AbstractChecklistElement footerElement : footerChecklistElements) {
            updateElementFromSeries(footerElement, seriesId);
            listener.addNewSeriesElementToInstance(footerElement);
        }
    }

    private void setupCellsFromSeries(@NonNull ChecklistValuesAccessor listener, String seriesId) {
        // Each column gets max(stored rows, minRows) cells.
        int minRowsCount = getRowsCountIncludingMinRows(listener);
        for (int i = 0, columnTypesSize = columnTypes.size(); i < columnTypesSize; i++) {
            AbstractChecklistElement column = columnTypes.get(i);
            // The template is set up as a series element of this table, with the same ids that
            // updateElementFromSeries gives to cells.
            column.setAbsoluteParentId(getAbsoluteParentId() + "." + getRelativeElementId());
            column.setSeriesIndex(getSeriesIndex());
            column.setTableId(getRelativeElementId());
            column.setSeriesElement(true);
            ArrayList<AbstractChecklistElement> columnContent = new ArrayList<>();
            tableContent.put(column, columnContent);
            for (int rowIndex = 0; rowIndex < minRowsCount; rowIndex++) {
                // Each cell is a clone of the template with its row index set; it is updated from
                // the series, registered with the instance and stored at its row position.
                AbstractChecklistElement cell = column.cloneElement();
                cell.setOnTranslationListener(listener);
                cell.setRowIndex(rowIndex);
                updateElementFromSeries(cell, seriesId);
                listener.addNewSeriesElementToInstance(cell);
                columnContent.add(rowIndex, cell);
            }
        }
    }

    private void updateElementFromSeries(@NonNull AbstractChecklistElement element,
                                         @NonNull String seriesId) {
        // Parent id is the table's parent id joined to its relative id with a dot; for example,
        // parent "p" and table "t" give "p.t".
        element.setAbsoluteParentId(getAbsoluteParentId() + "." + getRelativeElementId());
        element.setSeriesIndex(getSeriesIndex());
        element.setTableId(getRelativeElementId());
        element.onSetupFromSeries(seriesId);
    }

    /**
     * Returns the cell at the given column and row, creating the column list and the cell when
     * they are missing. Returns null when columnIndex is -1 or not below the column count, when
     * rowIndex is -1, or when the template is null. For example, with 3 columns, column index 3
     * returns null. The row variant is applied on every call, whether the cell is new or existing.
     */
    @Nullable
    public AbstractChecklistElement getCellOrCreateNew(int columnIndex, int rowIndex) {
        // If column type is provided, create column if it does not exist and return column
        if (columnTypes.size() > columnIndex && columnIndex != TABLE_COLUMN_UNSPECIFIED && rowIndex != -1) {
            AbstractChecklistElement columnType = columnTypes.get(columnIndex);
            if (columnType != null) {
                // get row for table column. If column does not exist, column will be added
                ArrayList<AbstractChecklistElement> columnRows = getColumnRowsOrCreateNew(columnType);
                // get cell for table column row. If cell does not exists, it will be creates.

                AbstractChecklistElement cell = getColumnRowOrCreateNew(rowIndex, columnType, columnRows);
                // apply cell data variant
                applyRowVariant(rowIndex, cell);

                return cell;
            }
        }
        return null;
    }

    @NonNull
    private ArrayList<AbstractChecklistElement> getColumnRowsOrCreateNew(@NonNull AbstractChecklistElement columnType) {
        // The column list is created lazily, for example after clearValues has emptied the map.
        ArrayList<AbstractChecklistElement> tableContentRows = tableContent.get(columnType);
        // If row does not exist, it will be created
        if (tableContentRows == null) {
            tableContentRows = new ArrayList<>(1);
            tableContent.put(columnType, tableContentRows);
        }
        return tableContentRows;
    }

    @NonNull
    private AbstractChecklistElement getColumnRowOrCreateNew(int rowIndex,
                                                             @NonNull AbstractChecklistElement columnType,
                                                             @NonNull ArrayList<AbstractChecklistElement> tableContentRows) {
        // An existing non-null cell is reused; otherwise a new cell is inserted at rowIndex, which
        // must not exceed the list size or ArrayList.add throws.
        AbstractChecklistElement cell;
        // Check if cell exist for column and row index and return existing
        if (rowIndex < tableContentRows.size() && tableContentRows.get(rowIndex) != null) {
            cell = tableContentRows.get(rowIndex);
        } else {
            // Cell for the given row index does not exist, create new cell
            cell = createColumnCell(rowIndex, columnType);
            tableContentRows.add(rowIndex, cell);
        }
        return cell;
    }

    @NonNull
    private AbstractChecklistElement createColumnCell(int rowIndex,
                                                      @NonNull AbstractChecklistElement columnType) {
        // The listener may be null; the cell then gets no listener and is not registered with the
        // instance.
        ChecklistValuesAccessor listener = getOnTranslationListener();
        AbstractChecklistElement cell = columnType.cloneElement();
        cell.setAbsoluteParentId(getSeriesParentAbsoluteId() + "." + getRelativeElementId());
        cell.setSeriesIndex(getSeriesIndex());
        cell.setOnTranslationListener(listener);
        cell.setRowIndex(rowIndex);

        // Series ids and setup are applied only when this element has a non-blank series id.
        String series = getSeriesId();
        if (StringExtensions.isNotNullNorBlank(series)) {
            updateElementFromSeries(cell, series);
        }
        // The cell is initialized before it is registered with the instance.
        cell.initialize();
        if (listener != null) {
            listener.addNewSeriesElementToInstance(cell);
        }
        return cell;
    }

    private void applyRowVariant(int rowIndex, @NonNull AbstractChecklistElement cell) {
        // The cell is asked for a variant matching the row index; nothing changes when it returns
        // null.
        AbstractChecklistElement rowVariant = cell.getTableRowVariant(rowIndex);
        if (rowVariant != null) {
            cell.applyRowVariant(rowVariant);
        }
    }

    /**
     * Remove table data for the specified <b>rowIndex</b> in the series.
     *
     * @param rowIndex table row index to be deleted in series
     * @return {@code true} if at least one occurrence was deleted.
     */
    public boolean removeRow(int rowIndex) {
        // Stays false when there is no listener or when no column has a cell at rowIndex; each
        // column is processed under the map lock.
        boolean successfullyRemovedRow = false;
        ChecklistValuesAccessor listener = getOnTranslationListener();
        if (listener != null) {
            synchronized (tableContent) {
                for (Map.Entry<AbstractChecklistElement, ArrayList<AbstractChecklistElement>> entry : tableContent.entrySet()) {
                    ArrayList<AbstractChecklistElement> columnRows = entry.getValue();
                    if (columnRows != null && columnRows.size() > rowIndex) {
                        // Get element to be deleteed at rowIndex
                        AbstractChecklistElement row = columnRows.get(rowIndex);
                        if (row != null) {
                            removeRow(rowIndex, listener, columnRows, row);
                            updateRowsAfterRemoval(rowIndex, listener, columnRows);
                            tableContent.put(entry.getKey(), columnRows);
                            successfullyRemovedRow = true;
                        }
                    }
                }
            }
        }
        return successfullyRemovedRow;
    }

    /**
     * Removes the cell from its column list, unregisters it from the instance, and nulls its
     * value, description and image entries under its series absolute id.
     */
    private void removeRow(int rowIndex, @NonNull ChecklistValuesAccessor listener,
                           @NonNull ArrayList<AbstractChecklistElement> columnRows,
                           AbstractChecklistElement row) {
        // Remove rowIndex from contentRows
        columnRows.remove(rowIndex);
        // Remove row form ChecklistInstance
        listener.removeElementToInstance(row);
        // Remove value.value
        String elementAbsoluteId = row.getSeriesAbsoluteId();
        listener.updateValueToInstance(elementAbsoluteId + ".value", null);
        // Remove value.description
        listener.updateValueToInstance(elementAbsoluteId + ".description", null);
        // Remove value.image
        listener.updateValueToInstance(elementAbsoluteId + ".image", null);
    }

    /**
     * Shifts every later cell up by one. Example: with rows 0 to 3 and row 1 removed, the cells
     * formerly at rows 2 and 3 now sit at list positions 1 and 2, and their row indexes become 1
     * and 2.
     */
    private void updateRowsAfterRemoval(int rowIndex, @NonNull ChecklistValuesAccessor listener,
                                        @NonNull ArrayList<AbstractChecklistElement> columnRows) {
        // Update successor element rowIdex values
        for (int index = rowIndex, columnRowsSize = columnRows.size(); index < columnRowsSize; index++) {
            AbstractChecklistElement successorRow = columnRows.get(index);
            int newRowIndex = successorRow.getRowIndex() - 1;

            // Calculation cells have only their value and image cleared; they are re-registered
            // under the new index without any values being restored.
            if (successorRow instanceof CalculationChecklistElement) {
                successorRow.setValueToInstance(".value", null);
                successorRow.setValueToInstance(".image", null);

                listener.removeElementToInstance(successorRow);
                successorRow.setRowIndex(newRowIndex);
                listener.addNewSeriesElementToInstance(successorRow);
            } else {
                // Save current successorRow values
                String oldValueValue = successorRow.getValueFromInstance();
                // The cell's values are read while its old row index still applies, cleared, and
                // then written back after the cell is re-registered with the new index, so the
                // values move with the cell.
                String oldDescriptionValue = successorRow.getValueFromInstance(successorRow.getSeriesAbsoluteId(), ".description");
                String oldImageValue = successorRow.getValueFromInstance(successorRow.getSeriesAbsoluteId(), ".image");
                // Remove current successorRow values
                successorRow.setValueToInstance(".value", null);
                successorRow.setValueToInstance(".description", null);
                successorRow.setValueToInstance(".image", null);
                // Remove successorRow
                listener.removeElementToInstance(successorRow);
                // Set new row index
                successorRow.setRowIndex(newRowIndex);
                // Add element to instance
                listener.addNewSeriesElementToInstance(successorRow);
                // Set saved values
                successorRow.setValueToInstance(".value", oldValueValue);
                successorRow.setValueToInstance(".description", oldDescriptionValue);
                successorRow.setValueToInstance(".image", oldImageValue);
            }
            // The variant for the new row index is applied, since it can differ from the old one.
            applyRowVariant(newRowIndex, successorRow);
        }
    }

    /**
     * @return Comma separated row values if all cells have value for given row index. Otherwise returns null.
     */
    @Nullable
    public String getRowValues(int rowIndex) {
        // Without any columns there is nothing to join.
        if (columnTypes.isEmpty()) {
            return null;
        }

        StringBuilder values = new StringBuilder();
        AbstractChecklistElement column = columnTypes.get(rowIndex);
        ArrayList<AbstractChecklistElement> columnRows = tableContent.get(column);
        if (columnRows != null) {
            for (int i = 0, columnCellsSize = columnRows.size(); i < columnCellsSize; i++) {
                AbstractChecklistElement columnRow = columnRows.get(i);
                if (!appendElementValue(values, i, columnRow)) {
                    return null;
                }
            }
        }

        // Any blank cell has already returned null through appendElementValue, and a blank joined
        // result also gives null.
        String buildValue = values.toString();
        return StringExtensions.isNotNullNorBlank(buildValue) ? buildValue : null;
    }

    /**
     * @return Comma separated column values if all cells have value for given column index. Otherwise returns null.
     */
    @Nullable
    public String getColumnValues(int columnIndex) {
        // Any blank value returns null at once; cells in column lists too short for columnIndex
        // are skipped.
        StringBuilder values = new StringBuilder();
        for (int index = 0, size = columnTypes.size(); index < size; index++) {
            AbstractChecklistElement column = columnTypes.get(index);
            ArrayList<AbstractChecklistElement> columnRows = tableContent.get(column);
            if (columnRows != null && columnIndex < columnRows.size()) {
                if (!appendElementValue(values, index, columnRows.get(columnIndex))) {
                    return null;
                }
            }
        }

        String buildValue = values.toString();
        return StringExtensions.isNotNullNorBlank(buildValue) ? buildValue : null;
    }

    /**
     * A comma goes before every value except at position 0; for example, "a" at 0 and "b" at 1
     * build "a,b". A null or blank value returns false and appends nothing.
     */
    private boolean appendElementValue(@NonNull StringBuilder values, int pos,
                                       @NonNull AbstractChecklistElement columnRow) {
        String value = columnRow.getValueFromInstance();
        if (StringExtensions.isNotNullNorBlank(value)) {
            if (pos > 0) {
                values.append(",");
            }
            values.append(value);
            return true;
        }
        return false;
    }

    public int getMaxRowsCount() {
        return maxRows;
    }

    public int getMinRowsCount() {
        return minRows;
    }

    /**
     * The row count is read from the first column's cell list; it is 0 when there are no columns
     * or that list is missing, for example after clearValues.
     */
    public int getRowsCount() {
        if (columnTypes.isEmpty()) {
            return 0;
        }
        ArrayList<AbstractChecklistElement> columnRows = tableContent.get(columnTypes.get(0));
        return columnRows != null ? columnRows.size() : 0;
    }

    /**
     * The column count equals the number of headers; parsing guarantees this matches the number of
     * column templates.
     */
    public int getColumnsCount() {
        return headerChecklistElements.size();
    }

    public int getHeaderColumnIndex(int position) {
        // A position beyond the headers, or a null header, gives INDEX_HEADER_INVALID.
        AbstractChecklistElement headerElement = position < headerChecklistElements.size() ? headerChecklistElements.get(position) : null;
        return headerElement != null ? headerElement.getColIndex() : INDEX_HEADER_INVALID;
    }

    @NonNull
    public List<AbstractChecklistElement> getHeaderChecklistElements() {
        // These getters return the internal collections themselves, so changes made by callers
        // alter this table.
        return headerChecklistElements;
    }

    @NonNull
    public List<AbstractChecklistElement> getFooterChecklistElements() {
        return footerChecklistElements;
    }

    @NonNull
    public List<AbstractChecklistElement> getColumnTypes() {
        return columnTypes;
    }

    @NonNull
    public Map<AbstractChecklistElement, ArrayList<AbstractChecklistElement>> getTableContent() {
        return tableContent;
    }

    /**
     * Example: with minRows 1 and 1 row, no row can be removed; with 2 rows, one can.
     */
    public boolean canRemoveRows() {
        return getRowsCount() > getMinRowsCount();
    }

    @NonNull
    public TableElementViewState getTableElementViewState() {
        return tableElementViewState;
    }

    public boolean isExpanded() {
        return tableElementViewState.getState() == TableElementViewState.State.EXPANDED;
    }

    public boolean canAddRows() {
        // Example: with maxRows 5 and 5 rows, adding is refused; with maxRows -1, it is always
        // allowed.
        return maxRows == MAX_ROWS_UNDEFINED || getRowsCount() < maxRows;
    }

    @WorkerThread
    public int addRow() {
        if (canAddRows()) {
            // The new row index equals the current count; with 3 rows, the new row is index 3.
            int rowIndex = getRowsCount();
            int columnsCount = getColumnsCount();
            for (int columnIndex = 0; columnIndex < columnsCount; columnIndex++) {
                // Each header supplies its column index; an invalid index makes getCellOrCreateNew
                // return null, so no cell is made for that column.
                getCellOrCreateNew(getHeaderColumnIndex(columnIndex), rowIndex);
            }
            // Returns the new row index, or -1 below when the max row limit is reached.
            return rowIndex;
        }
        return -1;
    }

    /**
     * Writes the table as a JSON object with id, type, title, row limits and
     * the header, rows and footer arrays.
     */
    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();

        // id
        writer.name("id").value(getRelativeElementId());
        // type with value "table"
        writer.name("type").value(TABLE_ELEMENT_NAME);
        // title
        writer.name("title").value(getLabel());
        // min rows count
        writer.name(MIN_ROWS_ATTR_VALUE).value(getMinRowsCount());
        // max rows count
        writer.name(MAX_ROWS_ATTR_VALUE).value(getMaxRowsCount());

        // When the table is hidden by a condition, every header, cell and footer is marked hidden
        // as well; the flag is written onto those elements, not just into the output.
        boolean parentElementInvisible = isInvisibleByCondition();
        // header key
        writer.name(HTML_REPORT_HEADER_KEY);
        // write elements header as array
        writer.beginArray();
        for (AbstractChecklistElement header : getHeaderChecklistElements()) {
            // Keeps the header hidden if it already was, and hides it whenever the table is
            // hidden.
            header.setInvisibleByCondition(parentElementInvisible || header.isInvisibleByCondition());
            // [header]
            writer.beginObject();

                // type with value "header"
                writer.name("type").value(HTML_REPORT_HEADER_TYPE);
                // title
                writer.name("title").value(header.getLabel());
                // isVisible
                writer.name("isVisible").value(!header.isInvisibleByCondition());

            // [\header]
            writer.endObject();
        }
        // write elements header as array
        writer.endArray();

        // rows
        writer.name(HTML_REPORT_ROWS_KEY);
        writer.beginArray();

        int columnsCount = getColumnsCount();
        int rowsCount = getRowsCount();
        // Each row is written as a nested array of cells, one per column index.
        for (int rowIndex = 0; rowIndex < rowsCount; rowIndex++) {
            // [row]
            writer.beginArray();
            for (int columnIndex = 0; columnIndex < columnsCount; columnIndex++) {
                // Writing the report can create and register cells that do not exist yet.
                AbstractChecklistElement cellOrCreateNew = getCellOrCreateNew(columnIndex, rowIndex);
                if (cellOrCreateNew != null) {
                    cellOrCreateNew.setInvisibleByCondition(parentElementInvisible || cellOrCreateNew.isInvisibleByCondition());
                    // cell data
                    cellOrCreateNew.writeToHtmlReportData(writer);
                }
            }
            // [\row]
            writer.endArray();
        }

        // write elements rows as array
        writer.endArray();

        // footer
        writer.name(HTML_REPORT_FOOTER_KEY);
        writer.beginArray();

        // Each footer writes its own report object after receiving the table's hidden state.
        for (AbstractChecklistElement footer : getFooterChecklistElements()) {
            footer.setInvisibleByCondition(parentElementInvisible || footer.isInvisibleByCondition());
            footer.writeToHtmlReportData(writer);
        }
        // write elements footer as array
        writer.endArray();

        // isVisible
        writer.name("isVisible").value(!parentElementInvisible);
        writer.endObject();
    }

    @Override
    public void clearValues() {
        // Each cell's values are cleared and then the map is emptied, so getRowsCount is 0 until
        // cells are created again.
        super.clearValues();
        Collection<ArrayList<AbstractChecklistElement>> columnRowsCollection = tableContent.values();
        if (columnRowsCollection != null) {
            for (ArrayList<AbstractChecklistElement> columnRows : columnRowsCollection) {
                if (columnRows != null) {
                    for (int i = 0, elementCount = columnRows.size(); i < elementCount; i++) {
                        AbstractChecklistElement rowElement = columnRows.get(i);
                        if (rowElement != null) {
                            rowElement.clearValues();
                        }
                    }
                }
            }
        }
        tableContent.clear();
    }

    @Override
    public void notifyElementChanged(@NonNull AbstractChecklistElement el) {
        // Forwards the change to every cell under the map lock, then to every footer under the
        // footer list lock; headers and column templates are not notified.
        synchronized (tableContent) {
            for (Map.Entry<AbstractChecklistElement, ArrayList<AbstractChecklistElement>> pair : tableContent.entrySet())
                for (AbstractChecklistElement child : pair.getValue())
                    child.notifyElementChanged(el);
        }
        synchronized (footerChecklistElements) {
            for (AbstractChecklistElement child : footerChecklistElements)
                child.notifyElementChanged(el);
        }
    }
}
