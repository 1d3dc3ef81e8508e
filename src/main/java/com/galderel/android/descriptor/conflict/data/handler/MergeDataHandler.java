/*
 * Base handler that wraps one MergeData and turns its cloud, local and local-clone values into
 * display strings, paired lists and reflection arguments for writing the chosen value back.
 * Subclasses change the formatting by overriding getDisplayValue(Object) and change the written
 * type by overriding getReflectArgs.
 */
package com.galderel.android.descriptor.conflict.data.handler;

import androidx.annotation.NonNull;

import com.galderel.android.components.translation.Language;
import com.galderel.android.descriptor.ReflectArgs;
import com.galderel.android.descriptor.conflict.ConflictMergeableDescriptor;
import com.galderel.android.descriptor.conflict.data.model.MergeData;
import com.galderel.android.utilities.MergeTool;

public class MergeDataHandler {

    private final MergeData mergeData;

    public MergeDataHandler(@NonNull MergeData mergeData) {
        this.mergeData = mergeData;
    }

    /**
     * Returns the explicit display value, or falls back to the formatted local clone value.
     */
    public final String getDisplayValue() {
        final String displayValue = mergeData.displayValue;
        // When there is neither an explicit display value nor a clone value, this returns null.
        if (displayValue == null && mergeData.localCloneValue != null) {
            return getLocalCloneDisplayValue();
        }
        return displayValue;
    }

    @NonNull
    public MergeData getMergeData() {
        return mergeData;
    }

    public String getLabel() {
        return Language.trans(mergeData.fieldTitle);
    }

    public String getCloudDisplayValue() {
        return getDisplayValue(mergeData.cloudValue);
    }

    public String getLocalDisplayValue() {
        return getDisplayValue(mergeData.localValue);
    }

    public String getLocalCloneDisplayValue() {
        return getDisplayValue(mergeData.localCloneValue);
    }

    protected String getDisplayValue(Object value) {
        // A null value throws NullPointerException here, unlike the ObjectRef and Object handlers,
        // which return null.
        return value.toString();
    }

    public ReflectArgs[] getReflectArgs() {
        return new ReflectArgs[]{new ReflectArgs(null, String.class, getMergeData().localCloneValue)};
    }

    public Object getDisplayValues() {
        // The cloud value comes first and the local value second, and getRealValues keeps the same
        // order so the indexes line up.
        return MergeTool.getArrayList(getCloudDisplayValue(), getLocalDisplayValue());
    }

    public Object getRealValues() {
        return MergeTool.getArrayList(mergeData.cloudValue, mergeData.localValue);
    }

    public ConflictMergeableDescriptor.DefaultMergeValue getDefaultMergeValue() {
        // Passes the cloud, local and clone values, in that order, to the descriptor's static
        // chooser.
        return ConflictMergeableDescriptor.getDefaultMergeValue(mergeData.cloudValue, mergeData.localValue, mergeData.localCloneValue);
    }
}
