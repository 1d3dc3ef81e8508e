/*
 * Binds common_plus_option_item, whose root is itself a CustomFontTextView. No lookup is done:
 * bind checks the view for null, casts it, and passes the same object as both the root and
 * mOptionLabel.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class CommonPlusOptionItemBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  /**
   * Same instance as the root, so changing its text or style changes the whole item view.
   */
  @NonNull
  public final CustomFontTextView mOptionLabel;

  private CommonPlusOptionItemBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView mOptionLabel) {
    this.rootView = rootView;
    this.mOptionLabel = mOptionLabel;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPlusOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPlusOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_plus_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPlusOptionItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the inflated root is any other type, so no binding is
    // created.
    CustomFontTextView mOptionLabel = (CustomFontTextView) rootView;
    return new CommonPlusOptionItemBinding((CustomFontTextView) rootView, mOptionLabel);
  }
}
