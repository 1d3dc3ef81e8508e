/*
 * Gives typed access to the assignment status creation layout, whose root is a ScrollView. inflate
 * builds the tree from R.layout.activity_assignment_status_creation and hands the root to bind,
 * which finds two LinearLayout containers and three CustomFontTextView labels by id. If any of
 * them is absent, bind throws a NullPointerException carrying the resource name of the first
 * missing id, so a partly filled binding is never returned.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityAssignmentStatusCreationBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot; the layout's root element must be a
     * ScrollView for bind's cast to succeed.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout mAssignmentStatusGroup;

    @NonNull
    public final CustomFontTextView mCurrentStatusLabel;

    @NonNull
    public final CustomFontTextView mFoundLocationLabel;

    @NonNull
    public final LinearLayout mNextAssignmentStatusesContainer;

    @NonNull
    public final CustomFontTextView mStatusDurationLabel;

    private ActivityAssignmentStatusCreationBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout mAssignmentStatusGroup,
            @NonNull CustomFontTextView mCurrentStatusLabel,
            @NonNull CustomFontTextView mFoundLocationLabel,
            @NonNull LinearLayout mNextAssignmentStatusesContainer,
            @NonNull CustomFontTextView mStatusDurationLabel) {
        this.rootView = rootView;
        this.mAssignmentStatusGroup = mAssignmentStatusGroup;
        this.mCurrentStatusLabel = mCurrentStatusLabel;
        this.mFoundLocationLabel = mFoundLocationLabel;
        this.mNextAssignmentStatusesContainer = mNextAssignmentStatusesContainer;
        this.mStatusDurationLabel = mStatusDurationLabel;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAssignmentStatusCreationBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout parameters from the layout file are not
        // resolved and the view is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAssignmentStatusCreationBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when a parent is given. The parent only shapes layout
        // parameters, and attaching is done explicitly, so bind always receives the inflated root
        // rather than the parent.
        View root = inflater.inflate(R.layout.activity_assignment_status_creation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAssignmentStatusCreationBinding bind(@NonNull View rootView) {
        // id holds the view currently being looked up and is reported if that view is missing.
        int id;
        // Lookups are tried in this order, and each null result jumps past the return to the error
        // path, so the exception names only the first missing view. For example, with
        // mFoundLocationLabel and mStatusDurationLabel both absent, only mFoundLocationLabel is
        // reported.
        missingId: {
            id = R.id.mAssignmentStatusGroup;
            LinearLayout mAssignmentStatusGroup = ViewBindings.findChildViewById(rootView, id);
            if (mAssignmentStatusGroup == null) {
                break missingId;
            }

            id = R.id.mCurrentStatusLabel;
            CustomFontTextView mCurrentStatusLabel = ViewBindings.findChildViewById(rootView, id);
            if (mCurrentStatusLabel == null) {
                break missingId;
            }

            id = R.id.mFoundLocationLabel;
            CustomFontTextView mFoundLocationLabel = ViewBindings.findChildViewById(rootView, id);
            if (mFoundLocationLabel == null) {
                break missingId;
            }

            id = R.id.mNextAssignmentStatusesContainer;
            LinearLayout mNextAssignmentStatusesContainer = ViewBindings.findChildViewById(rootView, id);
            if (mNextAssignmentStatusesContainer == null) {
                break missingId;
            }

            id = R.id.mStatusDurationLabel;
            CustomFontTextView mStatusDurationLabel = ViewBindings.findChildViewById(rootView, id);
            if (mStatusDurationLabel == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the cast throws ClassCastException if
            // the root is not a ScrollView.
            return new ActivityAssignmentStatusCreationBinding((ScrollView) rootView,
                    mAssignmentStatusGroup, mCurrentStatusLabel, mFoundLocationLabel,
                    mNextAssignmentStatusesContainer, mStatusDurationLabel);
        }
        // getResourceName turns the numeric id into a readable name of the form package:id/entry
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
