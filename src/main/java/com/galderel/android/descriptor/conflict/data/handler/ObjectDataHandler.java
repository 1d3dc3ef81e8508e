/*
 * Handles a merged field that holds an arbitrary object, taking the setter type from the
 * MergeData's objectClass.
 */
package com.galderel.android.descriptor.conflict.data.handler;

import androidx.annotation.NonNull;

import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.entities.dto.DTOSyncObject;

public class ObjectDataHandler extends MergeDataHandler {
    public ObjectDataHandler(@NonNull MergeData mergeData) {
        super(mergeData);
    }

    @Override
    protected String getDisplayValue(Object value) {
        // A DTOSyncObject gets its merge display label, any other non-null value gets its
        // toString, and null stays null.
        return value instanceof DTOSyncObject ? IDescriptor.getMergeDisplayLabel((DTOSyncObject) value) : (value != null ? value.toString() : null);
    }

    @Override
    public ReflectArgs[] getReflectArgs() {
        return new ReflectArgs[]{new ReflectArgs(null, getMergeData().objectClass, getMergeData().localCloneValue)};
    }
}
