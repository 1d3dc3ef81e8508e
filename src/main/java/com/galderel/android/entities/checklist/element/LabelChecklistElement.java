/*
 * Models a read-only text label in a checklist. The XML description supplies an optional style
 * attribute and the element text, and the displayed value is looked up from the template by the
 * element's absolute and series ids. Because the label takes no input, it counts as always filled
 * and is never required. Its id, text, visibility and style are written into HTML report data.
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
import com.galderel.android.widgets.checklist.LabelChecklistElementView;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import utilities.Trace;

public class LabelChecklistElement extends AbstractChecklistElement {

    private static final String TAG = DropDownOption.class.getSimpleName();

    //region Description keys
    /**
     * Name of the "style" attribute of the label element, example: style="TheValue".
     */
    static final String DESCRIPTION_KEY_STYLE = "style";
    //endregion

    //region Description values
    public static final String TITLE_STYLE = "Title";
    public static final String BOLD_STYLE = "Bold";
    //endregion
    private String style;

    //region Constructors
    public LabelChecklistElement(int index) {
        super(index);
    }

    public LabelChecklistElement() {
        //Required by cloneElement method
    }
    //endregion

    //region AbstractChecklistElement Implementation
    @Override
    public void parseElementDescription(@NonNull XmlPullParser parser, String absolutePosition) {
        super.parseElementDescription(parser, absolutePosition);
        try {
            // The style attribute is read while the parser still sits on the start tag. nextText
            // then moves the parser to the end tag, so attributes read after it would not belong
            // to this element. A parser or IO failure is only logged, and setValue is then never
            // called.
            style = parser.getAttributeValue("", DESCRIPTION_KEY_STYLE);
            setValue(parser.nextText());
        } catch (XmlPullParserException | IOException e) {
            Trace.e(TAG, "Error parsing element description", e);
        }
    }

    @Nullable
    @Override
    public String getValueFromInstance() {
        // Reads the value only through the template lookup with the ".value" suffix, passing
        // getValue(), the text from the description. Unlike the number input, it does not try an
        // instance value first.
        return getValueFromTemplate(getAbsoluteId(), getSeriesAbsoluteId(), ".value", getValue());
    }

    @NonNull
    @Override
    public LabelChecklistElement cloneElement() {
        // Uses the no-argument constructor and copies style, then lets the base
        // cloneElement(clone) copy the inherited state onto the new object.
        LabelChecklistElement clone = new LabelChecklistElement();

        clone.style = this.style;
        cloneElement(clone);

        return clone;
    }

    @Override
    public LabelChecklistElementView createElementView(
            @NonNull Context context) {
        return new LabelChecklistElementView(context);
    }

    @Override
    public boolean isElementFilled() {
        // A label holds no user input, so it always counts as filled, and isElementRequired below
        // always returns false.
        return true;
    }

    @Nullable
    @Override
    public String getJavaScriptValidValue(boolean includeQuotes) {
        // Passes the detail label rather than the raw value, and uses the string helper, so the
        // label text is treated as a string in JavaScript.
        return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), includeQuotes);
    }

    @Override
    public boolean isElementRequired() {
        return false;
    }
    //endregion

    //region Getters
    @Nullable
    public String getStyle() {
        return style;
    }
    //endregion

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        writer.name("type").value("label");
        writer.name("value").value(getValueFromInstance());
        // isVisible is the inverse of the condition-based invisibility. The base fields are
        // appended after the label's own fields and before the object is closed.
        writer.name("isVisible").value(!isInvisibleByCondition());
        writer.name("style").value(getStyle());
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }
}
