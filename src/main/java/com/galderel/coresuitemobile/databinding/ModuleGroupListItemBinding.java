/*
 * Binds a two-label row from module_group_list_item under a RelativeLayout root. inflate creates
 * the tree and delegates to bind, which finds the name label and then the type label. bind builds
 * the holder only when both labels are present; otherwise it throws with the resource name of the
 * first missing id.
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

public final class ModuleGroupListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView mGroupModuleNameLabel;

    @NonNull
    public final CustomFontTextView mGroupModuleTypeLabel;

    private ModuleGroupListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView mGroupModuleNameLabel,
            @NonNull CustomFontTextView mGroupModuleTypeLabel) {
        this.rootView = rootView;
        this.mGroupModuleNameLabel = mGroupModuleNameLabel;
        this.mGroupModuleTypeLabel = mGroupModuleTypeLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates a detached row with no container layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the addView call below does that, and it needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.module_group_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleGroupListItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the code after this block reports the view that was
        // not found; when both are missing, the name label is reported.
        missingId: {
            id = R.id.mGroupModuleNameLabel;
            CustomFontTextView mGroupModuleNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (mGroupModuleNameLabel == null) {
                break missingId;
            }

            id = R.id.mGroupModuleTypeLabel;
            CustomFontTextView mGroupModuleTypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (mGroupModuleTypeLabel == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new ModuleGroupListItemBinding((RelativeLayout) rootView, mGroupModuleNameLabel,
                    mGroupModuleTypeLabel);
        }
        // Reached only through a break from the block above, so no holder is ever returned for a
        // row that lacks either label.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
