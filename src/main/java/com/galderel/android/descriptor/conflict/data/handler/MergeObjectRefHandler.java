/*
 * Handles the linked-object field, whose values are ObjectRef instances shown by the detail label
 * of the object they refer to.
 */
package com.galderel.android.descriptor.conflict.data.handler;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.IDescriptor;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.entities.ObjectRef;
import com.sap.fsm.R;

public class MergeObjectRefHandler extends MergeDataHandler {

    public MergeObjectRefHandler(@NonNull MergeData mergeData) {
        super(mergeData);
    }

    @Override
    protected String getDisplayValue(Object value) {
        return value == null ? null : IDescriptor.getDetailLabel(((ObjectRef) value).getRelatedObject());
    }

    @Override
    public String getLabel() {
        // The row label comes from the clone's related object instead of a field title, and with
        // no clone value it falls back to the generic translated object label.
        final ObjectRef objectRef = (ObjectRef) getMergeData().localCloneValue;
        return objectRef == null ? Language.trans(R.string.General_Object_F) : objectRef.getRelatedObject().fetchDisplayName();
    }
}
