/*
 * Wraps a layout that consists of a single custom-font text view. The binding exposes that view
 * only through getRoot, since it has no public fields. The inflate overloads create the view and
 * hand it to bind.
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

public final class ViewTextMergerValueBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  private ViewTextMergerValueBinding(@NonNull CustomFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextMergerValueBinding inflate(@NonNull LayoutInflater inflater) {
    // The text view is created without a parent, so it has no container layout params until a
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextMergerValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false and parent only shapes the layout params; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.view_text_merger_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextMergerValueBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and be stored, failing only when
    // the view is first used.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a CustomFontTextView.
    return new ViewTextMergerValueBinding((CustomFontTextView) rootView);
  }
}
