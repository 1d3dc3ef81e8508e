/*
 * Wraps the bottom_line layout, which has no child views to bind. The binding only holds its root
 * and returns it. inflate builds the view, and bind wraps whatever view it is given.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class BottomLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BottomLineBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the view is created detached and with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.bottom_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomLineBinding bind(@NonNull View rootView) {
    // With no children to find, a null root is the only failure bind reports, as a
    // NullPointerException whose message is "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BottomLineBinding(rootView);
  }
}
