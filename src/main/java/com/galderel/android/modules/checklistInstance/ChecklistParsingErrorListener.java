/*
 * Callback for reporting that a checklist could not be parsed.
 */
package com.galderel.android.modules.checklistInstance;

public interface ChecklistParsingErrorListener {

    void onChecklistParsingError();

}
