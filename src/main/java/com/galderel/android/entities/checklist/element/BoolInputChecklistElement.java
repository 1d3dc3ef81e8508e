/*
 * A checklist element holding a boolean stored as a string in the checklist instance. When the
 * instance has no value, the template's ".value" is used, with the element description's text as
 * the fallback. The element counts as required and in error only when the template marks it
 * required and the value does not parse as true. It writes a "bool" XML tag only when a value
 * exists and reports the value in the HTML report data.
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
import com.galderel.android.widgets.checklist.BoolInputChecklistElementView;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import utilities.Trace;

public class BoolInputChecklistElement extends AbstractChecklistElement {
    
    private static final String TAG = "BoolInputChecklistElement";
    
    public BoolInputChecklistElement() {
        super();
    }
    
    @Override
    public void serializeElementValues(@NonNull XmlSerializer serializer) {
        try {
            // The overridden getValueFromInstance is used here, so a template default also counts
            // as a value to serialize.
            if (JavaUtils.isNotNullNorEmptyString(getValueFromInstance())) {
                serializer.startTag(null, "bool");
                addValuesToSerializer(serializer);
                serializer.endTag(null, "bool");
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            // The failure is logged and not rethrown.
            Trace.e(TAG, "Error serializing element values", e);
        }
    }
    
    @Override
    public String getValueFromInstance() {
        String value = super.getValueFromInstance();
        // Only null falls back to the template; an empty instance value is returned as is.
        if (value == null) {
            value = getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), ".value", getValue());
        }
        return value;
    }
    
    @Override
    public void parseElementDescription(XmlPullParser parser, String tag) {
        try {
            super.parseElementDescription(parser, tag);
            // The element's body text becomes the default value; if parsing fails, the error is
            // logged and no default is set.
            setValue(parser.nextText());
        } catch (XmlPullParserException | IOException e) {
            Trace.e(TAG, "Error parsing element description", e);
        }
    }
    
    @Override
    public boolean isElementRequired() {
        // Boolean.parseBoolean is true only for "true" in any letter case, so a required element
        // with "false", an empty value or null counts as still required.
        return isRequiredFromTemplate() && !Boolean.parseBoolean(getValueFromInstance());
    }
    
    @Override
    public BoolInputChecklistElement cloneElement() {
        BoolInputChecklistElement newElement = new BoolInputChecklistElement();
        cloneElement(newElement);
        return newElement;
    }
    
    @Override
    public boolean isError() {
        // This uses the same test as isElementRequired, so a required box left false counts as an
        // error.
        return isRequiredFromTemplate() && !Boolean.parseBoolean(getValueFromInstance());
    }
    
    @Override
    public boolean isElementFilled() {
        // "false" still counts as filled, because only a non-empty string is checked.
        return JavaUtils.isNotNullNorEmptyString(getValueFromInstance());
    }
    
    @Override
    public BoolInputChecklistElementView createElementView(@NonNull Context context) {
        return new BoolInputChecklistElementView(context);
    }
    
    @Override
    @Nullable
    public String getJavaScriptValidValue(boolean isLabelReplaced) {
        // The raw string value is passed as a non-string JavaScript value.
        return ChecklistElementsUtils.getJsValidNonStringChecklistElementValue(getValueFromInstance(), isLabelReplaced);
    }
    
    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws java.io.IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        writer.name("type").value("boolinput");
        writer.name("title").value(getLabel());
        // The value can be null when neither the instance nor the template holds one.
        writer.name("value").value(getValueFromInstance());
        writer.name("isVisible").value(!isInvisibleByCondition());
        //Those values should always be last
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }
}
