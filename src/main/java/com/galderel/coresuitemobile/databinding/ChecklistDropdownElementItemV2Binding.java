/*
 * Binds a dropdown element row, giving code final non-null references to a LabelledSpinner, an
 * ImageView and a plain View under a ConstraintLayout root. inflate builds the hierarchy from
 * R.layout.checklist_dropdown_element_item_v2 and passes it to bind, which looks up each child by
 * id in a fixed order. bind returns a binding only when all three are present and otherwise throws
 * with the resource name of the first missing id.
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

public final class ChecklistDropdownElementItemV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView detailClear;

    @NonNull
    public final View detailInternalImage;

    /**
     * Despite its name this field holds a LabelledSpinner, so code must use it through that type
     * rather than as a text view.
     */
    @NonNull
    public final LabelledSpinner detailText;

    private ChecklistDropdownElementItemV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView detailClear, @NonNull View detailInternalImage, @NonNull LabelledSpinner detailText) {
        this.rootView = rootView;
        this.detailClear = detailClear;
        this.detailInternalImage = detailInternalImage;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistDropdownElementItemV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment; layout params from the item's top element
        // stay unresolved until the caller adds the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecklistDropdownElementItemV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation is always detached so root is the item; attachment with addView happens only
        // if requested and then requires a non-null parent.
        View root = inflater.inflate(R.layout.checklist_dropdown_element_item_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistDropdownElementItemV2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // detail_clear is looked up first, so when it and detail_text are both missing the
            // exception names detail_clear.
            ImageView detailClear = ViewBindings.findChildViewById(rootView, R.id.detail_clear);
            if (detailClear == null) {
                id = R.id.detail_clear;
                break missingId;
            }

            View detailInternalImage = ViewBindings.findChildViewById(rootView, R.id.detail_internal_image);
            if (detailInternalImage == null) {
                id = R.id.detail_internal_image;
                break missingId;
            }

            LabelledSpinner detailText = ViewBindings.findChildViewById(rootView, R.id.detail_text);
            if (detailText == null) {
                id = R.id.detail_text;
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout and is reached
            // only when all three lookups succeeded.
            return new ChecklistDropdownElementItemV2Binding((ConstraintLayout) rootView, detailClear,
                    detailInternalImage, detailText);
        }
        // The id becomes a name like package:id/detail_text so the missing view is identifiable
        // from the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
