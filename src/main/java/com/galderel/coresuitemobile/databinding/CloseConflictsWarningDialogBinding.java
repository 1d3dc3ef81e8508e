/*
 * Wraps the inflated close_conflicts_warning_dialog layout, whose root must be a LinearLayout, and
 * gives typed access to it. Both inflate overloads end in bind, which checks for null and casts.
 * No child view is looked up, so the root is the only view the binding holds.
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

public final class CloseConflictsWarningDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CloseConflictsWarningDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseConflictsWarningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseConflictsWarningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false, so the inflater can build layout
    // params from it without adding the view. The view is added only when asked. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.close_conflicts_warning_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseConflictsWarningDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CloseConflictsWarningDialogBinding((LinearLayout) rootView);
  }
}
