/*
 * Binds a locations container: a ScrollView root holding a single ChecklistLocationsView under
 * locations_view. Both inflate overloads hand the tree to bind. bind makes one lookup and throws a
 * NullPointerException naming locations_view if it fails. Callers work with the locations widget
 * through the locationsView field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.checklist.location.ChecklistLocationsView;
import com.galderel.coresuitemobile.R;

@SuppressWarnings("ALL")
public final class ActivityLocationsContainerBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;

    /**
     * The only child bound here; everything else in the screen is reached through this widget.
     */
    @NonNull
    public final ChecklistLocationsView locationsView;

    private ActivityLocationsContainerBinding(
            @NonNull ScrollView rootView,
            @NonNull ChecklistLocationsView locationsView) {
        this.rootView = rootView;
        this.locationsView = locationsView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocationsContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocationsContainerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only; attaching happens below when the flag is true, which
        // then needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_locations_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocationsContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Searches only the root's descendants, so the locations view must sit inside the
            // ScrollView, not be the root.
            id = R.id.locations_view;
            ChecklistLocationsView locationsView = ViewBindings.findChildViewById(rootView, id);
            if (locationsView != null) {
                // The root is cast when the binding is built, so a root of any other type throws
                // ClassCastException even though the child was found.
                return new ActivityLocationsContainerBinding((ScrollView) rootView, locationsView);
            }
            break missingId;
        }
        // Only one id is ever tried, so any message from this path names locations_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
