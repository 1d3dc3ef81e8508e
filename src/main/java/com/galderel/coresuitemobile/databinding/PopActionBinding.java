/*
 * Binds the pop_action layout, whose RelativeLayout root is the only view it exposes; unlike the
 * bindings with children, its bind performs no id lookups.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class PopActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, so getRoot() and this field return the same view.
   */
  @NonNull
  public final RelativeLayout mPopActionRootView;

  private PopActionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mPopActionRootView) {
    this.rootView = rootView;
    this.mPopActionRootView = mPopActionRootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopActionBinding bind(@NonNull View rootView) {
    // With no lookups, a null root is the only missing-view case checked, and the message names
    // the parameter rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // One cast serves both fields; a root that is not a RelativeLayout throws ClassCastException.
    RelativeLayout mPopActionRootView = (RelativeLayout) rootView;

    return new PopActionBinding((RelativeLayout) rootView, mPopActionRootView);
  }
}
