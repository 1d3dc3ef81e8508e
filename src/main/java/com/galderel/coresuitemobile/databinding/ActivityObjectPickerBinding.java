/*
 * Binds the activity_object_picker layout, whose LinearLayout root carries the id mRootLayout.
 * bind does no child lookups: it checks for null, casts the root, and stores it in both fields.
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

public final class ActivityObjectPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, exposed under the root's id. Code that adds content to this
   * layout is changing the binding's root.
   */
  @NonNull
  public final LinearLayout mRootLayout;

  private ActivityObjectPickerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mRootLayout) {
    this.rootView = rootView;
    this.mRootLayout = mRootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObjectPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObjectPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind casts the layout's own root.
    View root = inflater.inflate(R.layout.activity_object_picker, parent, false);
    // If attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObjectPickerBinding bind(@NonNull View rootView) {
    // The only guard against a null view, because bind performs no lookups.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a LinearLayout.
    LinearLayout mRootLayout = (LinearLayout) rootView;

    return new ActivityObjectPickerBinding((LinearLayout) rootView, mRootLayout);
  }
}
