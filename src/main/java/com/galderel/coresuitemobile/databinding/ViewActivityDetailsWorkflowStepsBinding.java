/*
 * Binds a layout whose root is a WorkflowStepsViewImpl and exposes it as workflowStepsView, the
 * same object getRoot returns. There are no children to resolve: bind checks for null and casts.
 * inflate creates the view, optionally attaches it, and calls bind.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.android.modules.act.workflow.WorkflowStepsViewImpl;
import com.galderel.coresuitemobile.R;

public final class ViewActivityDetailsWorkflowStepsBinding implements ViewBinding {
  @NonNull
  private final WorkflowStepsViewImpl rootView;

  @NonNull
  public final WorkflowStepsViewImpl workflowStepsView;

  private ViewActivityDetailsWorkflowStepsBinding(@NonNull WorkflowStepsViewImpl rootView,
      @NonNull WorkflowStepsViewImpl workflowStepsView) {
    this.rootView = rootView;
    this.workflowStepsView = workflowStepsView;
  }

  @Override
  @NonNull
  public WorkflowStepsViewImpl getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActivityDetailsWorkflowStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActivityDetailsWorkflowStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root itself rather
    // than parent. Attachment, if requested, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_activity_details_workflow_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActivityDetailsWorkflowStepsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view class fails here with ClassCastException.
    WorkflowStepsViewImpl workflowStepsView = (WorkflowStepsViewImpl) rootView;

    return new ViewActivityDetailsWorkflowStepsBinding((WorkflowStepsViewImpl) rootView, workflowStepsView);
  }
}
