/*
 * Holds a group of checkbox rows together with the user info and view id it was built for, and
 * creates a CheckGroupView to display them. Rows are added one at a time. getSelectedObjects walks
 * them in insertion order and collects the guids of the checked ones.
 */
package com.galderel.android.descriptor;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.galderel.android.entities.UserInfo;
import com.galderel.android.widgets.descriptor.BaseGroupView;
import com.galderel.android.widgets.descriptor.CheckGroupView;

import java.util.ArrayList;

public class CheckGroupDescriptor extends GroupViewDescriptor {

    private final UserInfo userInfo;
    @IdRes
    private final int id;

    public CheckGroupDescriptor(UserInfo userInfo, @IdRes int id) {
        this.userInfo = userInfo;
        this.id = id;
    }

    public void addCheckboxRowDescriptor(CheckboxRowDescriptor rowDescriptor) {
        if (mRowDescriptors == null) {
            mRowDescriptors = new ArrayList<>();
        }
        mRowDescriptors.add(rowDescriptor);
    }

    public ArrayList<String> getSelectedObjects () {
        ArrayList<String> selectedGuids = new ArrayList<>();
        if (mRowDescriptors != null && mRowDescriptors.size() > 0) {
            for (BaseRowDescriptor descriptor : mRowDescriptors) {
                // Every row must be a CheckboxRowDescriptor. A row of another type added through
                // the inherited add or addAll makes this cast throw ClassCastException.
                CheckboxRowDescriptor rowDescriptor = (CheckboxRowDescriptor) descriptor;
                if (rowDescriptor.isChecked()) {
                    selectedGuids.add(rowDescriptor.objectGuid);
                }
            }
        }
        // The result is empty, never null, when there are no rows or none is checked.
        return selectedGuids;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getId() {
        return id;
    }

    @NonNull
    @Override
    public BaseGroupView getGroupViewInstance(@NonNull Context context) {
        return new CheckGroupView(context);
    }
}
