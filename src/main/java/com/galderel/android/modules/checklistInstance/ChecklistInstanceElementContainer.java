/*
 * Lets a host push attachment visibility, element changes and checklist editability to a container
 * once it reports being ready.
 */
package com.galderel.android.modules.checklistInstance;

import androidx.annotation.NonNull;

import com.galderel.android.entities.checklist.AbstractChecklistElement;

public interface ChecklistInstanceElementContainer {

    boolean isContainerReady();

    void notifyAttachmentVisibility(boolean visibility);

    void notifyElementChanged(@NonNull AbstractChecklistElement element);

    void notifyChecklistStatusChanged(boolean enable);

}
