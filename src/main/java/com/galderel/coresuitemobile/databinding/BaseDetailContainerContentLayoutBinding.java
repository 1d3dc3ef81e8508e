/*
 * Gives typed access to the views of the base_detail_container_content_layout layout, whose root
 * is a LinearLayout. Inflating builds the tree and passes its root to bind. bind finds the stubs,
 * the pager and the included scroll layout by ID, then calls the private constructor. The root
 * itself fills contentLayout, so getRoot() and contentLayout return the same object. The scroll
 * area is exposed as a nested binding.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.NoSwipeViewPager;
import com.galderel.coresuitemobile.R;

public final class BaseDetailContainerContentLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewStub bottomView;

  @NonNull
  public final ViewDetailsContainerScrollLayoutBinding containerScrollLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ViewStub topView;

  @NonNull
  public final NoSwipeViewPager wizardPager;

  /**
   * Called only from bind, after every required view has been found, so all fields are non-null.
   */
  private BaseDetailContainerContentLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub bottomView,
      @NonNull ViewDetailsContainerScrollLayoutBinding containerScrollLayout,
      @NonNull LinearLayout contentLayout, @NonNull ViewStub topView,
      @NonNull NoSwipeViewPager wizardPager) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.containerScrollLayout = containerScrollLayout;
    this.contentLayout = contentLayout;
    this.topView = topView;
    this.wizardPager = wizardPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDetailContainerContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDetailContainerContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params but is not attached here. An attachToParent of
    // true with a null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.base_detail_container_content_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDetailContainerContentLayoutBinding bind(@NonNull View rootView) {
    // On a missing child, breaks out with id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.bottomView;
      ViewStub bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // Setting id in the argument keeps the error message right if the included layout is absent.
      View container_scroll_layout = ViewBindings.findChildViewById(rootView, id = R.id.container_scroll_layout);
      if (container_scroll_layout == null) {
        break missingId;
      }
      ViewDetailsContainerScrollLayoutBinding containerScrollLayout = ViewDetailsContainerScrollLayoutBinding.bind(container_scroll_layout);

      // This is not looked up because the root is this LinearLayout. A root of another type makes
      // the cast throw ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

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

      return new BaseDetailContainerContentLayoutBinding((LinearLayout) rootView, bottomView,
          containerScrollLayout, contentLayout, topView, wizardPager);
    }
    // Reached only by a break, with id naming the first missing view; any later lookups were
    // skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
