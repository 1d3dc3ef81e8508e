/*
 * Binds the small_horizontal_separator_shadow layout, which exposes no views by id, so the binding
 * holds only its root as a plain View. inflate creates the view and bind wraps it. No cast is
 * made, so a root of any type is accepted.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class SmallHorizontalSeparatorShadowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SmallHorizontalSeparatorShadowBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallHorizontalSeparatorShadowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallHorizontalSeparatorShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the caller must pass a parent, otherwise addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.small_horizontal_separator_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallHorizontalSeparatorShadowBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SmallHorizontalSeparatorShadowBinding(rootView);
  }
}
