package com.galderel.android.modules.checklistInstance;

/**
 * Event posted by {@link ChecklistInstanceElementContainerFragment} when it starts or detaches.
 */
public final class ChecklistChapterFragmentVisibleEvent {
}
