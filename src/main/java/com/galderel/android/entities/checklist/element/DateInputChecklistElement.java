/*
 * A checklist input for a date, a time or a date-time, with the kind chosen by the "type"
 * attribute. The value comes from the instance, or else from the template. A template value is
 * normalized by trying a UDF-style date, then an epoch-millisecond number, then ISO 8601 text, and
 * is kept raw if none of them applies. getDetailLabel reformats the value for display by type. The
 * required, error and filled states, the JavaScript value and the report build on
 * getValueFromInstance or getDetailLabel, and parseElementDescription supplies the type and the
 * element text these rely on.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.entities.data.UdfValue;
import com.galderel.android.entities.dto.DTOUdfMeta;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.TimeUtil;
import com.galderel.android.widgets.checklist.DateInputChecklistElementView;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

public class DateInputChecklistElement extends AbstractChecklistElement {

    private static final String TAG = DateInputChecklistElement.class.getSimpleName();
    private static final String HTML_REPORT_DATE_TIME_TYPE_KEY = "dateTimeType";
    /**
     * A report type equal to "dateTime" in any letter case is written in exactly this casing; any
     * other non-null type is lowercased.
     */
    private static final String HTML_REPORT_DATE_TIME_TYPE_DATE_TIME = "dateTime";


    /**
     * Types are compared case-sensitively with equals, and any other type, including null, is
     * handled as a full date-time.
     */
    public static final String TYPE_VALUE_DATE = "Date";

    public static final String TYPE_VALUE_TIME = "Time";

    static final String TYPE_DESCRIPTION_KEY = "type";

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void serializeElementValues(@NonNull XmlSerializer serializer) {
        try {
            // The "datetime" tag is written even when the element has no value.
            serializer.startTag(null, "datetime");

            addValuesToSerializer(serializer);
            serializer.endTag(null, "datetime");

        } catch (IllegalArgumentException | IllegalStateException | IOException iax) {
            Trace.e(TAG, "Error serializing element values", iax);
        }
    }

    @Override
    @Nullable
    public String getValueFromInstance() {
        String valueFromInstance = super.getValueFromInstance();
        // Only a null instance value falls back to the template; an empty string from the instance
        // is kept.
        if (valueFromInstance == null) {
            valueFromInstance = getValueFromTemplate();
        }

        return valueFromInstance;
    }

    private String getValueFromTemplate() {
        // getValue() holds the text read from the description. It serves both as the template
        // lookup input and as the attribute tested for ".udf(" by the first parsing step.
        String dateValue = getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), ".value", getValue());
        String correctDateValue = parseDateAsUDFDate(dateValue, getValue());

        if (StringExtensions.isNotNullNorBlank(correctDateValue)) {
            return correctDateValue;
        }

        correctDateValue = parseDateAsTimestamp(dateValue);

        if (StringExtensions.isNotNullNorBlank(correctDateValue)) {
            return correctDateValue;
        }

        correctDateValue = parseDateAsISO8601(dateValue);

        return StringExtensions.isNotNullNorBlank(correctDateValue) ? correctDateValue : dateValue;
    }

    @Nullable
    private String parseDateAsUDFDate(@Nullable String dateValue, @Nullable String attributeValue) {
        // Check if date is UDF date and convert it to timestamp
        if (StringExtensions.isNotNullNorBlank(dateValue) && StringExtensions.isNotNullNorBlank(attributeValue)) {
            if (attributeValue.contains(".udf(")){
                UdfValue udfValue = new UdfValue();
                DTOUdfMeta dtoUdfMeta = new DTOUdfMeta();
                // The UDF kind is guessed from the length alone: a 4 or 5 character value such as
                // "12:30" is TIME, 8 or 10 characters is DATE, and any other length is DATETIME.
                switch (dateValue.length()) {
                    case 4:
                    case 5:
                        dtoUdfMeta.setType("TIME");
                        break;
                    case 8:
                    case 10:
                        dtoUdfMeta.setType("DATE");
                        break;
                    default:
                        dtoUdfMeta.setType("DATETIME");
                        break;
                }
                udfValue.setUdfMeta(dtoUdfMeta);
                udfValue.bindValue(dateValue);

                // The converted date is turned into text and parsed as milliseconds; if that text
                // is not a number the step gives null, and getValueFromTemplate moves on to the
                // next format.
                String correctValue = String.valueOf(udfValue.getDateFromValue());
                return parseDateAsTimestamp(correctValue);
            }
        }

        return null;
    }

    @Nullable
    private String parseDateAsTimestamp(@Nullable String dateValue) {
        long valueToConteXmlISO8601String;
        try {
            // A null or non-numeric string throws NumberFormatException here, which turns into
            // null, so only an all-digit value is treated as a timestamp.
            valueToConteXmlISO8601String = Long.valueOf(dateValue);
            if (TYPE_VALUE_DATE.equals(type)) {
                return TimeUtil.toDateStringFromLong(valueToConteXmlISO8601String);
            } else if (TYPE_VALUE_TIME.equals(type)) {
                return TimeUtil.toSimpleTimeString(valueToConteXmlISO8601String);
            } else {
                return TimeUtil.toISO8601String(valueToConteXmlISO8601String);
            }
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    @Nullable
    private String parseDateAsISO8601(@Nullable String dateValue) {
        if (TimeUtil.isISO86061(dateValue)) {
            long valueToConteXmlISO8601String = TimeUtil.getTimeMillionsFromISO8601TimeZone(dateValue);
            if (TYPE_VALUE_DATE.equals(type)) {
                return TimeUtil.toDateStringFromLong(valueToConteXmlISO8601String);
            } else if (TYPE_VALUE_TIME.equals(type)) {
                // For a time, the original ISO string is formatted directly; the parsed
                // milliseconds are used only for dates.
                return TimeUtil.toSimpleTimeFromISOString(dateValue);
            } else {
                return TimeUtil.toDefaultZoneISOFromISOString(dateValue);
            }
        }

        return null;

    }

    @Override
    public void parseElementDescription(XmlPullParser xpp, String namespace) {
        try {
            super.parseElementDescription(xpp, namespace);

            type = xpp.getAttributeValue(XmlPullParser.NO_NAMESPACE, TYPE_DESCRIPTION_KEY);
            // The type attribute must be read first, because attributes are only available on the
            // start tag and nextText moves the parser past it to the element body.
            setValue(xpp.nextText());

        } catch (XmlPullParserException | IOException pex) {
            Trace.e(TAG, "Error parsing element description", pex);
        }
    }

    @Override
    public String getDetailLabel() {
        String value = getValueFromInstance();
        if (StringExtensions.isNotNullNorBlank(value)) {
            // If the type-specific formatting gives a blank result, the unformatted value is shown
            // instead.
            String newValue = getFormatDateWithType(value, type);
            if (StringExtensions.isNotNullNorBlank(newValue)) {
                value = newValue;
            }
        }

        return value;
    }

    @Override
    public boolean isElementRequired() {
        // Based on the display label, while isError and isElementFilled test the raw value.
        return StringExtensions.isNullOrBlank(getDetailLabel());
    }

    @Override
    public DateInputChecklistElement cloneElement() {
        DateInputChecklistElement cloneElement = new DateInputChecklistElement();

        cloneElement.type = this.type;

        // The type is copied first, and the base element state is copied by the one-argument
        // cloneElement.
        cloneElement(cloneElement);

        return cloneElement;
    }

    @NonNull
    static String getFormatDateWithType(@NonNull String value, @Nullable String type) {
        // Parses the stored text back to milliseconds with the parser that matches the type, then
        // formats it for display.
        String newValue;
        if (TYPE_VALUE_DATE.equals(type)) {
            newValue = TimeUtil.toSimpleDateString(TimeUtil.toLongFromDateString(value));
        } else if (TYPE_VALUE_TIME.equals(type)) {
            newValue = TimeUtil.toSimpleTimeString(TimeUtil.toLongFromTimeString(value));
        } else {
            // Any other type holds an ISO 8601 value; normalize it to the local date-time format.
            newValue = TimeUtil.toLocalDateTimeString(TimeUtil.getTimeMillionsFromISO8601TimeZone(value));
        }
        return newValue;
    }

    @Override
    public boolean isError() {
        // An error only when the template marks the element required and neither the instance nor
        // the template gives a value.
        return isRequiredFromTemplate() && StringExtensions.isNullOrBlank(getValueFromInstance());
    }

    @Override
    public boolean isElementFilled() {
        return StringExtensions.isNotNullNorBlank(getValueFromInstance());
    }

    @Override
    public DateInputChecklistElementView createElementView(@NonNull Context context) {
        return new DateInputChecklistElementView(context);
    }

    @Override
    @Nullable
    public String getJavaScriptValidValue(boolean showControlsAndFields) {
        // The formatted display label is used here instead of the raw value, and it is passed as a
        // string value.
        return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(),showControlsAndFields);
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        writer.name("type").value("dateinput");
        writer.name("title").value(getLabel());
        String testType = getType();
        // "DATETIME" becomes "dateTime", "Date" becomes "date", and a null type is written as
        // null.
        if (HTML_REPORT_DATE_TIME_TYPE_DATE_TIME.equalsIgnoreCase(testType)) {
            testType = HTML_REPORT_DATE_TIME_TYPE_DATE_TIME;
        } else if(testType != null){
            testType = StringExtensions.toLowerCase(testType,false);
        }
        writer.name(HTML_REPORT_DATE_TIME_TYPE_KEY).value(testType);
        // The report gets the normalized raw value, not the display label.
        writer.name("value").value(getValueFromInstance());
        writer.name("isVisible").value(!isInvisibleByCondition());
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }
}
