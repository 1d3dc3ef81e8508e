/*
 * Represents one dropdown option. It holds the raw text, element id, visibility condition and
 * parent ids read from an option tag. Its display text and absolute id are resolved through the
 * ChecklistValuesAccessor set by the owning element. The owner also sets the series index and the
 * visibility flag, and clones carry neither the accessor nor the series index.
 */
package com.galderel.android.entities.checklist.element;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.checklist.ChecklistValuesAccessor;
import com.galderel.android.entities.checklist.VisibleByConditionChecklistElement;
import com.galderel.extensions.StringExtensions;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import utilities.Trace;

public class DropDownOption implements VisibleByConditionChecklistElement {
    private static final String TAG = DropDownOption.class.getSimpleName();
    private String parentRelativeElementId;
    private String seriesParentAbsoluteId;
    private String elementID;
    /**
     * -1 means the option is outside a series; getSeriesParentAbsoluteId then omits the index
     * segment.
     */
    private int seriesIndex = -1;
    private String value;
    private String visibilityCondition;
    private ChecklistValuesAccessor onTranslationListener;
    private boolean invisibleByCondition;

    /*package*/ DropDownOption() {
    }

    /*package*/ DropDownOption(String elementID, String optionText) {
        this.elementID = elementID;
        this.value = optionText;
    }

    /*package*/ void parseOptionDescription(XmlPullParser xmlPullParser, String seriesParentAbsoluteId, String parentRelativeElementId) {
        try {
            this.seriesParentAbsoluteId = seriesParentAbsoluteId;
            this.parentRelativeElementId = parentRelativeElementId;
            // Attributes must be read before nextText, because nextText advances the parser to the
            // option's end tag. On failure, fields already set are kept.
            this.elementID = xmlPullParser.getAttributeValue("", "elementID");
            this.visibilityCondition = xmlPullParser.getAttributeValue("", "visibilityCondition");
            this.value = xmlPullParser.nextText();
        } catch (XmlPullParserException | IOException exception) {
            Trace.e(TAG, "Error serializing element values", exception);
        }
    }

    @Nullable
    public String getElementID() {
        return elementID;
    }

    public void setOnTranslationListener(@Nullable ChecklistValuesAccessor onTranslationListener) {
        this.onTranslationListener = onTranslationListener;
    }

    @Nullable
    public String getDisplayValue() {
        // The "@localized" marker makes the text come from the template under the absolute id plus
        // ".value", e.g. "root.dd1.o2.value"; without a listener the raw marker is returned.
        if ("@localized".equals(value) && onTranslationListener != null) {
            return onTranslationListener.translateFromTemplate(getAbsoluteId() + ".value");
        } else {
            return value;
        }
    }

    @Nullable
    public String getAbsoluteId() {
        // Null unless both parent ids are non-empty; elementID itself is not checked.
        if (StringExtensions.areNotNullNorEmptyStrings(seriesParentAbsoluteId, parentRelativeElementId)) {
            return seriesParentAbsoluteId + "." + parentRelativeElementId + "." + elementID;
        } else {
            return null;
        }
    }

    public void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    @Override
    @Nullable
    public String getSeriesParentAbsoluteId() {
        String response = null;
        String seriesIndex = "";
        // Example: parent "s", index 2 and element "dd" give "s.2.dd"; without a series index the
        // result is "s.dd".
        if (this.seriesIndex != -1) {
            seriesIndex = String.valueOf(this.seriesIndex);
            response = this.seriesParentAbsoluteId + "." + seriesIndex + "." + this.parentRelativeElementId;
        } else {
            response = this.seriesParentAbsoluteId + "." + this.parentRelativeElementId;
        }
        return response;
    }

    @Override
    @Nullable
    public String getReplacedVisibilityCondition() {
        if (onTranslationListener != null) {
            // The accessor rewrites table references in the condition; without a listener the raw
            // condition is returned.
            return onTranslationListener.replaceTableReferences(visibilityCondition, "", -1);
        } else {
            return visibilityCondition;
        }
    }

    @Override
    @Nullable
    public String getVisibilityCondition() {
        return visibilityCondition;
    }

    @Override
    public boolean isInvisibleByCondition() {
        return invisibleByCondition;
    }

    @Override
    public void setInvisibleByCondition(boolean invisibleByCondition) {
        this.invisibleByCondition = invisibleByCondition;
    }

    @Override
    @NonNull
    public DropDownOption clone() {
        // The clone has a null listener and a series index of -1 until the owner sets them again.
        DropDownOption o = new DropDownOption();
        o.parentRelativeElementId = this.parentRelativeElementId;
        o.seriesParentAbsoluteId = this.seriesParentAbsoluteId;
        o.elementID = this.elementID;
        o.invisibleByCondition = this.invisibleByCondition;
        o.value = this.value;
        o.visibilityCondition = this.visibilityCondition;
        return o;
    }
}
