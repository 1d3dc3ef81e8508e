/*
 * Holds typed references to the five required child views of the checklist_series_group_element_v2
 * layout under a ConstraintLayout root: an add button, a LinearLayout container, label and
 * description text views, and a plain View. inflate builds the view tree from the layout and
 * passes its root to bind. bind looks up each child by id in a fixed order and constructs the
 * holder only when all five are present; otherwise it throws, naming the first id it failed to
 * find. All fields are final, so a holder keeps referring to the views found when bind ran.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

/**
 * A view binding for {@link com.galderel.coresuitemobile.R.layout#checklist_series_group_element_v2 checklist_series_group_element_v2.xml}.
 */
public final class ChecklistSeriesGroupElementV2Binding implements ViewBinding {
    /**
     * Returned by getRoot, and typed as ConstraintLayout because bind casts the bound root to that
     * class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Identifier: R.id.checklist_series_add.
     */
    @NonNull
    public final CustomFontButton checklistSeriesAdd;

    /**
     * Identifier: R.id.checklist_series_container.
     */
    @NonNull
    public final LinearLayout checklistSeriesContainer;

    /**
     * Identifier: R.id.description_text_view.
     */
    @NonNull
    public final CustomFontTextView descriptionTextView;

    /**
     * Identifier: R.id.detail_internal_image.
     */
    @NonNull
    public final View detailInternalImage;

    /**
     * Identifier: R.id.label_text_view.
     */
    @NonNull
    public final CustomFontTextView labelTextView;

    /**
     * Private, so instances come only from bind, which has already checked that every argument was
     * found.
     */
    private ChecklistSeriesGroupElementV2Binding(@NonNull ConstraintLayout rootView,
                                                 @NonNull CustomFontButton checklistSeriesAdd, @NonNull LinearLayout checklistSeriesContainer,
                                                 @NonNull CustomFontTextView descriptionTextView, @NonNull View detailInternalImage,
                                                 @NonNull CustomFontTextView labelTextView) {
        this.rootView = rootView;
        this.checklistSeriesAdd = checklistSeriesAdd;
        this.checklistSeriesContainer = checklistSeriesContainer;
        this.descriptionTextView = descriptionTextView;
        this.detailInternalImage = detailInternalImage;
        this.labelTextView = labelTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates a view binding for the given view hierarchy.
     */
    @NonNull
    public static ChecklistSeriesGroupElementV2Binding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a view binding for the given view hierarchy.
     */
    @NonNull
    public static ChecklistSeriesGroupElementV2Binding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater derive the root's layout
        // params from parent without adding it. The explicit addView below does the attaching and
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.checklist_series_group_element_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the new root whether or not it was attached, so a layout missing any
        // required id fails here too.
        return bind(root);
    }

    /**
     * Binds a view binding to the given view hierarchy.
     */
    @NonNull
    public static ChecklistSeriesGroupElementV2Binding bind(@NonNull View rootView) {
        int viewId;
        // Each lookup that returns null breaks out of this block, and viewId keeps the id of that
        // lookup so the throw can report it.
        missingId:
        {
            // Lookups run in this order and stop at the first miss. For example, if both the
            // container and the label are missing, only R.id.checklist_series_container is
            // reported.
            viewId = R.id.checklist_series_add;
            CustomFontButton checklistSeriesAdd = ViewBindings.findChildViewById(rootView, viewId);
            if (checklistSeriesAdd == null) {
                break missingId;
            }

            viewId = R.id.checklist_series_container;
            LinearLayout checklistSeriesContainer = ViewBindings.findChildViewById(rootView, viewId);
            if (checklistSeriesContainer == null) {
                break missingId;
            }

            viewId = R.id.description_text_view;
            CustomFontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, viewId);
            if (descriptionTextView == null) {
                break missingId;
            }

            viewId = R.id.detail_internal_image;
            View detailInternalImage = ViewBindings.findChildViewById(rootView, viewId);
            if (detailInternalImage == null) {
                break missingId;
            }

            viewId = R.id.label_text_view;
            CustomFontTextView labelTextView = ViewBindings.findChildViewById(rootView, viewId);
            if (labelTextView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or the cast throws ClassCastException after all
            // five lookups have succeeded.
            return new ChecklistSeriesGroupElementV2Binding((ConstraintLayout) rootView, checklistSeriesAdd,
                    checklistSeriesContainer, descriptionTextView, detailInternalImage, labelTextView);
        }
        // getResourceName turns the failing id into its full resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
