/*
 * Wraps the workflow_step_item_list_item_active layout, whose root is a single ImageView, and
 * exposes it as icon as well as through getRoot. The inflate overloads produce the view and defer
 * to bind, which casts it and builds the holder.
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

public final class WorkflowStepItemListItemActiveBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Same object as rootView; no child lookup takes place.
   */
  @NonNull
  public final ImageView icon;

  private WorkflowStepItemListItemActiveBinding(@NonNull ImageView rootView,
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
  public static WorkflowStepItemListItemActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkflowStepItemListItemActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new view; addView then
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.workflow_step_item_list_item_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkflowStepItemListItemActiveBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ImageView icon = (ImageView) rootView;

    return new WorkflowStepItemListItemActiveBinding((ImageView) rootView, icon);
  }
}
