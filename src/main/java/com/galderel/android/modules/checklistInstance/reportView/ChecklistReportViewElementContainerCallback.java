package com.galderel.android.modules.checklistInstance.reportView;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;

import com.galderel.android.entities.checklist.AbstractChecklistElement;

import java.util.List;

/**
 * Supplied by the hosting activity, which owns the report elements grouped by page and learns
 * which PDF page is open.
 */
public interface ChecklistReportViewElementContainerCallback {

    @NonNull
    SparseArrayCompat<List<ReportViewElement<AbstractChecklistElement>>> getReportViewElements();

    void onReportViewPageChanged(int pageNumber);
}
