/*
 * Binds a list layout with a RelativeLayout root that holds an empty-state RelativeLayout and a
 * ListView, both found under the platform ids android.R.id.empty and android.R.id.list rather than
 * app ids. bind checks them in that order and throws naming the first absent one; otherwise it
 * returns a binding holding both.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class FragmentOpportunityActivitiesListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout empty;

  @NonNull
  public final ListView list;

  private FragmentOpportunityActivitiesListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout empty, @NonNull ListView list) {
    this.rootView = rootView;
    this.empty = empty;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOpportunityActivitiesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOpportunityActivitiesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view must be the layout's own root because bind casts it to RelativeLayout, so
    // inflate is never asked to attach.
    View root = inflater.inflate(R.layout.fragment_opportunity_activities_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOpportunityActivitiesListBinding bind(@NonNull View rootView) {
    // Tracks the id of each required child so a missing one can be named in the exception.
    int id;
    missingId: {
      id = android.R.id.empty;
      // findChildViewById is generic, so a view under this id that is not a RelativeLayout fails
      // with ClassCastException at this assignment rather than taking the break.
      RelativeLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      return new FragmentOpportunityActivitiesListBinding((RelativeLayout) rootView, empty, list);
    }
    // Because the ids are platform ones, the name here comes out as android:id/empty or
    // android:id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
