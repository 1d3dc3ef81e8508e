/*
 * Binds the empty_fragment_container layout: a LinearLayout root holding a FrameLayout
 * fragmentContainer, a HorizontalScrollView hierarchyLevelGroup and a LinearLayout levelsGroup.
 * Both inflate overloads end in bind. bind resolves the three child views in a fixed order and
 * either returns a binding that holds them or throws if one is absent. All fields are final, so a
 * binding always refers to the views found at bind time.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.coresuitemobile.R;

public final class EmptyFragmentContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final HorizontalScrollView hierarchyLevelGroup;

  @NonNull
  public final LinearLayout levelsGroup;

  private EmptyFragmentContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer,
      @NonNull HorizontalScrollView hierarchyLevelGroup, @NonNull LinearLayout levelsGroup) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.hierarchyLevelGroup = hierarchyLevelGroup;
    this.levelsGroup = levelsGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyFragmentContainerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error code below. id is
    // updated before every lookup, so after a break it holds the id that was not found.
    missingId: {
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.hierarchyLevelGroup;
      HorizontalScrollView hierarchyLevelGroup = ViewBindings.findChildViewById(rootView, id);
      if (hierarchyLevelGroup == null) {
        break missingId;
      }

      id = R.id.levelsGroup;
      LinearLayout levelsGroup = ViewBindings.findChildViewById(rootView, id);
      if (levelsGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when all three
      // children were found.
      return new EmptyFragmentContainerBinding((LinearLayout) rootView, fragmentContainer,
          hierarchyLevelGroup, levelsGroup);
    }
    // For example, if fragmentContainer is found but hierarchyLevelGroup is not, id still equals
    // R.id.hierarchyLevelGroup. The message names that view, and levelsGroup is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
