/*
 * Maps an attributes object to the ReportViewElement subclass for its checklist element class.
 * create compares the class by exact identity, so a subclass of a listed element class does not
 * match. Null attributes, which the builder returns when a required value is missing, also reach
 * the fallback. The method never returns null: every unmatched case yields an
 * EmptyReportViewElement.
 */
package com.galderel.android.modules.checklistInstance.reportView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.galderel.android.entities.checklist.element.AttachmentChecklistElement;
import com.galderel.android.entities.checklist.element.AttachmentPickerChecklistElement;
import com.galderel.android.entities.checklist.element.BoolInputChecklistElement;
import com.galderel.android.entities.checklist.element.CalculationChecklistElement;
import com.galderel.android.entities.checklist.element.DateInputChecklistElement;
import com.galderel.android.entities.checklist.element.DropDownChecklistElement;
import com.galderel.android.entities.checklist.element.LabelChecklistElement;
import com.galderel.android.entities.checklist.element.NumberInputChecklistElement;
import com.galderel.android.entities.checklist.element.ObjectPickerChecklistElement;
import com.galderel.android.entities.checklist.element.SignatureChecklistElement;
import com.galderel.android.entities.checklist.element.TextInputChecklistElement;

public final class ReportViewElementFactory {

    /**
     * Private because the factory has only static members.
     */
    private ReportViewElementFactory() {
        // Nothing to do
    }

    @NonNull
    public static ReportViewElement create(@Nullable ReportViewElementAttributes attributes) {
        // Null attributes skip every branch and reach the EmptyReportViewElement fallback with a
        // null argument.
        if (attributes != null) {
            final Class<? extends AbstractChecklistElement> elementClass = attributes.getElementClass();
            // create element according its "virtual" class
            if (elementClass == TextInputChecklistElement.class) {
                return new TextInputReportViewElement(attributes);
            } else if (elementClass == NumberInputChecklistElement.class) {
                return new NumberInputReportViewElement(attributes);
            } else if (elementClass == ObjectPickerChecklistElement.class) {
                return new ObjectPickerReportViewElement(attributes);
            } else if (elementClass == LabelChecklistElement.class) {
                return new LabelReportViewElement(attributes);
            } else if (elementClass == DateInputChecklistElement.class) {
                return new DateInputReportViewElement(attributes);
            } else if (elementClass == BoolInputChecklistElement.class) {
                return new BoolInputReportViewElement(attributes);
            } else if (elementClass == CalculationChecklistElement.class) {
                return new CalculationReportViewElement(attributes);
            } else if (elementClass == AttachmentPickerChecklistElement.class) {
                return new AttachmentPickerReportViewElement(attributes);
            } else if (elementClass == AttachmentChecklistElement.class) {
                return new AttachmentReportViewElement(attributes);
            } else if (elementClass == DropDownChecklistElement.class) {
                return new DropDownReportViewElement(attributes);
            } else if (elementClass == SignatureChecklistElement.class) {
                return new SignatureReportViewElement(attributes);
            }
        }

        // Covers null attributes, a null element class and any element class not listed above.
        return new EmptyReportViewElement(attributes);
    }
}
