/*
 * Wraps view_inactive_label, whose root CustomFontTextView is the only view, exposed both through
 * getRoot and as inactive. inflate creates it and passes it to bind, which also serves views
 * inflated elsewhere.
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

public final class ViewInactiveLabelBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView inactive;

  private ViewInactiveLabelBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView inactive) {
    this.rootView = rootView;
    this.inactive = inactive;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInactiveLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInactiveLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is done below on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_inactive_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInactiveLabelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the bound label, so both fields share one object; a root of another type fails
    // here with ClassCastException.
    CustomFontTextView _inactive = (CustomFontTextView) rootView;

    return new ViewInactiveLabelBinding((CustomFontTextView) rootView, _inactive);
  }
}
