/*
 * Binds a layout that exposes nothing but its LinearLayout root. It has no named children to look
 * up, so bind only checks for null and casts. inflate builds the view, attaches it to parent on
 * request, and passes it to bind.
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

public final class ViewAssignmentWorkflowStepsBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  private ViewAssignmentWorkflowStepsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAssignmentWorkflowStepsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAssignmentWorkflowStepsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_assignment_workflow_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAssignmentWorkflowStepsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout's top-level view is not a LinearLayout,
    // which is what lets getRoot return that narrower type.
    return new ViewAssignmentWorkflowStepsBinding((LinearLayout) rootView);
  }
}
