/*
 * Wraps the root of a layout that declares no bound children, so the holder stores only the root
 * view, which can be any View type, and exposes it through getRoot.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class GoogleMapFragmentNoIdBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private GoogleMapFragmentNoIdBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleMapFragmentNoIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoogleMapFragmentNoIdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is returned as it is, with attachment left to the addView below.
    View root = inflater.inflate(R.layout.google_map_fragment_no_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleMapFragmentNoIdBinding bind(@NonNull View rootView) {
    // This is the only check bind makes; with no children to find, a null root would otherwise
    // produce a holder whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GoogleMapFragmentNoIdBinding(rootView);
  }
}
