/*
 * Wraps an inflated assignment list item whose root view is itself an AssignmentCardView, exposing
 * that one view both through getRoot and as assignmentCard. inflate builds the layout and hands it
 * to bind, which only checks for null and casts; no child lookups are made.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.adapter.activity.AssignmentCardView;
import com.galderel.coresuitemobile.R;

public final class AssignmentListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final AssignmentCardView rootView;

  @NonNull
  public final AssignmentCardView assignmentCard;

  private AssignmentListItemLayoutBinding(@NonNull AssignmentCardView rootView,
      @NonNull AssignmentCardView assignmentCard) {
    this.rootView = rootView;
    this.assignmentCard = assignmentCard;
  }

  @Override
  @NonNull
  public AssignmentCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignmentListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssignmentListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params for that container, while false
    // keeps the returned view as the item root rather than parent, which bind needs for its cast.
    View root = inflater.inflate(R.layout.assignment_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignmentListItemLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The card is the root view itself, so a root of any other type fails here with
    // ClassCastException.
    AssignmentCardView assignmentCard = (AssignmentCardView) rootView;

    return new AssignmentListItemLayoutBinding((AssignmentCardView) rootView, assignmentCard);
  }
}
