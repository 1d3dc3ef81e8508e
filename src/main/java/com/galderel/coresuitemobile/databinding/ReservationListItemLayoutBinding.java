/*
 * Holds typed references to the reservation list item's root, icon and title, so callers need no
 * repeated view lookups. Both inflate overloads load the layout and pass its root to bind. bind
 * can also be called alone on a view that is already inflated. It finds each required child,
 * checks that it exists and builds the instance, or throws a NullPointerException naming the first
 * child it could not find.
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

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

// Inflate this class to make less codes regarding to finding the view of its inflated layout component views
public final class ReservationListItemLayoutBinding implements ViewBinding {
    /**
     * This is the same object as the root: bind fills it by casting rootView to ConstraintLayout,
     * not by a child lookup.
     */
    @NonNull
    public final ConstraintLayout assignmentReservationLayout;
    @NonNull
    public final ImageView reservationIcon;
    @NonNull
    public final CustomFontTextView reservationTitle;
    private ReservationListItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout assignmentReservationLayout, @NonNull ImageView reservationIcon, @NonNull CustomFontTextView reservationTitle) {
        this.rootView = rootView;
        this.assignmentReservationLayout = assignmentReservationLayout;
        this.reservationIcon = reservationIcon;
        this.reservationTitle = reservationTitle;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    // Inflate to get instance of ReservationListItemLayoutBinding regarding to Reservation List Item Layout
    @NonNull
    public static ReservationListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReservationListItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root takes layout params from it. Attaching is left to
        // the next step, so when attachToParent is true, parent must not be null or addView fails.
        View root = inflater.inflate(R.layout.reservation_list_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReservationListItemLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The root is cast before any child is searched, so a root that is not a
            // ConstraintLayout throws ClassCastException rather than the missing-view error.
            ConstraintLayout assignmentReservationLayout = (ConstraintLayout) rootView;

            // Icon is checked before title, so if both are missing the message names
            // reservation_icon.
            id = R.id.reservation_icon;
            ImageView reservationIcon = ViewBindings.findChildViewById(rootView, id);
            if (reservationIcon == null) {
                break missingId;
            }

            id = R.id.reservation_title;
            CustomFontTextView reservationTitle = ViewBindings.findChildViewById(rootView, id);
            if (reservationTitle == null) {
                break missingId;
            }

            return new ReservationListItemLayoutBinding((ConstraintLayout) rootView, assignmentReservationLayout,
                    reservationIcon, reservationTitle);
        }
        // id still holds the last id tried. getResourceName turns it into package:type/entry text,
        // for example ending in id/reservation_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
