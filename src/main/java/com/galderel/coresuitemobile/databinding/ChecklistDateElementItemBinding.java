/*
 * Wraps a date entry row so code reaches its input field, the input layout around it, label,
 * validation text and image view through final non-null fields. inflate creates the hierarchy from
 * R.layout.checklist_date_element_item and delegates to bind, which resolves each child by id in a
 * fixed order and constructs the binding only when all are found. bind also accepts a view
 * inflated elsewhere, as long as its root is a ConstraintLayout.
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

import com.galderel.android.widgets.ClearableEditText;
import com.galderel.android.widgets.text.CustomFontTextInputLayout;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistDateElementItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by its own id, independent of detailDateTextLayout, so the layout must carry both
     * detail_date_text and detail_date_text_layout.
     */
    @NonNull
    public final ClearableEditText detailDateText;

    @NonNull
    public final CustomFontTextInputLayout detailDateTextLayout;

    @NonNull
    public final View detailInternalImage;

    @NonNull
    public final CustomFontTextView label;

    @NonNull
    public final CustomFontTextView validationMessage;

    /**
     * Only bind calls this, so every argument has already been checked against null.
     */
    private ChecklistDateElementItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ClearableEditText detailDateText,
            @NonNull CustomFontTextInputLayout detailDateTextLayout, @NonNull View detailInternalImage,
            @NonNull CustomFontTextView label, @NonNull CustomFontTextView validationMessage) {
        this.rootView = rootView;
        this.detailDateText = detailDateText;
        this.detailDateTextLayout = detailDateTextLayout;
        this.detailInternalImage = detailInternalImage;
        this.label = label;
        this.validationMessage = validationMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistDateElementItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching; layout params in the item's top element
        // are then not applied until the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecklistDateElementItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root view is inflated unattached so that the binding's root is the item itself; it
        // joins parent only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.checklist_date_element_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistDateElementItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // Checks run in declaration order, so a layout missing both label and
            // validation_message reports label, the earlier one.
            ClearableEditText detailDateText = ViewBindings.findChildViewById(rootView, R.id.detail_date_text);
            if (detailDateText == null) {
                id = R.id.detail_date_text;
                break missingId;
            }

            CustomFontTextInputLayout detailDateTextLayout = ViewBindings.findChildViewById(rootView, R.id.detail_date_text_layout);
            if (detailDateTextLayout == null) {
                id = R.id.detail_date_text_layout;
                break missingId;
            }

            View detailInternalImage = ViewBindings.findChildViewById(rootView, R.id.detail_internal_image);
            if (detailInternalImage == null) {
                id = R.id.detail_internal_image;
                break missingId;
            }

            CustomFontTextView label = ViewBindings.findChildViewById(rootView, R.id.label);
            if (label == null) {
                id = R.id.label;
                break missingId;
            }

            CustomFontTextView validationMessage = ViewBindings.findChildViewById(rootView, R.id.validation_message);
            if (validationMessage == null) {
                id = R.id.validation_message;
                break missingId;
            }

            // Reached only when all five lookups returned non-null; the cast still throws
            // ClassCastException if the top element is not a ConstraintLayout.
            return new ChecklistDateElementItemBinding((ConstraintLayout) rootView, detailDateText,
                    detailDateTextLayout, detailInternalImage, label, validationMessage);
        }
        // The message carries the resource name, for example package:id/validation_message, so the
        // missing view can be located in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
