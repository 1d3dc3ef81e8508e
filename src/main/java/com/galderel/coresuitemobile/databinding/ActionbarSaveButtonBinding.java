/*
 * Wraps a layout whose root is a lone CustomFontTextView. inflate passes the result to bind, which
 * null-checks it and casts it, with no child views to find.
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

public final class ActionbarSaveButtonBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  private ActionbarSaveButtonBinding(@NonNull CustomFontTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionbarSaveButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionbarSaveButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the inflater returns the root rather than parent.
    // Attaching happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.actionbar_save_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionbarSaveButtonBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so this explicit check is what keeps the binding's root
    // non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActionbarSaveButtonBinding((CustomFontTextView) rootView);
  }
}
