/*
 * Holds typed references to the five required child views of the checklist_location_item_view
 * layout under its ConstraintLayout root. Both inflate overloads lead into bind, which looks each
 * child up by ID in a fixed order and either builds the holder or throws, naming the first absent
 * view. The holder keeps no other state, and its fields never change after construction.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistLocationItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final CardView location;

  @NonNull
  public final ImageView locationPin;

  @NonNull
  public final CustomFontTextView locationTitle;

  @NonNull
  public final CustomFontTextView locationValue;

  private ChecklistLocationItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView delete, @NonNull CardView location, @NonNull ImageView locationPin,
      @NonNull CustomFontTextView locationTitle, @NonNull CustomFontTextView locationValue) {
    this.rootView = rootView;
    this.delete = delete;
    this.location = location;
    this.locationPin = locationPin;
    this.locationTitle = locationTitle;
    this.locationValue = locationValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistLocationItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistLocationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false makes the inflater give the root LayoutParams suited to that
    // parent while still returning the layout's own root; with true it would return the parent,
    // which bind would then search and cast.
    View root = inflater.inflate(R.layout.checklist_location_item_view, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistLocationItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path; id is set before
    // every lookup, so after a break it holds the ID that was not found.
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.location;
      CardView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.location_pin;
      ImageView locationPin = ViewBindings.findChildViewById(rootView, id);
      if (locationPin == null) {
        break missingId;
      }

      id = R.id.location_title;
      CustomFontTextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.location_value;
      CustomFontTextView locationValue = ViewBindings.findChildViewById(rootView, id);
      if (locationValue == null) {
        break missingId;
      }

      return new ChecklistLocationItemViewBinding((ConstraintLayout) rootView, delete, location,
          locationPin, locationTitle, locationValue);
    }
    // Gives a full name such as "com.galderel.coresuitemobile:id/delete".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
