/*
 * Immutable event that carries the checklist element it concerns; the element is stored as given
 * and returned unchanged by its getter.
 */
package com.galderel.android.event;

import com.galderel.android.entities.checklist.AbstractChecklistElement;

public class RelatedChecklistElementChangedEvent {

    private final AbstractChecklistElement element;

    public RelatedChecklistElementChangedEvent(AbstractChecklistElement element) {
        this.element = element;
    }

    public AbstractChecklistElement getElement() {
        return element;
    }
}
