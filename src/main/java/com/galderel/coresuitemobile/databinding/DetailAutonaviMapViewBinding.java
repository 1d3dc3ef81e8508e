/*
 * Binds detail_autonavi_map_view, whose root is a CustomFrameLayout that also serves as
 * mMapLayout. bind only checks for null and casts. No child is looked up, so any content inside
 * the frame must be added or found by callers.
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

public final class DetailAutonaviMapViewBinding implements ViewBinding {
  @NonNull
  private final CustomFrameLayout rootView;

  /**
   * Same instance as rootView, exposed under this name so callers can use the whole root as the
   * map container.
   */
  @NonNull
  public final CustomFrameLayout mMapLayout;

  private DetailAutonaviMapViewBinding(@NonNull CustomFrameLayout rootView,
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
  public static DetailAutonaviMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAutonaviMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_autonavi_map_view, parent, false);
    // attachToParent true with a null parent fails at addView. With false, the frame is returned
    // unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAutonaviMapViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CustomFrameLayout mMapLayout = (CustomFrameLayout) rootView;
    // The frame is cast twice to the same object, so the binding's root and mMapLayout cannot
    // differ.
    return new DetailAutonaviMapViewBinding((CustomFrameLayout) rootView, mMapLayout);
  }
}
