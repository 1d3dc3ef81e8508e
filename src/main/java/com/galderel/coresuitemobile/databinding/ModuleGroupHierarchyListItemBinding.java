/*
 * Binds a row from module_group_hierarchy_list_item made of an ImageView and two labels under a
 * RelativeLayout root. inflate builds the tree and delegates to bind, which checks childIconBtn,
 * then the name label, then the type label, and constructs the holder only when all three exist.
 * The two label ids are the same ones ModuleGroupListItemBinding looks up, so both rows share
 * label ids and only this one requires the image.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ModuleGroupHierarchyListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This view is required: a layout without its id makes bind throw instead of leaving the field
     * null.
     */
    @NonNull
    public final ImageView childIconBtn;

    @NonNull
    public final CustomFontTextView mGroupModuleNameLabel;

    @NonNull
    public final CustomFontTextView mGroupModuleTypeLabel;

    private ModuleGroupHierarchyListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView childIconBtn, @NonNull CustomFontTextView mGroupModuleNameLabel,
            @NonNull CustomFontTextView mGroupModuleTypeLabel) {
        this.rootView = rootView;
        this.childIconBtn = childIconBtn;
        this.mGroupModuleNameLabel = mGroupModuleNameLabel;
        this.mGroupModuleTypeLabel = mGroupModuleTypeLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleGroupHierarchyListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleGroupHierarchyListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so the parent only supplies layout parameters; the addView call
        // below attaches the row and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.module_group_hierarchy_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleGroupHierarchyListItemBinding bind(@NonNull View rootView) {
        int id;
        // A null result from any lookup breaks out with id still set to that lookup's id, and the
        // constructor is skipped.
        missingId: {
            id = R.id.childIconBtn;
            ImageView childIconBtn = ViewBindings.findChildViewById(rootView, id);
            if (childIconBtn == null) {
                break missingId;
            }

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

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new ModuleGroupHierarchyListItemBinding((RelativeLayout) rootView, childIconBtn,
                    mGroupModuleNameLabel, mGroupModuleTypeLabel);
        }
        // Example: if childIconBtn exists but mGroupModuleNameLabel does not, the message names
        // mGroupModuleNameLabel and the type label is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
