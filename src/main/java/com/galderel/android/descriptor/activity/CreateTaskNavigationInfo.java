/*
 * Marks the task-creation flow. The type alone distinguishes it, and the reference object is kept
 * by the base class.
 */
package com.galderel.android.descriptor.activity;

import androidx.annotation.Nullable;

import com.galderel.android.entities.ObjectRef;

/**
 * Creation of a task.
 */
public class CreateTaskNavigationInfo extends NavigationInfo {

    private static final long serialVersionUID = 1L;

    public CreateTaskNavigationInfo(@Nullable ObjectRef refObject) {
        super(refObject);
    }
}
