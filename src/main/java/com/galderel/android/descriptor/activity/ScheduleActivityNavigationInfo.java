/*
 * Marks the scheduling flow. The type alone distinguishes it, and the reference object is kept by
 * the base class.
 */
package com.galderel.android.descriptor.activity;

import androidx.annotation.Nullable;

import com.galderel.android.entities.ObjectRef;

/**
 * Scheduling of an activity.
 */
public class ScheduleActivityNavigationInfo extends NavigationInfo {

    private static final long serialVersionUID = 1L;

    public ScheduleActivityNavigationInfo(@Nullable ObjectRef refObject) {
        super(refObject);
    }
}
