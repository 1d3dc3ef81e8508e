/*
 * Binds a dropdown table cell made of an ImageView and a LabelledSpinner inside a ConstraintLayout
 * root. inflate builds the hierarchy from R.layout.checklist_dropdown_table_element_item and
 * passes it to bind, which resolves both children by id before constructing the binding. bind can
 * also wrap an already inflated view, and throws naming the first missing id instead of returning
 * a partial binding.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.LabelledSpinner;
import com.galderel.coresuitemobile.R;

public final class ChecklistDropdownTableElementItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView clear;

    @NonNull
    public final LabelledSpinner detail;

    private ChecklistDropdownTableElementItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clear,
            @NonNull LabelledSpinner detail) {
        this.rootView = rootView;
        this.clear = clear;
        this.detail = detail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistDropdownTableElementItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation without a parent; the caller attaches getRoot later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecklistDropdownTableElementItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the binding's root is the cell; attachToParent true adds
        // it via addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.checklist_dropdown_table_element_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistDropdownTableElementItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // clear is checked before detail, so a root lacking both reports clear.
            ImageView clear = ViewBindings.findChildViewById(rootView, R.id.clear);
            if (clear == null) {
                id = R.id.clear;
                break missingId;
            }

            LabelledSpinner detail = ViewBindings.findChildViewById(rootView, R.id.detail);
            if (detail == null) {
                id = R.id.detail;
                break missingId;
            }

            // Both views are non-null here; a top element other than ConstraintLayout throws
            // ClassCastException at this cast.
            return new ChecklistDropdownTableElementItemBinding((ConstraintLayout) rootView, clear, detail);
        }
        // Converts the id to its resource name, for example package:id/detail, for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
