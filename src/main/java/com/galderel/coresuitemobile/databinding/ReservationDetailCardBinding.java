/*
 * Gives typed access to the reservation_detail_card layout: a CardView root with four required
 * children, namely a ConstraintLayout, a description text, a start-and-end-date text and a view
 * typed only as View. bind finds these children by ID in a fixed order. It either passes them to
 * the private constructor or throws naming the first missing one. Both inflate methods end in
 * bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ReservationDetailCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomFontTextView reservationDescription;

  @NonNull
  public final ConstraintLayout reservationDetailLayout;

  /**
   * Declared as a plain View, so any view type in the layout with this ID satisfies the lookup.
   * Callers must cast to use type-specific methods.
   */
  @NonNull
  public final View reservationExclusiveImage;

  @NonNull
  public final CustomFontTextView reservationStartdateEnddate;

  private ReservationDetailCardBinding(@NonNull CardView rootView,
      @NonNull CustomFontTextView reservationDescription,
      @NonNull ConstraintLayout reservationDetailLayout, @NonNull View reservationExclusiveImage,
      @NonNull CustomFontTextView reservationStartdateEnddate) {
    this.rootView = rootView;
    this.reservationDescription = reservationDescription;
    this.reservationDetailLayout = reservationDetailLayout;
    this.reservationExclusiveImage = reservationExclusiveImage;
    this.reservationStartdateEnddate = reservationStartdateEnddate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationDetailCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReservationDetailCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reservation_detail_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReservationDetailCardBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.reservation_description;
      CustomFontTextView reservationDescription = ViewBindings.findChildViewById(rootView, id);
      if (reservationDescription == null) {
        break missingId;
      }

      id = R.id.reservation_detail_layout;
      ConstraintLayout reservationDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (reservationDetailLayout == null) {
        break missingId;
      }

      // Because the target type is View, this lookup can fail only by absence. The typed lookups
      // can also fail with ClassCastException at their assignment if the found view has another
      // type.
      id = R.id.reservation_exclusive_image;
      View reservationExclusiveImage = ViewBindings.findChildViewById(rootView, id);
      if (reservationExclusiveImage == null) {
        break missingId;
      }

      id = R.id.reservation_startdate_enddate;
      CustomFontTextView reservationStartdateEnddate = ViewBindings.findChildViewById(rootView, id);
      if (reservationStartdateEnddate == null) {
        break missingId;
      }

      // The root is cast to CardView without a check. The constructor parameters follow the lookup
      // order, so adding a view means changing the field, the constructor and this call together.
      return new ReservationDetailCardBinding((CardView) rootView, reservationDescription,
          reservationDetailLayout, reservationExclusiveImage, reservationStartdateEnddate);
    }
    // If the description is missing, this is reached with id still set to
    // R.id.reservation_description from the first lookup, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
