/*
 * Holds typed references to the three required child views of the
 * checklist_location_picker_element_item layout, one kept as a plain View and one as a
 * ChecklistLocationsView. Creation always goes through bind, either directly on an existing root
 * or after one of the inflate overloads. A missing child stops construction with an exception
 * rather than leaving a null field.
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

import com.galderel.android.widgets.checklist.location.ChecklistLocationsView;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistLocationPickerElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View detailInternalImage;

  @NonNull
  public final ChecklistLocationsView locations;

  @NonNull
  public final CustomFontTextView title;

  private ChecklistLocationPickerElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View detailInternalImage, @NonNull ChecklistLocationsView locations,
      @NonNull CustomFontTextView title) {
    this.rootView = rootView;
    this.detailInternalImage = detailInternalImage;
    this.locations = locations;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChecklistLocationPickerElementItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The inflated root has no parent and no parent-derived LayoutParams until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistLocationPickerElementItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checklist_location_picker_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistLocationPickerElementItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first one to return null ends the block with id still set to
    // that view's ID.
    missingId: {
      id = R.id.detail_internal_image;
      View detailInternalImage = ViewBindings.findChildViewById(rootView, id);
      if (detailInternalImage == null) {
        break missingId;
      }

      id = R.id.locations;
      ChecklistLocationsView locations = ViewBindings.findChildViewById(rootView, id);
      if (locations == null) {
        break missingId;
      }

      id = R.id.title;
      CustomFontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast fails with ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ChecklistLocationPickerElementItemBinding((ConstraintLayout) rootView,
          detailInternalImage, locations, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
