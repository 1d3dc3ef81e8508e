/*
 * Wraps a layout whose root is a LinearLayout and which exposes no child views beyond that root.
 * The root is available both through the public root field and through getRoot, and both hold the
 * same object. The inflate overloads create the layout and pass it to bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class ViewUnsupportedMergeDescriptorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and rootView are assigned the same LinearLayout in bind, so changing one changes
   * both.
   */
  @NonNull
  public final LinearLayout root;

  private ViewUnsupportedMergeDescriptorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUnsupportedMergeDescriptorBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is created without a parent, so its root has no container layout params until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUnsupportedMergeDescriptorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, since attach is forced to false; when attachToParent is
    // true the addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.view_unsupported_merge_descriptor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUnsupportedMergeDescriptorBinding bind(@NonNull View rootView) {
    // No child lookups happen here, so this check is the only thing that stops a null root from
    // being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    LinearLayout root = (LinearLayout) rootView;

    return new ViewUnsupportedMergeDescriptorBinding((LinearLayout) rootView, root);
  }
}
