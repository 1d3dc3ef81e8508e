/*
 * A checklist element whose value is computed rather than entered: the translation listener builds
 * the detail label from the expression, the caller expression, the series id and the row index,
 * and getValueFromInstance turns any result starting with "@error" into null.
 * parseElementDescription reads the expression and range attributes, collects the identifier
 * tokens of the expression as related ids, and derives the min and max bounds from the range.
 * Serialization, the required state, the range check, the JavaScript value and the report output
 * all read getValueFromInstance, so they see no value when the computation fails or no listener is
 * set. The range and relation checks depend on fields that stay null until parseElementDescription
 * has run.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.JavaUtils;
import com.galderel.android.widgets.checklist.CalculationChecklistElementView;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.model.elements.IChecklistRangeElement;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

public class CalculationChecklistElement extends AbstractChecklistElement implements IChecklistRangeElement {

    private static final String TAG = CalculationChecklistElement.class.getSimpleName();

    /**
     * Matches identifier-like tokens, which start with a letter and go on with letters, digits or
     * underscores: in "a1 + b_2 * 3" it finds "a1" and "b_2" and skips the bare 3.
     */
    public static final Pattern ELEMENT_NAME_EXPRESSION_PATTERN = Pattern.compile("([a-zA-Z]+[a-zA-Z0-9_]*)");

    /**
     * Every error constant below starts with this prefix, and isValueValid and
     * getValueFromInstance treat any value that starts with it as no value.
     */
    public static final String CHECKLIST_CALCULATION_ERROR_KEY = "@error";

    public static final String CHECKLIST_CALCULATION_ERROR_INVALID_EXPRESSION = CHECKLIST_CALCULATION_ERROR_KEY + "|compute";

    public static final String CHECKLIST_CALCULATION_ERROR_NULL_VALUE = CHECKLIST_CALCULATION_ERROR_KEY + "|null";

    public static final String CHECKLIST_CALCULATION_ERROR_DIVIDE_BY_ZERO = CHECKLIST_CALCULATION_ERROR_KEY + "|zero";

    public static final String CHECKLIST_CALCULATION_ERROR_ELEMENT_NOT_FOUND = CHECKLIST_CALCULATION_ERROR_KEY + "|id|";

    public static final String CHECKLIST_CALCULATION_ERROR_CYCLIC_REFERENCE = CHECKLIST_CALCULATION_ERROR_KEY + "|cyclic";

    public static final String DESCRIPTION_KEY_EXPRESSION = "expression";
    public static final String DESCRIPTION_KEY_RANGE = "range";

    /**
     * Final, so each call to parseElementDescription appends to the same list; cloneElement copies
     * its contents into the clone's own list.
     */
    private final List<String> relatedElementIds = new ArrayList<>();
    /**
     * Passed to the translation listener on every getDetailLabel call; it is set only through
     * setCallerExpression and cloneElement does not copy it.
     */
    private String callerExpression;

    protected String expression;
    protected String range;

    /**
     * Both bounds stay null when the range is missing or malformed, and isOutOfRange then always
     * answers false.
     */
    private BigDecimal maxValue;
    private BigDecimal minValue;

    @Override
    public void serializeElementValues(@NonNull XmlSerializer serializer) {
        try {
            if (isValueValid(getValueFromInstance())) {
                serializer.startTag(null, "number");

                addValuesToSerializer(serializer);

                serializer.endTag(null, "number");
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException iax) {
            Trace.e(TAG, "Error serializing element values", iax);
        }
    }

    @Override
    public String getValueFromInstance() {
        // Override parent method as calculation data type should not fetch value from instance,
        // rather calculate it based on different expression.
        String value = getDetailLabel();

        // A result such as "@error|zero" becomes null, while "12.5" passes through unchanged; a
        // blank result is also returned as it is.
        value = StringExtensions.isNotNullNorBlank(value) && value.startsWith(CHECKLIST_CALCULATION_ERROR_KEY)
                ? null
                : value;

        return value;
    }

    @Override
    @Nullable
    public String getDetailLabel() {
        // With no translation listener nothing can be computed, so the label is null and every
        // check that depends on the value treats the element as empty.
        return getOnTranslationListener() != null ? getOnTranslationListener().translateFromCalculation(this, callerExpression, getSeriesAbsoluteId(), expression, getRowIndex()) : null;
    }

    @Override
    public void parseElementDescription(XmlPullParser xpp, String namespace) {
        super.parseElementDescription(xpp, namespace);
        expression = xpp.getAttributeValue(XmlPullParser.NO_NAMESPACE, DESCRIPTION_KEY_EXPRESSION);
        range = xpp.getAttributeValue(XmlPullParser.NO_NAMESPACE, DESCRIPTION_KEY_RANGE);
        relatedElementIds.addAll(getRelatedElementFromExpression(expression));
        maxValue = getMaxValueFromRange(range);
        minValue = getMinValueFromRange(range);
    }

    /**
     * Returns the tokens in order of appearance, duplicates included: "price * qty + price" gives
     * [price, qty, price]; a null or empty expression gives an empty list.
     */
    @NonNull
    static List<String> getRelatedElementFromExpression(@Nullable String expression) {
        List<String> relatedElements = new ArrayList<>(0);

        if (JavaUtils.isNotNullNorEmptyString(expression)) {
            Matcher m = ELEMENT_NAME_EXPRESSION_PATTERN.matcher(expression);
            relatedElements.clear();
            while (m.find()) {
                relatedElements.add(m.group());
            }
        }

        return relatedElements;
    }

    @Nullable
    static String[] getRangesFromRange(@Nullable String range) {
        if (JavaUtils.isNotNullNorEmptyString(range)) {
            // Leading characters are dropped until a digit or a minus sign and trailing ones until
            // a digit, so "[0, 100]" becomes "0, 100" and "(-5,5)" becomes "-5,5" before the
            // split.
            range = range.trim();
            // Trim out any characters that are not a digit from the range
            while (!Character.isDigit(range.charAt(0)) && '-' != range.charAt(0)) {
                range = range.substring(1, range.length()).trim();
            }

            while (!Character.isDigit(range.charAt(range.length() - 1))) {
                range = range.substring(0, range.length() - 1).trim();
            }

            String[] splits = range.split(","); //$NON-NLS-1$
            // Only exactly two non-empty parts count as a range: "1,2,3" and "5" both give null.
            if (splits.length == 2) {
                splits[0] = splits[0].trim();
                splits[1] = splits[1].trim();

                if (JavaUtils.isNotNullNorEmptyString(splits[0]) && JavaUtils.isNotNullNorEmptyString(splits[1])) {
                    return splits;
                }
            }
        }

        return null;
    }

    /**
     * Takes the second part of the range; a part that is not a number, such as the "1x0" in "[0,
     * 1x0]", is logged and gives null.
     */
    @Nullable
    static BigDecimal getMaxValueFromRange(@Nullable String range) {
        if (JavaUtils.isNotNullNorEmptyString(range)) {
            String[] ranges = getRangesFromRange(range);
            if (ranges != null) {
                try {
                    return new BigDecimal(ranges[1].trim());
                } catch (NumberFormatException nfx) {
                    Trace.e(TAG,
                            String.format("Failed to parse %s range attribute, current value is %s",
                                    CalculationChecklistElement.class.getSimpleName(), range), nfx);
                }
            }
        }

        return null;
    }

    /**
     * Takes the first part of the range, with the same handling of parts that are not numbers as
     * getMaxValueFromRange.
     */
    @Nullable
    static BigDecimal getMinValueFromRange(@Nullable String range) {
        if (JavaUtils.isNotNullNorEmptyString(range)) {
            String[] ranges = getRangesFromRange(range);
            if (ranges != null) {
                try {
                    return new BigDecimal(ranges[0].trim());
                } catch (NumberFormatException nfx) {
                    Trace.e(TAG,
                            String.format("Failed to parse %s range attribute, current value is %s",
                                    CalculationChecklistElement.class.getSimpleName(), range), nfx);
                }
            }
        }

        return null;
    }

    public String getExpression() {
        return expression;
    }

    public String getRange() {
        return range;
    }

    @Override
    public boolean isElementRequired() {
        // Required whenever there is no valid computed value, that is when it is null, empty or an
        // error.
        return !isValueValid(getValueFromInstance());
    }

    @Override
    public CalculationChecklistElement cloneElement() {
        CalculationChecklistElement cloneElement = new CalculationChecklistElement();

        cloneElement.expression = this.expression;
        cloneElement.range = this.range;
        cloneElement.relatedElementIds.addAll(this.relatedElementIds);
        cloneElement.maxValue = this.maxValue;
        cloneElement.minValue = this.minValue;

        // The calculation fields are set first, and the rest of the element state is copied by the
        // one-argument cloneElement.
        this.cloneElement(cloneElement);

        return cloneElement;
    }

    @Override
    public boolean checkIfRelated(AbstractChecklistElement element) {
        // A plain case-sensitive substring test, so the id "qty" also matches an expression that
        // only contains "qty2".
        if (StringExtensions.isNotNullNorBlank(expression) && expression.contains(element.getRelativeElementId())) {
            // A series element is only related to this if both element lies on the same parent element
            if (element.isSeriesElement()) {
                return getSeriesParentAbsoluteId().equalsIgnoreCase(element.getSeriesParentAbsoluteId());
            } else {
                return true;
            }
        }

        return super.checkIfRelated(element);
    }

    @Override
    public CalculationChecklistElementView createElementView(@NonNull Context context) {
        return new CalculationChecklistElementView(context);
    }

    @Override
    @Nullable
    public String getJavaScriptValidValue(boolean showControlsAndFields) {
        return ChecklistElementsUtils.getJsValidNonStringChecklistElementValue(getValueFromInstance(), showControlsAndFields);
    }

    static boolean isValueValid(@Nullable String value) {
        return JavaUtils.isNotNullNorEmptyString(value) && !value.startsWith(CHECKLIST_CALCULATION_ERROR_KEY);
    }

    public boolean isOutOfRange() {
        String value = getValueFromInstance();
        if (isValueValid(value) && minValue != null && maxValue != null) {
            BigDecimal valueDecimal = new BigDecimal(value);
            // Both bounds are inclusive: with range [0,100] a value of 100 is in range and 100.5
            // is not. The valid value must parse as a plain decimal for the BigDecimal
            // constructor.
            return valueDecimal.compareTo(minValue) == -1 || valueDecimal.compareTo(maxValue) == 1; // -1: below minimum, 1: above maximum
        }
        return false;
    }

    @Nullable
    @Override
    public BigDecimal getMinRange() {
        return minValue;
    }

    @Nullable
    @Override
    public BigDecimal getMaxRange() {
        return maxValue;
    }

    public void setCallerExpression(@Nullable String callerExpression) {
        this.callerExpression = callerExpression;
    }

    @NonNull
    public List<String> getRelatedElementIds() {
        // Returns the live list, not a copy, so changes made by callers change this element.
        return relatedElementIds;
    }

    @Override
    public boolean isElementFilled() {
        // Always true, whatever the computed value, since there is nothing to enter.
        return true;
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        // Reported as "number", matching the serialization tag.
        writer.name("type").value("number");
        writer.name("title").value(getLabel());
        writer.name("value").value(getValueFromInstance());
        writer.name("isVisible").value(!isInvisibleByCondition());
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }

    public boolean isRelatedTo(@NonNull AbstractChecklistElement target) {
        String targetSeriesAbsoluteElementId = target.getSeriesParentAbsoluteId();
        // For a target in a series column (column index not -1), the root element of its series is
        // looked up through its series parent id and tested as a case-insensitive substring of the
        // expression.
        if (target.getColIndex() != -1 && getOnTranslationListener() != null) {
            AbstractChecklistElement targetSeriesRootElement = getOnTranslationListener().getElementByAbsolutionSeriesId( targetSeriesAbsoluteElementId);
            if (targetSeriesRootElement != null) {
                String targetSeriesElementId = targetSeriesRootElement.getRelativeElementId();
                String expression = getExpression();

                if (JavaUtils.areNotEmpty(new String[]{expression, targetSeriesElementId})
                        && StringExtensions.toLowerCase(expression, false).contains(StringExtensions.toLowerCase(targetSeriesElementId, false))) {
                    return true;
                }
            }
        }

        String targetId = target.getRelativeElementId();
        // Otherwise the target's own relative id must appear in the expression, matched
        // case-sensitively; a null id is never related.
        return targetId == null || !getExpression().contains(targetId) ? false : true;
    }
}
