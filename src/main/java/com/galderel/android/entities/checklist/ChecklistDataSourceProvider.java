package com.galderel.android.entities.checklist;

import java.util.List;
import java.util.Map;

/**
 * Interface to fetch the {@link ChecklistDataSource} information
 */
public interface ChecklistDataSourceProvider {

    /**
     * A mapping of the element id to their CHECKLIST counterparts.
     *
     * @return Element map
     */
    Map<String, AbstractChecklistElement> getIdToElementsMap();

    /**
     * Get the list of {@link ChecklistChapter}.
     *
     * @return The chapters of this {@link ChecklistDataSource}.
     */
    List<ChecklistChapter> getChapters();
}
