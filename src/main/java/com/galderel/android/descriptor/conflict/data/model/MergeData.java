/*
 * Holds one property's cloud, local and local clone values in public final fields, together with
 * the text to show, a string resource title, a view id, editor settings, a class reference, a
 * UserInfo and a MergeSyncObjectData. Every field is set once by a constructor and never changes
 * afterwards. The shorter constructor passes its arguments to the full one and adds false for
 * canPickOther, so both constructors end in the same assignments.
 */
package com.galderel.android.descriptor.conflict.data.model;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.utilities.NumberPickerUtils;

public class MergeData {

    public final String property;
    public final Object cloudValue;
    public final Object localValue;
    public final Object localCloneValue;
    public final String displayValue;
    public final int textMaxLength;
    public final NumberPickerUtils.NumEditorTypes numEditorTypes;
    public final Class<?> objectClass;
    public final UserInfo baseUserInfo;
    public final MergeSyncObjectData mergeSyncObjectData;
    @StringRes
    public final int fieldTitle;
    @IdRes
    public final int rowId;
    public final boolean canPickOther;

    /**
     * Callers that don't pass canPickOther get false, as the last argument of the delegated call.
     */
    public MergeData(String property, Object cloudValue, Object localValue, Object localCloneValue,
              @StringRes int fieldTitle, @IdRes int rowId, String displayValue, int textMaxLength,
              NumberPickerUtils.NumEditorTypes numEditorTypes, Class<?> objectClass, UserInfo baseUserInfo,
              MergeSyncObjectData mergeSyncObjectData) {

        this(property, cloudValue, localValue, localCloneValue, fieldTitle, rowId, displayValue
                , textMaxLength, numEditorTypes, objectClass, baseUserInfo, mergeSyncObjectData, false);
    }

    /**
     * Each argument is stored as given, with no null check or copy. The three Object values are
     * shared references, so later changes to those objects show through this instance.
     */
    public MergeData(String property, Object cloudValue, Object localValue, Object localCloneValue,
              @StringRes int fieldTitle, @IdRes int rowId, String displayValue, int textMaxLength,
              NumberPickerUtils.NumEditorTypes numEditorTypes, Class<?> objectClass, UserInfo baseUserInfo,
              MergeSyncObjectData mergeSyncObjectData, boolean canPickOther) {

        this.property = property;
        this.cloudValue = cloudValue;
        this.localValue = localValue;
        this.localCloneValue = localCloneValue;
        this.fieldTitle = fieldTitle;
        this.rowId = rowId;
        this.displayValue = displayValue;
        this.textMaxLength = textMaxLength;
        this.numEditorTypes = numEditorTypes;
        this.objectClass = objectClass;
        this.baseUserInfo = baseUserInfo;
        this.mergeSyncObjectData = mergeSyncObjectData;
        this.canPickOther = canPickOther;
    }
}
