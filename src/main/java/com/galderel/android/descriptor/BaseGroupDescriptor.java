package com.galderel.android.descriptor;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.widgets.descriptor.BaseGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the row descriptors of one group and builds its view. The list stays null until the first
 * row is added or a list is set.
 */
public abstract class BaseGroupDescriptor {

    public ArrayList<BaseRowDescriptor> mRowDescriptors;
    private boolean isDisableActions;

    public BaseGroupDescriptor() {
    }

    /**
     * Add list of descriptors using the given parameter
     * @param descriptors to be added in the current descriptor list
     */
    public void addAll(@Nullable List<BaseRowDescriptor> descriptors){
        // A null or empty input leaves the list untouched and does not create it.
        if (descriptors != null && !descriptors.isEmpty()) {
            createRowDescriptorsIfNeeded();
            mRowDescriptors.addAll(descriptors);
        }
    }

    /**
     * Add single {@link BaseRowDescriptor} to row descriptors list
     * @param rowDescriptor as a single descriptor
     */
    public void add(@Nullable BaseRowDescriptor rowDescriptor) {
        if (rowDescriptor != null) {
            createRowDescriptorsIfNeeded();
            mRowDescriptors.add(rowDescriptor);
        }
    }

    /**
     * Create descriptors list if it does not exist yet
     */
    private void createRowDescriptorsIfNeeded() {
        // Keeps a descriptor without rows at null, so isNotEmptyAndHasElements stays false until a
        // row is added.
        if (mRowDescriptors == null) {
            mRowDescriptors = new ArrayList<>();
        }
    }

    public void clearDescriptors() {
        // Empties the list but keeps it, so getRowDescriptors then returns an empty list instead
        // of null.
        if (mRowDescriptors != null) {
            mRowDescriptors.clear();
        }
    }

    /**
     * The function that is supposed to create the view of the descriptor.
     * @param context the context of the view to be created.
     * @return a view instance of {@link BaseGroupView} class or subclass
     */
    @NonNull
    public abstract BaseGroupView getGroupViewInstance(@NonNull Context context);

    /**
     * May return null when no rows were ever added; this is the live list, not a copy.
     */
    @Nullable
    public List<BaseRowDescriptor> getRowDescriptors() {
        return mRowDescriptors;
    }

    /**
     * Replaces the current descriptors with a mutable copy of the given list, or an empty list when null.
     * @param rowDescriptorList the list of descriptors to replace the current list
     */
    public void setRowDescriptors(@Nullable List<BaseRowDescriptor> rowDescriptorList) {
        mRowDescriptors = rowDescriptorList == null ? new ArrayList<>() : new ArrayList<>(rowDescriptorList);
    }



    private boolean isRowDescriptorsNotEmptyOrNull(){
        return mRowDescriptors != null && !mRowDescriptors.isEmpty();
    }

    /**
     * Static function that is responsible for checking that {@link #mRowDescriptors} array list has at least
     * one descriptor that can be added to row descriptor list in views.
     * @param groupDescriptor the {@link BaseGroupDescriptor} object that you want to check
     * @return true if {@link #mRowDescriptors} array list has at least one descriptor
     */
    public static boolean isNotEmptyAndHasElements(@Nullable BaseGroupDescriptor groupDescriptor) {
        return groupDescriptor != null && groupDescriptor.isRowDescriptorsNotEmptyOrNull();
    }

    public void setDisableActions(boolean disableActions) {
        isDisableActions = disableActions;
    }

    public boolean isDisableActions() {
        return isDisableActions;
    }
}
