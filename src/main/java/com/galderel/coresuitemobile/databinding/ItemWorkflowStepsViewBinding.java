/*
 * Inflates or wraps the item_workflow_steps_view layout, whose only view is a CustomFontTextView
 * exposed both as the root and as text1.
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

/**
 * View binding for {@code R.layout.item_workflow_steps_view}.
 */
public final class ItemWorkflowStepsViewBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView text1;

  private ItemWorkflowStepsViewBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWorkflowStepsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWorkflowStepsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, with addView called only when requested, so bind always receives
    // the text view itself.
    View root = inflater.inflate(R.layout.item_workflow_steps_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWorkflowStepsViewBinding bind(@NonNull View rootView) {
    // Run-time null guard, because @NonNull on the parameter does not stop a null from arriving
    // here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root cast to its type, not a looked-up child, so text1 and getRoot return the
    // same view.
    CustomFontTextView text1 = (CustomFontTextView) rootView;
    return new ItemWorkflowStepsViewBinding((CustomFontTextView) rootView, text1);
  }
}
