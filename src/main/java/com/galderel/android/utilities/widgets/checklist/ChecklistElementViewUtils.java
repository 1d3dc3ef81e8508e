/*
 * Decides from a checklist element and the checklist's attributes whether the picture attachment
 * control applies; a null for either one means it does not.
 */
package com.galderel.android.utilities.widgets.checklist;

import androidx.annotation.Nullable;

import com.galderel.android.entities.checklist.AbstractChecklistElement;
import com.sap.checklists.widgets.IChecklistElementAttribute;

/**
 * Rules for the views of checklist elements.
 */
public final class ChecklistElementViewUtils {

    private ChecklistElementViewUtils() {
        // Prevent instantiation of de facto static class.
    }

    /**
     * A picture can be attached (or looked at) when the element allows pictures, the checklist
     * shows the attachment picker and no report is being generated.
     */
    public static boolean canAttachPicture(@Nullable AbstractChecklistElement element,
                                           @Nullable IChecklistElementAttribute attributes) {
        // The null checks come first, so the && chain stops at false before any method is called
        // on a missing object.
        return element != null && attributes != null
                && element.isPictureAllowed()
                && attributes.isShownAttachmentPicker()
                && !attributes.isReportGeneration();
    }
}
