/*
 * Binds a date-and-time entry row, giving code final non-null references to separate date and time
 * input fields, the input layouts around each, a label, a validation message and an image view.
 * inflate builds the hierarchy from R.layout.checklist_datetime_element_item_v2 and passes it to
 * bind; bind can also be applied directly to an existing view. bind resolves seven children by id
 * in a fixed order and either returns a complete binding or throws with the name of the first id
 * it could not find.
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

public final class ChecklistDatetimeElementItemV2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Date and time are held in two distinct ClearableEditText fields, each with its own wrapping
     * input layout, so the two values are read and cleared independently.
     */
    @NonNull
    public final ClearableEditText detailDateText;

    @NonNull
    public final CustomFontTextInputLayout detailDateTextLayout;

    @NonNull
    public final View detailInternalImage;

    /**
     * Shares the ClearableEditText type with detailDateText but is bound from detail_time_text, so
     * swapping the ids in the layout would silently swap the fields.
     */
    @NonNull
    public final ClearableEditText detailTimeText;

    @NonNull
    public final CustomFontTextInputLayout detailTimeTextLayout;

    @NonNull
    public final CustomFontTextView label;

    @NonNull
    public final CustomFontTextView validationMessage;

    private ChecklistDatetimeElementItemV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull ClearableEditText detailDateText,
            @NonNull CustomFontTextInputLayout detailDateTextLayout, @NonNull View detailInternalImage,
            @NonNull ClearableEditText detailTimeText, @NonNull CustomFontTextInputLayout detailTimeTextLayout,
            @NonNull CustomFontTextView label, @NonNull CustomFontTextView validationMessage) {
        // Stores references only; the views stay owned by the hierarchy under rootView.
        this.rootView = rootView;
        this.detailDateText = detailDateText;
        this.detailDateTextLayout = detailDateTextLayout;
        this.detailInternalImage = detailInternalImage;
        this.detailTimeText = detailTimeText;
        this.detailTimeTextLayout = detailTimeTextLayout;
        this.label = label;
        this.validationMessage = validationMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistDatetimeElementItemV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the caller must attach getRoot before it is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecklistDatetimeElementItemV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is always passed to the inflater so the returned view is this item's root; addView
        // then attaches it only when asked, and a null parent with attachToParent true fails
        // there.
        View root = inflater.inflate(R.layout.checklist_datetime_element_item_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistDatetimeElementItemV2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The date views are checked before the time views, so a layout with none of the four
            // input ids reports detail_date_text.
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

            // Time lookups come after detail_internal_image, so if both that image and the time
            // field are missing, the image id is the one reported.
            ClearableEditText detailTimeText = ViewBindings.findChildViewById(rootView, R.id.detail_time_text);
            if (detailTimeText == null) {
                id = R.id.detail_time_text;
                break missingId;
            }

            CustomFontTextInputLayout detailTimeTextLayout = ViewBindings.findChildViewById(rootView, R.id.detail_time_text_layout);
            if (detailTimeTextLayout == null) {
                id = R.id.detail_time_text_layout;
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

            // All seven views are non-null at this point; the cast requires the layout's top
            // element to be a ConstraintLayout.
            return new ChecklistDatetimeElementItemV2Binding((ConstraintLayout) rootView, detailDateText,
                    detailDateTextLayout, detailInternalImage, detailTimeText, detailTimeTextLayout, label,
                    validationMessage);
        }
        // Resolves the id to a name like package:id/detail_time_text so the exception points at
        // the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
