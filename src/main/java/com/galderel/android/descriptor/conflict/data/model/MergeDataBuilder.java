/*
 * Fluent builder for MergeData. Each setter stores one field and returns the same builder, so
 * calls chain in any order. build passes all thirteen stored fields to the full MergeData
 * constructor. Any field that was never set keeps the Java default: null for references, 0 for the
 * int fields, and false for canPickOther.
 */
package com.galderel.android.descriptor.conflict.data.model;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.utilities.NumberPickerUtils;

public final class MergeDataBuilder {

    private String displayValue;
    private String property;

    private Object cloudValue;
    private Object localValue;
    private Object localCloneValue;

    @StringRes
    private int fieldTitle;
    @IdRes
    private int rowId;
    private int textMaxLength;
    private NumberPickerUtils.NumEditorTypes numEditorTypes;
    private boolean canPickOther;

    private Class<?> objectClass;
    private UserInfo baseUserInfo;
    private MergeSyncObjectData mergeSyncObjectData;

    public MergeDataBuilder() {
    }

    public MergeDataBuilder setMergeSyncObjectData(MergeSyncObjectData mergeSyncObjectData) {
        this.mergeSyncObjectData = mergeSyncObjectData;
        return this;
    }

    public MergeDataBuilder setBaseUserInfo(UserInfo baseUserInfo) {
        this.baseUserInfo = baseUserInfo;
        return this;
    }

    public MergeDataBuilder setObjectClass(Class<?> objectClass) {
        this.objectClass = objectClass;
        return this;
    }

    public MergeDataBuilder setDisplayValue(String displayValue) {
        this.displayValue = displayValue;
        return this;
    }

    public MergeDataBuilder setProperty(@NonNull String property) {
        this.property = property;
        return this;
    }

    public MergeDataBuilder setCloudValue(Object cloudValue) {
        this.cloudValue = cloudValue;
        return this;
    }

    public MergeDataBuilder setLocalValue(Object localValue) {
        this.localValue = localValue;
        return this;
    }

    public MergeDataBuilder setLocalCloneValue(Object localCloneValue) {
        this.localCloneValue = localCloneValue;
        return this;
    }

    public MergeDataBuilder setFieldTitle(@StringRes int fieldTitle) {
        this.fieldTitle = fieldTitle;
        return this;
    }

    public MergeDataBuilder setRowId(@IdRes int rowId) {
        this.rowId = rowId;
        return this;
    }

    public MergeDataBuilder setTextMaxLength(int textMaxLength) {
        this.textMaxLength = textMaxLength;
        return this;
    }

    public MergeDataBuilder setNumEditorTypes(NumberPickerUtils.NumEditorTypes numEditorTypes) {
        this.numEditorTypes = numEditorTypes;
        return this;
    }

    public MergeDataBuilder setCanPickOther(boolean canPickOther) {
        this.canPickOther = canPickOther;
        return this;
    }

    /**
     * build can be called again and again; each call makes a new MergeData from the fields as they
     * are at that moment. A setter called between two builds only affects the later result. The
     * Object values and the UserInfo are passed by reference, not copied.
     */
    public MergeData build() {
        return new MergeData(property, cloudValue, localValue, localCloneValue, fieldTitle, rowId
                , displayValue, textMaxLength, numEditorTypes, objectClass, baseUserInfo
                , mergeSyncObjectData, canPickOther);
    }
}
