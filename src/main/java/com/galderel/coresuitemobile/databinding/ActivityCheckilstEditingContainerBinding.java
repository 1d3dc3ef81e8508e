/*
 * Binds the checklist editing container layout, whose root is a ConstraintLayout. inflate builds
 * R.layout.activity_checkilst_editing_container, and bind looks up the checklist state text, close
 * control, checklist panel group, content frame, next and previous buttons and the navigation view
 * by id. The root is cast and the binding built only after all seven lookups succeed; the first
 * missing id stops binding with a NullPointerException naming it. The root appears twice, as the
 * private rootView and the public root field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.checklist.navigation.NavigationView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ActivityCheckilstEditingContainerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A plain TextView looked up under the id checklist_state_text.
     */
    @NonNull
    public final TextView checklistStateText;

    @NonNull
    public final CustomFontTextView closeChecklist;

    @NonNull
    public final RelativeLayout mChecklistPanelGroup;

    @NonNull
    public final FrameLayout mContentFrame;

    @NonNull
    public final CustomFontTextView mShowNextBtn;

    @NonNull
    public final CustomFontTextView mShowPreviousBtn;

    @NonNull
    public final NavigationView navigationView;

    /**
     * The same object as rootView, because bind passes the one cast root for both parameters; it
     * is not a separate child view.
     */
    @NonNull
    public final ConstraintLayout root;

    private ActivityCheckilstEditingContainerBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView checklistStateText, @NonNull CustomFontTextView closeChecklist,
            @NonNull RelativeLayout mChecklistPanelGroup, @NonNull FrameLayout mContentFrame,
            @NonNull CustomFontTextView mShowNextBtn, @NonNull CustomFontTextView mShowPreviousBtn,
            @NonNull NavigationView navigationView, @NonNull ConstraintLayout root) {
        this.rootView = rootView;
        this.checklistStateText = checklistStateText;
        this.closeChecklist = closeChecklist;
        this.mChecklistPanelGroup = mChecklistPanelGroup;
        this.mContentFrame = mContentFrame;
        this.mShowNextBtn = mShowNextBtn;
        this.mShowPreviousBtn = mShowPreviousBtn;
        this.navigationView = navigationView;
        this.root = root;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCheckilstEditingContainerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Without a parent the inflater cannot build layout parameters, so the root's layout
        // attributes in the file are not applied at this point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCheckilstEditingContainerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the inflated ConstraintLayout that bind
        // needs; with attachToParent true, a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_checkilst_editing_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCheckilstEditingContainerBinding bind(@NonNull View rootView) {
        // id holds the view currently being looked up and is reported if that view is missing.
        int id;
        // Lookups run in field order, and a null result skips straight to the error path with id
        // still naming the failed lookup. For instance, with both navigationView and mContentFrame
        // missing, mContentFrame is reported because it is checked earlier.
        missingId: {
            id = R.id.checklist_state_text;
            TextView checklistStateText = ViewBindings.findChildViewById(rootView, id);
            if (checklistStateText == null) {
                break missingId;
            }

            id = R.id.closeChecklist;
            CustomFontTextView closeChecklist = ViewBindings.findChildViewById(rootView, id);
            if (closeChecklist == null) {
                break missingId;
            }

            id = R.id.mChecklistPanelGroup;
            RelativeLayout mChecklistPanelGroup = ViewBindings.findChildViewById(rootView, id);
            if (mChecklistPanelGroup == null) {
                break missingId;
            }

            id = R.id.mContentFrame;
            FrameLayout mContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (mContentFrame == null) {
                break missingId;
            }

            id = R.id.mShowNextBtn;
            CustomFontTextView mShowNextBtn = ViewBindings.findChildViewById(rootView, id);
            if (mShowNextBtn == null) {
                break missingId;
            }

            id = R.id.mShowPreviousBtn;
            CustomFontTextView mShowPreviousBtn = ViewBindings.findChildViewById(rootView, id);
            if (mShowPreviousBtn == null) {
                break missingId;
            }

            id = R.id.navigationView;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            // The cast happens only after all lookups pass, so a missing child is reported before
            // a wrong root type would surface as ClassCastException.
            ConstraintLayout root = (ConstraintLayout) rootView;

            return new ActivityCheckilstEditingContainerBinding((ConstraintLayout) rootView,
                    checklistStateText, closeChecklist, mChecklistPanelGroup, mContentFrame,
                    mShowNextBtn, mShowPreviousBtn, navigationView, root);
        }
        // getResourceName gives the id's name as package:id/entry for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
