/*
 * Wraps a layout consisting of a single CustomFontTextView as its root. Both inflate overloads end
 * in bind, which null-checks the view and casts it without any child lookups.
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

public final class ActionbarNotSaveButtonBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  private ActionbarNotSaveButtonBinding(@NonNull CustomFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarNotSaveButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarNotSaveButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds layout params from parent but never attaches the root. addView below
    // does that, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.actionbar_not_save_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarNotSaveButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is changed to another view type.
    return new ActionbarNotSaveButtonBinding((CustomFontTextView) rootView);
  }
}
