/*
 * Binds the row_view_mileage_distance_unit layout, which has the same two FrameLayout children,
 * left_view and right_view, as RowViewHorizontalSplitBinding but a ConstraintLayout root. inflate
 * builds the layout and passes its root to bind. bind resolves both children by id and throws
 * NullPointerException naming the first one that is absent. It stores the root in both rootView
 * and root.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class RowViewMileageDistanceUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout leftView;

  @NonNull
  public final FrameLayout rightView;

  @NonNull
  public final ConstraintLayout root;

  /**
   * Private, so instances only come from bind with both children already resolved.
   */
  private RowViewMileageDistanceUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leftView, @NonNull FrameLayout rightView,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.leftView = leftView;
    this.rightView = rightView;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowViewMileageDistanceUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowViewMileageDistanceUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.row_view_mileage_distance_unit, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowViewMileageDistanceUnitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // left_view is checked before right_view, so when both are missing the exception names
    // left_view.
    missingId: {
      id = R.id.left_view;
      FrameLayout leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.right_view;
      FrameLayout rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      // Casting here means a root that is not a ConstraintLayout throws ClassCastException, not
      // the missing-view exception.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new RowViewMileageDistanceUnitBinding((ConstraintLayout) rootView, leftView, rightView,
          root);
    }
    // Reached only through a break; id holds the id of the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
