/*
 * Binds a layout whose only view is a TwoButtonsView, offering it through twoButtonsView as well
 * as getRoot. bind needs no ID lookups and simply casts the root it is handed.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.TwoButtonsView;
import com.galderel.coresuitemobile.R;

public final class ViewBottomTwoButtonsBinding implements ViewBinding {

  @NonNull
  private final TwoButtonsView rootView;

  @NonNull
  public final TwoButtonsView twoButtonsView;

  private ViewBottomTwoButtonsBinding(@NonNull TwoButtonsView rootView,
      @NonNull TwoButtonsView twoButtonsView) {
    this.rootView = rootView;
    this.twoButtonsView = twoButtonsView;
  }

  @Override
  @NonNull
  public TwoButtonsView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomTwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, when present, only supplies layout parameters. The view joins the hierarchy
    // through addView below, and only if attachToParent is set.
    View root = inflater.inflate(R.layout.view_bottom_two_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomTwoButtonsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast fail with ClassCastException. Otherwise both fields
    // reference one object.
    TwoButtonsView twoButtonsView = (TwoButtonsView) rootView;

    return new ViewBottomTwoButtonsBinding((TwoButtonsView) rootView, twoButtonsView);
  }
}
