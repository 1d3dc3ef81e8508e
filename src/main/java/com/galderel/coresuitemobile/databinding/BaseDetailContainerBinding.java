/*
 * Gives typed access to the views of the base_detail_container layout, whose root is a
 * FrameLayout. Both inflate overloads build the view tree and hand its root to bind. bind looks up
 * each required child by ID in a fixed order and calls the private constructor only once all of
 * them are found. The root also fills screenRootLayout, so both fields refer to the same
 * FrameLayout. The scroll area is held as a nested binding, so its own children are reached
 * through containerScrollLayout.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.NoSwipeViewPager;
import com.galderel.coresuitemobile.R;

public final class BaseDetailContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewStub bottomView;

  @NonNull
  public final ViewDetailsContainerScrollLayoutBinding containerScrollLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout screenRootLayout;

  @NonNull
  public final ViewStub topView;

  @NonNull
  public final NoSwipeViewPager wizardPager;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no field of a built
   * binding is null.
   */
  private BaseDetailContainerBinding(@NonNull FrameLayout rootView, @NonNull ViewStub bottomView,
      @NonNull ViewDetailsContainerScrollLayoutBinding containerScrollLayout,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout screenRootLayout,
      @NonNull ViewStub topView, @NonNull NoSwipeViewPager wizardPager) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.containerScrollLayout = containerScrollLayout;
    this.contentLayout = contentLayout;
    this.screenRootLayout = screenRootLayout;
    this.topView = topView;
    this.wizardPager = wizardPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDetailContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDetailContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below lets the parent, when given, supply layout
    // params while the flag alone decides attachment. With attachToParent true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.base_detail_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDetailContainerBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.bottomView;
      ViewStub bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // The id is assigned inside the call, so a missing included layout is still reported under
      // its own ID.
      View container_scroll_layout = ViewBindings.findChildViewById(rootView, id = R.id.container_scroll_layout);
      if (container_scroll_layout == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding, which does the lookups for that view's
      // children.
      ViewDetailsContainerScrollLayoutBinding containerScrollLayout = ViewDetailsContainerScrollLayoutBinding.bind(container_scroll_layout);

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // This is not looked up because the root itself is this view. The cast throws
      // ClassCastException if bind gets a view that is not a FrameLayout.
      FrameLayout screenRootLayout = (FrameLayout) rootView;

      id = R.id.topView;
      ViewStub topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.wizard_pager;
      NoSwipeViewPager wizardPager = ViewBindings.findChildViewById(rootView, id);
      if (wizardPager == null) {
        break missingId;
      }

      return new BaseDetailContainerBinding((FrameLayout) rootView, bottomView, containerScrollLayout,
          contentLayout, screenRootLayout, topView, wizardPager);
    }
    // Reached only through a break, so id still holds the first ID whose view was absent. For
    // example, if topView is missing, the message names topView and the wizard_pager lookup never
    // runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
