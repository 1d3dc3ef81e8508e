package com.galderel.android.entities.checklist;

import androidx.annotation.Nullable;

public interface VisibleByConditionChecklistElement {

    /**
     * Attribute name under which an element's visibility condition is read from its description.
     */
    String DESCRIPTION_KEY_VISIBILITY_CONDITION = "visibilityCondition";

    /**
     * True when the element's visibility condition currently hides it.
     */
    boolean isInvisibleByCondition();

    void setInvisibleByCondition(boolean invisibleByCondition);

    @Nullable
    String getVisibilityCondition();

    @Nullable
    String getReplacedVisibilityCondition();

    /**
     * Returns seriesParent absoluteId of {@code this} {@link VisibleByConditionChecklistElement}
     *
     * @return seriesParent absoluteId of {@code this} {@link VisibleByConditionChecklistElement}
     */
    String getSeriesParentAbsoluteId();
}
