/*
 * Models a numeric input in a checklist whose XML description sets a type, a min/max range,
 * min/max decimal places and whether out-of-range values are allowed. All of these settings are
 * kept as strings. The current value comes from the checklist instance and falls back to the
 * template. getDetailLabel formats that value with a decimal count from getDigitsCount. Range
 * checks through NumberInputElementUtils.isOutOfRange drive isElementRequired, isError and
 * isRequiredFromTemplate. Cloning and row variants copy the same six description fields, and the
 * value is serialized inside a "string" tag and written to HTML report data.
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
import com.galderel.android.utilities.widgets.checklist.NumberInputElementUtils;
import com.galderel.android.widgets.checklist.NumberInputChecklistElementView;
import com.galderel.extensions.StringExtensions;
import com.sap.checklists.model.elements.IChecklistRangeElement;

import java.io.IOException;
import java.math.BigDecimal;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

public class NumberInputChecklistElement extends AbstractChecklistElement implements IChecklistRangeElement {

    //region Description keys
    /**
     * Name of the "type" attribute of the number input element, example: type="TheValue".
     */
    static final String DESCRIPTION_KEY_TYPE = "type";

    /**
     * Name of the "min" attribute of the number input element, example: min="TheValue".
     */
    static final String DESCRIPTION_KEY_MIN = "min";

    /**
     * Name of the "max" attribute of the number input element, example: max="TheValue".
     */
    static final String DESCRIPTION_KEY_MAX = "max";

    /**
     * Name of the "minDecimals" attribute of the number input element, example: minDecimals="TheValue".
     */
    static final String DESCRIPTION_KEY_MIN_DECIMALS = "minDecimals";

    /**
     * Name of the "maxDecimals" attribute of the number input element, example: maxDecimals="TheValue".
     */
    static final String DESCRIPTION_KEY_MAX_DECIMALS = "maxDecimals";

    /**
     * Name of the "allowOutOfRangeValues" attribute of the number input element, example: allowOutOfRangeValues="TheValue".
     */
    static final String DESCRIPTION_KEY_ALLOW_OUT_OF_RANGE_VALUES = "allowOutOfRangeValues";
    //endregion

    static final String ZERO_VALUE = "0";

    private static final String TAG = NumberInputChecklistElement.class.getSimpleName();
    /**
     * Description fields stay as raw attribute text and are parsed only when used. Unparseable
     * text therefore shows up later, in getDetailLabel, isDecimal or the range getters.
     */
    protected String type;
    protected String minDecimals;
    protected String maxDecimals;
    protected boolean allowOutOfRangeValues;
    private String min;
    private String max;

    //region AbstractChecklistElement Implementation
    @Override
    public void parseElementDescription(@NonNull XmlPullParser parser, String absolutePosition) {
        try {
            super.parseElementDescription(parser, absolutePosition);
            type = parser.getAttributeValue("", DESCRIPTION_KEY_TYPE);
            min = parser.getAttributeValue("", DESCRIPTION_KEY_MIN);
            max = parser.getAttributeValue("", DESCRIPTION_KEY_MAX);
            minDecimals = parser.getAttributeValue("", DESCRIPTION_KEY_MIN_DECIMALS);
            maxDecimals = parser.getAttributeValue("", DESCRIPTION_KEY_MAX_DECIMALS);
            // Boolean.valueOf yields true only for "true", ignoring case. A missing attribute
            // (null) or any other text gives false.
            allowOutOfRangeValues = Boolean.valueOf(parser.getAttributeValue("", DESCRIPTION_KEY_ALLOW_OUT_OF_RANGE_VALUES));
            // Attributes are read before nextText because nextText moves the parser to the end
            // tag. A parser or IO failure is logged, and fields assigned before the failure keep
            // their values.
            setValue(parser.nextText());
        } catch (XmlPullParserException | IOException e) {
            Trace.e(TAG, "Error parsing element description", e);
        }
    }

    @Override
    public void serializeElementValues(@NonNull XmlSerializer serializer) {
        try {
            // The value is written between a start and end "string" tag. A serializer failure is
            // logged and not rethrown, which can leave the tag unclosed.
            serializer.startTag(null, "string");
            addValuesToSerializer(serializer);
            serializer.endTag(null, "string");
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            Trace.e(TAG, "Error serializing element values", e);
        }
    }

    @Nullable
    @Override
    public String getValueFromInstance() {
        // The instance value wins. Only when it is null does the template lookup run, with the
        // description's getValue() passed along.
        String value = getValueFromInstance(getSeriesAbsoluteId(), ".value");

        if (value == null) {
            value = getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), ".value", getValue());
        }

        return (value);
    }

    @Nullable
    @Override
    public String getDetailLabel() {

        final String value = getValueFromInstance();
        String detailLabel;

        if (JavaUtils.isNotNullNorEmptyString(value)) {
            try {
                // A missing or empty decimal setting counts as 0. A non-numeric one throws
                // NumberFormatException, which is caught below along with a non-numeric value.
                int minDecimalCount = JavaUtils.isNotNullNorEmptyString(minDecimals) ? Integer.parseInt(minDecimals) : 0;
                int maxDecimalCount = JavaUtils.isNotNullNorEmptyString(maxDecimals) ? Integer.parseInt(maxDecimals) : 0;

                BigDecimal bigDecimal = new BigDecimal(value);
                // Without any configured decimals the value is shown without decimal places
                if (maxDecimalCount != 0 || minDecimalCount != 0) {
                    // With value "1.5" and minDecimals "2", getDigitsCount returns 2. With value
                    // "1.234" and minDecimals "2", it returns 3, so typed decimals beyond the
                    // minimum are kept. maxDecimals only decides whether this branch is taken; it
                    // does not cap the count.
                    detailLabel = JavaUtils.changeDigitFormat(bigDecimal, getDigitsCount(value, minDecimalCount));
                } else {
                    detailLabel = JavaUtils.changeDigitFormat(bigDecimal, 0);
                }
            } catch (NumberFormatException e) {
                // A value or decimal setting that does not parse is shown as "0" instead of
                // failing.
                detailLabel = ZERO_VALUE;
            }
        } else {
            // An empty or missing value gives a null label, which hasDetailLabel treats as no user
            // input.
            detailLabel = null;
        }

        return (detailLabel);
    }

    /**
     * Returns the number of digits. If the number has the precision is bigger than the minimum
     * then the actual precision of the number is returned, otherwise the minimum.
     *
     * @param numberValue         the number from which the precision should be determined
     * @param minimumPrecisionAmount the minimum precision required
     * @return the actual precision or in the case when the number's precision is smaller than the
     * minimum the minimum required precision. (e.g. for 1.1 and min precision of 2, the
     * result would be 2)
     */
    static int getDigitsCount(@NonNull String numberValue, int minimumPrecisionAmount) {
        int digitsCount = 0;

        if (numberValue.contains(".")) {
            // Counts the characters after the first dot. For "12.345", the length is 6 and the dot
            // is at 2, giving 6 - 1 - 2 = 3. A number without a dot gives 0 before the minimum is
            // applied.
            digitsCount = numberValue.length() - 1 - numberValue.indexOf(".");
        }

        //If the precision is 1, and the minimum precision is 2 then the result would be 2;
        if (digitsCount < minimumPrecisionAmount) {
            digitsCount = minimumPrecisionAmount;
        }

        return digitsCount;
    }

    @NonNull
    @Override
    public NumberInputChecklistElement cloneElement() {
        // Copies all six description fields, then the base cloneElement(clone) copies the
        // inherited state.
        NumberInputChecklistElement clone = new NumberInputChecklistElement();

        clone.type = this.type;
        clone.min = this.min;
        clone.max = this.max;
        clone.minDecimals = this.minDecimals;
        clone.maxDecimals = this.maxDecimals;
        clone.allowOutOfRangeValues = this.allowOutOfRangeValues;
        cloneElement(clone);

        return clone;
    }

    @Override
    public void applyRowVariant(@NonNull AbstractChecklistElement variant) {
        super.applyRowVariant(variant);
        // The cast assumes the variant is also a NumberInputChecklistElement; any other subclass
        // throws ClassCastException here. After super applies the base state, all six description
        // fields are replaced by the variant's.
        NumberInputChecklistElement numberInputVariant = (NumberInputChecklistElement) variant;
        type = numberInputVariant.type;
        min = numberInputVariant.min;
        max = numberInputVariant.max;
        minDecimals = numberInputVariant.minDecimals;
        maxDecimals = numberInputVariant.maxDecimals;
        allowOutOfRangeValues = numberInputVariant.allowOutOfRangeValues;
    }

    @Override
    public boolean isElementRequired() {
        if (hasDetailLabel()) {
            String value = getValueFromInstance();
            // The expression reduces to "out of range and out-of-range values not allowed".
            // Without a detail label, meaning no input, the element is always required.
            return !(!NumberInputElementUtils.isOutOfRange(this, value) || allowOutOfRangeValues);
        }
        return true;
    }

    private boolean hasDetailLabel() {
        // Uses the formatted label, not the raw value. A non-numeric value still counts as
        // present, because it formats to "0".
        return StringExtensions.isNotNullNorEmpty(getDetailLabel());
    }

    @Override
    public boolean isError() {
        if (hasDetailLabel()) {
            // With input present, the error is only the range check. It applies even when
            // allowOutOfRangeValues is set.
            return isUserInputInvalid();
        }

        //Without user input only the template's requirement applies
        return isRequiredFromTemplate();
    }

    private boolean isUserInputInvalid() {
        String value = getValueFromInstance();
        return NumberInputElementUtils.isOutOfRange(this, value);
    }

    @Override
    public boolean isRequiredFromTemplate() {
        // Adds to the base requirement: present, out-of-range input makes the element required
        // unless out-of-range values are allowed. isError calls this only without input, so there
        // it reduces to the base requirement.
        return super.isRequiredFromTemplate() || (!isAllowOutOfRangeValues() && hasDetailLabel() && isUserInputInvalid());
    }

    @Override
    public boolean isElementFilled() {
        String value = getValueFromInstance();
        // Checks the raw instance value, so any non-empty text counts as filled whether or not it
        // parses.
        return JavaUtils.isNotNullNorEmptyString(value);
    }

    @Override
    public NumberInputChecklistElementView createElementView(
            @NonNull Context context) {
        return new NumberInputChecklistElementView(context);
    }

    public boolean isSigned() {
        BigDecimal minRange = getMinRange();
        // With no min, negative numbers are allowed. A min of "-5" gives true, while "0" or "3"
        // gives false.
        return minRange == null || minRange.compareTo(BigDecimal.ZERO) < 0;
    }

    public boolean isDecimal() {
        try {
            // True only when maxDecimals parses to a number above 0. Null, "0" or non-numeric text
            // all give false.
            return this.maxDecimals != null && Integer.parseInt(this.maxDecimals) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Nullable
    @Override
    public String getJavaScriptValidValue(boolean includeQuotes) {
        // Passes the raw instance value as a non-string JavaScript value, unlike the label, which
        // uses the formatted text through the string helper.
        return ChecklistElementsUtils.getJsValidNonStringChecklistElementValue(getValueFromInstance(), includeQuotes);
    }
    //endregion

    //region Getters
    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getMaxDecimals() {
        return maxDecimals;
    }

    @Nullable
    public String getMin() {
        return min;
    }

    @Nullable
    public String getMax() {
        return max;
    }

    public boolean isAllowOutOfRangeValues() {
        return allowOutOfRangeValues;
    }

    @Nullable
    @Override
    public BigDecimal getMinRange() {
        if (StringExtensions.isNotNullNorBlank(min)) {
            // A blank or missing min gives null, meaning no lower bound. A non-numeric min makes
            // the BigDecimal constructor throw NumberFormatException, which this method does not
            // catch.
            return new BigDecimal(min);
        }

        return null;
    }

    @Nullable
    @Override
    public BigDecimal getMaxRange() {
        if (StringExtensions.isNotNullNorBlank(max)) {
            // Follows the same rules as getMinRange, applied to the upper bound.
            return new BigDecimal(max);
        }

        return null;
    }
    //endregion

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        // Unlike the label, the report object carries a title from getLabel and no style. The base
        // fields follow before the object is closed.
        writer.name("type").value("numberinput");
        writer.name("title").value(getLabel());
        writer.name("value").value(getValueFromInstance());
        writer.name("isVisible").value(!isInvisibleByCondition());
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }
}
