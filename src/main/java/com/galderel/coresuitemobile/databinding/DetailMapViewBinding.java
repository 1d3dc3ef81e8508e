/*
 * Binds the detail_map_view layout, whose only bound view is its CustomFrameLayout root. bind
 * skips id lookups, so no missing-view error can arise here. A non-null root is cast and stored
 * twice, as rootView for getRoot and as the public mMapLayout.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.CustomFrameLayout;
import com.galderel.coresuitemobile.R;

public final class DetailMapViewBinding implements ViewBinding {
  @NonNull
  private final CustomFrameLayout rootView;

  /**
   * Same object as rootView, not a child of it.
   */
  @NonNull
  public final CustomFrameLayout mMapLayout;

  private DetailMapViewBinding(@NonNull CustomFrameLayout rootView,
      @NonNull CustomFrameLayout mMapLayout) {
    this.rootView = rootView;
    this.mMapLayout = mMapLayout;
  }

  @Override
  @NonNull
  public CustomFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here. Attaching happens below and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.detail_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailMapViewBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only guard. A null root fails with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CustomFrameLayout.
    CustomFrameLayout mMapLayout = (CustomFrameLayout) rootView;

    return new DetailMapViewBinding((CustomFrameLayout) rootView, mMapLayout);
  }
}
