/*
 * Binds the module_worktimetask_list_item layout, holding its RelativeLayout root and a single
 * CustomFontTextView found as mWorkTimeTaskName. Both inflate overloads end in bind, which throws
 * if that one id is missing.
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

public final class ModuleWorktimetaskListItemBinding implements ViewBinding {
    /**
     * Private and final, so the root is exposed only by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView mWorkTimeTaskName;

    private ModuleWorktimetaskListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView mWorkTimeTaskName) {
        this.rootView = rootView;
        this.mWorkTimeTaskName = mWorkTimeTaskName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleWorktimetaskListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left detached with no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleWorktimetaskListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout params during inflation. Attaching waits for addView
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.module_worktimetask_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleWorktimetaskListItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view for the error message.
        int id;
        // Only one id is checked, so any failure names R.id.mWorkTimeTaskName.
        missingId: {
            id = R.id.mWorkTimeTaskName;
            CustomFontTextView mWorkTimeTaskName = ViewBindings.findChildViewById(rootView, id);
            if (mWorkTimeTaskName == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new ModuleWorktimetaskListItemBinding((RelativeLayout) rootView,
                    mWorkTimeTaskName);
        }
        // The missing id is turned into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
