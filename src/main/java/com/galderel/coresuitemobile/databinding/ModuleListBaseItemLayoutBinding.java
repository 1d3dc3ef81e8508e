/*
 * Gives typed access to a list-item layout whose root is a FrameLayout holding a single progress
 * bar. Both inflate overloads build the view tree and pass it to bind, which looks the bar up once
 * and fails fast, naming the absent id, rather than leaving a null field.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.CustomProgressBar;
import com.galderel.coresuitemobile.R;

/**
 * Immutable holder: both fields are set once in the private constructor, so instances only come
 * from bind.
 */
public final class ModuleListBaseItemLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomProgressBar listProgressBar;

  private ModuleListBaseItemLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull CustomProgressBar listProgressBar) {
    this.rootView = rootView;
    this.listProgressBar = listProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleListBaseItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleListBaseItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater give the root layout params from
    // that parent without attaching it; attaching is done next by hand, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.module_list_base_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleListBaseItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      CustomProgressBar listProgressBar = ViewBindings.findChildViewById(rootView, R.id.listProgressBar);
      if (listProgressBar == null) {
        id = R.id.listProgressBar;
        break missingId;
      }

      // The cast assumes the root is a FrameLayout; a root of any other type throws
      // ClassCastException here.
      return new ModuleListBaseItemLayoutBinding((FrameLayout) rootView, listProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
