/*
 * Binds the module_warehouse_list_item layout, holding its RelativeLayout root and eleven
 * CustomFontTextView children. Ten of these form label and value pairs for available, committed,
 * currently available, in stock and ordered, plus one name label with no value view. inflate
 * builds the tree and hands the root to bind. bind looks up the children in the same order as the
 * fields and constructor parameters, and builds the holder only when every lookup succeeds. A
 * layout change that drops any of these ids makes both inflate and bind throw.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleWarehouseListItemBinding implements ViewBinding {
    /**
     * The root stays private and final, reachable only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each label field has a matching value field below, except mWarehouseNameLabel, which stands
     * alone.
     */
    @NonNull
    public final CustomFontTextView mWarehouseAvailableLabel;

    @NonNull
    public final CustomFontTextView mWarehouseAvailableValue;

    @NonNull
    public final CustomFontTextView mWarehouseCommittedLabel;

    @NonNull
    public final CustomFontTextView mWarehouseCommittedValue;

    @NonNull
    public final CustomFontTextView mWarehouseCurrentlyAvailableLabel;

    @NonNull
    public final CustomFontTextView mWarehouseCurrentlyAvailableValue;

    @NonNull
    public final CustomFontTextView mWarehouseInStockLabel;

    @NonNull
    public final CustomFontTextView mWarehouseInStockValue;

    /**
     * This is the one label in the binding with no paired value view.
     */
    @NonNull
    public final CustomFontTextView mWarehouseNameLabel;

    @NonNull
    public final CustomFontTextView mWarehouseOrderedLabel;

    @NonNull
    public final CustomFontTextView mWarehouseOrderedValue;

    /**
     * The parameter order matches the field order and the lookup order in bind. Adding a view
     * means updating all three, or two same-typed views could be assigned to the wrong fields
     * without a compile error.
     */
    private ModuleWarehouseListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView mWarehouseAvailableLabel,
            @NonNull CustomFontTextView mWarehouseAvailableValue,
            @NonNull CustomFontTextView mWarehouseCommittedLabel,
            @NonNull CustomFontTextView mWarehouseCommittedValue,
            @NonNull CustomFontTextView mWarehouseCurrentlyAvailableLabel,
            @NonNull CustomFontTextView mWarehouseCurrentlyAvailableValue,
            @NonNull CustomFontTextView mWarehouseInStockLabel,
            @NonNull CustomFontTextView mWarehouseInStockValue,
            @NonNull CustomFontTextView mWarehouseNameLabel,
            @NonNull CustomFontTextView mWarehouseOrderedLabel,
            @NonNull CustomFontTextView mWarehouseOrderedValue) {
        this.rootView = rootView;
        this.mWarehouseAvailableLabel = mWarehouseAvailableLabel;
        this.mWarehouseAvailableValue = mWarehouseAvailableValue;
        this.mWarehouseCommittedLabel = mWarehouseCommittedLabel;
        this.mWarehouseCommittedValue = mWarehouseCommittedValue;
        this.mWarehouseCurrentlyAvailableLabel = mWarehouseCurrentlyAvailableLabel;
        this.mWarehouseCurrentlyAvailableValue = mWarehouseCurrentlyAvailableValue;
        this.mWarehouseInStockLabel = mWarehouseInStockLabel;
        this.mWarehouseInStockValue = mWarehouseInStockValue;
        this.mWarehouseNameLabel = mWarehouseNameLabel;
        this.mWarehouseOrderedLabel = mWarehouseOrderedLabel;
        this.mWarehouseOrderedValue = mWarehouseOrderedValue;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleWarehouseListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container, so the root is returned unattached and without layout params
        // from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleWarehouseListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so inflation can build matching layout params. attachToRoot
        // stays false so bind gets the RelativeLayout itself, and attaching is done below.
        View root = inflater.inflate(R.layout.module_warehouse_list_item, parent, false);
        // Attaching calls addView on parent, so true here requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleWarehouseListItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view for the error message.
        int id;
        // The eleven lookups run in declaration order, and id always holds the id being checked.
        // The first null breaks out with that id, and later ids are never checked. For example, if
        // both mWarehouseCommittedValue and mWarehouseOrderedValue are missing, the break at the
        // fourth check reports only mWarehouseCommittedValue. Restoring it then surfaces
        // mWarehouseOrderedValue on the next run.
        missingId: {
            id = R.id.mWarehouseAvailableLabel;
            CustomFontTextView mWarehouseAvailableLabel = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseAvailableLabel == null) {
                break missingId;
            }

            id = R.id.mWarehouseAvailableValue;
            CustomFontTextView mWarehouseAvailableValue = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseAvailableValue == null) {
                break missingId;
            }

            id = R.id.mWarehouseCommittedLabel;
            CustomFontTextView mWarehouseCommittedLabel = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseCommittedLabel == null) {
                break missingId;
            }

            id = R.id.mWarehouseCommittedValue;
            CustomFontTextView mWarehouseCommittedValue = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseCommittedValue == null) {
                break missingId;
            }

            id = R.id.mWarehouseCurrentlyAvailableLabel;
            CustomFontTextView mWarehouseCurrentlyAvailableLabel = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseCurrentlyAvailableLabel == null) {
                break missingId;
            }

            id = R.id.mWarehouseCurrentlyAvailableValue;
            CustomFontTextView mWarehouseCurrentlyAvailableValue = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseCurrentlyAvailableValue == null) {
                break missingId;
            }

            id = R.id.mWarehouseInStockLabel;
            CustomFontTextView mWarehouseInStockLabel = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseInStockLabel == null) {
                break missingId;
            }

            id = R.id.mWarehouseInStockValue;
            CustomFontTextView mWarehouseInStockValue = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseInStockValue == null) {
                break missingId;
            }

            // The name label is looked up ninth, after all four in-stock and currently-available
            // views, following field order rather than layout position.
            id = R.id.mWarehouseNameLabel;
            CustomFontTextView mWarehouseNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseNameLabel == null) {
                break missingId;
            }

            id = R.id.mWarehouseOrderedLabel;
            CustomFontTextView mWarehouseOrderedLabel = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseOrderedLabel == null) {
                break missingId;
            }

            id = R.id.mWarehouseOrderedValue;
            CustomFontTextView mWarehouseOrderedValue = ViewBindings.findChildViewById(rootView, id);
            if (mWarehouseOrderedValue == null) {
                break missingId;
            }

            // The cast needs the layout root to be a RelativeLayout. Any other root type throws
            // ClassCastException even after all eleven children are found.
            return new ModuleWarehouseListItemBinding((RelativeLayout) rootView,
                    mWarehouseAvailableLabel, mWarehouseAvailableValue, mWarehouseCommittedLabel,
                    mWarehouseCommittedValue, mWarehouseCurrentlyAvailableLabel,
                    mWarehouseCurrentlyAvailableValue, mWarehouseInStockLabel,
                    mWarehouseInStockValue, mWarehouseNameLabel, mWarehouseOrderedLabel,
                    mWarehouseOrderedValue);
        }
        // The failing int id is resolved to its resource name so the message names the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
