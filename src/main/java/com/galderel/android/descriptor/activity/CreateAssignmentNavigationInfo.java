/*
 * Marks the assignment-creation flow. The subclass type alone tells the screen how it was reached,
 * and the reference object is carried by the base class.
 */
package com.galderel.android.descriptor.activity;

import androidx.annotation.Nullable;

import com.galderel.android.entities.ObjectRef;

/**
 * Creation of an assignment, e.g. from a service call.
 */
public class CreateAssignmentNavigationInfo extends NavigationInfo {

    private static final long serialVersionUID = 1L;

    public CreateAssignmentNavigationInfo(@Nullable ObjectRef refObject) {
        super(refObject);
    }
}
