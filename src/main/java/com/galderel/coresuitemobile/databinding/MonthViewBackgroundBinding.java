/*
 * Wraps the month_view_background layout. Its root is a plain View with no children looked up, so
 * the root and the monthViewBackground field hold the same view. Both inflate overloads end in
 * bind, which only checks for null before building the wrapper.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class MonthViewBackgroundBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View monthViewBackground;

  private MonthViewBackgroundBinding(@NonNull View rootView, @NonNull View monthViewBackground) {
    this.rootView = rootView;
    this.monthViewBackground = monthViewBackground;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthViewBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthViewBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it supplies layout params but the view is
    // not attached yet. The flag below decides attachment, and a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.month_view_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthViewBackgroundBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    return new MonthViewBackgroundBinding(rootView, rootView);
  }
}
