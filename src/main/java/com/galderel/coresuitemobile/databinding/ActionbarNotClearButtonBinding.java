/*
 * Wraps a layout whose only view is a CustomFontTextView root. inflate passes the inflated root to
 * bind, which null-checks it and casts it, so there are no child views to look up.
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

public final class ActionbarNotClearButtonBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  private ActionbarNotClearButtonBinding(@NonNull CustomFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarNotClearButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarNotClearButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with no attachment and added to parent afterwards. Passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.actionbar_not_clear_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarNotClearButtonBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast and produce a binding whose getRoot
    // returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActionbarNotClearButtonBinding((CustomFontTextView) rootView);
  }
}
