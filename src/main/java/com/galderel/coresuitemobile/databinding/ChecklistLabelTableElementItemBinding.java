/*
 * Binds the checklist_label_table_element_item layout, whose only required child is the detail
 * text view under a ConstraintLayout root. inflate builds the tree and passes its root to bind,
 * which returns the binding or throws naming detail.
 */
package com.galderel.coresuitemobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galderel.android.widgets.text.CustomFontTextView;
import com.galderel.coresuitemobile.R;

public final class ChecklistLabelTableElementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomFontTextView detail;

  private ChecklistLabelTableElementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomFontTextView detail) {
    this.rootView = rootView;
    this.detail = detail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach: the result is detached and its root has no parent-derived layout
   * params.
   */
  @NonNull
  public static ChecklistLabelTableElementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChecklistLabelTableElementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so attachment is done only by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.checklist_label_table_element_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChecklistLabelTableElementItemBinding bind(@NonNull View rootView) {
    // With one view there is nothing to track across lookups, so the failure is raised inline
    // instead of through a labeled block.
    int id = R.id.detail;
    CustomFontTextView detail = ViewBindings.findChildViewById(rootView, id);
    if (detail == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if rootView is not a ConstraintLayout.
    return new ChecklistLabelTableElementItemBinding((ConstraintLayout) rootView, detail);
  }
}
