/*
 * Binds a list-item layout whose root is itself a single CustomFontTextView for a workflow step.
 * Both inflate overloads inflate the layout and pass the root to bind. Because the layout has no
 * children to search, bind only casts the root.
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

public final class ModuleActivityWorkflowStepListItemBinding implements ViewBinding {
  @NonNull
  private final CustomFontTextView rootView;

  @NonNull
  public final CustomFontTextView workflowStepTextView;

  private ModuleActivityWorkflowStepListItemBinding(@NonNull CustomFontTextView rootView,
      @NonNull CustomFontTextView workflowStepTextView) {
    this.rootView = rootView;
    this.workflowStepTextView = workflowStepTextView;
  }

  @Override
  @NonNull
  public CustomFontTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ModuleActivityWorkflowStepListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModuleActivityWorkflowStepListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.module_activity_workflow_step_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModuleActivityWorkflowStepListItemBinding bind(@NonNull View rootView) {
    // An explicit check gives a NullPointerException naming the argument rather than failing
    // later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed: the root view is the text view, so a root of another type throws
    // ClassCastException.
    CustomFontTextView workflowStepTextView = (CustomFontTextView) rootView;

    // rootView and workflowStepTextView end up referring to the same view object.
    return new ModuleActivityWorkflowStepListItemBinding((CustomFontTextView) rootView,
        workflowStepTextView);
  }
}
