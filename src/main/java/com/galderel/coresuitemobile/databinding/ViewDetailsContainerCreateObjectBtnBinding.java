/*
 * Wraps a layout whose only view is a ScrollFabButton, so the root and the createDetailFAB field
 * both refer to that same button. Callers either inflate the layout through inflate, which always
 * ends in bind, or hand an existing view straight to bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.ScrollFabButton;
import com.galderel.coresuitemobile.R;

public final class ViewDetailsContainerCreateObjectBtnBinding implements ViewBinding {
  @NonNull
  private final ScrollFabButton rootView;

  @NonNull
  public final ScrollFabButton createDetailFAB;

  private ViewDetailsContainerCreateObjectBtnBinding(@NonNull ScrollFabButton rootView,
      @NonNull ScrollFabButton createDetailFAB) {
    this.rootView = rootView;
    this.createDetailFAB = createDetailFAB;
  }

  @Override
  @NonNull
  public ScrollFabButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDetailsContainerCreateObjectBtnBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the button is created detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDetailsContainerCreateObjectBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below still lets the parent supply layout params
    // during inflation; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_details_container_create_object_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDetailsContainerCreateObjectBtnBinding bind(@NonNull View rootView) {
    // A cast of null would succeed quietly, so this check is what keeps a null root out of both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root itself is the button; a view of any other type
    // throws ClassCastException here.
    ScrollFabButton createDetailFAB = (ScrollFabButton) rootView;

    return new ViewDetailsContainerCreateObjectBtnBinding((ScrollFabButton) rootView, createDetailFAB);
  }
}
