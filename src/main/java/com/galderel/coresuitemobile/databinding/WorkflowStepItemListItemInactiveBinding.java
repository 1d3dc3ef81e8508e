/*
 * Holds the workflow_step_item_list_item_inactive layout, a lone ImageView, under the field icon
 * and through getRoot. It has the same shape as the active variant but inflates its own layout
 * resource.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galderel.coresuitemobile.R;

public final class WorkflowStepItemListItemInactiveBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView icon;

  private WorkflowStepItemListItemInactiveBinding(@NonNull ImageView rootView,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkflowStepItemListItemInactiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: with no parent, the view is returned detached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkflowStepItemListItemInactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.workflow_step_item_list_item_inactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkflowStepItemListItemInactiveBinding bind(@NonNull View rootView) {
    // The annotation alone does not stop null at run time, so a null root is rejected with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    ImageView icon = (ImageView) rootView;

    return new WorkflowStepItemListItemInactiveBinding((ImageView) rootView, icon);
  }
}
