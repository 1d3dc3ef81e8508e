/*
 * Reads one checklist instance value element from an XmlPullParser into string fields and derives
 * absoluteId, a dot-separated path built from series, table and element ids. parseInstanceValue
 * runs the resolve steps in a fixed order. The basic attributes set type, elementId and a first
 * absoluteId. The item, table, attachment, location and dropdown steps then rewrite or extend
 * absoluteId depending on type. The text content is read last. Setters change single fields and
 * never recompute absoluteId.
 */
package com.galderel.android.entities.checklist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.utilities.XmlParserUtils;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import utilities.Trace;

/**
 * Value of a checklist instance element, parsed from the instance XML.
 */
public class ChecklistInstanceValue {
    
    /**
     * Log tag passed to Trace when reading the element text fails.
     */
    public static final String TAG = "ChecklistInstanceValue";
    
    /**
     * Quantity stored for an object-item value whose quantity attribute is missing or empty.
     */
    static final        String ZERO_QUANTITY                = "0";
    /**
     * Sentinel meaning no table row; it is also the default handed to the tRow attribute lookup.
     */
    public static final int    TABLE_ROW_UNSPECIFIED        = -1;
    public static final String KEY_ATTR_NAME                 = "key";
    public static final String VALUE_ATTR_NAME               = "value";
    public static final String INDEX_ATTR_NAME               = "index";
    public static final String SERIES_ID_ATTR_NAME           = "seriesID";
    public static final String SERIES_INDEX_ATTR_NAME        = "seriesIndex";
    public static final String QUANTITY_ATTR_NAME            = "quantity";
    public static final String COUNT_ATTR_NAME               = "count";
    public static final String TABLE_ID_ATTR_NAME            = "tID";
    public static final String TABLE_ROW_ATTR_NAME           = "tRow";
    public static final String AUTHOR_ID_ATTR_NAME           = "value-author-id";
    public static final String LAST_CHANGED_ATTR_NAME        = "last-changed-datetime";

    private String  type;
    private String  elementId;
    private String  absoluteId;
    private String  seriesIndex;
    private String  value;
    private String  index;
    private String  quantity;
    private String  attachmentPickerIndex;
    private String  locationPickerIndex;
    private String  tableId; // if instance value is in table
    private String  seriesID; // if instance value is in series
    private String  dropDownIndex;
    private int     tableRow = TABLE_ROW_UNSPECIFIED;
    private boolean isFromCloud;
    private String  authorId;
    private String lastChanged;

    public ChecklistInstanceValue() {
    }

    public ChecklistInstanceValue(@NonNull String value) {
        this.value = value;
    }

    /**
     * Expects the parser on the start tag of the value element. resolveValue must stay last
     * because nextText consumes the content and leaves the parser past the start tag, so every
     * attribute has to be read before it. Item index runs before the table step because the table
     * step rebuilds absoluteId from elementId, which by then already carries the index.
     */
    public void parseInstanceValue(@NonNull XmlPullParser xpp, @NonNull String type) {
        resolveBasicAttributes(xpp, type);
        resolveItemIndexAndQuantity(xpp);
        resolveTableIdAndRow(xpp);
        resolveAttachmentIndex(xpp);
        resolveLocationIndex(xpp);
        resolveDropDownIndex(xpp);
        resolveValue(xpp);
    }

    /**
     * Parses all attributes except the value.
     */
    void resolveBasicAttributes(@NonNull XmlPullParser xpp, @NonNull String type) {
        this.type = type;
        elementId = xpp.getAttributeValue("", KEY_ATTR_NAME);
        seriesID = xpp.getAttributeValue("", SERIES_ID_ATTR_NAME);
        seriesIndex = xpp.getAttributeValue("", SERIES_INDEX_ATTR_NAME);
        authorId = xpp.getAttributeValue("", AUTHOR_ID_ATTR_NAME);
        lastChanged = xpp.getAttributeValue("", LAST_CHANGED_ATTR_NAME);

        // Series values need both id and index to be non-empty. Example: seriesID "S1",
        // seriesIndex "2", key "E" gives "S1.2.E"; otherwise absoluteId is just the key.
        if (JavaUtils.isNotNullNorEmptyString(seriesID)
                && JavaUtils.isNotNullNorEmptyString(seriesIndex)) {
            absoluteId = seriesID + '.' + seriesIndex + '.' + elementId;
        } else {
            absoluteId = elementId;
        }
    }

    void resolveValue(@NonNull XmlPullParser xpp) {
        try {
            // On a parse or IO error the failure is logged and swallowed, and value keeps whatever
            // it held before.
            this.value = xpp.nextText();
        } catch (XmlPullParserException | IOException e) {
            Trace.e(TAG, "Error resolving value of checklist instance value", e);
        }
        // Only types starting with "object-" carry an id-like value that needs unwrapping and
        // normalizing.
        if (JavaUtils.isNotNullNorEmptyString(value)
                && JavaUtils.isNotNullNorEmptyString(type)
                && type.startsWith("object-")) {
            // Example: "cloud(ABC)" sets isFromCloud and keeps "ABC"; substring(6) skips the six
            // characters of "cloud(" and drops the closing parenthesis.
            if (value.startsWith("cloud(") && value.endsWith(")")) {
                isFromCloud = true;
                value = value.substring(6, value.length() - 1);
            }
            value = StringExtensions.removeDashesFromId(value);
        }
    }

    void resolveAttachmentIndex(@NonNull XmlPullParser xpp) {
        // Matched case-insensitively. The picker index is appended with no separator, so "T.3.E"
        // with index "1" becomes "T.3.E1".
        if (JavaUtils.isNotNullNorEmptyString(type) && type.equalsIgnoreCase("object-attachment")) {
            attachmentPickerIndex = xpp.getAttributeValue("", "attachmentPickerIndex");
            if (JavaUtils.isNotNullNorEmptyString(attachmentPickerIndex)) {
                absoluteId += attachmentPickerIndex;
            }
        }
    }

    void resolveLocationIndex(@NonNull XmlPullParser xpp) {
        // The constant comes first so a null type simply fails the match. The later check rejects
        // blank as well as empty indexes.
        if ("location".equalsIgnoreCase(type)) {
            locationPickerIndex = xpp.getAttributeValue("", "locationPickerIndex");
            if (StringExtensions.isNotNullNorBlank(locationPickerIndex)) {
                absoluteId += locationPickerIndex;
            }
        }
    }

    void resolveTableIdAndRow(@NonNull XmlPullParser xpp) {
        // Without a tID attribute this step leaves absoluteId as the earlier steps built it.
        tableId = xpp.getAttributeValue("", TABLE_ID_ATTR_NAME);
        if (JavaUtils.isNotNullNorEmptyString(tableId)) {
            // TABLE_ROW_UNSPECIFIED is passed as the default, so a row equal to -1 takes the
            // row-less branch below.
            tableRow = XmlParserUtils.getAttributeIntValue(xpp, TABLE_ROW_ATTR_NAME,
                    TABLE_ROW_UNSPECIFIED);
            if (tableRow != TABLE_ROW_UNSPECIFIED) {
                if (JavaUtils.isNotNullNorEmptyString(seriesID)
                        && JavaUtils.isNotNullNorEmptyString(seriesIndex)) {
                    // Example: S1, 2, table "T", row 4, element "E" gives "S1.2.T.4.E"; without a
                    // series it is "T.4.E".
                    absoluteId = seriesID + '.' + seriesIndex + '.'
                            + tableId + '.' + tableRow + '.'
                            + elementId;
                } else {
                    absoluteId = tableId + '.'
                            + tableRow + '.'
                            + elementId;
                }
            } else {
                if (JavaUtils.isNotNullNorEmptyString(seriesID)
                        && JavaUtils.isNotNullNorEmptyString(seriesIndex)) {
                    // Without a row the same example gives "S1.2.T.E", or "T.E" when there is no
                    // series.
                    absoluteId = seriesID + '.' + seriesIndex + '.'
                            + tableId + '.' + elementId;
                } else {
                    absoluteId = tableId + '.'
                            + elementId;
                }
            }
        }
    }

    void resolveItemIndexAndQuantity(@NonNull XmlPullParser xpp) {
        // Exact, case-sensitive match, unlike the attachment and dropdown checks.
        if (JavaUtils.isNotNullNorEmptyString(type) && type.equals("object-item")) {
            index = xpp.getAttributeValue("", INDEX_ATTR_NAME);
            quantity = xpp.getAttributeValue("", QUANTITY_ATTR_NAME);
            if (JavaUtils.isNotNullNorEmptyString(index)) {
                // The index goes on both ids, so key "E" with index "3" becomes "E3", and a later
                // table rebuild from elementId keeps it.
                elementId += index;
                absoluteId += index;
            }
            // A missing or empty quantity becomes "0", so object-item values always end up with a
            // non-null quantity.
            if (JavaUtils.isNullOrEmptyString(quantity)) {
                quantity = ZERO_QUANTITY;
            }
        }
    }
    
    void resolveDropDownIndex(@NonNull XmlPullParser xpp) {
        // Only "number" values (any case) carry a dropdown index, appended to absoluteId without a
        // separator when not blank.
        if (StringExtensions.isNotNullNorEmpty(type) && type.equalsIgnoreCase("number")) {
            dropDownIndex = xpp.getAttributeValue("", "dropdownIndex");
            if (StringExtensions.isNotNullNorBlank(dropDownIndex)) {
                absoluteId += dropDownIndex;
            }
        }
    }

    public String getValue() {
        return value;
    }

    /**
     * Stores the string as given, without the cloud unwrapping or dash removal that resolveValue
     * applies.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "ChecklistInstanceValue{"
                + "elementId='" + elementId + '\''
                + ", absoluteId='" + absoluteId + '\''
                + ", seriesID='" + seriesID + '\''
                + ", seriesIndex='" + seriesIndex + '\''
                + ", type='" + type + '\''
                + ", value='" + value + '\''
                + ", index='" + index + '\''
                + ", quantity='" + quantity + '\''
                + ", attachmentPickerIndex='" + attachmentPickerIndex + '\''
                + ", locationPickerIndex='" + locationPickerIndex + '\''
                + ", tableId='" + tableId + '\''
                + ", authorId='" + authorId + '\''
                + ", lastChanged='" + lastChanged + '\''
                + ", isFromCloud=" + isFromCloud
                + ", tableRow=" + tableRow
                + '}';
    }

    public String getSeriesIndex() {
        return seriesIndex;
    }

    /**
     * Like the other setters, this does not rebuild absoluteId.
     */
    public void setSeriesIndex(String seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    public String getSeriesId() {
        return seriesID;
    }

    public String getAbsoluteId() {
        return absoluteId;
    }

    /**
     * Returns the absolute id of {@link AbstractChecklistElement} represented by this element.
     *
     * @return the absolute id without the last segment of this {@link ChecklistInstanceValue}
     */
    public String getAbsoluteElementId() {
        // Strips the last dot segment, so "S1.2.T.4.E" gives "S1.2.T.4". absoluteId must be
        // non-null and contain a dot, otherwise substring(0, -1) throws.
        return absoluteId.substring(0, absoluteId.lastIndexOf("."));
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public boolean isFromCloud() {
        return isFromCloud;
    }

    public void setFromCloud(boolean fromCloud) {
        isFromCloud = fromCloud;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttachmentPickerIndex() {
        return attachmentPickerIndex;
    }

    @Nullable
    public String getLocationPickerIndex() {
        return locationPickerIndex;
    }

    int getTableRow() {
        return tableRow;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setTableRow(int tableRow) {
        this.tableRow = tableRow;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getLastChanged() {
        return lastChanged;
    }
    
    public String getDropDownIndex() {
        return dropDownIndex;
    }

    public void setLastChanged(String lastChanged) {
        this.lastChanged = lastChanged;
    }
}
