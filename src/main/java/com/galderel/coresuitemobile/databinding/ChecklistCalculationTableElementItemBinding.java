/*
 * Holds typed references to the detail and error text views of a table calculation cell. inflate
 * creates the hierarchy from R.layout.checklist_calculation_table_element_item and hands it to
 * bind, which resolves both children by id below the root and builds the binding; bind can also
 * wrap a view inflated elsewhere. If either child is absent, bind throws instead of returning a
 * partial binding.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistCalculationTableElementItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomFontTextView detail;

    @NonNull
    public final CustomFontTextView error;

    private ChecklistCalculationTableElementItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomFontTextView detail, @NonNull CustomFontTextView error) {
        this.rootView = rootView;
        this.detail = detail;
        this.error = error;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistCalculationTableElementItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating detached with no parent, so the layout's layout params are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecklistCalculationTableElementItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; attachment happens here only on request, so passing true with
        // a null parent fails at addView.
        View root = inflater.inflate(R.layout.checklist_calculation_table_element_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistCalculationTableElementItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Lookup order decides the error text: if both detail and error are missing, the
            // exception names detail because it is checked first.
            CustomFontTextView detail = ViewBindings.findChildViewById(rootView, R.id.detail);
            if (detail == null) {
                id = R.id.detail;
                break missingId;
            }

            CustomFontTextView error = ViewBindings.findChildViewById(rootView, R.id.error);
            if (error == null) {
                id = R.id.error;
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, not the
            // missing-view exception.
            return new ChecklistCalculationTableElementItemBinding((ConstraintLayout) rootView, detail, error);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
