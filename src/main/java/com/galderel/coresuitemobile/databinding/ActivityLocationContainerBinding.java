/*
 * Binds a location capture screen: a ScrollView root holding an accuracy error text, three
 * FloatingLabelTextInput fields (altitude, latitude, longitude), two ViewStubs, a map FrameLayout,
 * a map placeholder image and a recapture button. The inflate overloads delegate to bind. bind
 * looks up the nine children in a fixed nested order and stops at the first one missing, throwing
 * a NullPointerException that names it. The stub fields keep references to the stubs themselves,
 * not to whatever they later inflate.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.android.widgets.text.FloatingLabelTextInput;
import com.galderel.coresuitemobile.R;

@SuppressWarnings("ALL")
public final class ActivityLocationContainerBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final CustomFontTextView accuracyError;

    @NonNull
    public final FloatingLabelTextInput altitude;

    /**
     * A ViewStub removes itself from the hierarchy when inflated, so this reference points at a
     * detached stub after that; later code must use the view the stub returns.
     */
    @NonNull
    public final ViewStub autonaviLayout;

    @NonNull
    public final FloatingLabelTextInput latitude;

    @NonNull
    public final FloatingLabelTextInput longitude;

    /**
     * Same rule as the other stub: holds the stub, not the layout it becomes.
     */
    @NonNull
    public final ViewStub mMapLayout;

    /**
     * Bound under the id map_container, though the field is named mapContainer.
     */
    @NonNull
    public final FrameLayout mapContainer;

    @NonNull
    public final ImageView mapPlaceholder;

    @NonNull
    public final CustomFontButton recapture;

    private ActivityLocationContainerBinding(
            @NonNull ScrollView rootView,
            @NonNull CustomFontTextView accuracyError,
            @NonNull FloatingLabelTextInput altitude,
            @NonNull ViewStub autonaviLayout,
            @NonNull FloatingLabelTextInput latitude,
            @NonNull FloatingLabelTextInput longitude,
            @NonNull ViewStub mMapLayout,
            @NonNull FrameLayout mapContainer,
            @NonNull ImageView mapPlaceholder,
            @NonNull CustomFontButton recapture) {
        this.rootView = rootView;
        this.accuracyError = accuracyError;
        this.altitude = altitude;
        this.autonaviLayout = autonaviLayout;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mMapLayout = mMapLayout;
        this.mapContainer = mapContainer;
        this.mapPlaceholder = mapPlaceholder;
        this.recapture = recapture;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocationContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLocationContainerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is used for layout params only; a true flag then needs a non-null parent for
        // addView.
        View root = inflater.inflate(R.layout.activity_location_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocationContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups run in this fixed order; for example, if latitude is missing, the search
            // stops there, longitude onward are never searched, and the message names latitude.
            id = R.id.accuracyError;
            CustomFontTextView accuracyError = ViewBindings.findChildViewById(rootView, id);
            if (accuracyError != null) {
                id = R.id.altitude;
                FloatingLabelTextInput altitude = ViewBindings.findChildViewById(rootView, id);
                if (altitude != null) {
                    id = R.id.autonaviLayout;
                    // Must run before either stub is inflated, because an inflated stub leaves the
                    // tree and this lookup would then return null and fail.
                    ViewStub autonaviLayout = ViewBindings.findChildViewById(rootView, id);
                    if (autonaviLayout != null) {
                        id = R.id.latitude;
                        FloatingLabelTextInput latitude = ViewBindings.findChildViewById(rootView, id);
                        if (latitude != null) {
                            id = R.id.longitude;
                            FloatingLabelTextInput longitude = ViewBindings.findChildViewById(rootView, id);
                            if (longitude != null) {
                                id = R.id.mMapLayout;
                                // The second stub has the same requirement: bind must come before
                                // inflation, or this step throws.
                                ViewStub mMapLayout = ViewBindings.findChildViewById(rootView, id);
                                if (mMapLayout != null) {
                                    id = R.id.map_container;
                                    // The field mapContainer is looked up by R.id.map_container,
                                    // so the names in code and in the layout differ.
                                    FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (mapContainer != null) {
                                        id = R.id.mapPlaceholder;
                                        ImageView mapPlaceholder = ViewBindings.findChildViewById(rootView, id);
                                        if (mapPlaceholder != null) {
                                            id = R.id.recapture;
                                            CustomFontButton recapture = ViewBindings.findChildViewById(rootView, id);
                                            if (recapture != null) {
                                                // Reached only when all nine lookups succeed; the
                                                // root cast throws ClassCastException if the layout
                                                // root is not a ScrollView.
                                                return new ActivityLocationContainerBinding((ScrollView) rootView,
                                                        accuracyError, altitude, autonaviLayout, latitude, longitude,
                                                        mMapLayout, mapContainer, mapPlaceholder, recapture);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // id holds whichever of the nine ids failed, and getResourceName turns it into readable
        // text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
