/*
 * Binds a layout rooted in a CoordinatorLayout that holds a NestedScrollView and a LinearLayout,
 * both looked up by id anywhere under the root. inflate creates the tree, either detached or
 * attached, and always finishes in bind. bind checks mDetailRootLayout first, then
 * mDetailScrollLayout, and throws naming whichever required id is missing first.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class ViewDetailsContainerScrollLayoutBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout mDetailRootLayout;

  @NonNull
  public final NestedScrollView mDetailScrollLayout;

  private ViewDetailsContainerScrollLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout mDetailRootLayout, @NonNull NestedScrollView mDetailScrollLayout) {
    this.rootView = rootView;
    this.mDetailRootLayout = mDetailRootLayout;
    this.mDetailScrollLayout = mDetailScrollLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailsContainerScrollLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDetailsContainerScrollLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but adds it only when asked; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_details_container_scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailsContainerScrollLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Lookups run in a fixed order, so if both views are absent only mDetailRootLayout is
    // reported.
    missingId: {
      id = R.id.mDetailRootLayout;
      LinearLayout mDetailRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (mDetailRootLayout == null) {
        break missingId;
      }

      id = R.id.mDetailScrollLayout;
      NestedScrollView mDetailScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (mDetailScrollLayout == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a
      // CoordinatorLayout throws ClassCastException here rather than the missing-id error.
      return new ViewDetailsContainerScrollLayoutBinding((CoordinatorLayout) rootView, mDetailRootLayout, mDetailScrollLayout);
    }
    // Reached only through a break, when id holds the resource id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
