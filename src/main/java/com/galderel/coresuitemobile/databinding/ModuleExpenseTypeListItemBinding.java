/*
 * Binds a two-label row from module_expense_type_list_item whose root is a RelativeLayout. inflate
 * creates the tree and passes it to bind, which finds the code label and then the name label by
 * id. bind builds the holder only when both labels exist; otherwise it throws with the resource
 * name of the missing id.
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

public final class ModuleExpenseTypeListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CustomFontTextView mExpenseTypeCodeLabel;

    @NonNull
    public final CustomFontTextView mExpenseTypeNameLabel;

    private ModuleExpenseTypeListItemBinding(@NonNull RelativeLayout rootView,
            @NonNull CustomFontTextView mExpenseTypeCodeLabel,
            @NonNull CustomFontTextView mExpenseTypeNameLabel) {
        this.rootView = rootView;
        this.mExpenseTypeCodeLabel = mExpenseTypeCodeLabel;
        this.mExpenseTypeNameLabel = mExpenseTypeNameLabel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleExpenseTypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModuleExpenseTypeListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the parent only lends layout parameters, and attachToParent
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.module_expense_type_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModuleExpenseTypeListItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it on the label that was not found; when
        // both are missing, the code label is reported.
        missingId: {
            id = R.id.mExpenseTypeCodeLabel;
            CustomFontTextView mExpenseTypeCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (mExpenseTypeCodeLabel == null) {
                break missingId;
            }

            id = R.id.mExpenseTypeNameLabel;
            CustomFontTextView mExpenseTypeNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (mExpenseTypeNameLabel == null) {
                break missingId;
            }

            // Throws ClassCastException if the root view is not a RelativeLayout.
            return new ModuleExpenseTypeListItemBinding((RelativeLayout) rootView, mExpenseTypeCodeLabel,
                    mExpenseTypeNameLabel);
        }
        // getResourceName turns the numeric id into its package:id/entry form, and that form is
        // appended to the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
