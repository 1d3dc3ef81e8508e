/*
 * Models a row description shown as a label inside a checklist table. It parses an optional row
 * index and its text from the description XML, then looks up the text to display in the template
 * for its own series position. It always counts as filled and never as required. The HTML report
 * writes the looked-up value together with visibility and the base fields.
 */
package com.galderel.android.entities.checklist.element;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;
import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.element.utils.AbstractChecklistElementUtilsKt;
import com.galderel.android.modules.checklistInstance.ChecklistElementsUtils;
import com.galderel.android.sync.IStreamWriter;
import com.galderel.android.utilities.XmlParserUtils;
import com.galderel.android.widgets.checklist.AbstractChecklistElementView;
import com.galderel.android.widgets.checklist.LabelChecklistElementView;
import com.galderel.extensions.AnyExtensions;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import utilities.Trace;

public class RowDescriptionChecklistElement extends AbstractChecklistElement {

    static final String TAG_NAME = "rowDescription";
    static final String ROWINDEX_KEY_ELEMENT_ID = "rowIndex";
    /**
     * Marks that no rowIndex attribute was given.
     */
    static final int INVALID_ROW_INDEX = -1;

    /**
     * Stores the row index read from the element description, or INVALID_ROW_INDEX if none is given.
     */
    private int innerIndex = INVALID_ROW_INDEX;

    public RowDescriptionChecklistElement() {
        super();
    }

    @Override
    @CallSuper
    public void parseElementDescription(XmlPullParser xrp, String relativeElementId) {
        super.parseElementDescription(xrp, relativeElementId);

        // INVALID_ROW_INDEX is passed as the default for a missing rowIndex attribute.
        innerIndex = XmlParserUtils.getAttributeIntValue(xrp, ROWINDEX_KEY_ELEMENT_ID, INVALID_ROW_INDEX);

        try {
            // The element body is the text to show; a parse error is logged and leaves the value
            // as it was.
            setValue(xrp.nextText());
        } catch (XmlPullParserException | IOException e) {
            Trace.e(AnyExtensions.getTAG(this), "Error parsing element's description", e);
        }
    }


    @Override
    public String getValueFromInstance() {
        String lblValue = getValue();
        // Builds the template id from the parent's absolute id plus this element's relative id,
        // while the series id picks the row; the parsed text is the default. Example: parent "tbl"
        // and id "desc" give "tbl.desc".
        String absoluteTemplateElementId = getAbsoluteParentId() + "." + getRelativeElementId();
        return getValueFromTemplate(absoluteTemplateElementId,  getSeriesAbsoluteId(),
                ".value", lblValue);
    }

    int getInnerIndex() {
        return innerIndex;
    }

    @Override
    @NonNull
    public RowDescriptionChecklistElement cloneElement() {
        RowDescriptionChecklistElement clone = new RowDescriptionChecklistElement();
        // Copies the row index; the base cloneElement copies the inherited state.
        clone.innerIndex = this.innerIndex;
        cloneElement(clone);
        return clone;
    }

    /**
     * Returns a new instance of {@link LabelChecklistElementView}.
     *
     * @param context used for creating the new instance.
     * @return a new instance of the {@link LabelChecklistElementView} of this element.
     */
    @Override
    @NonNull
    public AbstractChecklistElementView createElementView(@NonNull Context context) {
        return new LabelChecklistElementView(context);
    }

    @Nullable
    @Override
    public String getJavaScriptValidValue(boolean hidden) {
        // Uses the detail label, not getValueFromInstance.
        return ChecklistElementsUtils.getJsValidStringChecklistElementValue(getDetailLabel(), hidden);
    }

    @Override
    public void writeToHtmlReportData(@NotNull IStreamWriter writer) throws IOException, GalderelException {
        writer.beginObject();
        writer.name("id").value(getRelativeElementId());
        writer.name("type").value("rowDescription");
        // The report shows the value looked up in the template, not the raw parsed text.
        writer.name("value").value(getValueFromInstance());
        writer.name("isVisible").value(!isInvisibleByCondition());
        AbstractChecklistElementUtilsKt.writeBaseToHtmlReportData(this, writer);
        writer.endObject();
    }

    @Override
    public boolean isElementFilled() {
        // A description takes no input, so it always counts as filled and never as required.
        return true;
    }

    @Override
    public boolean isElementRequired() {
        return false;
    }
}
