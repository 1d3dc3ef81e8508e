/*
 * Inflates or adopts the view_checklist_locations_view layout and keeps typed, final references to
 * its LinearLayout root and four children: a CustomFontTextView, a RecyclerView, a FrameLayout and
 * a plain View. Both inflate overloads end in bind. bind resolves each child by id and either
 * returns a fully populated holder or throws, so no instance exists with a null field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ViewChecklistLocationsViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomFontTextView captureLocation;

    @NonNull
    public final RecyclerView locationsRecycler;

    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final View mapOverlay;

    /**
     * Private, so the only way to get an instance is through bind, which has already found every
     * argument.
     */
    private ViewChecklistLocationsViewBinding(@NonNull LinearLayout rootView,
            @NonNull CustomFontTextView captureLocation, @NonNull RecyclerView locationsRecycler,
            @NonNull FrameLayout mapContainer, @NonNull View mapOverlay) {
        this.rootView = rootView;
        this.captureLocation = captureLocation;
        this.locationsRecycler = locationsRecycler;
        this.mapContainer = mapContainer;
        this.mapOverlay = mapOverlay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewChecklistLocationsViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewChecklistLocationsViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater even when attaching, so the parent can still build
        // layout params for the root while the add happens here; attachToParent true with a null
        // parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.view_checklist_locations_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewChecklistLocationsViewBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.capture_location;
            CustomFontTextView captureLocation = ViewBindings.findChildViewById(rootView, id);
            if (captureLocation == null) {
                break missingId;
            }

            id = R.id.locationsRecycler;
            RecyclerView locationsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (locationsRecycler == null) {
                break missingId;
            }

            id = R.id.map_container;
            FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapContainer == null) {
                break missingId;
            }

            id = R.id.mapOverlay;
            View mapOverlay = ViewBindings.findChildViewById(rootView, id);
            if (mapOverlay == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a LinearLayout, even
            // after all four children were found.
            return new ViewChecklistLocationsViewBinding((LinearLayout) rootView, captureLocation,
                    locationsRecycler, mapContainer, mapOverlay);
        }
        // Reached only through a break, with id holding the lookup that failed; for example, if
        // captureLocation and locationsRecycler are found but map_container is not, the message
        // names map_container and mapOverlay is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
