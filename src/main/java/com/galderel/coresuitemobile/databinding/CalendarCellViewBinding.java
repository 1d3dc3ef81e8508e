/*
 * Gives typed access to the views of the calendar_cell_view layout: a dot image and a text view
 * inside a RelativeLayout root. inflate builds the tree and passes the root to bind. bind finds
 * the two children by ID and calls the private constructor. The root also fills mCellLayout, so
 * getRoot() and mCellLayout are the same view.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CalendarCellViewTextView;
import com.galderel.coresuitemobile.R;

public final class CalendarCellViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mCellDot;

  @NonNull
  public final RelativeLayout mCellLayout;

  @NonNull
  public final CalendarCellViewTextView mCellText;

  /**
   * Reached only from bind after both lookups succeed, so no field is null.
   */
  private CalendarCellViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView mCellDot,
      @NonNull RelativeLayout mCellLayout, @NonNull CalendarCellViewTextView mCellText) {
    this.rootView = rootView;
    this.mCellDot = mCellDot;
    this.mCellLayout = mCellLayout;
    this.mCellText = mCellText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarCellViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the cell is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarCellViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.calendar_cell_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarCellViewBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.mCellDot;
      ImageView mCellDot = ViewBindings.findChildViewById(rootView, id);
      if (mCellDot == null) {
        break missingId;
      }

      // This is not looked up because the root is this layout. The cast throws ClassCastException
      // for a root of another type, before mCellText is searched.
      RelativeLayout mCellLayout = (RelativeLayout) rootView;

      id = R.id.mCellText;
      CalendarCellViewTextView mCellText = ViewBindings.findChildViewById(rootView, id);
      if (mCellText == null) {
        break missingId;
      }

      return new CalendarCellViewBinding((RelativeLayout) rootView, mCellDot, mCellLayout,
          mCellText);
    }
    // Only a break reaches here, with id set to mCellDot or mCellText, whichever was found missing
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
