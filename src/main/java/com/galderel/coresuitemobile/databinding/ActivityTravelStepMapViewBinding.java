/*
 * Binds the activity_travel_step_map_view layout, which holds two map views, the AMap MapView and
 * the Google Play services MapView, under a CustomFrameLayout root. inflate builds the tree and
 * calls bind. bind requires both maps to be present and fails with a NullPointerException naming
 * the first missing one, so neither map field is ever null.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.amap.api.maps.MapView;
import com.galderel.android.widgets.CustomFrameLayout;
import com.galderel.coresuitemobile.R;

public final class ActivityTravelStepMapViewBinding implements ViewBinding {
    @NonNull
    private final CustomFrameLayout rootView;

    @NonNull
    public final MapView autonaviMap;

    /**
     * Fully qualified because the imported MapView name already refers to the AMap class.
     */
    @NonNull
    public final com.google.android.gms.maps.MapView map;

    @NonNull
    public final CustomFrameLayout root;

    private ActivityTravelStepMapViewBinding(@NonNull CustomFrameLayout rootView,
            @NonNull MapView autonaviMap,
            @NonNull com.google.android.gms.maps.MapView map,
            @NonNull CustomFrameLayout root) {
        this.rootView = rootView;
        this.autonaviMap = autonaviMap;
        this.map = map;
        this.root = root;
    }

    @Override
    @NonNull
    public CustomFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTravelStepMapViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTravelStepMapViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.activity_travel_step_map_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTravelStepMapViewBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one breaks out with its id.
        int id;
        missingId: {
            MapView autonaviMap = ViewBindings.findChildViewById(rootView, R.id.autonavi_map);
            if (autonaviMap == null) {
                id = R.id.autonavi_map;
                break missingId;
            }

            com.google.android.gms.maps.MapView map = ViewBindings.findChildViewById(rootView, R.id.map);
            if (map == null) {
                id = R.id.map;
                break missingId;
            }

            // The layout's top element carries the id root, and the child lookup does not inspect
            // the root view itself, so this field is the same object as rootView and is obtained
            // by a cast rather than a search.
            CustomFrameLayout root = (CustomFrameLayout) rootView;

            return new ActivityTravelStepMapViewBinding((CustomFrameLayout) rootView, autonaviMap,
                    map, root);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
