/*
 * Binds item_activity_details_workflow_step, whose single view is a CustomFontButton, and exposes
 * that button both as workflowButton and through getRoot. Callers either inflate a new button,
 * optionally added to a parent, or bind an existing one; both paths end in bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.widgets.text.CustomFontButton;
import com.galderel.coresuitemobile.R;

public final class ItemActivityDetailsWorkflowStepBinding implements ViewBinding {
  @NonNull
  private final CustomFontButton rootView;

  @NonNull
  public final CustomFontButton workflowButton;

  private ItemActivityDetailsWorkflowStepBinding(@NonNull CustomFontButton rootView,
      @NonNull CustomFontButton workflowButton) {
    this.rootView = rootView;
    this.workflowButton = workflowButton;
  }

  @Override
  @NonNull
  public CustomFontButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityDetailsWorkflowStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached button with no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityDetailsWorkflowStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_activity_details_workflow_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityDetailsWorkflowStepBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The button is the whole layout, so no id lookup is needed. A root of another class throws
    // ClassCastException.
    CustomFontButton workflowButton = (CustomFontButton) rootView;

    return new ItemActivityDetailsWorkflowStepBinding((CustomFontButton) rootView, workflowButton);
  }
}
