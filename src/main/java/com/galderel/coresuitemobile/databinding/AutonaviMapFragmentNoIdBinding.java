/*
 * Wraps the autonavi_map_fragment_no_id layout as a plain View root with no child fields; bind
 * does no id lookups and no cast, so it accepts any root type.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class AutonaviMapFragmentNoIdBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private AutonaviMapFragmentNoIdBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AutonaviMapFragmentNoIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutonaviMapFragmentNoIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the layout's own view rather than parent, so bind wraps the right view;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.autonavi_map_fragment_no_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutonaviMapFragmentNoIdBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AutonaviMapFragmentNoIdBinding(rootView);
  }
}
