/*
 * Base of the navigation markers. A subclass's type names the creation flow, and this class
 * carries the optional referenced object through serialization.
 */
package com.galderel.android.descriptor.activity;

import androidx.annotation.Nullable;

import com.galderel.android.entities.ObjectRef;

import java.io.Serializable;

/**
 * How an activity creation screen was reached, with the object the new activity refers to, if
 * any.
 */
public abstract class NavigationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * This field is serialized with the info, so when it is set, ObjectRef must itself be
     * serializable or writing the info throws NotSerializableException.
     */
    @Nullable
    private final ObjectRef refObject;

    protected NavigationInfo(@Nullable ObjectRef refObject) {
        this.refObject = refObject;
    }

    @Nullable
    public ObjectRef getRefObject() {
        return refObject;
    }
}
