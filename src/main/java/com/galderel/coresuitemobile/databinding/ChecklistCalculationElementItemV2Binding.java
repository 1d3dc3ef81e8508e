/*
 * Gives typed access to the views of one calculation element row. inflate builds the hierarchy
 * from R.layout.checklist_calculation_element_item_v2 and passes it to bind, which finds four
 * required children by id and stores them with the ConstraintLayout root. bind can also be called
 * directly on a view inflated elsewhere. Every field is final and non-null once an instance
 * exists, so callers read them without checks, and a layout lacking one of the ids fails inside
 * bind rather than later.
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

public final class ChecklistCalculationElementItemV2Binding implements ViewBinding {
    /**
     * Root of the bound hierarchy, exposed only through getRoot as the ViewBinding contract
     * requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View detailInternalImage;

    @NonNull
    public final CustomFontTextView detailTextView;

    @NonNull
    public final CustomFontTextView labelTextView;

    @NonNull
    public final CustomFontTextView rangeTextView;

    /**
     * Private so that instances come only from bind, after it has confirmed that every view passed
     * in is non-null.
     */
    private ChecklistCalculationElementItemV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull View detailInternalImage, @NonNull CustomFontTextView detailTextView,
            @NonNull CustomFontTextView labelTextView, @NonNull CustomFontTextView rangeTextView) {
        this.rootView = rootView;
        this.detailInternalImage = detailInternalImage;
        this.detailTextView = detailTextView;
        this.labelTextView = labelTextView;
        this.rangeTextView = rangeTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChecklistCalculationElementItemV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached; the caller must add getRoot to a view group itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChecklistCalculationElementItemV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so the returned view is the item root rather
        // than parent; parent, when given, only supplies layout params. Attaching is done
        // afterwards with addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.checklist_calculation_element_item_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChecklistCalculationElementItemV2Binding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            View detailInternalImage = ViewBindings.findChildViewById(rootView, R.id.detail_internal_image);
            if (detailInternalImage == null) {
                id = R.id.detail_internal_image;
                break missingId;
            }

            CustomFontTextView detailTextView = ViewBindings.findChildViewById(rootView, R.id.detail_text_view);
            if (detailTextView == null) {
                id = R.id.detail_text_view;
                break missingId;
            }

            CustomFontTextView labelTextView = ViewBindings.findChildViewById(rootView, R.id.label_text_view);
            if (labelTextView == null) {
                id = R.id.label_text_view;
                break missingId;
            }

            CustomFontTextView rangeTextView = ViewBindings.findChildViewById(rootView, R.id.range_text_view);
            if (rangeTextView == null) {
                id = R.id.range_text_view;
                break missingId;
            }

            // The cast assumes the layout's top element is a ConstraintLayout; it is reached only
            // after all four lookups succeeded.
            return new ChecklistCalculationElementItemV2Binding((ConstraintLayout) rootView, detailInternalImage,
                    detailTextView, labelTextView, rangeTextView);
        }
        // getResourceName yields a readable name such as package:id/range_text_view instead of the
        // bare integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
