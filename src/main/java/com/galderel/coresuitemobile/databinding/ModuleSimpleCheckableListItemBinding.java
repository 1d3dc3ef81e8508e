/*
 * Binds a list item with a RelativeLayout root to two required CustomFontTextView children.
 * Inflating through either overload ends in bind, which looks both views up by id and builds the
 * binding only when both are present; otherwise it throws, naming the first one missing.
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

public final class ModuleSimpleCheckableListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView mSimpleModuleListInfoView;

    @NonNull
    public final CustomFontTextView mSimpleModuleListTypeView;

    /**
     * Private constructor; bind passes it only non-null views.
     */
    private ModuleSimpleCheckableListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView mSimpleModuleListInfoView,
            @NonNull CustomFontTextView mSimpleModuleListTypeView) {
        this.rootView = rootView;
        this.mSimpleModuleListInfoView = mSimpleModuleListInfoView;
        this.mSimpleModuleListTypeView = mSimpleModuleListTypeView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleSimpleCheckableListItemBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attachment, leaving the caller to place the
        // returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleSimpleCheckableListItemBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here because an attaching inflate returns the parent, not the item root
        // bind expects; a true attachToParent adds the root afterward and needs a non-null parent.
        View root = inflater.inflate(R.layout.module_simple_checkable_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleSimpleCheckableListItemBinding bind(@NonNull View rootView) {
        // Looks up each required child view in turn; on failure, id holds the missing one.
        int id;
        // Each null lookup breaks here with id naming that view; reaching the end of the block
        // means both were found.
        missingId: {
            id = R.id.mSimpleModuleListInfoView;
            CustomFontTextView mSimpleModuleListInfoView = ViewBindings.findChildViewById(rootView, id);
            if (mSimpleModuleListInfoView == null) {
                break missingId;
            }

            id = R.id.mSimpleModuleListTypeView;
            CustomFontTextView mSimpleModuleListTypeView = ViewBindings.findChildViewById(rootView, id);
            if (mSimpleModuleListTypeView == null) {
                break missingId;
            }

            // Requires the layout root to be a RelativeLayout, or this cast throws
            // ClassCastException.
            return new ModuleSimpleCheckableListItemBinding((RelativeLayout) rootView,
                    mSimpleModuleListInfoView, mSimpleModuleListTypeView);
        }
        // Example: a missing type view gives a message ending in
        // package:id/mSimpleModuleListTypeView, because the info view lookup before it succeeded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
