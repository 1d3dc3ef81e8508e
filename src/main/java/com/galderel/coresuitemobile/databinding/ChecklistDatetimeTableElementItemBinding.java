/*
 * Binds a table cell for date-time values, exposing an ImageView, a detail text view and a
 * validation message over a ConstraintLayout root. inflate builds the hierarchy from
 * R.layout.checklist_datetime_table_element_item and hands it to bind, which looks up the three
 * children by id and constructs the binding only when all exist. bind can be used on its own for a
 * view inflated elsewhere; either path throws if an id is absent.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistDatetimeTableElementItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as ImageView, so the view under id clear must be an ImageView or a subclass for the
     * assignment in bind to hold.
     */
    @NonNull
    public final ImageView clear;

    @NonNull
    public final CustomFontTextView detail;

    @NonNull
    public final CustomFontTextView validationMessage;

    private ChecklistDatetimeTableElementItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clear,
            @NonNull CustomFontTextView detail, @NonNull CustomFontTextView validationMessage) {
        this.rootView = rootView;
        this.clear = clear;
        this.detail = detail;
        this.validationMessage = validationMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistDatetimeTableElementItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached with no parent layout params; the returned binding's root is not yet
        // in any hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecklistDatetimeTableElementItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, keeping the item as root; attachToParent true adds it
        // afterwards and then needs a non-null parent.
        View root = inflater.inflate(R.layout.checklist_datetime_table_element_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistDatetimeTableElementItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // clear is checked first, then detail, then validation_message; with clear and detail
            // both missing, the message names clear.
            ImageView clear = ViewBindings.findChildViewById(rootView, R.id.clear);
            if (clear == null) {
                id = R.id.clear;
                break missingId;
            }

            CustomFontTextView detail = ViewBindings.findChildViewById(rootView, R.id.detail);
            if (detail == null) {
                id = R.id.detail;
                break missingId;
            }

            CustomFontTextView validationMessage = ViewBindings.findChildViewById(rootView, R.id.validation_message);
            if (validationMessage == null) {
                id = R.id.validation_message;
                break missingId;
            }

            // Reached only after all three lookups succeed; a top element other than
            // ConstraintLayout throws ClassCastException here.
            return new ChecklistDatetimeTableElementItemBinding((ConstraintLayout) rootView, clear, detail,
                    validationMessage);
        }
        // Builds the error text from the resource name, such as package:id/detail, rather than the
        // raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
