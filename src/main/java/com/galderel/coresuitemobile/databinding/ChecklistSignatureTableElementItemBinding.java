/*
 * Gives typed access to the two required children of the checklist_signature_table_element_item
 * layout, an ImageView and a CustomProgressBar, under a ConstraintLayout root. Both inflate
 * overloads end in bind, which finds the two views by id and returns the holder, or throws
 * NullPointerException naming the id it could not find.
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

import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.coresuitemobile.R;

/**
 * A view binding for {@link com.galderel.coresuitemobile.R.layout#checklist_signature_table_element_item checklist_signature_table_element_item.xml}.
 */
public final class ChecklistSignatureTableElementItemBinding implements ViewBinding {
    /**
     * Exposed through getRoot; holds the same view that bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Identifier: R.id.detail.
     */
    @NonNull
    public final ImageView detail;

    /**
     * Identifier: R.id.progress.
     */
    @NonNull
    public final CustomProgressBar progress;

    private ChecklistSignatureTableElementItemBinding(@NonNull ConstraintLayout rootView,
                                                      @NonNull ImageView detail, @NonNull CustomProgressBar progress) {
        this.rootView = rootView;
        this.detail = detail;
        this.progress = progress;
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
    public static ChecklistSignatureTableElementItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so nothing is attached and the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a view binding for the given view hierarchy.
     */
    @NonNull
    public static ChecklistSignatureTableElementItemBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is passed as false, so the inflater uses parent only for the root's layout
        // params. Attaching happens in the explicit addView, which throws NullPointerException if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.checklist_signature_table_element_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds a view binding to the given view hierarchy.
     */
    @NonNull
    public static ChecklistSignatureTableElementItemBinding bind(@NonNull View rootView) {
        int viewId;
        // A null lookup breaks out of this block to the throw, with viewId left at that lookup's
        // id.
        missingId:
        {
            // detail is checked before progress, so if both are missing the message names
            // R.id.detail.
            viewId = R.id.detail;
            ImageView detail = ViewBindings.findChildViewById(rootView, viewId);
            if (detail == null) {
                break missingId;
            }

            viewId = R.id.progress;
            CustomProgressBar progress = ViewBindings.findChildViewById(rootView, viewId);
            if (progress == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; otherwise the cast throws
            // ClassCastException.
            return new ChecklistSignatureTableElementItemBinding((ConstraintLayout) rootView, detail, progress);
        }
        // The missing id is turned into its full resource name with getResourceName and appended
        // to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
