/*
 * Wraps the inflated checklist_rowdescriptions_table_element_item layout and keeps a typed
 * reference to its single required text view, detail, under a ConstraintLayout root. Both inflate
 * overloads turn the layout resource into views and pass the root to bind. bind looks up detail by
 * id and either builds the immutable holder or throws when the view is absent. getRoot returns the
 * root so callers can place it on screen.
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

/**
 * A view binding for {@link com.galderel.coresuitemobile.R.layout#checklist_rowdescriptions_table_element_item checklist_rowdescriptions_table_element_item.xml}.
 */
public final class ChecklistRowdescriptionsTableElementItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Identifier: R.id.detail.
     */
    @NonNull
    public final CustomFontTextView detail;

    private ChecklistRowdescriptionsTableElementItemBinding(
            @NonNull ConstraintLayout rootView, @NonNull CustomFontTextView detail) {
        this.rootView = rootView;
        this.detail = detail;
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
    public static ChecklistRowdescriptionsTableElementItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a view binding for the given view hierarchy.
     */
    @NonNull
    public static ChecklistRowdescriptionsTableElementItemBinding inflate(@NonNull LayoutInflater inflater,
                                                                          @Nullable ViewGroup parent,
                                                                          boolean attachToParent) {
        // Inflating against parent with attach set to false lets the inflater build the root's
        // layout params from parent, while leaving attachment to the step below. If attachToParent
        // is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.checklist_rowdescriptions_table_element_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view binding to the given view hierarchy.
     */
    @NonNull
    public static ChecklistRowdescriptionsTableElementItemBinding bind(@NonNull View rootView) {
        int viewId;
        // A failed lookup breaks out of this labelled block to the throw below, and viewId still
        // holds the id that was not found.
        missingId:
        {
            viewId = R.id.detail;
            CustomFontTextView detail = ViewBindings.findChildViewById(rootView, viewId);
            if (detail == null) {
                break missingId;
            }

            // The cast requires the root of the hierarchy to be a ConstraintLayout; any other root
            // type fails here with ClassCastException.
            return new ChecklistRowdescriptionsTableElementItemBinding((ConstraintLayout) rootView, detail);
        }
        // Reached only when detail is absent. The message ends with the full resource name of
        // R.id.detail as returned by getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
