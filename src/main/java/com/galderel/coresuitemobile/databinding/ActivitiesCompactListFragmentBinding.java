/*
 * Binds a CoordinatorLayout root to typed fields for its AppBarLayout, two ScrollFabButton views,
 * a CustomFontTextView and a FrameLayout. Both inflate overloads produce the root and pass it to
 * bind, which finds the five children by ID and refuses to build the binding if any is absent.
 * Callers therefore get either every field non-null or an exception, never a partial binding.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.ScrollFabButton;
import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivitiesCompactListFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ScrollFabButton createActivityFAB;

  @NonNull
  public final CustomFontTextView dateLabel;

  @NonNull
  public final ScrollFabButton filterActivityFAB;

  @NonNull
  public final FrameLayout listArea;

  private ActivitiesCompactListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ScrollFabButton createActivityFAB,
      @NonNull CustomFontTextView dateLabel, @NonNull ScrollFabButton filterActivityFAB,
      @NonNull FrameLayout listArea) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.createActivityFAB = createActivityFAB;
    this.dateLabel = dateLabel;
    this.filterActivityFAB = filterActivityFAB;
    this.listArea = listArea;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitiesCompactListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitiesCompactListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but with attach set to false, so it returns the
    // layout root. addView then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activities_compact_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitiesCompactListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order: appBarLayout, createActivityFAB, dateLabel,
    // filterActivityFAB, then listArea. id is set before each search, so after a break it names
    // only the first missing view. For example, with both dateLabel and listArea missing, the
    // message names dateLabel.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.createActivityFAB;
      ScrollFabButton createActivityFAB = ViewBindings.findChildViewById(rootView, id);
      if (createActivityFAB == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      CustomFontTextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.filterActivityFAB;
      ScrollFabButton filterActivityFAB = ViewBindings.findChildViewById(rootView, id);
      if (filterActivityFAB == null) {
        break missingId;
      }

      id = R.id.listArea;
      FrameLayout listArea = ViewBindings.findChildViewById(rootView, id);
      if (listArea == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, and any other root type throws ClassCastException.
      return new ActivitiesCompactListFragmentBinding((CoordinatorLayout) rootView, appBarLayout,
          createActivityFAB, dateLabel, filterActivityFAB, listArea);
    }
    // id is converted to its resource name, so the NullPointerException message shows a readable
    // identifier rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
